// Stand-in for the maker's shared worker pool: runs posted work on background threads.
package video.yixia.tv.lab.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {

    private static final ThreadPools INSTANCE = new ThreadPools();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPools() {
    }

    public static ThreadPools getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
