/*
 * Wraps the Alipay SDK payment call in a lazily created singleton. Creating it reads the
 * environment name from the last global sandbox config and switches the SDK to its sandbox
 * environment when that name is awsdev or awsuat, ignoring case. pay runs the blocking payV2 call
 * with the root activity on a new background thread, wraps the returned map in a PayResult and
 * passes it to the callback on that same thread, so callers must move to the UI thread before
 * touching views.
 */
package com.solrotor.bag.service;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.hp.eos.android.conf.CAPManager;
import com.hp.eos.android.conf.SystemConfig;
import com.hp.eos.android.context.RuntimeContext;
import com.hp.eos.android.event.notification.AbstractLuaTableCompatible;

import java.util.Map;

public class AlipayService extends AbstractLuaTableCompatible {
    public static AlipayService instance;

    public static AlipayService getInstance() {
        if (instance == null) {
            synchronized (AlipayService.class) {
                instance = new AlipayService();
            }
        }
        return instance;
    }

    private AlipayService() {
        // With no sandbox, no config or no env value, the SDK keeps its default environment.
        if (CAPManager.getLastGlobalSandbox() != null) {
            SystemConfig config = CAPManager.getLastGlobalSandbox().getConfig();
            if (config != null && config.getEnv() != null) {
                if ("awsdev".equals(config.getEnv().toLowerCase())
                        || "awsuat".equals(config.getEnv().toLowerCase())) {
                    EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                }
            }
        }
    }


    public void pay(final String signStr, final WebCallBack callFunc) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RuntimeContext.getRootActivity());
                // payV2 blocks until the payment flow ends, which is why it runs off the calling
                // thread; true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(signStr, true);

                PayResult payResult = new PayResult(result);
                // A null callback is allowed, and the result is then dropped.
                if (null != callFunc) {
                    callFunc.back(payResult);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
