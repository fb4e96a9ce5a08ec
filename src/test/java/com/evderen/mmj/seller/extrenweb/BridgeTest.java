/*
 * Tests the JavaScript bridge of the web screens without a browser. page() builds the JSON message
 * queue a page would hand over and passes it to WVJBWebViewClient.flushMessageQueue; toPage()
 * turns the last script the app evaluated in the shadow WebView back into the message it carried.
 * One test walks a table of handler names and checks the activity and extra each one starts, then
 * the chat, toast, login-reset and close handlers. The others check that a network relay answers
 * under the page's callback id, with the server's reply or an error, and drive the demo bridge
 * page, including a message queued before the page has loaded.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.DemoLocalBridgeActivity;
import com.evderen.mmj.seller.activity.FeedDetailActivity;
import com.evderen.mmj.seller.activity.GoodsDetailActivity;
import com.evderen.mmj.seller.activity.IssueSaleAuctionActivity;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.OtherWebActivity;
import com.evderen.mmj.seller.activity.PraiseActivity;
import com.evderen.mmj.seller.activity.SaleAuctionDialogActivity;
import com.evderen.mmj.seller.activity.ShowMultiPictureActivity;
import com.evderen.mmj.seller.activity.SpecialDetailActivity;
import com.evderen.mmj.seller.activity.UserCenterOtherActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C4 and C6: the bridge handlers a page calls, the network relay, and the demo bridge page. */
public class BridgeTest extends AppTestBase {

