// Stand-in for the maker's UI helpers: time formatting for players and the screen orientation.
package video.yixia.tv.lab.system;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class CommonTools {

    private CommonTools() {
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String StringForTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
