/*
 * Exercises three profile screens against the server state the tests share: another user's page
 * with its friend request, the real-name form with the alipay binding it opens, and the binding
 * screen for a user who is already bound. Each test logs in first. It then drives the screen with
 * clicks and text and waits for the named server event or a visible change before checking. It
 * ends by comparing toasts and the accounts in the server state.
 */
package com.evderen.mmj.seller.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import apiserver.State;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.evderen.mmj.seller.view.UserCenterOtherContentView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H4 and H5: another user's page, the real-name profile and the Alipay account. */
public class ProfileTest extends UserTestBase {

    @Test
    public void otherUsersPageAndAddFriend() throws Exception {
        login("10001");
        // The "uid" extra selects whose page is shown; here it is a different user from the one
        // logged in.
        UserCenterOtherActivity a = Robolectric.buildActivity(UserCenterOtherActivity.class,
                new Intent(app, UserCenterOtherActivity.class).putExtra("uid", "10003")).setup().get();
        // The page fills in only after the user-info request returns, so assertions wait for that
        // event and then let the views settle.
        awaitEvent("/app/userinfo/get");
        idle(1000);
        // The bottom buttons show because the page belongs to someone else.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlBottomButtons).getVisibility());
        // The profile content is added as the first child of llContent, so it is fetched by
        // position and not by id.
        UserCenterOtherContentView content = (UserCenterOtherContentView) ((ViewGroup) a.findViewById(R.id.llContent)).getChildAt(0);
        assertEquals("画家乙", text(content, R.id.tvName));
        // Index 1 is the label after the first one; the label order follows the server's data for
        // 10003.
        assertEquals("瓷器", text(content.identityLabels.getChildAt(1)));
        // The embedded feed list is loaded with the owner's uid as a query parameter.
        assertTrue(shadowOf((WebView) content.getInnerWebView()).getLastLoadedUrl().endsWith("myfeed_list.html?uid=10003"));

        // 10003 asked 10001 before, so the request makes them friends
        a.findViewById(R.id.tvBtnFriend).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已添加为好友", toast());
        // The friendship is checked in the server state and not in the UI, so the request really
        // reached the server.
        assertTrue(s.accounts.get("10001").friends.contains("10003"));
    }

    @Test
    public void realNameProfileSavedAndAlipayAccountBound() throws Exception {
        login("10001");
        MyRealInfoActivity a = Robolectric.buildActivity(MyRealInfoActivity.class).setup().get();
        // The form becomes visible only once the profile has loaded, so waiting on it orders the
        // later reads after the load.
        waitUntil(() -> a.findViewById(R.id.scrollView_info).getVisibility() == View.VISIBLE);
        assertEquals("13800000001", text(a, R.id.real_phone));

        a.findViewById(R.id.rl_bind_alipay).performClick();
        // The row click starts the binding screen from the profile screen, and next() takes that
        // started screen.
        BindAlipayActivity alipay = next(BindAlipayActivity.class);
        // Typing must wait until the existing-account request has answered, or its reply could
        // overwrite the fields.
        awaitEvent("/app/member/alipay/getaccount");
        idle(0);
        ((EditText) alipay.findViewById(R.id.et_alipay_name)).setText("卖家一号");
        ((EditText) alipay.findViewById(R.id.et_alipay_account)).setText("seller@example.com");
        alipay.findViewById(R.id.tv_save_alipay).performClick();
        waitUntil(alipay::isFinishing);
        assertEquals("绑定成功", toast());
        // The bound account is read back as the first entry of the account's alipay list.
        assertEquals("seller@example.com", s.accounts.get("10001").alipay.get(0).get("account"));

        ((EditText) a.findViewById(R.id.real_name)).setText("王一");
        ((EditText) a.findViewById(R.id.real_address)).setText("北京");
        ((EditText) a.findViewById(R.id.real_vocation)).setText("画廊");
        a.findViewById(R.id.ll_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 here is stored as month 5 in the birthday
        // checked below.
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // the sex dialog: its name row only closes it, the third row is 女
        a.findViewById(R.id.ll_sex).performClick();
        // This first pick only dismisses the dialog, so the sex is chosen by reopening the dialog
        // on the next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_contacts_name).performClick();
        a.findViewById(R.id.ll_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_attention).performClick();
        ((TitleBarTheme) a.findViewById(R.id.titlebar)).rightText.performClick();
        waitUntil(a::isFinishing);
        assertEquals("修改成功", toast());
        State.Account me = s.accounts.get("10001");
        // Five fields are joined into one string so that a single assertion shows every saved
        // value; the gender for the third row is expected as 2.
        assertEquals("王一|北京|画廊|1990-5-6|2", String.join("|", me.name, me.address, me.vocation, me.birthday, me.gender));
    }

    @Test
    public void boundAlipayAccountIsShownLocked() throws Exception {
        login("10002");
        BindAlipayActivity a = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        // For an account that is already bound, the save button is hidden once loading finishes,
        // so the wait doubles as a load barrier.
        waitUntil(() -> a.findViewById(R.id.tv_save_alipay).getVisibility() == View.GONE);
        assertEquals("artist@example.com", text(a, R.id.et_alipay_account));
        // The name field is disabled so that a bound account cannot be edited.
        assertFalse(a.findViewById(R.id.et_alipay_name).isEnabled());
    }
}
