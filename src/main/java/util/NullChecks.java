/*
 * Static helpers that test a reference against null, either way round.
 */
package util;

public class NullChecks {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
