/*
 * A Runnable that reports whether it is still running and can be cancelled.
 */
package app.task;

public interface CancellableRunnable extends Runnable {

    boolean isRunning();

    void cancel();
}
