// Stand-in for the app's obfuscated event-bus name: hands every call on to de.greenrobot.event.EventBus.getDefault() (not the real library).
package c.a.a;

import de.greenrobot.event.EventBus;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public void b(Object event) {
        EventBus.getDefault().post(event);
    }

    public void a(Object subscriber, boolean sticky, int priority) {
        if (sticky) EventBus.getDefault().registerSticky(subscriber, priority);
        else EventBus.getDefault().register(subscriber, priority);
    }

    public void a(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
