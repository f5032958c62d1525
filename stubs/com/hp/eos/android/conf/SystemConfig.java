// Stand-in for the EOS container framework's system configuration: the environment name.
package com.hp.eos.android.conf;

public class SystemConfig {
    private final String env;

    public SystemConfig(String env) {
        this.env = env;
    }

    public String getEnv() {
        return env;
    }
}
