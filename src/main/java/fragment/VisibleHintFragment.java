package fragment;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 一个获取User Visible提示的 原生的fragment, 不需要依靠庞大PagerAdapter
 */
public abstract class VisibleHintFragment extends BaseFragment {


    /**
     * An overridable method called from a field initializer runs before subclass fields are set.
     * Overrides of defaultVisibleToUser must not read their own instance fields.
     */
    protected boolean mIsVisibleToUser = defaultVisibleToUser();
    protected boolean mIsForeground = false;
    protected boolean mIsCreated = false;
    protected boolean mIsHidden = false;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper. The fragment must
     * be constructed on a thread that has one.
     */
    protected Handler mHandler = new WeakHandler(this);


    private static class WeakHandler extends Handler {
        /**
         * Weak so that queued messages do not keep a discarded fragment reachable.
         */
        WeakReference<VisibleHintFragment> fragmentRef;

        WeakHandler(VisibleHintFragment fragment) {
            fragmentRef = new WeakReference<VisibleHintFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VisibleHintFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment is collected or removed are dropped without
            // notice.
            if (fragment != null && fragment.isAdded()) {
                fragment.handleFragmentMessage(msg);
            }
        }
    }

    /**
     * Called on the handler's thread and only while the fragment is added.
     */
    protected abstract void handleFragmentMessage(Message msg);

    /**
     * The runtime class name, so each subclass logs under its own name.
     */
    protected final String logTag = getClass().getName();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Until this is set, updateVisibility only records the hint. setUserVisibleHint may arrive
        // before onCreate.
        mIsCreated = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        mIsForeground = true;
    }
    @Override
    public void onPause() {
        super.onPause();

        mIsForeground = false;
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "clientShow", " on pause mIsVisibleToUser = " + mIsVisibleToUser + "; mIsHidden = " + mIsHidden);
        }
        if (mIsVisibleToUser && !mIsHidden) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "clientShow", " onHiddenChanged  isForeground = " + mIsForeground + "; mIsVisibleToUser = " + mIsVisibleToUser + " hidden ： " + hidden);
        }
        if (mIsForeground && mIsVisibleToUser) {
            if (hidden) {
            } else {
            }
        }
    }


    /**
     * Set a hint to the system about whether this fragment's UI is currently visible
     * to the user. This hint defaults to true and is persistent across fragment instance
     * state save and restore.
     * <p/>
     * <p>An app may set this to false to indicate that the fragment's UI is
     * scrolled out of visibility or is otherwise not directly visible to the user.
     * This may be used by the system to prioritize operations such as fragment lifecycle updates
     * or loader ordering behavior.</p>
     *
     * @param isVisibleToUser true if this fragment's UI is currently visible to the user (default),
     *                        false if it is not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility(isVisibleToUser);

    }

    protected void updateVisibility(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        if (mIsCreated) {
            if (isVisibleToUser) {
            } else {
            }

        }
    }


    private boolean isKeyguardLocked() {
        KeyguardManager keyguardManager;
        keyguardManager = (getActivity() == null) ? null : (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);

        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Subclasses start not visible until a hint arrives. This runs during construction; see
     * mIsVisibleToUser.
     */
    protected boolean defaultVisibleToUser() {
        return false;
    }


}
