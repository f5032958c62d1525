// Stand-in for the ChinaPay SDK's helpers.
package com.chinapay.mobilepayment.utils;

import com.chinapay.mobilepayment.global.CPGlobalInfo;
import com.chinapay.mobilepayment.global.ResultInfo;

public class Utils {
    private static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static ResultInfo getResultInfo() {
        return CPGlobalInfo.resultInfo;
    }
}
