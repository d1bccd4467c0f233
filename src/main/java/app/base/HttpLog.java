/*
 * Logs messages at error level under tag OkHttp, only while debugEnabled is set.
 */
package app.base;

import android.util.Log;

public class HttpLog {

    private static boolean debugEnabled = false;

    public static void logDebug(String message) {
        if (debugEnabled) {
            Log.e("OkHttp", message);
        }
    }
}