    /** What a page sends: one message in the queue the bridge fetches. */
    static void page(WVJBWebViewClient client, String handler, Object data, String callbackId) throws Exception {
        // putOpt leaves out a null callbackId, so the message has no callbackId key, which is how
        // a page asks for no reply.
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data).putOpt("callbackId", callbackId);
        // The queue is a JSON array serialized to a string, here holding a single message.
        client.flushMessageQueue(new JSONArray().put(message).toString());
    }

    /** The last message the app sent to the page (WebViewJavascriptBridge._handleMessageFromObjC). */
    static JSONObject toPage(WebView web) throws Exception {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The script is passed as the assertion message so a failure shows what was actually
        // evaluated.
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromObjC("));
        // Keeps the call's argument, a quoted JS string literal; wrapping it in brackets lets
        // JSONArray parse and unescape it, and the resulting text is then parsed as the message
        // object.
        return new JSONObject(new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(0));
    }

    private String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private WVJBWebViewClient client(OtherWebActivity page) {
        // The activity installs the bridge client on its webView, so it is taken from the shadow
        // rather than created here.
        return (WVJBWebViewClient) shadowOf((WebView) page.findViewById(R.id.webView)).getWebViewClient();
    }

    @Test
    public void bridgeHandlersActOnPageMessages() throws Exception {
        OtherWebActivity page = WebTest.start(OtherWebActivity.class, new Intent().putExtra("url", "http://api.example/serv/guide.html"));
        WVJBWebViewClient client = client(page);
        // Each row holds the handler name, the data the page sends, the activity expected to
        // start, the extra key to check and its expected value; some rows send a plain string or
        // an empty string instead of an object.
        Object[][] calls = {
                {"AppGoToUserCallback", new JSONObject("{uid:'10002',name:'艺术家甲'}"), UserCenterOtherActivity.class, "uid", "10002"},
                {"AppGoToSaleSpecialCallback", new JSONObject("{specialid:'SS104'}"), SpecialDetailActivity.class, "type", 0},
                {"AppGoToAuctionSpecialCallback", new JSONObject("{specialid:'AS107',specialname:'秋拍'}"), SpecialDetailActivity.class, "type", 1},
                {"AppGoToGoodCallback", new JSONObject("{goodid:'G110',specialcode:'SS104',type:'sale',goodname:'山水立轴'}"),
                        GoodsDetailActivity.class, "goodid", "G110"},
                {"AppGoToFeedCallback", new JSONObject("{feedid:'119'}"), FeedDetailActivity.class, "feedid", "119"},
                {"AppGoToFeedPraiseListCallback", new JSONObject("{feedid:'119',feedname:'山水'}"), PraiseActivity.class, "feedid", "119"},
                {"AppGoToSendAuctionCallback", "", IssueSaleAuctionActivity.class, "type", IssueSaleAuctionActivity.auctionType},
                {"AppGoToSendSaleCallback", "", IssueSaleAuctionActivity.class, "type", IssueSaleAuctionActivity.saleType},
                {"AppGoToBigImagesCallback", new JSONObject("{index:1,imgurls:'[\"http://api.example/files/1\",\"http://api.example/files/2\"]'}"),
                        ShowMultiPictureActivity.class, "imageUrlArray", new ArrayList<>(Arrays.asList("http://api.example/files/1", "http://api.example/files/2"))},
                {"AppServiceOpenSheetCallback", "auction", SaleAuctionDialogActivity.class, "type", "auction"},
                {"AppServiceOpenSheetCallback", new JSONObject("{type:'sale',specialcode:'SS104'}"), SaleAuctionDialogActivity.class, "specialid", "SS104"},
                {"AppGoToOtherAppCallback", new JSONObject("{url:'http://api.example/serv/appraisal.html'}"), OtherWebActivity.class,
                        "url", "http://api.example/serv/appraisal.html"},
                {"AppGoToRootVcCallback", "", MainActivity.class, "itemTag", "main_home"},
        };
        for (Object[] c : calls) {
            // Each row consumes exactly one started intent through getNextStartedActivity, so a
            // missing or extra start would shift every later row.
            page(client, (String) c[0], c[1], "cb_1");
            Intent opened = shadowOf(app).getNextStartedActivity();
            // The handler name is used as the assertion message so a failure points at the failing
            // row.
            assertEquals(c[0] + "", ((Class<?>) c[2]).getName(), opened.getComponent().getClassName());
            // Extras are compared with equals, so the ArrayList row matches a list extra of the
            // same URLs and the int rows match boxed Integer extras.
            assertEquals(c[0] + "", c[4], opened.getExtras().get((String) c[3]));
        }

        // Sent without a callbackId; the chat screen is opened by URI rather than by a component
        // class.
        page(client, "AppGoToSendMessageCallBack", new JSONObject("{uid:'10002',name:'艺术家甲'}"), null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("/conversation/private", chat.getData().getPath());
        assertEquals("10002", chat.getData().getQueryParameter("targetId"));

        page(client, "AppAlertMessageCallback", new JSONObject("{code:'1',msg:'已保存'}"), null);
        assertEquals("已保存", toastText());

        // A login is stored first so that the login handler's clearing of the uid can be seen.
        storeLogin("10001");
        page(client, "AppGoToLoginCallback", "", null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        // The handler restarts MainActivity with clearTop passed as the string "1".
        assertEquals("1", login.getStringExtra("clearTop"));
        assertEquals("", LocalCacheStore.getString("uid", null));

        page(client, "PopViewControllerCallback", "", null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void networkRelayReturnsTheServersReplyToThePage() throws Exception {
        // The login gives ApiClient the session, so the relayed request is made as account 10001
        // and the reply marks 10002 as a friend.
        WebTest.login(app, events);
        OtherWebActivity page = WebTest.start(OtherWebActivity.class, new Intent().putExtra("url", "http://api.example/serv/guide.html"));
        WebView web = page.findViewById(R.id.webView);
        // The relay's url is a server path without a host, and postdata is itself a JSON string
        // inside the data object.
        page(client(page), "AppExcuteNetWorkRequestCallback", new JSONObject("{url:'app/userinfo/get',postdata:'{\"othersuid\":\"10002\"}'}"), "cb_7");
        // The reply is evaluated in the WebView only after the server has answered, so the test
        // waits for it.
        waitUntil(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        JSONObject reply = toPage(web);
        assertEquals("cb_7", reply.getString("responseId"));
        JSONObject server = new JSONObject(reply.getString("responseData"));
        assertEquals("0", server.getString("code"));
        assertEquals("艺术家甲", server.getJSONObject("data").getJSONObject("account").getString("nickname"));
        assertEquals("1", server.getJSONObject("data").getJSONObject("account").getString("isfriend"));
    }

    @Test
    public void relayedFailureAnswersThePageWithAnErrorAndNoCallbackIsNoFault() throws Exception {
        OtherWebActivity page = WebTest.start(OtherWebActivity.class, new Intent().putExtra("url", "http://api.example/serv/guide.html"));
        WebView web = page.findViewById(R.id.webView);
        // a page that asks for no answer: nothing goes back, and nothing fails on the way
        page(client(page), "AppExcuteNetWorkRequestCallback", new JSONObject("{url:'app/no/such',postdata:'{}'}"), null);
        // Waits for this event so the second request starts only after the first one, sent without
        // a callback, has finished.
        awaitEvent("common-html-call-net");
        // An absolute URL is also accepted; this path does not exist on the server, so the request
        // fails.
        page(client(page), "AppExcuteNetWorkRequestCallback", new JSONObject("{url:'http://api.example/app/no/such',postdata:'{}'}"), "cb_8");
        waitUntil(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        JSONObject reply = toPage(web);
        assertEquals("cb_8", reply.getString("responseId"));
        JSONObject error = new JSONObject(reply.getString("responseData"));
        // A failed relay answers with this code and the generic network-error text rather than a
        // server body.
        assertEquals("-321321321", error.getString("code"));
        assertEquals(app.getString(R.string.net_request_error_toast), error.getString("msg"));
        // EventBus's own tag gets no log lines, so passing the reply along logged nothing about
        // event delivery.
        assertTrue(ShadowLog.getLogsForTag(EventBus.TAG).isEmpty());
    }

    @Test
    public void demoPageHandlersAndButtons() throws Exception {
        DemoLocalBridgeActivity demo = WebTest.start(DemoLocalBridgeActivity.class, new Intent());
        // The demo screen adds its WebView as the first child of llContent instead of giving it an
        // id.
        WebView web = (WebView) ((android.view.ViewGroup) demo.findViewById(R.id.llContent)).getChildAt(0);
        WVJBWebViewClient bridge = (WVJBWebViewClient) shadowOf(web).getWebViewClient();

        page(bridge, "showToast", "你好", "cb_1");
        assertEquals("showToast called:你好", ShadowToast.getTextOfLatestToast());
        assertEquals("data:你好", ((TextView) demo.findViewById(R.id.tvInfo)).getText().toString());
        // The demo handler replies through the callback, appending "--" to its fixed text.
        assertEquals("Response from showToast!--", toPage(web).getString("responseData"));
        page(bridge, "updateString", "x", "cb_2");
        assertEquals("cb_2", toPage(web).getString("responseId"));
        // Nothing new is evaluated between the two toPage calls, so both read the same cb_2 reply.
        assertEquals("Response from updateString!--", toPage(web).getString("responseData"));

        // sent before the page has loaded: queued until it finishes, with the stylesheet injected
        demo.findViewById(R.id.btnSendMessage).performClick();
        // The button's message is not evaluated yet: the last script is still the cb_2 reply, so
        // the message waits in a queue.
        assertEquals("cb_2", toPage(web).getString("responseId"));
        // Finishing the load injects the stylesheet through loadUrl and then evaluates the queued
        // message, so each shows up in a different shadow record.
        bridge.onPageFinished(web, web.getOriginalUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("style.innerHTML = window.atob("));
        JSONObject sent = toPage(web);
        assertEquals("A string sent from ObjC before Webview has loaded.", sent.getString("data"));
        // Answering with responseId set to the message's callbackId reaches the callback the
        // button registered, which shows the toast.
        bridge.flushMessageQueue(new JSONArray().put(new JSONObject().put("responseId", sent.getString("callbackId"))
                .put("responseData", "收到")).toString());
        assertEquals("ObjC got response! :收到", ShadowToast.getTextOfLatestToast());

        demo.findViewById(R.id.btnCallHandler).performClick();
        // A handler call carries handlerName, the data and a callbackId for the page's answer.
        JSONObject call = toPage(web);
        assertEquals("testJavascriptHandler", call.getString("handlerName"));
        assertEquals("Hi there, JS!", call.getJSONObject("data").getString("greetingFromObjC"));
        bridge.flushMessageQueue(new JSONArray().put(new JSONObject().put("responseId", call.getString("callbackId"))
                .put("responseData", "ok")).toString());
        assertEquals("testJavascriptHandler responded: ok", ShadowToast.getTextOfLatestToast());
    }
}
