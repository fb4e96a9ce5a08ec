/*
 * Robolectric tests that seed accounts, friendships and phone contacts in the server state `s`,
 * log a user in, and open the friend list, the phone-book match list or the main screen. Each test
 * taps rows and dialog buttons, then checks both what the lists show and what the server state
 * recorded. Each check first waits with waitUntil for a condition, because lists fill in only
 * after their requests return. The sync tests build SyncUserInfoService by hand; the Phones
 * provider, filled by addPhone, supplies the address book that the sync reads.
 */
package com.evderen.mmj.seller.activity;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import apiserver.State;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.database.FriendDatabase;
import com.evderen.mmj.seller.service.SyncUserInfoService;
import com.evderen.mmj.seller.util.CacheUtil;
import com.evderen.mmj.seller.view.pinnedheader.AdapterHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H1-H3: my friends, phone-book matches, the address-book sync. */
public class ContactsTest extends UserTestBase {

    @Test
    public void friendsInSectionsLetterIndexShareAndDelete() throws Exception {
        State.Account me = s.accounts.get("10001");
        // Twelve friends give these letter rows: A has 4 names, so two rows (3 + 1); B's two names
        // share one row; C to H take one row each. That is 2 + 1 + 6 = 9 rows, plus the "#" row of
        // the seeded friend 艺术家甲, for the 10 that the wait below expects.
        for (String n : "Amy Alan Ann Andy Bob Ben Cara Dan Eve Fay Gus Hal".split(" ")) {
            State.Account f = s.addAccount(null, null, null);
            f.nickname = n;
            s.befriend(me, f);
        }
        login("10001");
        MyFriendsActivity a = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        AdapterHost list = a.contactsListView.getmOverlayListView();
        // A: rows of 3 and 1; B..H one row each; 艺术家甲 under "#" last
        waitUntil(() -> list.getCount() == 10);
        assertEquals("A", text(row(list, 0), R.id.catalog));
        assertEquals("Amy", text(row(list, 0), R.id.tv_contacts_name1));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.catalog).getVisibility());
        assertEquals("B", text(row(list, 2), R.id.catalog));
        // `sections` lines up with the rows, so index 9 is the last row, the "#" one.
        assertEquals("#", a.adapter.sections.get(9).get(0).getSortLetters());
        // The pinned header lives in a private field of AdapterHost, so it is read by reflection
        // to check its letter and alpha.
        Field f = AdapterHost.class.getDeclaredField("headerView");
        f.setAccessible(true);
        View header = (View) f.get(list);
        assertEquals("A", text(header, R.id.catalog));

        // the letter index: a tap on "F", drawn below the bar's top padding, brings section F to the top and the
        // pinned header follows, fully opaque
        View bar = a.contactsListView.getChildAt(1);
        waitUntil(() -> bar.getHeight() > 0);
        // The usable height below the top padding is split into 27 equal cells; 5.5 aims at the
        // middle of the sixth cell, F's.
        float y = bar.getPaddingTop() + (bar.getHeight() - bar.getPaddingTop()) * 5.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        // Row 6 is F: A takes rows 0–1, and B, C, D and E take rows 2 to 5.
        waitUntil(() -> list.getFirstVisiblePosition() == 6);
        assertEquals("F", text(header, R.id.catalog));
        assertEquals(1f, header.getAlpha(), 0f);

        // the dot of Fay: share her card, then end the friendship
        row(list, 6).findViewById(R.id.rl_contacts_dot1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_contacts_name).performClick();
        // Sharing a card is checked on the server, as a new feed whose text names the shared
        // friend.
        waitUntil(() -> s.feeds.values().stream().anyMatch(x -> "推荐用户：Fay".equals(x.message)));
        row(list, 6).findViewById(R.id.rl_contacts_dot1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_attention).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Ending the friendship removes F's only row, so the count drops from 10 to 9.
        waitUntil(() -> list.getCount() == 9);
        assertEquals("已删除好友", toast());
        assertFalse(me.friends.stream().anyMatch(u -> s.accounts.get(u).nickname.equals("Fay")));
    }

    @Test
    public void phoneBookMatchesAddFriendAndSmsInvite() throws Exception {
        login("10001");
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        ListView fl = friends.contactsListView.getmOverlayListView();
        // User 10001 starts with the single seeded friend, so the list has one row, whose mail
        // button opens the phone-book matches.
        waitUntil(() -> fl.getCount() == 1);
        row(fl, 0).findViewById(R.id.btn_my_mail).performClick();
        MyMailListActivity a = next(MyMailListActivity.class);
        ListView list = a.contactsListView.getmOverlayListView();
        // the uploaded book: L a member to add (10004), Z no member, # a friend
        waitUntil(() -> list.getCount() == 3 && list.getChildCount() >= 2);
        assertEquals("Lao Wang", text(row(list, 0), R.id.tv_contacts_name1));
        assertEquals("Z", text(row(list, 1), R.id.catalog));
        assertEquals("艺术家甲", a.adapter.sections.get(2).get(0).getNickname());

        // Inviting the member at row 0 sends a friend request, recorded on account 10004 as a
        // request from 10001.
        row(list, 0).findViewById(R.id.rl_contacts_dot1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send_invitation).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("好友请求已发送", toast());
        assertTrue(s.accounts.get("10004").requests.contains("10001"));

        // The Z contact has no account, so its invitation opens the SMS composer with the number
        // and a text that names the inviter.
        row(list, 1).findViewById(R.id.ll_contacts_content1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send_invitation).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+86 139 0000 0009", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("卖家一号邀请你使用"));
    }

    @Test
    public void noFriendsOffersThePhoneBook() throws Exception {
        // Account 10004 has no friends, so the empty state with its phone-book button replaces the
        // list.
        login("10004");
        MyFriendsActivity a = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        View button = a.findViewById(R.id.btn_empty_mail);
        waitUntil(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.contactsListView.getVisibility());
        button.performClick();
        MyMailListActivity m = next(MyMailListActivity.class);
        // Only the warning view is checked, after the phone-book screen opens from the empty
        // state.
        waitUntil(() -> m.findViewById(R.id.collection_warn).getVisibility() == View.VISIBLE);
    }

    /** Stand-in for the phone's contacts provider: answers phone queries with the rows the run inserted. */
    public static final class Phones extends ContentProvider {
        /**
         * Rows in insertion order; every query returns all of them.
         */
        final List<ContentValues> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Selection, arguments and sort order are ignored. The cursor is built from the requested
         * projection: each row yields, for each column, the value stored under that key, or null
         * if the row lacks it.
         */
        @Override public Cursor query(Uri uri, String[] columns, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            for (ContentValues v : rows) {
                Object[] r = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) r[i] = v.get(columns[i]);
                c.addRow(r);
            }
            return c;
        }
        /**
         * Row ids start at 1, so the returned Uri's id equals the new row count.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { rows.add(v); return ContentUris.withAppendedId(uri, rows.size()); }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String sel, String[] args) { return 0; }
    }

    /**
     * Puts one phone row through the resolver, so it reaches whichever provider is registered for
     * the contacts authority.
     */
    private void addPhone(String number, String name, String version) {
        ContentValues v = new ContentValues();
        v.put(Phone.NUMBER, number);
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.DATA_VERSION, version);
        app.getContentResolver().insert(Phone.CONTENT_URI, v);
    }

    @Test
    public void addressBookUploadedCachedAndFriendNamesKept() throws Exception {
        // Clears the FriendDatabase singleton so this test's friend table starts empty and is
        // bound to the current app.
        resetStatic(FriendDatabase.class, "instance");
        login("10001");
        State.Account me = s.accounts.get("10001");
        // Registers Phones under the contacts authority before MainActivity starts, so the first
        // sync reads the two rows added next.
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        addPhone("13900000010", "Li Si", "1");
        addPhone("13900000011", "Zhao Liu", "1");
        // the host runs the service MainActivity binds
        ServiceController<SyncUserInfoService> service = Robolectric.buildService(SyncUserInfoService.class).create();
        // A bind to SyncUserInfoService is not served automatically under Robolectric, so the
        // binder of the service built above is mapped to its component name.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncUserInfoService.class), service.get().onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(5000);
        // The upload is done when the server's book has the second number and the local cache
        // holds the contacts under this user's key.
        waitUntil(() -> me.book.containsKey("13900000011") && CacheUtil.getObject(app, "evderen_local_contacts_10001", false) != null);
        assertEquals("Li Si", me.book.get("13900000010"));
        assertEquals(2, ((Map<?, ?>) CacheUtil.getObject(app, "evderen_local_contacts_10001", false)).size());

        // a new contact: only the change is sent, and the server's message is shown
        me.book.clear();
        addPhone("13900000012", "Sun Qi", "1");
        main.syncBinder.startSync(true);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("通讯录导入成功", toast());
        // Only the number added since the cached upload reaches the server.
        assertEquals("[13900000012]", me.book.keySet().toString());

        // chat names: a miss is fetched and kept in the friend table
        assertEquals(null, RongIM.getInstance().getUserInfo("10002"));
        waitUntil(() -> RongIM.getInstance().getUserInfo("10002") != null);
        assertEquals("艺术家甲", RongIM.getInstance().getUserInfo("10002").getName());
        Cursor c = FriendDatabase.getInstance(app).db.rawQuery("SELECT nickname FROM friend WHERE uid=?", new String[]{"10002"});
        assertTrue(c.moveToNext());
        assertEquals("艺术家甲", c.getString(0));
        c.close();
        service.destroy();
    }

    @Test
    public void unreadableAddressBookOpensTheNotice() throws Exception {
        // Only the stored login is set up, and no contacts provider is registered here;
        // startSync(false) then leads to the notice screen.
        storeLogin("10001");
        ServiceController<SyncUserInfoService> service = Robolectric.buildService(SyncUserInfoService.class).create();
        ((SyncUserInfoService.SyncBinder) service.get().onBind(null)).startSync(false);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        HintContactsFailActivity hint = next(HintContactsFailActivity.class);
        hint.findViewById(R.id.iv_hint_contacts_fail).performClick();
        // Tapping the notice's image closes it.
        assertTrue(hint.isFinishing());
        service.destroy();
    }
}
