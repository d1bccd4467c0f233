/*
 * Steps a cancellable job's run follows: acquire, prepare, execute with computeDelay between
 * tries, then one final callback.
 */
package app.task;

public interface Task<T> extends CancellableRunnable {

    int UNLIMITED_ATTEMPTS = -1;

    T acquire();

    boolean prepare(T t);

    void onPrepareFailed(T t);

    boolean execute(T t);

    void onSuccess(T t);

    long getAttempts();

    long computeDelay(final long attempt);

    void onAborted(T t);
}
