package com.evderen.mmj.seller.activity;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.State;


import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Job B7: a phone login with an incomplete profile fills the form, submits it and reaches MainActivity. */
public class RegisterInfoTest extends AppTestBase {

    /** Opens a grid dialog by its row, ticks the given items and confirms. */
    private static void choose(RegisterInfoActivity info, int row, int... items) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        info.findViewById(row).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.dialog_gridview);
        idle(10);
        for (int i : items) grid.getChildAt(i).findViewById(R.id.grid_btn).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void profileFormSubmitsAndOpensMain() throws Exception {
        LocalCacheStore.getInstance(app);
        LocalCacheStore.putInt("isFirstIn", 1);
        Robolectric.buildActivity(FlashActivity.class).setup();
        NewLogin login = next(NewLogin.class);
        login.findViewById(R.id.bt_login_phonenumber).performClick();
        idle(10);
        ((TextView) login.findViewById(R.id.et_login_phoneNum)).setText("13800000004");
        login.findViewById(R.id.btn_next_step).performClick();
        waitUntil(() -> login.findViewById(R.id.et_login_phonelable) != null);
        ((TextView) login.findViewById(R.id.et_login_phonelable)).setText(ApiServer.state.smsCodes.get("13800000004"));
        login.findViewById(R.id.btn_loginorsignup).performClick();
        waitUntil(login::isFinishing);
        RegisterInfoActivity info = next(RegisterInfoActivity.class);

        info.findViewById(R.id.head_portrait).performClick();
        PhotoDialogActivity photo = next(PhotoDialogActivity.class);
        File avatar = new File(app.getCacheDir(), "avatar.png");
        Files.write(avatar.toPath(), ApiServer.state.files.values().iterator().next().data);
        photo.returnImages(new ArrayList<>(Arrays.asList(avatar.getPath())));
        info.findViewById(R.id.btn_register_ok).performClick();
        assertEquals(info.getString(R.string.toast_nickname), lastToast());
        ((TextView) info.findViewById(R.id.et_nickname)).setText("新人");
        choose(info, R.id.ll_identify, 1);
        choose(info, R.id.ll_hobby, 0, 2);
        info.findViewById(R.id.btn_register_ok).performClick();
        waitUntil(info::isFinishing);
        next(MainActivity.class);

        State.Account a = ApiServer.state.accounts.get("10004");
        assertEquals("新人", a.nickname);
        assertEquals(Arrays.asList("2"), a.identity);
        assertEquals(Arrays.asList("1", "3"), a.hobby);
        assertEquals("100", a.completion());
        assertEquals(a.avatar, LocalCacheStore.getString("avatar", null));
        assertEquals("10004", LocalCacheStore.getString("uid", null));
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
