/*
 * Executes a single queued call off the main thread and turns its outcome into a status on the
 * shared response event, which is then posted on the EventBus. The JSON is parsed with Gson into
 * the caller's type. A BaseResult whose code equals "0" is SUCCESS and is stored in the cache
 * under the precomputed key, while other codes give NORMAL_FAIL. A LinkedHashMap body is treated
 * as a successful web result, and any other case, including HTTP errors and exceptions, gives
 * FAIL.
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

final class HttpsRequestTask implements Runnable {
    final Call call;
    final Type type;
    final NetResponseEvent resultHolder;
    final String cacheKey;
    final ApiClient apiClient;

    HttpsRequestTask(final ApiClient apiClient, Call call, Type type, NetResponseEvent event, String cacheKey) {
        this.apiClient = apiClient;
        this.call = call;
        this.type = type;
        this.resultHolder = event;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        try {
            // This is a synchronous execute, so it holds this pool thread until the response
            // arrives or a timeout throws.
            final Response response = call.execute();
            if (response.isSuccessful()) {
                Gson json = new Gson();
                Object result;
                try {
                    result = json.fromJson(response.body().charStream(), type);
                } finally {
                    // Closing in a finally block frees the connection whether or not Gson
                    // succeeds.
                    response.body().close();
                }
                if (result != null) {
                    if (result instanceof BaseResult) {
                        resultHolder.result = (BaseResult) result;
                        resultHolder.desc = ((BaseResult) result).msg;
                        // Only a server code of exactly "0" is cached. A null code throws and is
                        // turned into FAIL by the catch below.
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
                // Reading the whole error body also closes it, and subscribers see only the
                // generic message.
                final String body = response.body().string();
                final StringBuilder sb = new StringBuilder();
                sb.append("response:");
                sb.append("body:" + body);
                resultHolder.status = ResultCode.FAIL;
                resultHolder.desc = apiClient.networkErrorMessage;
            }
        } catch (Exception e) {
            // Every failure is reported the same way, and a failing Testin upload is swallowed so
            // the event still goes out.
            e.printStackTrace();
            resultHolder.status = ResultCode.FAIL;
            resultHolder.desc = apiClient.networkErrorMessage;
            try {
                TestinAgent.uploadException(apiClient.context, e.getMessage(), e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // The event is reached after both the success and the failure paths, so one event is sent
        // per call.
        EventBus.getDefault().post(resultHolder);
    }
}
