package com.evderen.mmj.seller;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Environment;

import apiserver.ApiServer;

import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.event.NetResponseEvent;
import com.evderen.mmj.seller.net.ApiClient;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement API server, grants what a user grants on a device, and clears the
 * singletons that would otherwise keep the previous test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected final BlockingQueue<NetResponseEvent> events = new LinkedBlockingQueue<>();
    private final Collector subscriber = new Collector(events);

    /** EventBus calls only public methods of public classes. */
    public static final class Collector {
        private final BlockingQueue<NetResponseEvent> events;

        Collector(BlockingQueue<NetResponseEvent> events) {
            this.events = events;
        }

        public void onEvent(NetResponseEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUpApp() throws Exception {
        ApiServer.start();
        ApiServer.state.reset();
        resetStatic(ApiClient.class, "instance");
        resetStatic(LocalCacheStore.class, "prefs");
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        // A reply that lands after a test leaves EventBus's main-thread poster flagged busy while
        // Robolectric drops its queued message; a new bus for each test.
        resetStatic(EventBus.class, "defaultInstance");
        // ButterKnife re-arms its click debouncer with a posted task a finished test may drop.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDownBus() throws Exception {
        EventBus.getDefault().unregister(subscriber);
        // Requests still under way end here: a late reply would reach this test's screens during the next test.
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            Field executor = ApiClient.class.getDeclaredField("executor");
            executor.setAccessible(true);
            ExecutorService requests = (ExecutorService) executor.get(instance.get(null));
            requests.shutdown();
            requests.awaitTermination(20, TimeUnit.SECONDS);
        }
    }

    /** Runs the main looper for the given time of the app's clock. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while worker threads (network) go on. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Plays the host: takes the next screen the app started, checks its class and starts it.
     */
    protected <T extends Activity> T next(Class<T> expected) {
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Stores a logged-in seeded account as the login screens do. */
    protected void storeLogin(String uid) {
        apiserver.State.Account account = ApiServer.state.accounts.get(uid);
        LocalCacheStore.getInstance(app);
        LocalCacheStore.putInt("isFirstIn", 1);
        LocalCacheStore.putString("uid", uid);
        LocalCacheStore.putString("nickname", account.nickname);
        LocalCacheStore.putString("mobile", account.mobile);
        LocalCacheStore.putString("rongCloudToken", account.token());
    }

    protected static void resetStatic(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The next NetResponseEvent posted on the bus for the given sign. */
    protected NetResponseEvent awaitEvent(String sign) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        NetResponseEvent event;
        while ((event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (sign.equals(event.sign)) {
                return event;
            }
        }
        throw new AssertionError("no answer for " + sign);
    }
}
