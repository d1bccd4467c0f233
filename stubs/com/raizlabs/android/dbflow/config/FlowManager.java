// Stand-in for DBFlow's entry point: keeps the configuration (no database is opened on the host); getConfig throws until init has run.
package com.raizlabs.android.dbflow.config;

public final class FlowManager {

    private static volatile FlowConfig config;

    private FlowManager() {
    }

    public static void init(FlowConfig flowConfig) {
        config = flowConfig;
    }

    public static FlowConfig getConfig() {
        FlowConfig current = config;
        if (current == null) {
            throw new IllegalStateException("Configuration is not initialized. Please call init(FlowConfig) first.");
        }
        return current;
    }
}
