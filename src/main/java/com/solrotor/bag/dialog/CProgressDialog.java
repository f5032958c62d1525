/*
 * Customizes the framework progress dialog: after the base layout it centers the container with a
 * 36 dp top margin and a width of 15% of the smaller screen side, then picks up the views tagged
 * progress and message. setMax and getMax go to the bar, while setProgress updates the bar and
 * writes a percentage into the message text. initLayout must run before the setters, since until
 * then bar and msg are null and the setters do nothing.
 */
package com.solrotor.bag.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hp.eos.android.activity.SizeManager;
import com.hp.eos.android.adapter.ESize;
import com.hp.eos.android.conf.CAPManager;
import com.hp.eos.android.service.dialog.ProgressDialog;

public class CProgressDialog extends ProgressDialog {
    public CProgressDialog(Context context) {
        super(context);
    }

    public ProgressBar bar;

    @Override
    public void initLayout(int style, SizeManager sizeManager) {
        super.initLayout(style, sizeManager);
        ESize sz = sizeManager.getSize();
        // Using the smaller side keeps the width the same in portrait and landscape; a 1080 by
        // 1920 size gives a width of 162.
        float minWH = Math.min(sz.width, sz.height);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerView.getLayoutParams();
        // Margin, width and gravity are applied only when the container already has layout params,
        // which are cast to FrameLayout params.
        if (params != null) {
            params.topMargin = dip2pix(36);
            params.width = (int) (minWH * .15f);
            params.gravity = Gravity.CENTER;
            containerView.setLayoutParams(params);
        }

        if (containerView instanceof ViewGroup) {
            bar = containerView.findViewWithTag("progress");
            msg = containerView.findViewWithTag("message");
            if (msg != null) {
                msg.setTextColor(Color.WHITE);
                // Fake bold makes the paint draw thicker strokes without needing a bold typeface.
                msg.getPaint().setFakeBoldText(true);
            }
        }
    }

    /**
     * Scales dp by densityDpi over the 160 dpi baseline and truncates without rounding: 36 dp at
     * 480 dpi gives 36 * 3 = 108 px. The context comes from CAPManager, so it has to be available
     * there.
     */
    public static int dip2pix(float dip) {
        Context ctx = CAPManager.getContext();
        return (int) (dip * (ctx.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    public TextView msg;

    @Override
    public void setMax(int max) {
        if (bar != null) {
            bar.setMax(max);
        }
    }

    @Override
    public int getMax() {
        if (bar != null) {
            return bar.getMax();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void setProgress(int current) {
        // With no bar the divisor stays Integer.MAX_VALUE, so for any realistic current the text
        // shows 0%.
        int max = Integer.MAX_VALUE;
        if (bar != null) {
            bar.setProgress(current);
            max = bar.getMax();
        }
        if (msg != null) {
            // The percentage is computed in float and then truncated by the int cast before
            // Math.round, so 2 of 3 gives 66.67 and shows 66%.
            float ratio = current * 100f / max;
            msg.setText(Math.round((int) ratio) + "%");
        }
    }
}
