/*
 * Builds the two dialog classes on the application context and checks their layouts. CBusyDialog
 * should spin its load image with an endless, linear RotateAnimation and start a new one on
 * setPosition. CProgressDialog should place its bar from the size manager's size and show progress
 * as a whole percent. With a layout that has no bar, getMax gives Integer.MAX_VALUE.
 */
package com.solrotor.bag.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hp.eos.android.adapter.ESize;
import com.solrotor.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void busyDialogTurnsTheLoadImageAndRestartsOnSetPosition() {
        CBusyDialog dialog = new CBusyDialog(context);
        // initLayout takes a null size manager for the busy layout without failing.
        dialog.initLayout(R.layout.busy_dialog, null);
        ImageView load = dialog.findViewById(R.id.load);
        Animation first = load.getAnimation();
        assertTrue(first instanceof RotateAnimation);
        assertEquals(Animation.INFINITE, first.getRepeatCount());
        assertTrue(first.getInterpolator() instanceof LinearInterpolator);

        dialog.setPosition(10, 20);
        assertTrue(load.getAnimation() instanceof RotateAnimation);
        // assertNotSame requires a new animation object, not the first one restarted.
        assertNotSame(first, load.getAnimation());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void progressDialogIsPlacedAndShowsTruncatedPercent() {
        CProgressDialog dialog = new CProgressDialog(context);
        dialog.initLayout(R.layout.progress_dialog, () -> new ESize(1080, 1920));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) dialog.bar.getParent()).getLayoutParams();
        assertEquals(108, params.topMargin);
        assertEquals(162, params.width);
        assertEquals(Gravity.CENTER, params.gravity);

        dialog.setMax(200);
        // 37 of 200 is 18.5 percent, shown as "18%", so the percent is truncated, not rounded.
        dialog.setProgress(37);
        assertEquals(200, dialog.getMax());
        assertEquals("18%", dialog.msg.getText().toString());
    }

    @Test
    public void progressDialogWithoutBarHasNoMax() {
        CProgressDialog dialog = new CProgressDialog(context);
        // busy_dialog has no progress bar, so there is no max to read.
        dialog.initLayout(R.layout.busy_dialog, () -> new ESize(480, 800));
        assertEquals(Integer.MAX_VALUE, dialog.getMax());
    }
}
