/*
 * Bridges page JavaScript and native handlers inside a Crosswalk XWalkView. After each load the
 * bridge script is injected from assets; the page then navigates to a wvjbscheme URL, which
 * shouldOverrideUrlLoading intercepts to fetch the page's queue, and flushMessageQueue hands each
 * request to the handler registered under its name. A handler answers through its callback, which
 * sends a response message back into the page on the main thread. No startup queue is kept and
 * there is no way to start a call into a page handler from here.
 */
package com.evderen.mmj.seller.extrenweb;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

/**
 * Crosswalk twin of WVJBWebViewClient (same page script and messages). The queue is fetched with
 * evaluateJavascript, whose result is the JSON text of _fetchQueue() as a JSON string value.
 */
public class WVJBResourceClient2XWalk extends XWalkResourceClient {
    /**
     * Taken from WVJBWebViewClient so both clients match the same page script and signal URLs.
     */
    static final String SCHEME = WVJBWebViewClient.SCHEME;
    static final String QUEUE_HAS_MESSAGE = WVJBWebViewClient.QUEUE_HAS_MESSAGE;
    static final String BRIDGE_LOADED = WVJBWebViewClient.BRIDGE_LOADED;
    static final String SCRIPT_ASSET = WVJBWebViewClient.SCRIPT_ASSET;

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    protected XWalkView webView;
    /**
     * Handlers keyed by name; registering a name again replaces the earlier handler.
     */
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    /**
     * Moves replies made off the main thread onto it before they reach the view.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public WVJBResourceClient2XWalk(XWalkView view) {
        super(view);
        this.webView = view;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    private void dispatchMessage(JSONObject message) {
        // JSONObject.quote makes the message text a JavaScript string literal, so quotes or
        // newlines in the data cannot end the call expression early.
        executeJavascript("WebViewJavascriptBridge._handleMessageFromObjC(" + JSONObject.quote(message.toString()) + ");");
    }

    /**
     * Where the page's queued messages arrive: the JSON array text returned by _fetchQueue.
     * Each element is {handlerName, data, callbackId}; replies {responseId, ..} are skipped (the app calls no page handler).
     */
    public void flushMessageQueue(String messageQueueString) {
        // Null or empty text means nothing was queued; returning here avoids a JSONException from
        // parsing an empty string.
        if (messageQueueString == null || messageQueueString.length() == 0) return;
        try {
            JSONArray messages = new JSONArray(messageQueueString);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                // With a null fallback, optString returns null only when the key is absent, so any
                // element carrying responseId is skipped.
                if (message.optString("responseId", null) != null) continue;
                // Null when the page expects no answer; the reply callback then returns without
                // sending anything.
                final String callbackId = message.optString("callbackId", null);
                WVJBResponseCallback responseCallback = new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        if (callbackId == null) return;
                        final JSONObject response = new JSONObject();
                        try {
                            response.put("responseId", callbackId);
                            response.put("responseData", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A handler may answer from any thread; on the main thread the reply goes
                        // out at once, otherwise it is posted there.
                        if (Looper.myLooper() == Looper.getMainLooper()) dispatchMessage(response);
                        else uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dispatchMessage(response);
                            }
                        });
                    }
                };
                // A message without handlerName looks up the key "", which normally has no
                // handler.
                WVJBHandler handler = messageHandlers.get(message.optString("handlerName"));
                if (handler == null) {
                    // Logging and continuing keeps one unknown name from dropping the rest of the
                    // batch.
                    Log.e("WVJB", "No handler for message from JS: " + message);
                    continue;
                }
                handler.request(message.opt("data"), responseCallback);
            }
        } catch (JSONException e) {
            // A malformed array or element ends the loop: earlier messages have already been
            // handled and the later ones are dropped.
            e.printStackTrace();
        }
    }

    void executeJavascript(String script) {
        // The script's result is not needed here, so no callback is passed.
        webView.evaluateJavascript(script, null);
    }

    private void injectBridgeScript() {
        try {
            // Loads the whole bridge script asset and runs it in the page; a read failure is only
            // printed and the page stays without the bridge.
            InputStream in = webView.getContext().getAssets().open(SCRIPT_ASSET);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            executeJavascript(new String(buffer, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFinished(XWalkView view, String url) {
        // Injected on every finished load, since each new page starts without the bridge object.
        injectBridgeScript();
        super.onLoadFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        // Other URLs return false so the view loads them normally.
        if (!url.startsWith(SCHEME)) return false;
        if (url.contains(QUEUE_HAS_MESSAGE)) {
            // The result comes back JSON-encoded: if _fetchQueue returns the text [], value is
            // "\"[]\"" and nextValue yields the String [] for flushMessageQueue. A non-string
            // result such as null is ignored.
            webView.evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    try {
                        Object queue = new JSONTokener(value).nextValue();
                        if (queue instanceof String) flushMessageQueue((String) queue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (url.contains(BRIDGE_LOADED)) {
            // A BRIDGE_LOADED signal gets the script injected again.
            injectBridgeScript();
        }
        // Every wvjbscheme URL is consumed so the view never tries to navigate to it.
        return true;
    }
}
