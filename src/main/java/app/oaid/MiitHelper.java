/*
 * Holds one shared helper whose init loads the JLibrary entry with the application context, then
 * starts an OAID lookup through MiitIdListener only when no value is stored under the _oaid
 * preference key.
 */
package app.oaid;

import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;

import com.yixia.bb.education.business.config.AppContext;
import common.PrefsStore;

public class MiitHelper {

    /**
     * The nested class is initialised on the first getInstance call, so the JVM creates the
     * instance lazily and once.
     */
    private static class Holder {
        static MiitHelper instance = new MiitHelper();
    }

    private MiitHelper() {

    }

    public static MiitHelper getInstance() {
        return Holder.instance;
    }

    public void init() {
        try {
            JLibrary.InitEntry(AppContext.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(PrefsStore.getInstance().getString("_oaid", ""))) {
            MiitIdListener listener = new MiitIdListener();
            listener.initTimed(AppContext.get());
        }

    }
}
