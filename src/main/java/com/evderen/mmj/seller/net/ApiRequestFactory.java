/*
 * Builds multipart POST bodies for uploads and profile edits and runs them on the ApiClient's HTTP
 * client and executor, wrapped in an HttpRequestTask. Every request carries a NetResponseEvent
 * made up front with the caller's srcHashCode, the endpoint path as sign and an optional tag, so
 * the event bus listener can tell whose reply it is. The paired methods (uploadImage and
 * sendImage, submit and editUserInfo, and the three factories) are plain aliases.
 */
package com.evderen.mmj.seller.net;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.event.NetResponseEvent;
import com.evderen.mmj.seller.model.AuctionUploadDoResult;
import com.evderen.mmj.seller.model.RegisterInfoResult;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.Md5Util;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.lang.reflect.Type;
import de.greenrobot.event.EventBus;

/**
 * Multipart posts (image uploads, profile edits, the address book) through ApiClient's client,
 * headers and worker, answered on the event bus as NetResponseEvents like every other request.
 */
public final class ApiRequestFactory {

    private final ApiClient apiClient;

    private ApiRequestFactory(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Each factory call returns a new instance; none is cached.
     */
    public static ApiRequestFactory create(ApiClient apiClient) {
        return new ApiRequestFactory(apiClient);
    }

    public static ApiRequestFactory with(ApiClient apiClient) {
        return create(apiClient);
    }

    public static ApiRequestFactory getInstance(ApiClient apiClient) {
        return create(apiClient);
    }

    /**
     * Uploads one picture; the tag (its ImageDataObj) comes back in the event.
     */
    public Call uploadImage(int srcHashCode, String filePath, Object tag) {
        File file = new File(filePath);
        // The part is always labelled image/jpeg, whatever the file's real type.
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        return postMultipart(null, "/app/auction/upload/do", srcHashCode, builder, AuctionUploadDoResult.class, tag);
    }

    public Call sendImage(int srcHashCode, String filePath, Object tag) {
        return uploadImage(srcHashCode, filePath, tag);
    }

    public Call submit(int srcHashCode, MultipartBuilder builder) {
        return postMultipart(null, "/app/userinfo/edit", srcHashCode, builder, RegisterInfoResult.class, null);
    }

    public Call editUserInfo(int srcHashCode, MultipartBuilder builder) {
        return submit(srcHashCode, builder);
    }

    /**
     * Returns null, not a Call, when there is no network; the NETERROR event is then posted on the
     * calling thread before returning, so callers must allow for a null result.
     */
    public Call postMultipart(String url, String sign, int srcHashCode, MultipartBuilder builder, Type type, Object tag) {
        NetResponseEvent resultHolder = new NetResponseEvent();
        resultHolder.srcHashCode = srcHashCode;
        resultHolder.sign = sign;
        resultHolder.tag = tag;
        if (!AppUtils.isNetworkAvailable(apiClient.context)) {
            resultHolder.status = ResultCode.NETERROR;
            resultHolder.desc = apiClient.context.getString(R.string.net_enable);
            EventBus.getDefault().post(resultHolder);
            return null;
        }
        // A null url means the fixed host plus sign; a given url is used as is, while sign still
        // names the event and feeds the hash below.
        Request request = apiClient.addHeaders(new Request.Builder())
                .url(url == null ? "https://api.seller.example" + sign : url).post(builder.build()).build();
        Call call = apiClient.client.newCall(request);
        resultHolder.call = call;
        // The sign with slashes turned to dashes, plus a fixed suffix, is hashed; e.g.
        // "/app/userinfo/edit" hashes "-app-userinfo-edit" followed by that suffix, and the task
        // gets the digest twice joined by "/".
        String signSubfix = Md5Util.md5OfString(sign.replace('/', '-') + "tulu2000");
        apiClient.executor.execute(new HttpRequestTask(apiClient, call, type, resultHolder, signSubfix + "/" + signSubfix));
        return call;
    }
}
