/*
 * Adapts the network library's StringCallback to NetTaskListener, attaching a task name and a
 * caller tag to each result.
 */
package com.yixia.bb.education.business.mvp;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.logger.DebugLog;

public final class NetTaskCallback extends StringCallback {
    private final static String TAG = "BbNetResponseCallback";

    /**
     * Held weakly so that a pending request does not keep a presenter, and through it the view and
     * context, alive. If the listener is collected first, the result is dropped.
     */
    private WeakReference<NetTaskListener> listenerRef;
    private final String taskName;
    private final Object tag;

    public NetTaskCallback(@NonNull String taskName, NetTaskListener listener) {
        this(taskName, listener, null);
    }

    public NetTaskCallback(@NonNull String taskName, NetTaskListener listener, Object tag) {
        this.taskName = taskName;
        this.listenerRef = new WeakReference<>(listener);
        this.tag = tag;
    }

    @Override
    public final void onSuccess(NetResponse<String> response) {
        // 检测 WeakReference 中的监听者是否已被回收
        NetTaskListener taskListener = listenerRef.get();
        // A cleared reference logs a warning only in debug builds; the response is then discarded,
        // not queued.
        if (taskListener == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "taskListener is null");
            }
        }
        if (taskListener != null) {
            taskListener.onRequestSuccess(taskName, response, tag);
        }
    }

    @Override
    public final void onFailure(NetException e) {
        NetTaskListener taskListener = listenerRef.get();
        if (taskListener == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "taskListener is null");
            }
        }
        if (taskListener != null) {
            taskListener.onRequestFailure(taskName, e, tag);
        }
    }
}
