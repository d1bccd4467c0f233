// Stand-in for the MSA OAID SDK's library loader: there is no native library to load on the host.
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {

    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
