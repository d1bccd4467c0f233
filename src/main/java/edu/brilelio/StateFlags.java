/*
 * Source-only annotation that groups the task state codes: -1 unknown, 0 idle, 1 running and 2
 * done.
 */
package edu.brilelio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StateFlags {
    /**
     * 未知
     */
    int STATE_UNKNOWN = -1;
    /**
     * 空闲
     */
    int STATE_IDLE = 0;

    /**
     * 正在进行当中
     */
    int STATE_RUNNING = 1;
    /**
     * 任务执行完毕
     */
    int STATE_DONE = 2;
}
