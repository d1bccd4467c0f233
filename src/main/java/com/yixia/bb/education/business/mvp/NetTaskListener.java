/*
 * Callback contract used by NetTaskCallback to deliver a request's success response or
 * NetException, together with the request name and the tag supplied when the request was sent.
 */
package com.yixia.bb.education.business.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

public interface NetTaskListener {
    /**
     * 获取到网络数据成功，有多个不同请求时通过 requestName 区分
     */
    void onRequestSuccess(@NonNull String requestName, @NonNull NetResponse<String> response, @Nullable Object tag);

    /**
     * 请求错误
     */
    void onRequestFailure(@NonNull String requestName, @NonNull NetException e, @Nullable Object tag);
}
