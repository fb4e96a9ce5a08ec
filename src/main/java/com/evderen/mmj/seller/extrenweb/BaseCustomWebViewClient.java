package com.evderen.mmj.seller.extrenweb;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.Base64;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.evderen.mmj.seller.net.ResultCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

public class BaseCustomWebViewClient extends WVJBWebViewClient {

    /**
     * Application context, passed to handlers that only start screens or read assets, so they
     * don't hold the activity.
     */
    protected Context appContext ;
    /**
     * Hosting activity, given to the handlers that need it; subclasses also test its type when
     * routing links.
     */
    protected Activity mActivity ;

    /**
     * Set only when the constructor gets a page number above zero; otherwise it stays null and the
     * result-dispatch method does nothing.
     */
    protected WVJBHandlerPostAppApiData mPostAppApiDataWVJBHandler ;

    public BaseCustomWebViewClient(Activity activity,WebView webView ) {
        // Passes page number 0, so this client has no network-request handler. The assignment
        // below stores the same activity the other constructor already stored.
        this(activity,webView,0);
        this.mActivity = activity;
    }

    public BaseCustomWebViewClient(Activity activity,WebView webView ,int pageNum){
        super(webView) ;

        appContext = activity.getApplicationContext();
        mActivity = activity;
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
        registerHandlerGoToAppIndex(new WVJBHandlerAppGoToRootVc(appContext));//首页
        registerHandlerGoToAppLogin(new WVJBHandlerAppGoToLogin(mActivity));//登录
        registerHandlerAppGoToOtherAppCallback(new WVJBHandlerAppGoToOtherApp(appContext));
        registerHandlerPopViewControllerCallback(new WVJBHandlerPopViewControllerCallback(mActivity));
        // A positive page number turns on the network-request bridge, and the handler is built
        // with that number.
        if(pageNum > 0){
            mPostAppApiDataWVJBHandler = new WVJBHandlerPostAppApiData(appContext,pageNum);
            registerHandlerPostAppApiData(mPostAppApiDataWVJBHandler);
        }
    }

    private WebResourceResponse getFontWebResourceResponseFromAsset(String url) {
        WebResourceResponse response = null;
        try {
            final InputStream stream = appContext.getAssets().open(url.replace("app://", ""));
            response = getUtf8EncodedFontWebResourceResponse(stream);
        } catch (IOException e) {
        }
        return response;
    }

    private WebResourceResponse getUtf8EncodedFontWebResourceResponse(InputStream data) {
        // Each intercepted asset is labelled as a WOFF font with UTF-8 encoding, whatever its file
        // type. The open stream is handed to the WebView to read.
        return new WebResourceResponse("application/font-woff", "UTF-8", data);
    }

    /**
     * Reads the whole stylesheet into a buffer sized by available(). It then Base64-encodes the
     * bytes without line breaks, so they fit inside a single-quoted JavaScript string. The page
     * decodes them with atob into a new style element appended to head. A failure reading the
     * asset is only logged, and the page stays unstyled.
     */
    private void injectCSS() {
        try {
            InputStream inputStream = appContext.getAssets().open("extrawebrs/extracss.css");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            webView.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace(); // Handle exception
        }

    }

