// Stand-in for the LanSong video SDK's licence check: it always refuses.
package com.lansosdk.videoeditor;

import android.content.Context;

import java.io.InputStream;

public class LanSoEditor {
    /** Looks for the key asset, but cannot verify a key: false in every case. */
    public static boolean initSo(Context context, String keyName) {
        try {
            InputStream in = context.getAssets().open(keyName);
            in.close();
        } catch (Exception e) {
            // No key shipped.
        }
        return false;
    }

    public static void unInitSo() {
    }
}
