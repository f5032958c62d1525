// Stand-in for the EOS container framework's global sandbox: config, service registry and page container.
package com.hp.eos.android.sandbox;

import com.hp.eos.android.activity.PageController;
import com.hp.eos.android.conf.SystemConfig;

import java.util.HashMap;

public class GlobalSandbox {
    private static GlobalSandbox last;

    private final SystemConfig config;
    private final ESRegistry registry = new ESRegistry();
    public PageController pageContainer;

    public GlobalSandbox(SystemConfig config, PageController pageContainer) {
        this.config = config;
        this.pageContainer = pageContainer;
        last = this;
    }

    public static GlobalSandbox sandbox() {
        return last;
    }

    public ESRegistry getESRegistry() {
        return registry;
    }

    public SystemConfig getConfig() {
        return config;
    }

    /** Services by name, as the Lua pages register them. */
    public static class ESRegistry extends HashMap<String, Object> {
        public Object getService(String name) {
            return get(name);
        }
    }
}
