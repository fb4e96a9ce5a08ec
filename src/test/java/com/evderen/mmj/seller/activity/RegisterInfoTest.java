/*
 * Drives profile completion end to end under Robolectric. The splash sends a returning user to
 * phone login, where the SMS code is read from the in-process API server's state, and after login
 * the register-info screen opens. The test picks and crops an album photo through the photo dialog
 * and crop screens, checks that an empty nickname is refused, and fills identity and hobby through
 * grid dialogs via choose. It then submits and asserts that the server account and the local cache
 * match what was entered.
 */
package com.evderen.mmj.seller.activity;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.State;


import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job B7: a phone login with an incomplete profile picks and crops an avatar, fills the form, submits it and reaches MainActivity. */
public class RegisterInfoTest extends AppTestBase {

    /** Opens a grid dialog by its row, ticks the given items and confirms. */
    private static void choose(RegisterInfoActivity info, int row, int... items) throws InterruptedException {
        // The dialog shown before the click is kept so the wait below can tell a newly opened
        // dialog from one left by an earlier call; without it a second call to choose would grab
        // the previous grid.
        Dialog before = ShadowDialog.getLatestDialog();
        info.findViewById(row).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.dialog_gridview);
        // Runs the main looper so the GridView lays out its cells, because getChildAt only returns
        // views that have been laid out.
        idle(10);
        // Items are zero-based child positions of the grid, clicked in the order given, and the
        // dialog is confirmed only after all of them.
        for (int i : items) grid.getChildAt(i).findViewById(R.id.grid_btn).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void profileFormSubmitsAndOpensMain() throws Exception {
        // getInstance binds the store to the test application before the static putInt; isFirstIn
        // 1 makes the splash skip the guide and open login directly.
        LocalCacheStore.getInstance(app);
        LocalCacheStore.putInt("isFirstIn", 1);
        Robolectric.buildActivity(FlashActivity.class).setup();
        NewLogin login = next(NewLogin.class);
        // Switches the login screen to the phone-number form, and the short idle lets that view
        // change settle before the number is typed.
        login.findViewById(R.id.bt_login_phonenumber).performClick();
        idle(10);
        ((TextView) login.findViewById(R.id.et_login_phoneNum)).setText("13800000004");
        login.findViewById(R.id.btn_next_step).performClick();
        // The code field is polled because it only appears after the next-step request has been
        // answered.
        waitUntil(() -> login.findViewById(R.id.et_login_phonelable) != null);
        ((TextView) login.findViewById(R.id.et_login_phonelable)).setText(ApiServer.state.smsCodes.get("13800000004"));
        // The account for this number has an incomplete profile, so this login ends on the
        // register-info screen rather than on MainActivity.
        login.findViewById(R.id.btn_loginorsignup).performClick();
        waitUntil(login::isFinishing);
        RegisterInfoActivity info = next(RegisterInfoActivity.class);

        info.findViewById(R.id.head_portrait).performClick();
        // Seeds the album with one photo through PublishTest's helper before the photo dialog
        // lists the album.
        PublishTest.albumPhoto("DCIM/Camera/me.jpg", 0x336699);
        PhotoDialogActivity photo = next(PhotoDialogActivity.class);
        PublishTest.album(photo, 0);
        // The crop screen is built by hand from the request the photo dialog issued, and its
        // result is fed back with PublishTest.answer.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, PublishTest.request(photo)).setup().get();
        // OK is only pressed once the crop view has computed a crop area, otherwise there would be
        // nothing to cut.
        waitUntil(() -> !((CropImageView) crop.findViewById(R.id.gl_modify_avatar_image)).cropAreas.isEmpty());
        crop.findViewById(R.id.ll_ok).performClick();
        PublishTest.answer(photo, crop);
        waitUntil(photo::isFinishing);
        assertNotNull(((ImageView) info.findViewById(R.id.head_portrait)).getDrawable());
        info.findViewById(R.id.btn_register_ok).performClick();
        // An empty nickname only raises a toast and leaves the screen open, so the form can still
        // be completed below.
        assertEquals(info.getString(R.string.toast_nickname), lastToast());
        ((TextView) info.findViewById(R.id.et_nickname)).setText("新人");
        // Grid position 1 is stored as identity "2", and positions 0 and 2 as hobbies "1" and "3",
        // as the asserts below show: the server values are the positions plus one.
        choose(info, R.id.ll_identify, 1);
        choose(info, R.id.ll_hobby, 0, 2);
        info.findViewById(R.id.btn_register_ok).performClick();
        waitUntil(info::isFinishing);
        next(MainActivity.class);

        State.Account a = ApiServer.state.accounts.get("10004");
        assertEquals("新人", a.nickname);
        assertEquals(Arrays.asList("2"), a.identity);
        assertEquals(Arrays.asList("1", "3"), a.hobby);
        // With the avatar, nickname, identity and hobby all set, the server reports completion
        // "100".
        assertEquals("100", a.completion());
        assertEquals(a.avatar, LocalCacheStore.getString("avatar", null));
        // The square the crop screen cut, a quarter of the screen wide.
        assertEquals(String.valueOf(AppUtils.getScreenWidth(app) / 4), a.width);
        // The crop is square, so the reported height equals the width.
        assertEquals(a.width, a.height);
        // The login leaves uid 10004 in the local cache, the account the phone number 13800000004
        // maps to on the server.
        assertEquals("10004", LocalCacheStore.getString("uid", null));
    }

    private static String lastToast() {
        // The toast's text sits in the tv_toast view of the app's own layout, so it is read from
        // there; this throws if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
