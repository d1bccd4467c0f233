// Stand-in for the maker's app helper: opens the system package installer for an APK file.
package video.yixia.tv.lab.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Starts the installer for apkPath; from API 24 on the file goes through the FileProvider with authority
     * "<package>.fileprovider". False when the file is missing or nothing could be started.
     */
    public static boolean install(Context context, String apkPath) {
        File apk = apkPath == null ? null : new File(apkPath);
        if (context == null || apk == null || !apk.isFile()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
