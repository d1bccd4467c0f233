// Stand-in for the maker's Gson factory under its second name; the same Gson as GsonWrapper.
package tv.yixia.component.third.net.utils;

import com.google.gson.Gson;

public final class GsonUtils {

    private GsonUtils() {
    }

    public static Gson gson() {
        return GsonWrapper.buildGson();
    }
}
