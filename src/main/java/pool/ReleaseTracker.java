package pool;

import android.support.annotation.NonNull;

/**
 * Tracks whether an object has been returned to a pool to prevent multiple threads from using the
 * same object at the same time.
 */
public abstract class ReleaseTracker {
    /**
     * Compile-time switch. DebugTracker allocates an exception at every release so a later misuse
     * can show where the release happened.
     */
    private static final boolean DEBUG = false;

    @NonNull
    public static ReleaseTracker create() {
        if (DEBUG) {
            //noinspection ConstantConditions
            return new DebugTracker();
        } else {
            return new FlagTracker();
        }
    }

    /**
     * Private constructor, so only the nested trackers can extend this class.
     */
    private ReleaseTracker() {}

    /**
     * Throws a {@link java.lang.IllegalStateException} if this object has been marked as released
     * to
     * the pool.
     */
    public abstract void throwIfReleased();

    /**
     * Should be call with {@code true} just before returning the object to the pool and called with
     * {@code false} just after retrieving the object from the pool.
     */
    abstract void setReleased(boolean isReleased);

    private static class FlagTracker extends ReleaseTracker {
        /**
         * Volatile so a release written on one thread is visible to throwIfReleased on another.
         */
        private volatile boolean released;

        FlagTracker() {}

        @Override
        public void throwIfReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean isReleased) {
            released = isReleased;
        }
    }

    private static class DebugTracker extends ReleaseTracker {
        private volatile RuntimeException releasedException;

        DebugTracker() {}

        @Override
        public void throwIfReleased() {
            if (releasedException != null) {
                throw new IllegalStateException("Already released", releasedException);
            }
        }

        @Override
        void setReleased(boolean isReleased) {
            if (isReleased) {
                // Captures the releasing thread's stack, which the check at throwIfReleased
                // attaches as the cause.
                releasedException = new RuntimeException("Released");
            } else {
                releasedException = null;
            }
        }
    }
}
