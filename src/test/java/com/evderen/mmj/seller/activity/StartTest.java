/*
 * Covers where the splash screen sends the user. On a first run it waits about three seconds and
 * opens the guide; with the first-run flag set and no stored login it opens login at once; with a
 * stored login it connects and shows the home tab; with an unusable chat token it falls back to
 * login. idle advances the paused main looper by the given milliseconds, which is how the splash
 * delay is measured.
 */
package com.evderen.mmj.seller.activity;

import android.support.v4.app.Fragment;

import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1 and A2: the splash routing and the guide pages. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideAfterSplashDelay() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // After 2900 ms nothing has started, but by 3100 ms the guide has, so the splash delay
        // lies between these two times.
        idle(2900);
        assertNull(shadowOf(app).peekNextStartedActivity());
        idle(200);
        GuideActivity guide = next(GuideActivity.class);
        assertTrue(flash.isFinishing());
        guide.findViewById(R.id.btnLogin).performClick();
        // The guide's login button records isFirstIn 1, so later starts skip the guide.
        assertEquals(1, LocalCacheStore.getInt("isFirstIn", 0));
        next(NewLogin.class);
    }

    @Test
    public void noStoredLoginOpensLogin() {
        LocalCacheStore.getInstance(app);
        LocalCacheStore.putInt("isFirstIn", 1);
        Robolectric.buildActivity(FlashActivity.class).setup();
        // No idle is needed: without a stored login the splash opens login immediately instead of
        // waiting out its delay.
        next(NewLogin.class);
    }

    @Test
    public void storedLoginConnectsAndOpensHomeTab() throws Exception {
        storeLogin("10001");
        Robolectric.buildActivity(FlashActivity.class).setup();
        idle(3100);
        MainActivity main = next(MainActivity.class);
        // The home fragment is added after MainActivity starts, so it is polled for by its tag.
        waitUntil(() -> main.findFragment("main_home") != null);
        Fragment home = main.findFragment("main_home");
        assertTrue(home instanceof MainFragment);
        assertTrue(home.isVisible());
    }

    @Test
    public void badTokenOpensLogin() {
        storeLogin("10001");
        // With a uid still stored, a chat token that cannot connect makes the splash open login
        // instead of the home screen.
        LocalCacheStore.putString("rongCloudToken", "expired");
        Robolectric.buildActivity(FlashActivity.class).setup();
        idle(3100);
        next(NewLogin.class);
    }
}
