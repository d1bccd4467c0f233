// Stand-in for the holder DBFlow generates for the BoboDb module, which declares no tables.
package com.raizlabs.android.dbflow.config;

public class BoboDbGeneratedDatabaseHolder extends DatabaseHolder {
}
