// Stand-in for the maker's system properties helper: the screen width in pixels.
package video.yixia.tv.lab.system;

import android.content.Context;

public final class SystemProperty {

    private SystemProperty() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
