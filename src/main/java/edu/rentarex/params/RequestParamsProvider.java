/*
 * Supplies the extra query parameters added to each request and accepts every response array.
 */
package edu.rentarex.params;

import clock.ServerTime;

import android.support.annotation.Nullable;

import app.config.UniqueIdGenerator;

import request.RequestParamsSource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 构造网络请求参数
 */

public class RequestParamsProvider implements RequestParamsSource {


    @Nullable
    @Override
    public Map<String, String> buildParams(String url) {
        Map<String, String> params = new HashMap<>();
        // Time is taken from ServerTime and sent as a decimal string.
        params.put("_t", "" + ServerTime.getTime());
        // The unique id is derived by UniqueIdGenerator from the request url.
        params.put("_uniqueId", UniqueIdGenerator.generate(url));
        return params;
    }

    @Override
    public boolean isValid(JSONArray jsonArray) {
        return true;
    }

    @Override
    public void reset() {

    }
}
