/*
 * Plain holder pairing an environment name with container options.
 */
package com.solrotor.bag.model;

import com.hp.eos.android.conf.CAPContainerOption;

public class EnvConfig {
    public String env;
    public CAPContainerOption options;
}
