// Stand-in for the EOS container framework's log.
package com.hp.eos.android.utils;

import android.util.Log;

public class CLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
