// Stand-in for the app's readable event-bus name: the same de.greenrobot.event.EventBus.getDefault() that c.a.a.c_2 uses (not the real library).
package bus.event.core;

import de.greenrobot.event.EventBus;

public final class EventDispatcher {
    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
