/*
 * Runs a Task once: acquires and prepares a payload, then calls execute until it returns true,
 * retrying at most period times with waits that grow per attempt. Success leads to onSuccess;
 * running out of retries or cancelling leads to onAborted, and cancelling works through a volatile
 * flag that the loop and each sleep step read.
 */
package app.task;

public abstract class BackoffTask<T> implements Task<T> {

    protected long period;
    protected long attempts;
    protected volatile boolean running;

    protected BackoffTask(long period) {
        super();
        // period counts retries after the first execute and is clamped to at least 1, so period 0
        // still allows two executes.
        this.period = Math.max(period, 1);
        this.attempts = 0;
        this.running = true;
    }

    protected long getPeriod() {
        return period;
    }

    @Override
    public long getAttempts() {
        return attempts;
    }


    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void cancel() {
        this.running = false;
    }

    @Override
    public final void run() {
        T payload = acquire();
        if (prepare(payload)) {
            while ((running) && (attempts <= period)) {
                if (execute(payload) || !running) {
                    attempts = 0;
                    break;
                }
                attempts += 1;
                // No wait follows the final failed try.
                if (attempts == (period + 1)) {
                    break;
                }
                try {
                    // Wait grows with the square of the attempt count, slept in 100 ms steps
                    final long times = Math.max(computeDelay(getAttempts()), 0) * (attempts * attempts) / 100;
                    int i = 0;
                    while ((running) && (i < times)) {
                        Thread.sleep(100);
                        ++i;
                    }
                } catch (InterruptedException ignored) {
                }
            }
            // Retries that ran out leave attempts at period + 1: that is no success.
            if (running && attempts == 0) {
                onSuccess(payload);
            } else {
                onAborted(payload);
            }
        } else {
            if (!running) {
                onAborted(payload);
            } else {
                onPrepareFailed(payload);
            }
        }
    }
}
