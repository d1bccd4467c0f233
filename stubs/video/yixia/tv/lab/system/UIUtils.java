// Stand-in for the maker's view helpers: dp to pixels, screen width, visibility.
package video.yixia.tv.lab.system;

import android.content.Context;
import android.view.View;

public final class UIUtils {

    private UIUtils() {
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return SystemProperty.getScreenWidth(context);
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
