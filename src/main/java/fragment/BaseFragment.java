/*
 * Base support-library fragment that keeps its attaching Context from onAttach until onDetach and
 * turns down every key event by default. It also offers a typed lookup of child fragments by tag.
 * On detach it can null the framework's private child fragment manager field through reflection.
 */
package fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment implements KeyHandler {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Nullable
    protected static <T extends Fragment> T findChildFragment(final Fragment self,
                                                              final String tag,
                                                              final Class<T> type) {
        final Fragment fragment;
        // A fragment that is not added yields null without touching its child fragment manager.
        if (self.isAdded()) {
            fragment = self.getChildFragmentManager().findFragmentByTag(tag);
        } else {
            fragment = null;
        }

        // isInstance is false for null, so a missing tag and a fragment of the wrong type both
        // return null.
        if (type.isInstance(fragment)) {
            return (T) fragment;
        }
        return null;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
        // Subclasses opt out by overriding shouldClearChildFragmentManager; any reflection
        // failure, such as the field being absent, is swallowed.
        if (shouldClearChildFragmentManager()) {
            try {
                Class fragmentClass = Fragment.class;
                Field childFragmentManagerField = fragmentClass.getDeclaredField("mChildFragmentManager");
                childFragmentManagerField.setAccessible(true);
                childFragmentManagerField.set(this, null);
            } catch (Throwable e) {
            }
        }
    }

    protected boolean shouldClearChildFragmentManager() {
        return true;
    }
}
