// Stand-in for a database holder DBFlow generates; its module declares no tables.
package com.raizlabs.android.dbflow.config;

public class BoboLogerGeneratedDatabaseHolder extends DatabaseHolder {
}
