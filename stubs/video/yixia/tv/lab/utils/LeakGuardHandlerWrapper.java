// Stand-in for the maker's leak-safe Handler: runs on the main looper and holds its owner weakly.
package video.yixia.tv.lab.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class LeakGuardHandlerWrapper<T> extends Handler {

    private final WeakReference<T> owner;

    public LeakGuardHandlerWrapper(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    /** The owner, or null once it has been collected. */
    public T getOwner() {
        return owner.get();
    }
}
