// Stand-in for the maker's date helper: whole calendar days between two times.
package video.yixia.tv.lab.utils;

import java.util.Calendar;

public final class DataUtils {

    private DataUtils() {
    }

    /** Calendar days (local time) from fromMillis to toMillis. */
    public static int getDayGap(long fromMillis, long toMillis) {
        return (int) ((middayOf(toMillis) - middayOf(fromMillis)) / (24L * 60 * 60 * 1000));
    }

    private static long middayOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
