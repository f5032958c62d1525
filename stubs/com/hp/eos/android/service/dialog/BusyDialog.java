// Stand-in for the EOS container framework's busy dialog: a Dialog showing the layout it is given.
package com.hp.eos.android.service.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hp.eos.android.activity.SizeManager;

public class BusyDialog extends Dialog {
    protected View containerView;

    public BusyDialog(Context context) {
        super(context);
    }

    public void initLayout(int style, SizeManager sizeManager) {
        FrameLayout frame = new FrameLayout(getContext());
        containerView = LayoutInflater.from(getContext()).inflate(style, frame, false);
        frame.addView(containerView);
        setContentView(frame);
    }

    public void setMessage(String message) {
    }

    public void setPosition(int left, int top) {
    }
}
