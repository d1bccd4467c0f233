/*
 * Runs a Task by calling execute with no attempt limit until it returns true or the task is
 * cancelled, sleeping between calls in 100 ms steps so cancellation is seen within a step.
 */
package app.task;

public abstract class PollingTask<T> implements Task<T> {

    private volatile boolean running;

    protected PollingTask() {
        running = true;
    }

    @Override
    public long getAttempts() {
        return UNLIMITED_ATTEMPTS;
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
            while (running) {
                if (execute(payload)) break;
                if (!running) break;
                try {
                    // computeDelay always gets UNLIMITED_ATTEMPTS (-1); a 250 ms delay gives 2
                    // steps, so the remainder is dropped.
                    final long delay = Math.max(computeDelay(getAttempts()), 0);
                    final long times = delay / 100;
                    int i = 0;
                    while ((running) && (i < times)) {
                        Thread.sleep(100);
                        ++i;
                    }
                } catch (InterruptedException ignored) {
                }
            }
            // Still running here means execute returned true, since only that break leaves the
            // loop with the flag set.
            if (running) {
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
