// Stand-in for the maker's collection helper.
package video.yixia.tv.lab.utils;

import java.util.Collection;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
