/*
 * Robolectric tests of the collection, delivery history, selling, attention and praise screens,
 * run against the in-process ApiServer state. start() logs account 10001 in over SMS so that the
 * client holds a real server session, then builds the given activity with string extras. rows()
 * and row() wait for and read RecyclerView rows, choose() taps a dialog choice and toast() reads
 * the shown message. Each test checks the screen and then ApiServer.state, such as works deleted,
 * sends recorded, attention entries removed or praises counted.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.State;

import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.view.TitleBarTheme;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs F1-F5: my collection, delivery history, my selling, my attention, the praise list. */
public class MyGoodsTest extends AppTestBase {

    /** 10001 logged in on the device and with a server session. */
    private void login() throws Exception {
        // The code is requested and awaited first, so the later login can send the code the server
        // recorded for that mobile. Awaiting the login leaves the client holding the session.
        storeLogin("10001");
        ApiClient c = ApiClient.getInstance(app);
        c.sendSms(1, "13800000001");
        awaitEvent("/app/member/sendsms");
        c.sendRequest(null, "/app/member/smslogin", 1, new RequestParams().put("mobile", "13800000001")
                .put("smscode", ApiServer.state.smsCodes.get("13800000001")), MemberPassPortLoginResult.class, false);
        awaitEvent("/app/member/smslogin");
    }

