// Stand-in for the maker's Gson factory: a plain Gson, so fields without @Expose are read too.
package tv.yixia.component.third.net.utils;

import com.google.gson.Gson;

public final class GsonWrapper {

    private GsonWrapper() {
    }

    public static Gson buildGson() {
        return new Gson();
    }
}
