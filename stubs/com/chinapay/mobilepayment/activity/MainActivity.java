// Stand-in for the ChinaPay SDK's payment activity (billing is not here): it records an unpaid result for the
// order it is given and finishes.
package com.chinapay.mobilepayment.activity;

import android.app.Activity;
import android.os.Bundle;

import com.chinapay.mobilepayment.global.CPGlobalInfo;
import com.chinapay.mobilepayment.global.ResultInfo;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CPGlobalInfo.orderInfo = getIntent().getStringExtra("orderInfo");
        CPGlobalInfo.resultInfo = new ResultInfo("fail", "unpaid: ChinaPay is not available (mode "
                + getIntent().getStringExtra("mode") + ")");
        finish();
    }
}
