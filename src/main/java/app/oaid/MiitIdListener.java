/*
 * Requests device identifiers from the MDID SDK and receives them through its own
 * IIdentifierListener callback. initTimed starts the SDK via MdidSdkHelper with itself as the
 * listener, and in debug mode logs the returned code and the elapsed milliseconds. OnSupport
 * stores a non-empty OAID under the _oaid preference key, which MiitHelper.init checks before
 * starting another lookup.
 */
package app.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import common.PrefsStore;

import video.yixia.tv.lab.logger.DebugLog;

public class MiitIdListener implements IIdentifierListener {


    public void initTimed(final Context context) {
        long start = System.currentTimeMillis();
        int ret = initSdk(context);
        // Measures only the InitSdk call itself, from just before to just after it returns.
        long ms = System.currentTimeMillis() - start;

        if (DebugLog.isDebug()) {
            DebugLog.w("MiitHelper", "return value: " + String.valueOf(ret) + "; offset = " + ms + "ms");
        }
    }


    /**
     * 初始化
     */
    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, false, this);
    }

    private int initSdkLegacy(Context context) {
        // MDID 初始化
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(context, this);
    }

    @Override
    public void OnSupport(boolean isOk, IdSupplier supplier) {
        // Without a supplier nothing is read, stored or logged.
        if (supplier == null) {
            return;
        }

        // 获取OAID
        String oaid = supplier.getOAID();
        // 获取VAID
        String vaid = supplier.getVAID();
        // 获取AAID
        String aaid = supplier.getAAID();

        // A null or empty OAID leaves any earlier stored value in place.
        if (!TextUtils.isEmpty(oaid)) {
            PrefsStore.getInstance().putString("_oaid", oaid);
        }

        // VAID and AAID are read only for this debug output; they are never stored.
        if (DebugLog.isDebug()) {
            StringBuilder idstext = new StringBuilder();
            idstext.append("support: " + (isOk ? "true" : "false") + "\n");
            idstext.append("OAID: " + oaid + "\n");
            idstext.append("VAID: " + vaid + "\n");
            idstext.append("AAID: " + aaid + "\n");
            DebugLog.w("MiitHelper", "idstext = " + idstext.toString());
        }
    }

}
