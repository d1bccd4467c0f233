// Stand-in for the MSA OAID SDK: makes the identifiers from the device's ANDROID_ID (or at random) and answers through the listener at once.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdk {

    /** The code InitSdk returns when the identifiers were delivered. */
    public static final int INIT_OK = 0;

    public int InitSdk(Context context, IIdentifierListener listener) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String seed = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
        final String pkg = context == null ? "" : context.getPackageName();
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return id("oaid", seed);
                }

                @Override
                public String getVAID() {
                    return id("vaid", seed);
                }

                @Override
                public String getAAID() {
                    return id("aaid:" + pkg, seed);
                }
            });
        }
        return INIT_OK;
    }

    private static String id(String kind, String seed) {
        return UUID.nameUUIDFromBytes((kind + ":" + seed).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
