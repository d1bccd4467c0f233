/*
 * Standalone NetTaskListener that can post a request and receive its result through
 * NetTaskCallback. Its callbacks do nothing, so subclasses override them to act on responses.
 */
package com.yixia.bb.education.business.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

public abstract class DefaultNetListener implements NetTaskListener {

    public void post(@NonNull String taskName, @NonNull String url, @Nullable Map<String, Object> params, @Nullable Object tag, int requestType, String submitType) {
        if (TextUtils.isEmpty(taskName)) {
            throw new IllegalArgumentException("taskName can't be empty");
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can't be empty");
        }
        // Unlike AbsManagePresenter.post, this request is not tagged with taskName, so taskName
        // reaches only the callbacks. The callback holds this listener weakly, so the caller must
        // keep it referenced until the reply arrives.
        PostRequest request = NetGo.post(url).addObjectParams(params).requestType(requestType).submitType(submitType);
        request.enqueue(new NetTaskCallback(taskName, this, tag));
    }

    @Override
    public void onRequestSuccess(@NonNull String taskName, @NonNull NetResponse<String> response, @Nullable Object tag) {

    }

    @Override
    public void onRequestFailure(@NonNull String taskName, @NonNull NetException e, @Nullable Object tag) {

    }
}
