/*
 * Runs one prepared OkHttp call on an executor thread, decodes the body with Gson into the
 * requested type, and fills in the shared response event before posting it to the EventBus. A
 * BaseResult with code "0" becomes SUCCESS and is cached under the caller's key, and any other
 * code becomes NORMAL_FAIL. A map body counts as SUCCESS for web calls. Everything else ends as
 * FAIL with the client's network error message.
 */
package com.evderen.mmj.seller.net;

import com.evderen.mmj.seller.event.NetResponseEvent;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.util.CacheUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Response;
import com.testin.agent.TestinAgent;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import de.greenrobot.event.EventBus;
import com.google.gson.Gson;

final class HttpRequestTask implements Runnable {
    final Call call;
    final Type type;
    final NetResponseEvent resultHolder;
    final String cacheKey;
    final ApiClient apiClient;

    HttpRequestTask(final ApiClient apiClient, Call call, Type type, NetResponseEvent event, String cacheKey) {
        this.apiClient = apiClient;
        this.call = call;
        this.type = type;
        this.resultHolder = event;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        try {
            // This blocks the worker thread, and the wait is bounded by the client's connect and
            // read timeouts.
            final Response response = call.execute();
            if (response.isSuccessful()) {
                Gson json = new Gson();
                Object result;
                try {
                    result = json.fromJson(response.body().charStream(), type);
                } finally {
                    // The body is closed even when parsing throws, which releases the connection.
                    response.body().close();
                }
                if (result != null) {
                    if (result instanceof BaseResult) {
                        resultHolder.result = (BaseResult) result;
                        resultHolder.desc = ((BaseResult) result).msg;
                        // Only an exact "0" counts as success. A null code throws here and ends in
                        // the FAIL branch of the catch.
                        if (((BaseResult) result).code.equals("0")) {
                            resultHolder.status = ResultCode.SUCCESS;
                            CacheUtil.putObject(apiClient.context, result, cacheKey, true);
                        } else {
                            resultHolder.status = ResultCode.NORMAL_FAIL;
                        }
                    } else if (result instanceof LinkedHashMap) {
                        resultHolder.webResult = (LinkedHashMap) result;
                        resultHolder.desc = "";
                        resultHolder.status = ResultCode.SUCCESS;
                    } else {
                        resultHolder.status = ResultCode.FAIL;
                        resultHolder.desc = apiClient.networkErrorMessage;
                    }
                } else {
                    resultHolder.status = ResultCode.FAIL;
                    resultHolder.desc = apiClient.networkErrorMessage;
                }
            } else {
                // The error body is read to the end, which also releases it, and the caller gets
                // only the generic error message.
                final String body = response.body().string();
                final StringBuilder sb = new StringBuilder();
                sb.append("response:");
                sb.append("body:" + body);
                resultHolder.status = ResultCode.FAIL;
                resultHolder.desc = apiClient.networkErrorMessage;
            }
        } catch (Exception e) {
            // Network, parsing and caching errors all end as FAIL. The Testin report is guarded so
            // that the event below is still posted.
            e.printStackTrace();
            resultHolder.status = ResultCode.FAIL;
            resultHolder.desc = apiClient.networkErrorMessage;
            try {
                TestinAgent.uploadException(apiClient.context, e.getMessage(), e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // The event is posted on every path, so each task produces exactly one event.
        EventBus.getDefault().post(resultHolder);
    }
}
