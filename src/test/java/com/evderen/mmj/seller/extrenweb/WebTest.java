/*
 * Checks the web screens against the in-process API server. Each screen loads its expected URL
 * with the session cookie and the app's user agent. Links tapped in a page either open the
 * matching native screen or load in place. The page client injects a stylesheet, serves bundled
 * fonts, cancels TLS errors and reports scrolling, and the goods page's share sheet passes the
 * server's share data to each platform. BridgeTest also uses the static helpers login, special and
 * start, and activities are built directly from the intent the app would send.
 */
package com.evderen.mmj.seller.extrenweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;

import apiserver.ApiServer;
import apiserver.State;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.BindBankCardActivity;
import com.evderen.mmj.seller.activity.GoodsDetailActivity;
import com.evderen.mmj.seller.activity.MyIssueActivity;
import com.evderen.mmj.seller.activity.MyOrdersActivity;
import com.evderen.mmj.seller.activity.OtherWebActivity;
import com.evderen.mmj.seller.activity.PushWebActivity;
import com.evderen.mmj.seller.activity.SearchActivity;
import com.evderen.mmj.seller.activity.SearchFriendActivity;
import com.evderen.mmj.seller.activity.SpecialDetailActivity;
import com.evderen.mmj.seller.activity.UserDealActivity;
import com.evderen.mmj.seller.activity.YiSearchActivity;
import com.evderen.mmj.seller.event.NetResponseEvent;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1-C3 and C5: web screens, link routing, page extras and the share sheet. */
public class WebTest extends AppTestBase {

    /** Logs the seeded account 10001 in through the server, so ApiClient holds its session cookie. */
    static void login(Context app, BlockingQueue<NetResponseEvent> events) throws Exception {
        // The SMS code is written into the server state directly, so no send-SMS request is needed
        // before logging in.
        ApiServer.state.smsCodes.put("13800000001", "123456");
        ApiClient.getInstance(app).sendRequest(null, "/app/member/smslogin", 1, new RequestParams().put("mobile", "13800000001")
                .put("smscode", "123456"), MemberPassPortLoginResult.class, false);
        // Waits up to 20 seconds for the login's response event and requires it to report success.
        assertEquals(ResultCode.SUCCESS, events.poll(20, TimeUnit.SECONDS).status);
    }

    static State.Special special(String type) {
        // Returns the first special of the type in the map's iteration order, or null if there is
        // none.
        for (State.Special s : ApiServer.state.specials.values()) if (s.type.equals(type)) return s;
        return null;
    }

