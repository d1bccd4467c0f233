// Stand-in for DBFlow's entry point: keeps the configuration and builds its database holders; getConfig throws until init has run.
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.List;

public final class FlowManager {

    private static volatile FlowConfig config;
    private static final List<DatabaseHolder> HOLDERS = new ArrayList<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        for (Class<? extends DatabaseHolder> holder : flowConfig.getDatabaseHolders()) {
            try {
                HOLDERS.add(holder.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load database holder " + holder.getName(), e);
            }
        }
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
