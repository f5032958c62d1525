// Stand-in for the EOS container framework's runtime context: the root activity the host hands in.
package com.hp.eos.android.context;

import android.app.Activity;

public class RuntimeContext {
    private static Activity rootActivity;

    public static Activity getRootActivity() {
        return rootActivity;
    }

    public static void setRootActivity(Activity activity) {
        rootActivity = activity;
    }
}
