// Stand-in for the UnionPay service (billing is not here): every payment answers unpaid.
package com.upay.service;

import com.jsbridge.WVJBWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class JS_UpayService {
    public interface PayCallBack {
        void payback(String result);
    }

    private final PayCallBack callBack;

    public JS_UpayService(WVJBWebView webView, PayCallBack callBack) {
        this.callBack = callBack;
    }

    public void requetPay(String tn, String mode) {
        JSONObject result = new JSONObject();
        try {
            result.put("pay_result", "fail").put("tn", tn).put("mode", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callBack.payback(result.toString());
    }
}
