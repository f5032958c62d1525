/*
 * Extends the framework busy dialog so that, once the base layout is built, the image view with id
 * load plays the article_loading animation at a constant rate. initLayout must run first because
 * it sets loadingView, and setPosition restarts the animation only when that view was found.
 * dip2px is a standalone dp-to-pixel helper.
 */
package com.solrotor.bag.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.eos.android.activity.SizeManager;
import com.hp.eos.android.service.dialog.BusyDialog;
import com.solrotor.bag.R;

public class CBusyDialog extends BusyDialog {
    ImageView loadingView;

    Animation operatingAnim;

    public CBusyDialog(Context context) {
        super(context);
    }

    @Override
    public void initLayout(int style, SizeManager sizeManager) {
        super.initLayout(style, sizeManager);
        // The lookup runs only when the base class built a ViewGroup container; otherwise
        // loadingView stays null and setPosition does nothing.
        if (containerView instanceof ViewGroup) {
            loadingView = findViewById(R.id.load);
            operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.article_loading);
            // A linear interpolator replaces any interpolator set in the animation resource, so
            // progress is uniform over time.
            operatingAnim.setInterpolator(new LinearInterpolator());
            loadingView.startAnimation(operatingAnim);
        }
    }

    /**
     * Multiplies dp by screen density and adds 0.5 before truncating, so positive results round to
     * nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private TextView msg;

    @Override
    public void setMessage(String message) {
        if (msg != null) {
            msg.setText(message);
        }
    }


    @Override
    public void setPosition(int left, int top) {
        if (loadingView != null) {
            if (operatingAnim != null) {
                // The running animation is cancelled and cleared before a fresh one is loaded, so
                // after each reposition the animation starts again from its beginning.
                operatingAnim.cancel();
                loadingView.clearAnimation();
            }

            loadingView = findViewById(R.id.load);
            operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.article_loading);
            operatingAnim.setInterpolator(new LinearInterpolator());
            loadingView.startAnimation(operatingAnim);
        }
    }
}
