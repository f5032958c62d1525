// Stand-in for the EOS container framework's page sandbox.
package com.hp.eos.android.sandbox;

public class PageSandbox {
    private final GlobalSandbox globalSandbox;
    private final AppSandbox appSandbox;

    public PageSandbox(GlobalSandbox globalSandbox, AppSandbox appSandbox) {
        this.globalSandbox = globalSandbox;
        this.appSandbox = appSandbox;
    }

    public GlobalSandbox getGlobalSandbox() {
        return globalSandbox;
    }

    public AppSandbox getAppSandbox() {
        return appSandbox;
    }
}
