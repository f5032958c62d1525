// Stand-in for the EOS container framework's manager: the app context, the UI thread and the last sandbox.
package com.hp.eos.android.conf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.hp.eos.android.sandbox.GlobalSandbox;

public class CAPManager {
    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void startActivity(Intent intent) {
        appContext.startActivity(intent);
    }

    public static GlobalSandbox getLastGlobalSandbox() {
        return GlobalSandbox.sandbox();
    }
}
