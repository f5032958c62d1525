// Stand-in for the push library's log.
package com.xgpush.utils;

import android.util.Log;

public class CLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
