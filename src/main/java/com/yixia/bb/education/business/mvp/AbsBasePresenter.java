/*
 * Base presenter holding the Android context and the view it drives. As a LifecycleObserver, its
 * empty ON_CREATE and ON_DESTROY hooks run only once it is added to an owner's Lifecycle, and
 * subclasses override them.
 */
package com.yixia.bb.education.business.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

public abstract class AbsBasePresenter<T extends BaseView> implements LifecycleObserver {

    protected Context context;

    protected T view;

    public AbsBasePresenter(Context context, T view) {
        this.context = context;
        this.view = view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onCreate(LifecycleOwner owner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy(LifecycleOwner owner) {
    }
}
