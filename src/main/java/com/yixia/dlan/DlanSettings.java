/*
 * Holds the DLNA settings: a lazily created singleton that carries the enable flag, plus static
 * defaults for a video url and a delay.
 */
package com.yixia.dlan;

public class DlanSettings {

    public static final boolean DEFAULT_FLAG = true;

    /**
     * default video url for dlan play
     */
    public static String DEFAULT_URL = "http://media.example/22b4de0e2b1245959c5baa77fe0bf14e/896a137559084b7eb879f5441faff20d-5287d2089db37e62345123a1be272f8b.mp4";

    public static final long DELAY_MS = 2000;

    private static DlanSettings instance;

    public static DlanSettings getInstance() {
        if (instance == null) {
            instance = new DlanSettings();
        }
        return instance;
    }

    /**
     * Enable status of Dlan function.
     */
    private boolean enabled;

    /**
     * Starts as false until setEnabled is called, whatever DEFAULT_FLAG holds.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
