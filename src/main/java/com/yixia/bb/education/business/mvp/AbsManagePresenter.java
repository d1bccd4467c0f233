/*
 * Presenter base that sends HTTP requests through NetGo and routes their results back. Each
 * request is enqueued with a NetTaskCallback pointing at this presenter. The presenter's
 * onRequestSuccess and onRequestFailure forward to the overridable onSuccess and onFailure,
 * passing along the task name and the caller's tag. The task name labels the result in callbacks
 * and, in the post overloads, also tags the request so cancel can stop it. The callback holds the
 * presenter only weakly, so results arrive only while something else keeps the presenter alive.
 */
package com.yixia.bb.education.business.mvp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.model.HttpConstants;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.model.NetConstant;
import tv.yixia.component.third.net.request.GetRequest;
import tv.yixia.component.third.net.request.PostRequest;

/**
 * Des: Presenter 管理类.
 */
public abstract class AbsManagePresenter<T extends BaseView> extends AbsBasePresenter<T> implements NetTaskListener, HttpConstants, NetConstant {

    public AbsManagePresenter(Context context, T view) {
        super(context, view);
    }

    /**
     * http请求注意：taskName 可以使用url值代替，便于定位和识别http请求
     *
     * @param taskName 回调参数
     */
    public void post(@NonNull String taskName, @NonNull String url, @Nullable Map<String, Object> params) {
        // Shorter overloads fill in defaults and delegate: this one passes a null tag, and the
        // next passes requestType 0.
        post(taskName, url, params, null);
    }

    /**
     * @param taskName 回调参数
     */
    public void post(@NonNull String taskName, @NonNull String url, @Nullable Map<String, Object> params, @Nullable Object tag) {
        post(taskName, url, params, tag, 0);
    }

    /**
     * post请求.
     *
     * @param requestType 请求的类型
     */
    public void post(@NonNull String taskName, @NonNull String url, @Nullable Map<String, Object> params, @Nullable Object tag, int requestType) {
        // These checks run before any request is built; a null or empty taskName or url throws
        // IllegalArgumentException despite the @NonNull hints.
        if (TextUtils.isEmpty(taskName)) {
            throw new IllegalArgumentException("taskName can't be empty");
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can't be empty");
        }
        // The request is tagged with taskName, the same key that cancel hands to NetGo.cancel. The
        // tag argument travels only in the callback and comes back unchanged.
        PostRequest request = NetGo.post(url).addObjectParams(params).requestType(requestType).tag(taskName);
        request.enqueue(new NetTaskCallback(taskName, this, tag));
    }

    /**
     * post请求.
     *
     * @param requestType 请求的类型
     */
    public void post(@NonNull String taskName, @NonNull String url, @Nullable Map<String, Object> params, @Nullable Object tag, int requestType, String submitType) {
        if (TextUtils.isEmpty(taskName)) {
            throw new IllegalArgumentException("taskName can't be empty");
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can't be empty");
        }
        PostRequest request = NetGo.post(url).addObjectParams(params).requestType(requestType).submitType(submitType).tag(taskName);
        request.enqueue(new NetTaskCallback(taskName, this, tag));
    }

    /**
     * The prebuilt request is enqueued as given, without setting its tag to taskName, and
     * callbacks receive a null tag.
     */
    public void enqueuePost(@NonNull String taskName, @NonNull PostRequest<String> request) {
        if (TextUtils.isEmpty(taskName)) {
            throw new IllegalArgumentException("taskName can't be empty");
        }
        request.enqueue(new NetTaskCallback(taskName, this));
    }

    public void enqueueGet(@NonNull String taskName, @NonNull GetRequest<String> request) {
        if (TextUtils.isEmpty(taskName)) {
            throw new IllegalArgumentException("taskName can't be empty");
        }
        request.enqueue(new NetTaskCallback(taskName, this));
    }

    @Override
    public void onRequestSuccess(@NonNull String taskName, @NonNull NetResponse<String> response, @Nullable Object tag) {
        onSuccess(taskName, response, tag);
    }

    @Override
    public void onRequestFailure(@NonNull String taskName, @NonNull NetException e, @Nullable Object tag) {
        onFailure(taskName, e, tag);
    }

    /**
     * Empty by default; subclasses override this and onFailure and tell requests apart by
     * taskName.
     */
    public void onSuccess(@NonNull String taskName, @NonNull NetResponse<String> response, @Nullable Object tag) {
    }

    public void onFailure(@NonNull String taskName, @NonNull NetException e, @Nullable Object tag) {
    }

    public void cancel(@NonNull String taskName) {
        cancel(taskName, 0);
    }

    public void cancel(@NonNull String taskName, int requestRange) {
        NetGo.cancel(taskName, requestRange);
    }

    /**
     * True only when both context and view are non-null. Nothing in this class or AbsBasePresenter
     * clears them, so this guards only against a presenter built with nulls.
     */
    protected boolean isReady() {
        return context != null && view != null;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface PresenterScope {
    }

    public static final int REQUEST_TYPE_DEFAULT = 256;
    public static final int REQUEST_TYPE_FORM = 257;
    public static final int REQUEST_TYPE_JSON = 258;

}
