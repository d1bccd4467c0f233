package com.yixia.bb.dlan.local;

/**
 * State of sharing local files that a new casting session starts without. Sharing keeps none between
 * sessions: the server runs on its own switch and the list is reread on every scan.
 */
public class LocalDlanState {

    public static void reset() {
    }
}
