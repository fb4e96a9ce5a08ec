package com.evderen.mmj.seller;

import android.app.Activity;
import android.content.Intent;

import com.evderen.mmj.seller.activity.FlashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app under Robolectric with the replacement server running. It
 * launches FlashActivity, lets the looper run, starts each screen the app opens and prints it.
 * Not a test of its own: surefire runs it only when named with -Dtest=StartApp.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(FlashActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (int quiet = 0; quiet < 40; quiet++) {
            Thread.sleep(50);
            idle(250);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("screen: " + screen.getClass().getSimpleName());
                quiet = 0;
            }
        }
    }
}
