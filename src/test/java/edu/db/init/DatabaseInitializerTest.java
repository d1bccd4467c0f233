/*
 * Checks that initIfNeeded, given the Robolectric application, registers both generated DBFlow
 * database holders with FlowManager. Because the two lists are compared with assertEquals, the
 * order of the holders matters as well as their presence.
 */
package edu.db.init;

import static org.junit.Assert.assertEquals;

import com.raizlabs.android.dbflow.config.BoboDbGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.BoboLogerGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseInitializerTest {

    @Test
    public void initIfNeededRegistersBothHolders() {
        DatabaseInitializer.initIfNeeded(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList(BoboDbGeneratedDatabaseHolder.class, BoboLogerGeneratedDatabaseHolder.class),
                FlowManager.getConfig().getDatabaseHolders());
    }
}
