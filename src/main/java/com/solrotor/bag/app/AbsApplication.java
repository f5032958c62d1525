/*
 * Base application class that stores itself in the static instance field from onCreate, so
 * getInstance returns null until then, and makes each subclass supply its AppPushKeys.
 */
package com.solrotor.bag.app;

import com.hp.eos.android.CAPApplication;

public abstract class AbsApplication extends CAPApplication {
    public static AbsApplication instance;

    public static AbsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }


    public abstract AppPushKeys getPushkey();
}
