package pool;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides different {@link android.support.v4.util.Pools.Pool} implementations.
 */
public final class FactoryPools {
    /**
     * Caps only how many idle lists createDefaultListPool keeps. It does not limit how many can be
     * acquired at once.
     */
    private static final int MAX_POOL_SIZE = 20;
    private static final String TAG = "FactoryPools";

    /**
     * One instance serves every element type. The cast in noopResetter holds for any T because
     * reset never touches its argument.
     */
    private static final Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    /**
     * Defines how a new instance should be created or reused.
     *
     * @param <T> The type of object used.
     */
    public interface Factory<T> {
        /**
         * Create a new instance.
         */
        T create();
    }

    /**
     * Allows a pooled object to be cleaned up before being returned to the pool.
     *
     * @param <T> The type of object used.
     */
    public interface Resetter<T> {
        /**
         * Reset any state in the pooled object.
         */
        void reset(@NonNull T object);
    }

    /**
     * An interface that allows an object to verify via a callback that is not being used by
     * multiple threads at the same time.
     */
    public interface Poolable {
        /**
         * Returns the access tracker.
         */
        @NonNull
        ReleaseTracker getTracker();
    }

    /**
     * Wraps a backing pool so that acquire falls back to the factory when the pool is empty.
     * Thread safety comes only from the wrapped pool.
     */
    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pools.Pool<T> pool;

        FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                    @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // An empty pool means a new object is created. So the number of live objects is
            // unbounded, and maxPoolSize limits only idle ones.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    // create() must not return null, since this line dereferences the result when
                    // verbose logging is on.
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Cleared on every acquire, for reused and new objects alike, so throwIfReleased
            // passes until the next release.
            if (result instanceof Poolable) {
                ((Poolable) result).getTracker().setReleased(false /*isReleased*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // Marked before reset and before handing back. A holder still using the object now
            // fails throwIfReleased, even if the pool then drops it.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getTracker().setReleased(true /*isReleased*/);
            }
            resetter.reset(instance);
            // Returns false when the backing pool is full. The instance is then discarded, already
            // reset and marked released.
            return pool.release(instance);
        }
    }

    private FactoryPools() {}

    /**
     * Creates a new non-thread safe {@link android.support.v4.util.Pools.Pool} that will use the
     * given
     * factory to generate new instances.
     *
     * @param maxPoolSize The maximum number of instances that will be kept in the pool at a time.
     * @param factory     The factory used to generate new instances.
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSimplePool(int maxPoolSize,
                                                                      @NonNull Factory<T> factory) {
        // SimplePool has no locking, so the returned pool must stay on one thread.
        return wrapPool(new Pools.SimplePool<T>(maxPoolSize), factory);
    }

    /**
     * Creates a new thread safe {@link android.support.v4.util.Pools.Pool} that will use the given
     * factory to generate new instances.
     *
     * @param maxPoolSize The maximum number of instances that will be kept in the pool at a time.
     * @param factory     The factory used to generate new instances.
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int maxPoolSize,
                                                                            @NonNull Factory<T> factory) {
        return wrapPool(new Pools.SynchronizedPool<T>(maxPoolSize), factory);
    }

    /**
     * Creates a new thread safe {@link android.support.v4.util.Pools.Pool} of lists with a
     * maximum
     * size of 20.
     *
     * @param <T> The type of object that list will contain.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        return createListPool(MAX_POOL_SIZE);
    }

    /**
     * Creates a new thread safe {@link android.support.v4.util.Pools.Pool} of lists.
     *
     * @param maxPoolSize The maximum number of lists that will be kept in the pool.
     * @param <T>         The type of object that list will contain.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int maxPoolSize) {
        // Lists are not Poolable, so no release tracking applies. Clearing on release makes every
        // acquired list start empty.
        return wrapPoolWithResetter(new Pools.SynchronizedPool<List<T>>(maxPoolSize),
                new Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return createList();
                    }

                    @NonNull
                    public List<T> createList() {
                        return new ArrayList<T>();
                    }
                }, new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

    @NonNull
    private static <T extends Poolable> Pools.Pool<T> wrapPool(@NonNull Pools.Pool<T> pool,
                                                               @NonNull Factory<T> factory) {
        // Poolable pools get no reset, so a reused object keeps whatever state it had when
        // released.
        return wrapPoolWithResetter(pool, factory, FactoryPools.<T>noopResetter());
    }

    @NonNull
    private static <T> Pools.Pool<T> wrapPoolWithResetter(@NonNull Pools.Pool<T> pool,
                                                          @NonNull Factory<T> factory,
                                                          @NonNull Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @NonNull
    private static <T> Resetter<T> noopResetter() {
        return (Resetter<T>) NOOP_RESETTER;
    }
}
