// Stand-in for the maker's IO helper: closes anything closeable, ignoring null and errors.
package video.yixia.tv.lab.io;

import java.io.Closeable;

public final class IoUtil {

    private IoUtil() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
