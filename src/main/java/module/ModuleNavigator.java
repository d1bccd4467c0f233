/*
 * Host-side contract that modules call to open pages by id or URL and to build launch bundles. It
 * also covers reading and formatting string resources and gathering and reporting statistic
 * parameters.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Map;

public interface ModuleNavigator {
    boolean isEnabled();

    void openPage(Activity activity, int pageId);

    void openPageWithBundle(Activity activity, Bundle bundle);

    void openUrl(Activity activity, String url);

    void openUrlWithBundle(Activity activity, String url, Bundle bundle);

    Bundle buildBundle(int pageId, Bundle extPackage);

    Bundle buildBundleFor(Context context, int pageID, Bundle extPackage);

    String getStringResource(int resourceId);

    String formatString(int resourceId, int placeholder, String defaultValue);

    /**
     * Callers may pass a null context, so implementations must build parameters without one.
     */
    Map<String, String> getStatisticParams(@Nullable Context context);

    /**
     * @param eventId The id of the event.
     * @param params  The custom params of the event.
     */
    void reportEvent(String eventId, Map<String, String> params);

}
