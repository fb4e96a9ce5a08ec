package com.evderen.mmj.seller.extrenweb;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.evderen.mmj.seller.net.ResultCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xwalk.core.XWalkView;

public class BaseResourceClient extends WVJBResourceClient2XWalk{
    protected Activity mActivity;
    protected Context appContext;
    /**
     * Set only when the constructor gets a port above zero and stays null otherwise, so result
     * delivery through registerHandlerDealPostAppApiDataResult then does nothing.
     */
    protected WVJBHandlerPostAppApiData mPostAppApiDataWVJBHandler;
    public BaseResourceClient(Activity act, XWalkView view) {
        // Port 0 skips the network-request handler, so pages shown through this constructor cannot
        // use AppExcuteNetWorkRequestCallback.
        this(act, view, 0);
        mActivity = act;
    }

    public BaseResourceClient(Activity act, XWalkView view, int port) {
        super(view);

        appContext = act.getApplicationContext();

        mActivity = act;

        // Three handlers (send message, login, pop view controller) are built on mActivity; the
        // rest get the application context.
        registerHandlerGoToSendMessage(new WVJBHandlerGoToSendMessage(mActivity));
        registerHandlerAppAlertMessage(new WVJBHandlerAppAlertMessage(appContext));
        registerHandlerServiceOpenSheet(new WVJBHandlerAppServiceOpenSheet(appContext));
        registerHandlerGoToUser(new WVJBHandlerAppGoToUser(appContext));
        registerHandlerGoToSaleSpeical(new WVJBHandlerAppGoToSaleSpecial(appContext));
        registerHandlerGoToAuctionSpeical(new WVJBHandlerAppGoToAuctionSpecial(appContext));
        registerHandlerGoToGood(new WVJBHandlerAppGoToGood(appContext));
        registerHandlerGoToFeed(new WVJBHandlerAppGoToFeed(appContext));
        registerHandlerGoToFeedPraise(new WVJBHandlerAppGoToFeedPraise(appContext));
        registerHandlerGoToSendAuction(new WVJBHandlerAppGoToSendAuction(appContext));
        registerHandlerGoToSendSale(new WVJBHandlerAppGoToSendSale(appContext));
        registerHandlerGoToBigImages(new WVJBHandlerAppGoToBigImage(appContext));
        registerHandlerGoToAppIndex(new WVJBHandlerAppGoToRootVc(appContext));
        registerHandlerGoToAppLogin(new WVJBHandlerAppGoToLogin(mActivity));
        registerHandlerAppGoToOtherAppCallback(new WVJBHandlerAppGoToOtherApp(appContext));
        registerHandlerPopViewControllerCallback(new WVJBHandlerPopViewControllerCallback(mActivity));

        // A port of zero or below leaves mPostAppApiDataWVJBHandler null; the two-argument
        // constructor, for example, passes 0.
        if(port > 0) {
            mPostAppApiDataWVJBHandler = new WVJBHandlerPostAppApiData(appContext, port);
            registerHandlerPostAppApiData(mPostAppApiDataWVJBHandler);
        }
    }

    private WebResourceResponse getFontWebResourceResponseFromAsset(String url) {
        WebResourceResponse response = null;
        try {
            response = getUtf8EncodedFontWebResourceResponse(appContext.getAssets().open(
                    url.replace("app://", "")));
        } catch (IOException e) {

        }

        return response;
    }

    private WebResourceResponse getUtf8EncodedFontWebResourceResponse(InputStream data) {
        return new WebResourceResponse("application/font-woff", "UTF-8", data);
    }

