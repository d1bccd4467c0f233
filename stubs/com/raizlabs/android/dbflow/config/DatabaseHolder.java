// Stand-in for DBFlow: the base of the generated classes that list a module's databases.
package com.raizlabs.android.dbflow.config;

public abstract class DatabaseHolder {
}
