// Stand-in for DBFlow's configuration: the database holder classes to load.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlowConfig {

    private final List<Class<? extends DatabaseHolder>> holders;

    private FlowConfig(Builder builder) {
        holders = Collections.unmodifiableList(new ArrayList<>(builder.holders));
    }

    public List<Class<? extends DatabaseHolder>> getDatabaseHolders() {
        return holders;
    }

    public static final class Builder {
        private final List<Class<? extends DatabaseHolder>> holders = new ArrayList<>();

        public Builder(Context context) {
        }

        /** No database is opened at init on the host, whatever is asked. */
        public Builder openDatabasesOnInit(boolean open) {
            return this;
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> holder) {
            holders.add(holder);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