    /**
     * Reads the stylesheet asset into memory and Base64-encodes it, so quotes and line breaks in
     * the CSS cannot end the JavaScript string; the page decodes it with atob and appends a style
     * element to head. Any failure is printed and the page keeps only its own styles.
     */
    private void injectCSS(XWalkView view) {
        try {
            InputStream inputStream = appContext.getAssets().open("extrawebrs/extracss.css");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            view.evaluateJavascript("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()", null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFinished(XWalkView view, String url) {
        // Runs on every finished load, so each new page gets its own copy of the stylesheet.
        injectCSS(view);
        super.onLoadFinished(view, url);
    }

    @Override
    public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
        // Passing false cancels the load whenever a certificate problem is reported; no SSL error
        // is let through.
        callback.onReceiveValue(false);
    }

    @Override
    public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
        if (url.startsWith("app://")) {
            return getFontWebResourceResponseFromAsset(url);
        }
        else {
            return super.shouldInterceptLoadRequest(view, url);
        }
    }

    /**
     * Each registerHandler method binds a handler to the fixed bridge name the page calls; a null
     * handler is skipped, and nothing is registered for that name.
     */
    public void registerHandlerAppAlertMessage(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppAlertMessageCallback", handler);
        }
    }

    public void registerHandlerAppGoToOtherAppCallback(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppGoToOtherAppCallback", handler);
        }
    }

    /**
     * 注册处理方法，请求服务没有多端公用方法，所以向外漏一个方法，主动处理应用返回值，进行发送给WebView。
     * @param netResult
     * @param postParam
     */
    public void registerHandlerDealPostAppApiDataResult(ResultCode netResult,
                                                        LinkedHashMap postParam,
                                                        WVJBResponseCallback responseCallback) {
        // Does nothing when the client was built without a port, so the page's response callback
        // is not called in that case.
        if(mPostAppApiDataWVJBHandler != null){
            mPostAppApiDataWVJBHandler.dealNetResult(netResult, postParam, responseCallback);
        }
    }

    public void registerHandlerGoToAppIndex(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppGoToRootVcCallback", handler);
        }
    }

    public void registerHandlerGoToAppLogin(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppGoToLoginCallback", handler);
        }
    }

    public void registerHandlerGoToAuctionSpeical(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppGoToAuctionSpecialCallback", handler);
        }
    }

    public void registerHandlerGoToBigImages(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppGoToBigImagesCallback", handler);
        }
    }

    public void registerHandlerGoToFeed(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppGoToFeedCallback", handler);
        }
    }

    public void registerHandlerGoToFeedPraise(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppGoToFeedPraiseListCallback", handler);
        }
    }

    public void registerHandlerGoToGood(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppGoToGoodCallback", handler);
        }
    }


    public void registerHandlerGoToSaleSpeical(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppGoToSaleSpecialCallback", handler);
        }
    }


    public void registerHandlerGoToSendAuction(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppGoToSendAuctionCallback", handler);
        }
    }

    public void registerHandlerGoToSendMessage(WVJBHandler handler) {
        if (handler != null) {
            // This bridge name ends in CallBack with a capital B, unlike the others; the page must
            // use that exact spelling.
            registerHandler("AppGoToSendMessageCallBack", handler);
        }
    }

    public void registerHandlerGoToSendSale(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppGoToSendSaleCallback", handler);
        }
    }

    public void registerHandlerGoToUser(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppGoToUserCallback", handler);
        }
    }

    /**
     * Not registered by the constructor; a caller must register it for pages that send auction
     * data.
     */
    public void registerHandlerJSSendAuctionDataToAppCallback(WVJBHandler handler){
        if(handler != null) {
            registerHandler("JSSendAuctionDataToAppCallback", handler);
        }
    }

    public void registerHandlerPopViewControllerCallback(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("PopViewControllerCallback", handler);
        }
    }

    /**
     * 注册执行后台请求的方法：AppExcuteNetWorkRequestCallback
     * @param handler
     */
    public void registerHandlerPostAppApiData(WVJBHandler handler) {
        // The constructor calls this only for a positive port, keeping the handler in
        // mPostAppApiDataWVJBHandler.
        if (handler != null) {
            registerHandler("AppExcuteNetWorkRequestCallback", handler);
        }
    }

    public void registerHandlerServiceOpenSheet(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("AppServiceOpenSheetCallback", handler);
        }
    }

    /**
     * Like registerHandlerJSSendAuctionDataToAppCallback, not registered by the constructor; the
     * bridge name starts with a lower-case letter.
     */
    public void registerHandlerShowAlertFromeDelegateFeed(WVJBHandler handler) {
        if (handler != null) {
            registerHandler("showAlertFromeDelegateFeed", handler);
        }
    }
}
