/*
 * Tests BackoffTask and PollingTask through subclasses with scripted execute results and zero
 * delay. Each test calls run() and checks right after how many times execute ran, which callbacks
 * fired and the attempt count left, so run is expected to finish all its retries before returning.
 */
package app.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TasksTest {

    /** Fails its first {@code failures} executions, then succeeds; records what it is told. */
    static class Backoff extends BackoffTask<String> {
        final List<String> events = new ArrayList<>();
        int failures;
        int executions;

        Backoff(long period, int failures) {
            super(period);
            this.failures = failures;
        }

        @Override public String acquire() { return "job"; }
        @Override public boolean prepare(String s) { return true; }
        @Override public void onPrepareFailed(String s) { events.add("prepareFailed"); }
        /**
         * Returns true from call failures + 1 on: with failures 2, calls 1 and 2 fail and call 3
         * succeeds.
         */
        @Override public boolean execute(String s) { return ++executions > failures; }
        @Override public void onSuccess(String s) { events.add("success"); }
        /**
         * No wait between attempts keeps the retries inside run().
         */
        @Override public long computeDelay(long attempt) { return 0; }
        @Override public void onAborted(String s) { events.add("aborted"); }
    }

    @Test
    public void backoffSucceedsAfterRetries() {
        // Period 3 with 2 failures: the third execution succeeds, success is reported once and the
        // attempt count is back at 0.
        Backoff task = new Backoff(3, 2);
        task.run();
        assertEquals(3, task.executions);
        assertEquals(List.of("success"), task.events);
        assertEquals(0, task.getAttempts());
    }

    @Test
    public void backoffFailsOnceRetriesRunOut() {
        // Period 2 with 10 failures: execution stops after 3 tries, onAborted fires and the count
        // stays at 3.
        Backoff task = new Backoff(2, 10);
        task.run();
        assertEquals(3, task.executions);
        assertEquals(List.of("aborted"), task.events);
        assertEquals(3, task.getAttempts());
    }

    @Test
    public void pollingRunsUntilSuccess() {
        final List<String> events = new ArrayList<>();
        PollingTask<Integer> task = new PollingTask<Integer>() {
            int polls;
            @Override public Integer acquire() { return 5; }
            @Override public boolean prepare(Integer limit) { return limit > 0; }
            @Override public void onPrepareFailed(Integer limit) { events.add("prepareFailed"); }
            @Override public boolean execute(Integer limit) {
                events.add("poll");
                // Succeeds on the third poll, so three polls are followed by one success and no
                // abort.
                return ++polls == 3;
            }
            @Override public void onSuccess(Integer limit) { events.add("success"); }
            @Override public long computeDelay(long attempt) { return 0; }
            @Override public void onAborted(Integer limit) { events.add("aborted"); }
        };
        task.run();
        assertEquals(List.of("poll", "poll", "poll", "success"), events);
    }
}
