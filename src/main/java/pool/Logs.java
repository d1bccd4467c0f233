/*
 * Logging facade whose public methods all have empty bodies, so a call costs only its argument
 * evaluation.
 */
package pool;

public final class Logs {
    private static final boolean ENABLED = false;
    private static final int MAX_LENGTH = 127;

    private Logs() {
    }

    /**
     * Tags longer than 127 characters are cut to 126, e.g. a 130-character tag keeps substring(0,
     * 126).
     */
    private static String truncateTag(String tag) {
        return tag.length() > MAX_LENGTH ? tag.substring(0, MAX_LENGTH - 1) : tag;
    }

    public static void logEmpty() {
    }

    public static void logDebug(String msg) {
    }

    public static void logDebugArg(String msg, Object arg) {
    }

    public static void logDebugArgs(String msg, Object arg1, Object arg2) {
    }

    public static void logDebugArgsAll(String msg, Object arg1, Object arg2, Object arg3) {
    }
}
