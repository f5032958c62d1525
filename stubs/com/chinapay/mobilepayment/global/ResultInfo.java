// Stand-in for the ChinaPay SDK's payment result.
package com.chinapay.mobilepayment.global;

public class ResultInfo {
    private final String respCode;
    private final String respDesc;

    public ResultInfo(String respCode, String respDesc) {
        this.respCode = respCode;
        this.respDesc = respDesc;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public static String getOrderInfo() {
        return CPGlobalInfo.orderInfo;
    }
}
