// Stand-in for the holder DBFlow generates for the BoboLoger module, which declares no tables.
package com.raizlabs.android.dbflow.config;

public class BoboLogerGeneratedDatabaseHolder extends DatabaseHolder {
}
