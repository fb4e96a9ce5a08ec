package com.evderen.mmj.seller.net;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Form parameters of one request, in the order they were put. Repeated keys (pic[], goodcodes[], ...)
 * are kept, and so are null values (sent as empty).
 */
public final class RequestParams {

    private final List<String[]> params = new ArrayList<>();

    public RequestParams put(String key, String value) {
        params.add(new String[]{key, value});
        return this;
    }

    public RequestParams add(String key, String value) {
        return put(key, value);
    }

    public RequestBody build() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (String[] param : params) {
            builder.add(param[0], param[1] == null ? "" : param[1]);
        }
        return builder.build();
    }

    /**
     * k=v&k=v, part of the cache key.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] param : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(param[0]).append('=').append(param[1]);
        }
        return sb.toString();
    }
}
