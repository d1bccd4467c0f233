/*
 * Holds four intent action names, one each for play, pause, stop and transitioning, so senders and
 * receivers share the same strings.
 */
package fj;

/**
 * Broadcast when the renderer's transport state changes.
 */
public class DlanActions {
    public static final String PLAY_ACTION = "com.yanyun.edu.dlan.action.PLAY";
    public static final String PAUSE_ACTION = "com.yanyun.edu.dlan.action.PAUSE";
    public static final String STOP_ACTION = "com.yanyun.edu.dlan.action.STOP";
    public static final String TRANSITIONING_ACTION = "com.yanyun.edu.dlan.action.TRANSITIONING";
}
