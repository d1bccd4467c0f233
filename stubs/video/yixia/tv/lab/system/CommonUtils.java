// Stand-in for the maker's device helpers: manufacturer, Wi-Fi IPv4 address, and a file path for a picked Uri.
package video.yixia.tv.lab.system;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import video.yixia.tv.lab.io.IoUtil;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static String getDeviceManufacture() {
        return Build.MANUFACTURER;
    }

    /** The dotted IPv4 address of the Wi-Fi interface (else of any other non-loopback one), or null. */
    public static String getWiFiIpAddressString() {
        String other = null;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        if (nif.getName().startsWith("wlan")) {
                            return address.getHostAddress();
                        }
                        other = other == null ? address.getHostAddress() : other;
                    }
                }
            }
        } catch (Exception ignored) {
            // no interfaces to read
        }
        return other;
    }

    /** The file path behind a file: or content: Uri (the media "_data" column), or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // a provider without a data column
        } finally {
            IoUtil.closeSilently(cursor);
        }
        return null;
    }
}
