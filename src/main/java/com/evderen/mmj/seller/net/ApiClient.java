package com.evderen.mmj.seller.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.event.NetResponseEvent;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.DownloadResourceResult;
import com.evderen.mmj.seller.model.GetHobbyResult;
import com.evderen.mmj.seller.model.GetIdentifyResult;
import com.evderen.mmj.seller.model.ImageDataObj;
import com.evderen.mmj.seller.model.MemberSendSMSResult;
import com.evderen.mmj.seller.model.MyContactsResult;
import com.evderen.mmj.seller.model.ServerIndexResult;
import com.evderen.mmj.seller.model.UpdateVersionResult;
import com.evderen.mmj.seller.model.UserInfoResult;
import com.evderen.mmj.seller.model.WorksAddResult;
import com.evderen.mmj.seller.model.WorksEditResult;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.CacheUtil;
import com.evderen.mmj.seller.util.Md5Util;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import de.greenrobot.event.EventBus;

public final class ApiClient {

    private static ApiClient instance;
    private HashMap<String, String> headers = new HashMap<>();
    public Context context;
    OkHttpClient client;
    String networkErrorMessage;
    ExecutorService executor = Executors.newCachedThreadPool();

    public CookieManager cookieManager;

    private ApiClient(Context context) {

        this.context = context.getApplicationContext();
        client = new OkHttpClient();
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        networkErrorMessage = this.context.getString(R.string.net_request_error);
        cookieManager = new CookieManager(new PersistentCookieStore(this.context), CookiePolicy.ACCEPT_ALL);
        client.setCookieHandler(cookieManager);


        // Load the CA from the bundled asset
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = new BufferedInputStream(this.context.getAssets().open("server.crt"));
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);

