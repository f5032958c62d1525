// Stand-in for the EOS container framework's app sandbox: an app package's files under the app's files folder.
package com.hp.eos.android.sandbox;

import com.hp.eos.android.conf.CAPManager;

import java.io.File;

public class AppSandbox {
    private final String appId;

    public AppSandbox(String appId) {
        this.appId = appId;
    }

    public File resolveFile(String path) {
        return new File(new File(CAPManager.getContext().getFilesDir(), "apps/" + appId), path);
    }
}
