/*
 * Configures DBFlow's FlowManager with two generated database holders, falling back to the
 * application context when none is given. initIfNeeded probes the current config first, so
 * repeated calls initialise only while no config exists.
 */
package edu.db.init;

import android.content.Context;

import com.raizlabs.android.dbflow.config.BoboDbGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.BoboLogerGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import com.yixia.bb.education.business.config.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库集合清单
 */

public class DatabaseInitializer {

    public static void init(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        // When both the argument and AppContext give null, the method returns without initialising
        // anything.
        if (context != null) {

            // Databases are not opened during init; DBFlow opens each one on first use.
            final FlowConfig.Builder builder = new FlowConfig.Builder(context)
                    .openDatabasesOnInit(false);

            // The holder list is rebuilt on every call, so init always registers both generated
            // holders.
            List<Class<? extends DatabaseHolder>> list = getDatabaseHolders();
            for (Class<? extends DatabaseHolder> clazz : list) {
                builder.addDatabaseHolder(clazz);
            }

            FlowManager.init(builder.build());
        }
    }

    private static List<Class<? extends DatabaseHolder>> getDatabaseHolders() {

        List<Class<? extends DatabaseHolder>> list = new ArrayList<>();

        list.add(BoboDbGeneratedDatabaseHolder.class);
        list.add(BoboLogerGeneratedDatabaseHolder.class);

        return list;
    }

    /**
     * Initializes only when FlowManager.getConfig() throws. Any exception from it counts as not yet
     * initialized.
     */
    public static void initIfNeeded(Context context) {
        boolean needInit = false;
        try {
            FlowManager.getConfig();
        } catch (Exception e) {
            needInit = true;
        }
        if (needInit) {
            init(context);
        }
    }

}
