/*
 * Drives a ChinaPay payment in two steps through a lazily created singleton. toPay launches the
 * SDK payment activity with the order data and remembers the callback. onResult, called later,
 * reads the SDK's stored result, delivers it once to that callback and then resets the SDK's
 * global state. The constructor reads CAPManager.appContext, so that context must be set before
 * the first getInstance.
 */
package com.solrotor.bag.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chinapay.mobilepayment.activity.MainActivity;
import com.chinapay.mobilepayment.global.CPGlobalInfo;
import com.chinapay.mobilepayment.global.ResultInfo;
import com.chinapay.mobilepayment.utils.Utils;
import com.hp.eos.android.conf.CAPManager;

public class ChinaPayService {
    public static ChinaPayService instance;

    private PayResultCallBack callBack; // 支付结果回调

    public interface PayResultCallBack {
        public void callBack(ResultInfo resultInfo);
    }

    public static ChinaPayService getInstance() {
        if (instance == null) {
            synchronized (ChinaPayService.class) {
                instance = new ChinaPayService();
            }
        }
        return instance;
    }

    private ChinaPayService() {
        Utils.setPackageName(CAPManager.appContext.getPackageName());
    }

    public void toPay(Context context, String orderInfo, String mode, PayResultCallBack callback) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets the activity start even when the given context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orderInfo", orderInfo);
        intent.putExtra("mode", mode);
        context.startActivity(intent);

        callBack = callback;
    }

    public void onResult(Activity activity) {
        ResultInfo resultInfo = Utils.getResultInfo();
        if (resultInfo != null && callBack != null) {
            callBack.callBack(resultInfo);
            // Cleared after delivery so a second onResult cannot report the same result again;
            // CPGlobalInfo.init still runs when nothing was delivered.
            callBack = null;
        }
        CPGlobalInfo.init();
    }
}
