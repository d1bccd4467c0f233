/*
 * Tests FactoryPools: a simple pool that creates objects through a factory and marks them released
 * or in use through a ReleaseTracker, and a default list pool. The tests track each object through
 * acquire, release and acquire again, counting how many objects the factory creates.
 */
package pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

// Robolectric: the pools log through android.util.Log
@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static class Thing implements FactoryPools.Poolable {
        /**
         * Each Thing has its own tracker, which the pool updates on release and acquire.
         */
        final ReleaseTracker tracker = ReleaseTracker.create();

        @Override
        public ReleaseTracker getTracker() {
            return tracker;
        }
    }

    @Test
    public void createsRecyclesAndReuses() {
        final int[] created = {0};
        // The pool keeps at most one idle object, and the array counts how many times the factory
        // ran.
        Pools.Pool<Thing> pool = FactoryPools.createSimplePool(1, () -> {
            created[0]++;
            return new Thing();
        });
        Thing first = pool.acquire();
        first.getTracker().throwIfReleased();
        // Release returns true because the single slot is free.
        assertTrue(pool.release(first));
        try {
            first.getTracker().throwIfReleased();
            fail("a released object must say so");
        } catch (IllegalStateException expected) {
        }
        // Acquiring again returns the pooled instance, and its tracker no longer reports it as
        // released.
        assertSame(first, pool.acquire());
        first.getTracker().throwIfReleased();
        // The pool is now empty, so the factory builds a second Thing and the count reaches 2.
        assertNotSame(first, pool.acquire());
        assertEquals(2, created[0]);
    }

    @Test
    public void listPoolHandsBackClearedLists() {
        Pools.Pool<List<String>> pool = FactoryPools.createDefaultListPool();
        List<String> list = pool.acquire();
        list.add("a");
        // Releasing clears the list, so the same instance comes back empty on the next acquire.
        pool.release(list);
        List<String> again = pool.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }
}
