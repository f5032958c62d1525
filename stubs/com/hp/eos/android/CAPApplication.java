// Stand-in for the EOS container framework's application class (the container host is not here).
package com.hp.eos.android;

import android.app.Application;

import com.hp.eos.android.conf.CAPManager;

public class CAPApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CAPManager.appContext = this;
    }
}
