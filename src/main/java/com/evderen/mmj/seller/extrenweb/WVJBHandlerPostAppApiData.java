/*
 * Forwards a network call described by a JavaScript bridge message to ApiClient, and turns the
 * result into a JSON reply for the page. Both request overloads hand the message and the untyped
 * callback to dealData. dealData reads the url and postdata fields, resolves relative paths
 * against API_BASE_URL, and only sends requests under that base. The two dealNetResult overloads,
 * one for each callback type, use Gson to serialize either the returned map or an error
 * BaseResult, then pass the string to the callback.
 */
package com.evderen.mmj.seller.extrenweb;

import android.content.Context;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;

import java.util.LinkedHashMap;

import org.json.JSONObject;
import com.google.gson.Gson;

/**
 * Description:收到一个来自javascript的消息，该消息包含请求带的网络请求
 */
public class WVJBHandlerPostAppApiData implements WVJBResourceClient2XWalk.WVJBHandler,WVJBWebViewClient.WVJBHandler {

    private static final String API_BASE_URL = "http://api.example/" ;

    private Context appContext ;
    private int netHashCode ;

    public WVJBHandlerPostAppApiData(Context appContext, int netHashCode) {
        this.appContext = appContext ;
        this.netHashCode = netHashCode ;
    }

    @Override
    public void request(Object data, WVJBResourceClient2XWalk.WVJBResponseCallback callback) {
        dealData(data,callback);
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        dealData(data,callback);
    }

    private void dealData(Object data, Object callback) {
        try {
            // data must be JSON text with string fields url and postdata, and postdata must itself
            // be JSON object text. A missing field or bad JSON throws into the catch below, so the
            // page gets no reply.
            JSONObject netInfoObject = new JSONObject(data.toString()) ;
            String apiurl = netInfoObject.getString("url") ;
            String postdata = netInfoObject.getString("postdata");
            JSONObject postdataJSONObject = new JSONObject(postdata) ;

            if(!apiurl.startsWith("http://")){
                apiurl =  API_BASE_URL + apiurl ;
            }
            // An absolute http URL on any other host fails this check, and the message is dropped
            // without a reply.
            if(!apiurl.startsWith(API_BASE_URL)){
                return ;
            }
            // The callback travels as Object, so one path serves both bridge types.
            ApiClient.getInstance(appContext).sendCommonHtmlCall(netHashCode,apiurl, postdataJSONObject,callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dealNetResult(ResultCode resultCode, LinkedHashMap msgMap , WVJBResourceClient2XWalk.WVJBResponseCallback responseCallback){
        // SUCCESS and LOCAL_SUCCESS both count as success. The map goes back as JSON in its
        // insertion order.
        if(resultCode == ResultCode.SUCCESS || resultCode == ResultCode.LOCAL_SUCCESS) {
            Gson gson = new Gson() ;
            String dataJson = gson.toJson(msgMap,LinkedHashMap.class) ;
            responseCallback.callback(dataJson);
        }else{//请求失败
            // Any other result code still produces a reply: a BaseResult with a fixed code string
            // and the localized network-error message.
            BaseResult errorResult = new BaseResult() ;
            errorResult.code = "-321321321" ;
            errorResult.msg = appContext.getString(R.string.net_request_error_toast) ;
            Gson gson = new Gson() ;
            String dataJson = gson.toJson(errorResult,BaseResult.class) ;
            responseCallback.callback(dataJson);
        }
    }

    /**
     * Same handling as the overload above, for the WebView bridge's callback type.
     */
    public void dealNetResult(ResultCode resultCode, LinkedHashMap msgMap , WVJBWebViewClient.WVJBResponseCallback responseCallback){
        if(resultCode == ResultCode.SUCCESS || resultCode == ResultCode.LOCAL_SUCCESS) {
            Gson gson = new Gson() ;
            String dataJson = gson.toJson(msgMap,LinkedHashMap.class) ;
            responseCallback.callback(dataJson);
        }else{//请求失败
            BaseResult errorResult = new BaseResult() ;
            errorResult.code = "-321321321" ;
            errorResult.msg = appContext.getString(R.string.net_request_error_toast) ;
            Gson gson = new Gson() ;
            String dataJson = gson.toJson(errorResult,BaseResult.class) ;
            responseCallback.callback(dataJson);
        }
    }

}
