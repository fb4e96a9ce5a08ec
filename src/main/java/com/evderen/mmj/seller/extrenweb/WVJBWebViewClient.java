/*
 * Links page JavaScript with app handlers in a WebView, in both directions. The constructor turns
 * on JavaScript and exposes JsInterface; onPageFinished injects the bridge script from assets and
 * then flushes messages sent before the first load. Page to app: a signal URL makes
 * shouldOverrideUrlLoading run a script that passes the queue text to JsInterface, which posts it
 * to flushMessageQueue; requests there go to registered handlers and responses to callbacks stored
 * by sendData. App to page: send and callHandler build messages in sendData, which queues or
 * dispatches them.
 */
package com.evderen.mmj.seller.extrenweb;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript bridge over a WebView. The page queues messages and signals with a wvjbscheme URL;
 * the app then fetches the queue through the "WVJBInterface" object. Replies and app-side calls go
 * to WebViewJavascriptBridge._handleMessageFromObjC. Handlers and callbacks run on the UI thread.
 */
public class WVJBWebViewClient extends WebViewClient {
    static final String SCHEME = "wvjbscheme";
    static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";
    static final String BRIDGE_LOADED = "__BRIDGE_LOADED__";
    /**
     * The page sees JsInterface under this name; the fetch script in shouldOverrideUrlLoading
     * calls it by the same name.
     */
    static final String INTERFACE = "WVJBInterface";
    static final String SCRIPT_ASSET = "WebViewJavascriptBridge.js";

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    protected WebView webView;
    /**
     * Holds messages sent before the first onPageFinished; once set to null it stays null and
     * sendData dispatches at once.
     */
    private ArrayList<JSONObject> startupMessageQueue = new ArrayList<>();
    /**
     * Callbacks waiting for a page reply, keyed by "objc_cb_N"; an entry is removed when its reply
     * arrives, so each runs at most once, and an unanswered one stays in the map.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Pre-incremented in sendData, so the first id is objc_cb_1.
     */
    private long uniqueId;
    private boolean logging;

    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(), INTERFACE);
    }

    /** Called by the page (on a background thread) with the text of _fetchQueue(). */
    public class JsInterface {
        @JavascriptInterface
        public void onFetchQueue(final String messageQueueString) {
            // Posting moves the flush onto the main thread, so on this path handlers, both maps
            // and the view are touched only there.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    flushMessageQueue(messageQueueString);
                }
            });
        }
    }

    public void enableLogging() {
        logging = true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void send(Object data, WVJBResponseCallback responseCallback) {
        // A null handler name removes the handlerName key (put with null), so the message carries
        // no handler name.
        sendData(data, responseCallback, null);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        JSONObject message = new JSONObject();
        try {
            message.put("data", data);
            if (responseCallback != null) {
                // The id ties the page's later reply to this callback; the third call with a
                // callback gets "objc_cb_3".
                String callbackId = "objc_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            message.put("handlerName", handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A message sent before the first page load finishes waits here and goes out in
        // onPageFinished, in the order sent.
        if (startupMessageQueue != null) startupMessageQueue.add(message);
        else dispatchMessage(message);
    }

    private void dispatchMessage(JSONObject message) {
        log("SEND", message);
        executeJavascript("WebViewJavascriptBridge._handleMessageFromObjC(" + JSONObject.quote(message.toString()) + ");");
    }

    /**
     * Where the page's queued messages arrive: the JSON array text returned by _fetchQueue.
     * Each element is {handlerName, data, callbackId} or {responseId, responseData}.
     */
    public void flushMessageQueue(String messageQueueString) {
        if (messageQueueString == null || messageQueueString.length() == 0) return;
        try {
            JSONArray messages = new JSONArray(messageQueueString);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                log("RCVD", message);
                String responseId = message.optString("responseId", null);
                if (responseId != null) {
                    // remove both fetches and deletes the entry; an unknown or repeated responseId
                    // yields null and is ignored.
                    WVJBResponseCallback callback = responseCallbacks.remove(responseId);
                    if (callback != null) callback.callback(message.opt("responseData"));
                    continue;
                }
                // Null when the page expects no answer; the reply callback then sends nothing.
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
                // A request without handlerName looks up the key "".
                WVJBHandler handler = messageHandlers.get(message.optString("handlerName"));
                if (handler == null) {
                    Log.e("WVJB", "No handler for message from JS: " + message);
                    continue;
                }
                handler.request(message.opt("data"), responseCallback);
            }
        } catch (JSONException e) {
            // A malformed array or element stops the loop; messages before it are already handled
            // and the rest are dropped.
            e.printStackTrace();
        }
    }

    void executeJavascript(String script) {
        // evaluateJavascript exists from API 19 (KITKAT); older versions run the script through a
        // javascript: URL, which returns no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) webView.evaluateJavascript(script, null);
        else webView.loadUrl("javascript:" + script);
    }

    private void injectBridgeScript() {
        try {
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
    public void onPageFinished(WebView view, String url) {
        // The script goes in before the startup queue is flushed, so _handleMessageFromObjC exists
        // when the queued messages arrive.
        injectBridgeScript();
        if (startupMessageQueue != null) {
            for (JSONObject message : startupMessageQueue) dispatchMessage(message);
            // Only the first finished load flushes; from then on messages are dispatched directly.
            startupMessageQueue = null;
        }
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Other URLs return false so the WebView loads them itself.
        if (!url.startsWith(SCHEME)) return false;
        if (url.contains(QUEUE_HAS_MESSAGE)) {
            // The queue text travels through JsInterface rather than a script result, so both
            // paths of executeJavascript can fetch it.
            executeJavascript(INTERFACE + ".onFetchQueue(WebViewJavascriptBridge._fetchQueue());");
        } else if (url.contains(BRIDGE_LOADED)) {
            injectBridgeScript();
        }
        // Every wvjbscheme URL is consumed so the view never navigates to it.
        return true;
    }

    private void log(String action, Object json) {
        // Logs only after enableLogging has been called; off by default.
        if (logging) Log.i("WVJB", action + ": " + json);
    }
}
