/*
 * Covers the settings screen and the app update against the in-process API server. settings() logs
 * account 10001 in and opens SettingActivity. The cache test checks the cache size label, clearing
 * the cache, a feed switch that the server records, and logging out to the login screen. update()
 * makes the app look foregrounded and accepts the update offer; one test checks that a good
 * download goes to the package installer, the other that a download with a mismatched digest is
 * left only as a temp file.
 */
package com.evderen.mmj.seller.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.util.CacheUtil;
import com.evderen.mmj.seller.util.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H6 and H7: settings (cache, switches, logout, version) and the app update. */
public class SettingsTest extends UserTestBase {

    @Before
    public void grantStorage() {
        // Cache and APK files are kept in external storage, so the write permission is granted
        // before every test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private SettingActivity settings() throws Exception {
        login("10001");
        // An empty evderenUserName extra is what makes the name row show its placeholder text,
        // asserted in the cache test.
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)
                .putExtra("evderenUserName", "")).setup().get();
    }

    @Test
    public void cacheSizeAndClearSwitchAndLogout() throws Exception {
        // 3 << 20 is 3,145,728 bytes, which the settings screen shows as "3.0M" once it has
        // measured the cache, hence the waitUntil.
        CacheUtil.putObject(app, new byte[3 << 20], "profile", true);
        SettingActivity a = settings();
        assertEquals("1.0", text(a, R.id.tv_checkupdate));
        assertEquals("无", text(a, R.id.tv_my_evderenName));
        waitUntil(() -> text(a, R.id.tv_clearCache).equals("3.0M"));
        a.findViewById(R.id.ll_clear_cache).performClick();
        // Clearing only happens after the confirm dialog's yes button, and the toast arrives
        // asynchronously.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("清除缓存成功！", toast());
        // After clearing, the label reads "0.0B" and the stored object can no longer be read back.
        assertEquals("0.0B", text(a, R.id.tv_clearCache));
        assertNull(CacheUtil.getObject(app, "profile", true));

        a.findViewById(R.id.ll_dynamic_setting).performClick();
        SettingListActivity list = next(SettingListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.plv_data_list);
        // The list fills only after the server replies, and this account has two feed settings.
        waitUntil(() -> rows.getChildCount() == 2);
        CheckBox first = (CheckBox) rows.getChildAt(0).findViewById(R.id.checkBox);
        assertTrue(first.isChecked());
        first.performClick();
        // Unticking the first row sends the change to the server, which stores "0" under feed:1
        // for the account.
        waitUntil(() -> "0".equals(s.accounts.get("10001").settings.get("feed:1")));

        a.findViewById(R.id.ll_login_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Confirming logout finishes the screen at once and blanks the cached uid; the "x" default
        // shows the key now holds an empty string rather than being absent.
        assertTrue(a.isFinishing());
        assertEquals("", LocalCacheStore.getString("uid", "x"));
        // Logout restarts at MainActivity, which then sends the user on to the login screen.
        next(MainActivity.class);
        next(NewLogin.class);
    }

    /** Checks for an update from the settings and accepts it; the app counts as in the foreground. */
    private UpdateAppDialogActivity update() throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        // The shadow ActivityManager reports a single running task whose base activity is
        // MainActivity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        settings().findViewById(R.id.ll_check_update).performClick();
        // The update check is asynchronous: the offer screen starts only after the server has
        // answered.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        UpdateAppDialogActivity a = next(UpdateAppDialogActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        return a;
    }

    @Test
    public void updateDownloadedCheckedAndHandedToInstaller() throws Exception {
        UpdateAppDialogActivity a = update();
        // After acceptance the APK is downloaded and checked, and only then is the installer
        // intent started.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("mmj1.1.apk", apk.getName());
        // The file handed to the installer must match the APK bytes the server served.
        assertArrayEquals(s.apk.data, Files.readAllBytes(apk.toPath()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateWithWrongMd5IsRefused() throws Exception {
        // The server now reports a digest that the served APK bytes do not match.
        s.apkMd5 = "0123456789abcdef0123456789abcdef";
        UpdateAppDialogActivity a = update();
        waitUntil(a::isFinishing);
        assertEquals("下载异常，请重试！", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        File dir = StorageUtil.getStorageDir(app, "/evderen/mmj/seller/cache/apk/");
        // Only the temporary download remains; it is not renamed to mmj1.1.apk when the check
        // fails.
        assertEquals("[mmj1.1.tmp]", Arrays.toString(dir.list()));
        assertFalse(new File(dir, "mmj1.1.apk").exists());
    }
}