    @Override
    public void onPageFinished(WebView webView,String url){
        injectCSS();
        super.onPageFinished(webView,url);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            // 调用页面的滚动函数
            webView.loadUrl("javascript:androidScrollFunc()");
        }
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url.startsWith("app://")) {
            return getFontWebResourceResponseFromAsset(url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes the WebView stop loading any page whose certificate check fails,
        // instead of proceeding.
        handler.cancel() ;
    }



    // 先自处理 APP 需要接收并需要回应 JS 的事件
    /**
     * 注册消息事件
     * @param wvjbHandler
     */
    public void registerHandlerGoToSendMessage(WVJBHandler wvjbHandler){
        // Every register method follows this pattern: a null handler is ignored, and otherwise the
        // handler is bound to the fixed name that page scripts use to call it.
        if(wvjbHandler != null){
            registerHandler("AppGoToSendMessageCallBack",wvjbHandler);
        }
    }
    /**
     * 注册提示消息事件
     * @param wvjbHandler
     */
    public void registerHandlerAppAlertMessage(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppAlertMessageCallback",wvjbHandler);
        }
    }
    /**
     * 注册去特卖事件
     * @param wvjbHandler
     */
    public void registerHandlerGoToSaleSpeical(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppGoToSaleSpecialCallback",wvjbHandler);
        }
    }
    /**
     * 注册去拍卖事件
     * @param wvjbHandler
     */
    public void registerHandlerGoToAuctionSpeical(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppGoToAuctionSpecialCallback",wvjbHandler);
        }
    }
    /**
     * 注册用户事件
     * @param wvjbHandler
     */
    public void registerHandlerGoToUser(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppGoToUserCallback",wvjbHandler);
        }
    }
    /**
     * 注册艺术品事件
     * @param wvjbHandler
     */
    public void registerHandlerGoToGood(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppGoToGoodCallback",wvjbHandler);
        }
    }
    /**
     * 注册动态事件
     * @param wvjbHandler
     */
    public void registerHandlerGoToFeed(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppGoToFeedCallback",wvjbHandler);
        }
    }
    /**
     * 注册动态点赞事件
     * @param wvjbHandler
     */
    public void registerHandlerGoToFeedPraise(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppGoToFeedPraiseListCallback",wvjbHandler);
        }
    }
    /**
     * 注册去发布拍卖事件
     * @param wvjbHandler
     */
    public void registerHandlerGoToSendAuction(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppGoToSendAuctionCallback",wvjbHandler);
        }
    }
    /**
     * 注册去发布特卖事件
     * @param wvjbHandler
     */
    public void registerHandlerGoToSendSale(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppGoToSendSaleCallback",wvjbHandler);
        }
    }
    /**
     * 注册去查看Image事件
     * @param wvjbHandler
     */
    public void registerHandlerGoToBigImages(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppGoToBigImagesCallback",wvjbHandler);
        }
    }

    /**
     * 注册执行网络请求事件
     * @param wvjbHandler
     */
    public void registerHandlerPostAppApiData(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppExcuteNetWorkRequestCallback",wvjbHandler);
        }
    }

    /**
     * 注册打开服务选项事件
     * @param wvjbHandler
     */
    public void registerHandlerServiceOpenSheet(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppServiceOpenSheetCallback",wvjbHandler);
        }
    }
    /**
     * 回到首页
     * @param wvjbHandler
     */
    public void registerHandlerGoToAppIndex(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppGoToRootVcCallback",wvjbHandler);
        }
    }
    /**
     * 去其他应用
     * @param wvjbHandler
     */
    public void registerHandlerAppGoToOtherAppCallback(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppGoToOtherAppCallback",wvjbHandler);
        }
    }

    /**
     * 关闭当前页面
     * @param wvjbHandler
     */
    public void registerHandlerPopViewControllerCallback(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("PopViewControllerCallback",wvjbHandler);
        }
    }

    /**
     * 去登陆
     * @param wvjbHandler
     */
    public void registerHandlerGoToAppLogin(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("AppGoToLoginCallback",wvjbHandler);
        }
    }

    /**
     * 注册 JS 向 APP 发送拍卖数据事件
     * @param wvjbHandler
     */
    public void registerHandlerJSSendAuctionDataToAppCallback(WVJBHandler wvjbHandler){
        // The constructor never registers this one or the feed alert below; callers that need them
        // must register them themselves.
        if(wvjbHandler != null){
            registerHandler("JSSendAuctionDataToAppCallback",wvjbHandler);
        }
    }

    /**
     * 注册动态提示事件
     * @param wvjbHandler
     */
    public void registerHandlerShowAlertFromeDelegateFeed(WVJBHandler wvjbHandler){
        if(wvjbHandler != null){
            registerHandler("showAlertFromeDelegateFeed",wvjbHandler);
        }
    }

    /**
     * 统一发送结果的数据
     * @param resultCode
     * @param obj
     * @param cb
     */
    public void registerHandlerDealPostAppApiDataResult(ResultCode resultCode, LinkedHashMap obj, WVJBResponseCallback cb) {
        // With no network-request handler (page number 0), the result and callback are dropped, so
        // the callback is never invoked from here.
        if(mPostAppApiDataWVJBHandler !=null){
            mPostAppApiDataWVJBHandler.dealNetResult(resultCode, obj, cb);
        }
    }
}
