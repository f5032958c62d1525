// Stand-in for the ChinaPay SDK's global state: the last order and its result.
package com.chinapay.mobilepayment.global;

public class CPGlobalInfo {
    public static String orderInfo;
    public static ResultInfo resultInfo;

    public static void init() {
        orderInfo = null;
        resultInfo = null;
    }
}
