// Stand-in for the maker's string helper.
package video.yixia.tv.lab.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for a non-empty string of ASCII digits only. */
    public static boolean isNumber(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