            client.setSslSocketFactory(sslContext.getSocketFactory());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }

        return instance;
    }

    /**
     * 获取身份信息
     */
    public final Call getIdentity(final int srcHashCode) {
        return sendRequest(null, "/app/userinfo/getidentity", srcHashCode, null, GetIdentifyResult.class,
                false);

    }

    /**
     * 发送短信验证码
     *
     * @return Call
     */
    public final Call sendSms(final int srcHashCode, final String mobile) {
        RequestParams params = new RequestParams().put("mobile", mobile);
        return sendRequest(null, "/app/member/sendsms", srcHashCode, params, MemberSendSMSResult.class, false);
    }


    /**
     * 语音验证码
     */
    public final Call sendSound(final int srcHashCode, final String mobile) {
        RequestParams params = new RequestParams().put("mobile", mobile);
        return sendRequest(null, "/app/member/sendsound", srcHashCode, params, BaseResult.class, false);
    }

    public final Call addWorks(final int srcHashCode, final String goodsName, final String description,
                               final String evaluatePrice, final String classId, final JSONObject classSubItem, final List<ImageDataObj> pics) {
        RequestParams params = new RequestParams();
        params.put("goodsname", goodsName).put("description", description)
                .put("evaluateprice", evaluatePrice).put("classid", classId);

        if (classSubItem != null) {
            try {
                Iterator<String> it = classSubItem.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    params.put(key, classSubItem.getString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (pics != null) {
            Collections.sort(pics);
            for (int i = 0; i < pics.size(); i++) {
                params.put("pic[]", pics.get(i).picid);
            }
        }

        return sendRequest(null, "/app/works/add", srcHashCode, params, WorksAddResult.class, false);
    }

    public final Call editWorks(final int srcHashCode, final String goodCode, final String goodsName, final String description,
                                final String evaluatePrice, final String classId, final JSONObject classSubItem, final List<ImageDataObj> pics, final List<String> deletePics) {
        RequestParams params = new RequestParams();
        params.put("goodcode", goodCode).put("goodsname", goodsName).put("description", description)
                .put("evaluateprice", evaluatePrice).put("classid", classId);

        if (classSubItem != null) {
            try {
                Iterator<String> it = classSubItem.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    params.put(key, classSubItem.getString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (pics != null) {
            Collections.sort(pics);
            for (int i = 0; i < pics.size(); i++) {
                params.put("pic[]", pics.get(i).picid);
            }
        }

        if (deletePics != null) {
            for (int i = 0; i < deletePics.size(); i++) {
                params.put("deletepic[]", deletePics.get(i));
            }
        }

        return sendRequest(null, "/app/works/edit", srcHashCode, params, WorksEditResult.class, false);
    }

    /**
     * 获取个人资料
     */
    public final Call getUserInfo(final int srcHashCode, final String othersUid, final String isProfile, boolean useCache) {
        if (othersUid == null && isProfile == null) {
            return sendRequest(null, "/app/userinfo/get", srcHashCode, null, UserInfoResult.class, useCache);
        } else {
            RequestParams params = new RequestParams().put("othersuid", othersUid).put("isprofile", isProfile);
            return sendRequest(null, "/app/userinfo/get", srcHashCode, params, UserInfoResult.class, useCache);
        }

    }


    public final Call sendCommonHtmlCall(final int srcHashCode, final String url, final JSONObject json, final Object tag) {
        RequestParams params = null;
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            if (params == null)
                params = new RequestParams();

            try {
                String key = it.next();
                if (json.get(key) != null)
                    params.put(key, String.valueOf(json.get(key)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sendRequest(url,
                "common-html-call-net",
                srcHashCode,
                params,
                LinkedHashMap.class,
                false, tag);
    }

    /**
     * 发送评价
     */
    public final Call sendFeed(final int srcHashCode, final JSONObject data, final Object tag) {
        RequestParams params = null;
        Iterator<String> it = data.keys();
        while (it.hasNext()) {
            if (params == null)
                params = new RequestParams();

            try {
                String key = it.next();
                if (data.get(key) != null)
                    params.put(key, String.valueOf(data.get(key)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sendRequest(null,
                "/app/auction/goods/sendfeed",
                srcHashCode,
                params,
                BaseResult.class,
                false, tag);
    }

    public final Call getServerIndex(final int srcHashCode, boolean userCache) {
        return sendRequest(null,
                "/app/serv/index",
                srcHashCode,
                new RequestParams().put("adpos", "2"), ServerIndexResult.class,
                userCache);
    }

    public final Call sendSpecialGoods(final int srcHashCode, final String[] goodCodes, final String[] specialCodes) {
        RequestParams params = new RequestParams();

        if (goodCodes != null) {
            for (int i = 0; i < goodCodes.length; i++) {
                params.put("goodcodes[]", goodCodes[i]);
            }
        }

        if (specialCodes != null) {
            for (int i = 0; i < specialCodes.length; i++) {
                params.put("specialcodes[]", specialCodes[i]);
            }
        }

        return sendRequest(null, "/app/sale/special/send", srcHashCode, params, BaseResult.class, false);
    }

    public final Call sendMySent(final int srcHashCode, final String[] goodCodes, final String[] specialCodes, final String[] organCodes) {
        RequestParams params = new RequestParams();

        if (goodCodes != null) {
            for (int i = 0; i < goodCodes.length; i++) {
                params.put("goodcodes[]", goodCodes[i]);
            }
        }

        if (specialCodes != null) {
            for (int i = 0; i < specialCodes.length; i++) {
                params.put("specialcodes[]", specialCodes[i]);
            }
        }

        if (organCodes != null) {
            for (int i = 0; i < organCodes.length; i++) {
                params.put("organcodes[]", organCodes[i]);
            }
        }
        return sendRequest(null,
                "/app/mysent/sent",
                srcHashCode,
                params,
                BaseResult.class,
                false);
    }

    public Call sendRequest(final String url, final String sign, final int srcHashCode, RequestParams params, final Type type, boolean useCache) {
        return sendRequest(url, sign, srcHashCode, params, type, useCache, null);
    }

    public Call sendRequest(final String url, final String sign, final int srcHashCode, RequestParams params, final Type type, boolean useCache, Object tag) {
        String signSubfix = Md5Util.md5OfString(sign.replace('/', '-') + "tulu2000");
        String cacheKey;
        if (params != null) {
            cacheKey = signSubfix + "/" + Md5Util.md5OfString(params.toString().replaceAll("&", "") + "tulu2000");
        } else {
            cacheKey = signSubfix + "/" + signSubfix;
        }

        NetResponseEvent resultHolder = new NetResponseEvent();
        resultHolder.srcHashCode = srcHashCode;
        resultHolder.sign = sign;
        resultHolder.tag = tag;
        Call call = null;
        if (useCache) {
            BaseResult result = (BaseResult) CacheUtil.getObject(context, cacheKey, true);
            if (result == null) {
                call = executeHttpRequest(url, sign, params, type, cacheKey, resultHolder);
            } else {
                resultHolder.status = ResultCode.LOCAL_SUCCESS;
                resultHolder.result = result;
                resultHolder.desc = networkErrorMessage;
                EventBus.getDefault().post(resultHolder);
            }
        } else {
            call = executeHttpRequest(url, sign, params, type, cacheKey, resultHolder);
        }

        return call;
    }

    public Call sendHttpsRequest(final String url, final String sign, final int srcHashCode, RequestParams params, final Type type, boolean useCache, Object tag) {
        String signSubfix = Md5Util.md5OfString(sign.replace('/', '-') + "tulu2000");
        String cacheKey;
        if (params != null) {
            cacheKey = signSubfix + "/" + Md5Util.md5OfString(params.toString().replaceAll("&", "") + "tulu2000");
        } else {
            cacheKey = signSubfix + "/" + signSubfix;
        }

        NetResponseEvent resultHolder = new NetResponseEvent();
        resultHolder.srcHashCode = srcHashCode;
        resultHolder.sign = sign;
        resultHolder.tag = tag;
        Call call = null;
        // Always builds the URL from the default HTTPS host
        call = executeHttpsRequest(null, sign, params, type, cacheKey, resultHolder);

        return call;
    }

    public final Call checkUpdate(final int srcHashCode) {

        return sendRequest(null,
                "/app/client/update",
                srcHashCode,
                null,
                UpdateVersionResult.class,
                false);
    }

    public final Call cancelPraise(final int srcHashCode, String feedId) {
        RequestParams params = new RequestParams().put("feedid", feedId);
        return sendRequest(null,
                "/app/praise/cancel",
                srcHashCode,
                params,
                BaseResult.class,
                false);
    }

    /**
     * 关联通讯录列表
     */
    public final Call getConnectList(final int srcHashCode, String contentsString) {
        RequestParams params = new RequestParams().put("mobile", contentsString);
        return sendRequest("https://api.seller.example/app/member/connect/list",
                "/app/member/connect/list",
                srcHashCode,
                params,
                MyContactsResult.class,
                false);
    }

    /**
     * 添加好友
     */
    public final Call addFriend(final int srcHashCode, String targetUid) {
        RequestParams params = new RequestParams().put("targetuid", targetUid);
        return sendRequest(null,
                "/app/friend/add",
                srcHashCode,
                params,
                BaseResult.class,
                false);
    }

    /**
     * 分享个人
     */
    public final Call shareUser(final int srcHashCode, String userId) {
        RequestParams params = new RequestParams().put("targetuid", userId);
        return sendRequest(null,
                "/app/feed/shareuser",
                srcHashCode,
                params,
                DownloadResourceResult.class,
                false);
    }



    /**
     * 获取个人爱好
     */
    public final Call getHobby(final int srcHashCode) {
        return sendRequest(null, "/app/userinfo/gethobby", srcHashCode, null, GetHobbyResult.class, false);

    }



    private Call executeHttpsRequest(String url, String sign, RequestParams params, final Type type, final String cacheKey, final NetResponseEvent resultHolder) {
        Call call = null;
        if (!AppUtils.isNetworkAvailable(context)) {
            resultHolder.status = ResultCode.NETERROR;
            resultHolder.desc = context.getString(R.string.net_enable);
            EventBus.getDefault().post(resultHolder);
        } else {
            if (url == null) {
                url = "https://api.seller.example" + sign;
            }

            Request.Builder builder2 = addHeaders(new Request.Builder());

            if (params != null) {
                builder2.post(params.build()).url(url);
            } else {
                builder2.url(url);
            }

            Request request1 = builder2.build();
            call = client.newCall(request1);
            resultHolder.call = call;
            executor.execute(new HttpsRequestTask(this, call, type, resultHolder, cacheKey));
        }
        return call;
    }


    private Call executeHttpRequest(String url, String sign, RequestParams params, final Type type, final String cacheKey, final NetResponseEvent resultHolder) {
        Call call = null;
        if (!AppUtils.isNetworkAvailable(context)) {
            resultHolder.status = ResultCode.NETERROR;
            resultHolder.desc = context.getString(R.string.net_enable);
            EventBus.getDefault().post(resultHolder);
        } else {
            if (url == null) {
                url = "https://api.seller.example" + sign;
            }

            Request.Builder builder2 = addHeaders(new Request.Builder());

            if (params != null) {
                builder2.post(params.build()).url(url);
            } else {
                builder2.url(url);
            }

            Request request1 = builder2.build();
            call = client.newCall(request1);
            resultHolder.call = call;
            executor.execute(new HttpRequestTask(this, call, type, resultHolder, cacheKey));
        }
        return call;
    }

    public final Request.Builder addHeaders(final Request.Builder builder) {
        HashMap<String, String> headers = getHeaders();
        StringBuilder userAgent = new StringBuilder();
        userAgent.append("APP/S.SELLER.APP ");
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            userAgent.append(entry.getKey()).append("/").append(entry.getValue()).append(" ");
        }

        if (AppUtils.getNetworkType(context) == ConnectivityManager.TYPE_MOBILE) {
            userAgent.append("IsCellular/1 ");
        }

        builder.addHeader("User-Agent", userAgent.toString());

        return builder;
    }

    public final void clearCookies() {
        if (cookieManager != null) {
            cookieManager.getCookieStore().removeAll();
        }
    }


    // Device values sent in the User-Agent; SECRETY is the MD5 of the
    // pipe-joined values followed by a signing salt.
    public final HashMap<String, String> getHeaders() {
        if (headers.size() != 12) {
            headers.clear();
            String deviceId = AppUtils.getDeviceId2(context).replaceAll("\\u0020", "#space#").replaceAll("\\u0009", "#tab#");
            String osVersion = Build.VERSION.RELEASE.replaceAll("\\u0020", "#space#").replaceAll("\\u0009", "#tab#");
            String deviceModel = Build.MODEL.replaceAll("\\u0020", "#space#").replaceAll("\\u0009", "#tab#");
            String appVersionName = AppUtils.getVersionName(context);
            String screenWidth = String.valueOf(AppUtils.getScreenWidth(context));
            String screenHeight = String.valueOf(AppUtils.getScreenHeight(context));
            String deviceScale = "1";
            String marketKey = AppUtils.getAppMarketKey(context);
            String macAddress = AppUtils.getMacAddress(context);
            String srcStr = "2" + "|" + deviceId + "|" + osVersion + "|"
                    + deviceModel + "|" + appVersionName + "|" + screenWidth + "|"
                    + screenHeight + "|" + deviceScale + "|" + marketKey + "|"
                    + macAddress + "|" + "SIGNATURE_SALT_PLACEHOLDER";
            String secreticKey = Md5Util.md5OfString(srcStr);


            headers.put("DEVICETYPE", "2");
            headers.put("DEVICEID", deviceId);
            headers.put("OSVERSION", osVersion);
            headers.put("DEVICEMODEL", deviceModel);
            headers.put("APPVERSION", appVersionName);
            headers.put("SCREENWIDTH", screenWidth);
            headers.put("SCREENHEIGHT", screenHeight);
            headers.put("DEVICESCALE", deviceScale);
            headers.put("MARKETKEY", marketKey);
            headers.put("MACADDRESS", macAddress);
            headers.put("SECRETY", secreticKey);
            headers.put("DEVICEAPPTYPE", "1");
        }

        return headers;
    }
}