    /** Starts a screen with the Intent the app sends it. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass changes and returns the caller's intent, so that intent now targets the given
        // screen.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Hands a link to the page's client as the WebView does when the user taps it. */
    static void click(WebView web, String url) {
        // true means the page client handled the link itself, by starting a screen or by loading
        // the URL in place, instead of letting the WebView navigate.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void webScreensLoadTheirPageWithCookiesAndUserAgent() throws Exception {
        login(app, events);
        String auction = special("auction").code, sale = special("sale").code;
        // Each row holds a screen, its starting intent and the URL it must load last; for the two
        // search screens that URL comes from the word typed below.
        Object[][] screens = {
                {OtherWebActivity.class, new Intent().putExtra("url", "http://api.example/serv/guide.html"), "http://api.example/serv/guide.html"},
                {MyOrdersActivity.class, new Intent(), "https://wap.seller.example/seller/order/lists"},
                {BindBankCardActivity.class, new Intent(), "https://wap.market.example/member/bank/information"},
                {UserDealActivity.class, new Intent(), "https://wap.site.example/register/agreement"},
                {YiSearchActivity.class, new Intent(), "https://auction.site.example/search/"},
                {MyIssueActivity.class, new Intent(), "file:///android_asset/www/myfeed_list.html"},
                {SpecialDetailActivity.class, new Intent().putExtra("specialid", auction).putExtra("type", 1),
                        "http://wap.mall.example/special/auction/view/?code=" + auction},
                {GoodsDetailActivity.class, new Intent().putExtra("goodid", "G110").putExtra("specialcode", sale).putExtra("type", "sale"),
                        "http://m.shop.example/special/sale/works?worksid=G110"},
                {SearchActivity.class, new Intent(), "http://wap.example/feed/search/search?word=%E5%B1%B1%E6%B0%B4"},
                {SearchFriendActivity.class, new Intent(), "http://wap.example/feed/search/searchfriend?word=%E5%B1%B1%E6%B0%B4"},
        };
        for (Object[] s : screens) {
            // Cookies are cleared before each screen so the cookie check proves that screen set
            // the cookie itself.
            CookieManager.getInstance().removeAllCookies(null);
            Activity a = start((Class<Activity>) s[0], (Intent) s[1]);
            // The bank card screen holds its WebView under a different id from the other screens.
            WebView web = a.findViewById(s[0] == BindBankCardActivity.class ? R.id.bankcard_webview : R.id.webView);
            EditText search = a.findViewById(R.id.etSearch);
            if (search != null) {
                search.setText(" 山水 ");
                // Enter submits the search: the word is trimmed and percent-encoded as UTF-8, so "
                // 山水 " becomes word=%E5%B1%B1%E6%B0%B4.
                search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
            assertEquals(s[2], shadowOf(web).getLastLoadedUrl());
            // The session cookie must be present for the API host, not only for the host of the
            // page that was loaded.
            assertTrue(s[0] + "", CookieManager.getInstance().getCookie("https://api.seller.example/app").contains(ApiServer.COOKIE + "="));
            String agent = web.getSettings().getUserAgentString();
            // The user agent must start with the app marker and contain the device type and
            // SECRETY fields.
            assertTrue(agent, agent.startsWith("APP/SELLER.SHOP ") && agent.contains("DEVICETYPE/2 ") && agent.contains("SECRETY/"));
        }
        String push = "http://api.example/serv/appraisal.html";
        // The push screen gets its URL Base64-encoded without line breaks and must load the
        // decoded URL.
        PushWebActivity pushWeb = start(PushWebActivity.class, new Intent().putExtra("url", Base64.encodeToString(push.getBytes(), Base64.NO_WRAP)));
        assertEquals(push, shadowOf((WebView) pushWeb.findViewById(R.id.push_web)).getLastLoadedUrl());
    }

    @Test
    public void pageLinksOpenTheRightScreen() {
        String code = special("sale").code, auction = special("auction").code;
        SpecialDetailActivity page = start(SpecialDetailActivity.class, new Intent().putExtra("specialid", code).putExtra("type", 0));
        WebView web = page.findViewById(R.id.webView);

        // A goods link carrying specialcode and worksid opens the goods screen, whose loaded URL
        // keeps only worksid.
        click(web, "http://m.shop.example/special/sale/works?specialcode=" + code + "&worksid=G110");
        GoodsDetailActivity goods = next(GoodsDetailActivity.class);
        assertEquals("http://m.shop.example/special/sale/works?worksid=G110",
                shadowOf((WebView) goods.findViewById(R.id.webView)).getLastLoadedUrl());

        click(web, "http://wap.mall.example/special/auction/view/?code=" + auction);
        SpecialDetailActivity special = next(SpecialDetailActivity.class);
        assertEquals("http://wap.mall.example/special/auction/view/?code=" + auction,
                shadowOf((WebView) special.findViewById(R.id.webView)).getLastLoadedUrl());

        click(web, "http://api.example/serv/guide.html");
        OtherWebActivity other = next(OtherWebActivity.class);
        WebView otherWeb = other.findViewById(R.id.webView);
        assertEquals("http://api.example/serv/guide.html", shadowOf(otherWeb).getLastLoadedUrl());

        // the same page with another query, and any link inside OtherWebActivity, load in place
        click(web, "http://wap.mall.example/special/sale/view/?code=" + code + "&page=2");
        click(otherWeb, "http://api.example/serv/appraisal.html");
        // Neither click started a new activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("http://wap.mall.example/special/sale/view/?code=" + code + "&page=2", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://api.example/serv/appraisal.html", shadowOf(otherWeb).getLastLoadedUrl());
    }

    @Test
    public void pageGetsStylesheetFontsScrollAndNoBadTls() throws Exception {
        OtherWebActivity page = start(OtherWebActivity.class, new Intent().putExtra("url", "http://api.example/serv/guide.html"));
        CustomWebView web = page.findViewById(R.id.webView);
        BaseCustomWebViewClient client = (BaseCustomWebViewClient) shadowOf(web).getWebViewClient();

        // On page finish the client loads a javascript: URL that decodes the Base64 of the bundled
        // CSS asset with atob and sets it as a style.
        client.onPageFinished(web, "http://api.example/serv/guide.html");
        String css = Base64.encodeToString(asset("extrawebrs/extracss.css"), Base64.NO_WRAP);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("style.innerHTML = window.atob('" + css + "')"));

        WebResourceResponse font = client.shouldInterceptRequest(web, "app://font/fzxbsjw.TTF");
        assertEquals("application/font-woff", font.getMimeType());
        assertArrayEquals(asset("font/fzxbsjw.TTF"), read(font.getData()));
        assertNull(client.shouldInterceptRequest(web, "app://font/missing.woff"));

        final boolean[] cancelled = {false};
        // The handler records whether cancel was called; the error passed in is null.
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() { cancelled[0] = true; }
        }, null);
        assertTrue(cancelled[0]);

        web.scrollTo(0, 300);
        float density = app.getResources().getDisplayMetrics().density;
        // The offset is reported in CSS pixels, 300 divided by the display density and truncated:
        // at density 2 it would be 150.
        assertEquals("javascript:AppScrollOffset(" + (int) (300 / density) + ")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sharingAGoodsPageSendsTheServersShareDataToEachPlatform() throws Exception {
        login(app, events);
        // Installing these package infos makes the share targets count as installed on the device.
        for (String pkg : new String[]{"com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        State.Work work = ApiServer.state.works.values().iterator().next();
        GoodsDetailActivity page = start(GoodsDetailActivity.class, new Intent().putExtra("goodid", work.code)
                .putExtra("specialcode", special("sale").code).putExtra("type", "sale"));
        Object[][] buttons = {{R.id.ibtn_wechat, Wechat.NAME}, {R.id.ibtn_wechat0, WechatMoments.NAME}, {R.id.ibtn_qzone, QZone.NAME},
                {R.id.ibtn_sina, SinaWeibo.NAME}};
        for (Object[] b : buttons) {
            // The reset makes the wait below see this round's share dialog and not the one from
            // the previous button.
            ShadowDialog.reset();
            page.findViewById(R.id.title_bar_right_icon).performClick();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById((Integer) b[0]).performClick();
            idle(100);
            // Each button shares to its own platform and the sheet closes after the choice.
            assertEquals(b[1], ShareSDK.lastPlatform);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Weibo takes title and link in one text; the others a page card with the work's first picture
        assertEquals(work.name + "http://m.shop.example/special/sale?specialcode=" + special("sale").code + "&worksid=" + work.code,
                ShareSDK.lastParams.text);
        // The last button pressed is the one sharing title and link as a single text, while the
        // image asserted here is the work's first picture.
        assertEquals(work.pics.get(0).url(), ShareSDK.lastParams.imageUrl);
    }

    private byte[] asset(String name) throws Exception {
        return read(app.getAssets().open(name));
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read returns no more bytes, which collects a whole asset or
        // font stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
