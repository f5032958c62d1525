// Stand-in for the EOS container framework's progress dialog.
package com.hp.eos.android.service.dialog;

import android.content.Context;

public class ProgressDialog extends BusyDialog {
    private int max;

    public ProgressDialog(Context context) {
        super(context);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int current) {
    }
}