    private <T extends Activity> T start(Class<T> type, String... extras) throws Exception {
        login();
        Intent intent = new Intent(app, type);
        // Extras are read as key/value pairs, e.g. "type", "sale", "specialid", code. An odd count
        // runs past the array's end.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the list (the RecyclerView in a Pull2RefreshRecyclerView) shows count rows, footer included. */
    private static RecyclerView rows(View p2r, int count) throws Exception {
        // The Pull2RefreshRecyclerView's first child is its RecyclerView.
        RecyclerView rv = (RecyclerView) ((ViewGroup) p2r).getChildAt(0);
        // Also waits for row 0 to be laid out, so that row() finds a view holder right after.
        waitUntil(() -> rv.getAdapter().getItemCount() == count && rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // Only laid-out positions have a holder; any other position gives null here and the call
        // fails.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps choice 1 or 2 of the app's two-choice dialog. */
    private static void choose(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // 1 taps btn_take_photo, any other value taps btn_from_album.
        d.findViewById(which == 1 ? R.id.btn_take_photo : R.id.btn_from_album).performClick();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private String[] codes(String uid) {
        // Codes come in the works map's iteration order, and the tests index into that order.
        return ApiServer.state.works.values().stream().filter(w -> w.uid.equals(uid)).map(w -> w.code).toArray(String[]::new);
    }

    @Test
    public void collectionGridSelectSendModifyDelete() throws Exception {
        String[] mine = codes("10001");
        MyCollectionActivity a = start(MyCollectionActivity.class, "type", "collection");
        // Row 0 carries mine[2] and row 1 carries mine[1].
        RecyclerView rv = rows(a.findViewById(R.id.rvListView), 3);
        row(rv, 0).performClick();
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.rl_waterfall_shadow).getVisibility());
        // A tapped row is selected, shown by its shade; sending passes only the selected code.
        a.findViewById(R.id.send_Auction).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(SendAuctionActivity.class.getName(), send.getComponent().getClassName());
        assertArrayEquals(new String[]{mine[2]}, send.getStringArrayExtra("goodscodes"));

        row(rv, 0).findViewById(R.id.rl_waterfall_dot).performClick();
        // Choice 1 on a row's menu opens the edit screen for that goods code.
        choose(1);
        Intent modify = shadowOf(app).getNextStartedActivity();
        assertEquals(IssueSaleAuctionActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(IssueSaleAuctionActivity.updateGoodsType, modify.getStringExtra("type"));
        assertEquals(mine[2], modify.getStringExtra("goodscode"));

        row(rv, 1).findViewById(R.id.rl_waterfall_dot).performClick();
        // Choice 2 deletes: the server loses mine[1], the list shrinks by one row and "删除成功" is
        // shown.
        choose(2);
        rows(a.findViewById(R.id.rvListView), 2);
        assertFalse(ApiServer.state.works.containsKey(mine[1]));
        assertEquals("删除成功", toast());

        ((TitleBarTheme) a.findViewById(R.id.titlebar)).rightIcon.performClick();
        // Choice 1 on the title bar opens the issue screen in add-only mode.
        choose(1);
        assertEquals(IssueSaleAuctionActivity.onlyAddType, shadowOf(app).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void pickerWithSpecialSendsAtOnceAndCloses() throws Exception {
        // Takes the second sale special, so the special id is one that exists in server state.
        String special = ApiServer.state.specials.values().stream().filter(s -> s.type.equals("sale")).skip(1).findFirst().get().code;
        MyCollectionActivity a = start(MyCollectionActivity.class, "type", "sale", "specialid", special);
        // With a special given, the auction send button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.send_Auction).getVisibility());
        row(rows(a.findViewById(R.id.rvListView), 3), 0).performClick();
        a.findViewById(R.id.send_Sale).performClick();
        // Sending to the special happens at once and closes the picker; the server records
        // codes("10001")[2] sent to that special.
        waitUntil(a::isFinishing);
        assertTrue(ApiServer.state.sent.stream().anyMatch(x -> x.target.equals(special) && x.goodscode.equals(codes("10001")[2])));
    }

    @Test
    public void deliveryHistoryTabsLoadTheirLists() throws Exception {
        MyCollectionActivity a = start(MyCollectionActivity.class, "type", "collection");
        ((TitleBarTheme) a.findViewById(R.id.titlebar)).rightIcon.performClick();
        // Choice 2 on the title bar opens the delivery history.
        choose(2);
        MyDeliveryHistoryActivity h = next(MyDeliveryHistoryActivity.class);
        String[] names = {"白玉挂件", "青花小碗", "山水立轴"};
        for (int i = 0; i < 3; i++) {
            ((TabLayout) h.findViewById(R.id.tabs)).getTabAt(i).select();
            idle(10);
            // Pager fragments are found by the FragmentPagerAdapter tag "android:switcher:<pager
            // id>:<position>".
            Fragment f = h.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            RecyclerView rv = rows(f.getView().findViewById(R.id.plv_data_list), 1);
            assertEquals(names[i], ((TextView) row(rv, 0).findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void sellingListOpensGoodsPage() throws Exception {
        MySellingActivity a = start(MySellingActivity.class);
        RecyclerView rv = rows(a.findViewById(R.id.rvListView), 1);
        assertEquals("山水立轴", ((TextView) row(rv, 0).findViewById(R.id.tvTitle)).getText().toString());
        row(rv, 0).performClick();
        Intent goods = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The selling row opens the goods page for codes("10001")[0] as a sale.
        assertEquals(codes("10001")[0], goods.getStringExtra("goodid"));
        assertEquals("sale", goods.getStringExtra("type"));
    }

    @Test
    public void attentionListCancelAndOpenSpecial() throws Exception {
        MyAttentionActivity a = start(MyAttentionActivity.class);
        RecyclerView rv = rows(a.findViewById(R.id.plv_data_list), 2);
        // Row 0's status text is kept to match the special it opens later.
        String auction = ((TextView) row(rv, 0).findViewById(R.id.tv_status)).getText().toString();
        // Cancelling row 1 leaves one focus entry on the server and one row.
        row(rv, 1).findViewById(R.id.tv_cancel_top).performClick();
        rv = rows(a.findViewById(R.id.plv_data_list), 1);
        assertEquals(1, ApiServer.state.accounts.get("10001").focus.size());
        row(rv, 0).performClick();
        Intent special = shadowOf(app).getNextStartedActivity();
        assertEquals(SpecialDetailActivity.class.getName(), special.getComponent().getClassName());
        // Type 1, and the special's server-side name equals row 0's status text.
        assertEquals(1, special.getIntExtra("type", -1));
        assertEquals(auction, ApiServer.state.specials.get(special.getStringExtra("specialid")).name);

        row(rv, 0).findViewById(R.id.tv_cancel_top).performClick();
        // A final copy, so the lambda can capture it.
        RecyclerView emptied = rv;
        waitUntil(() -> emptied.getAdapter().getItemCount() == 0);
        // Once the list is empty, the attention_warn notice is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.attention_warn).getVisibility());
    }

    @Test
    public void praiseListPraiseAndCancel() throws Exception {
        State.Feed feed = ApiServer.state.feeds.values().iterator().next();
        PraiseActivity a = start(PraiseActivity.class, "feedid", feed.id, "feedname", feed.message);
        RecyclerView rv = rows(a.findViewById(R.id.plv_data_list), 1);
        // Before praising, row 0 shows its shade and its third image.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.iv_shadow).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.ivImage3).getVisibility());
        a.findViewById(R.id.praise_iv).performClick();
        // Praising sets ispraise to "1" and removes the shade from row 0; a second tap sets it
        // back to "0".
        waitUntil(() -> "1".equals(a.ispraise));
        assertEquals("点赞成功", toast());
        assertEquals(View.GONE, row(rows(a.findViewById(R.id.plv_data_list), 1), 0).findViewById(R.id.iv_shadow).getVisibility());
        a.findViewById(R.id.praise_iv).performClick();
        waitUntil(() -> "0".equals(a.ispraise));
        assertEquals("取消点赞成功", toast());
        // After praise and cancel, the server holds two praise entries for this feed.
        assertEquals(2, ApiServer.state.praises.values().stream().filter(p -> p.feedid.equals(feed.id)).count());
    }

    @Test
    public void praiseListLoadsNextPage() throws Exception {
        State s = ApiServer.state;
        State.Feed feed = s.feeds.values().iterator().next();
        // Each praise comes from a fresh account, giving 52 new praisers.
        for (int i = 0; i < 52; i++) s.addPraise(feed, s.addAccount(null, null, null).uid);
        PraiseActivity a = start(PraiseActivity.class, "feedid", feed.id, "feedname", feed.message);
        // me + 50 praisers in 11 rows of five, then the footer; after page 2, me + 54 in 11 rows
        RecyclerView rv = rows(a.findViewById(R.id.plv_data_list), 12);
        // Scrolling far past the end asks for page two.
        rv.scrollBy(0, 10000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void collectionLoadsPageAfterPageUntilServerHasNoMore() throws Exception {
        State s = ApiServer.state;
        // 19 more works share the first work's pictures.
        for (int i = 0; i < 19; i++) s.addWork("10001", "作品" + i, "", "100", "1", s.works.values().iterator().next().pics);
        MyCollectionActivity a = start(MyCollectionActivity.class, "type", "collection");
        RecyclerView rv = rows(a.findViewById(R.id.rvListView), 11);
        // Each scroll to the end loads one more page: 11 rows, then 21, then 22.
        for (int count : new int[]{21, 22}) {
            rv.scrollBy(0, 100000);
            waitUntil(() -> rv.getAdapter().getItemCount() == count);
        }
        // With the server out of items, scrolling back up and down again must send no request
        // within 500 ms.
        events.clear();
        rv.scrollBy(0, -500);
        rv.scrollBy(0, 100000);
        assertNull(events.poll(500, TimeUnit.MILLISECONDS));
    }
}
