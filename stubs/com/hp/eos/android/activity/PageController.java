// Stand-in for the EOS container framework's page controller: starts activities for a page and hands back their results.
package com.hp.eos.android.activity;

import android.app.Activity;
import android.content.Intent;

public class PageController {
    public interface PageActivityIntentCallback {
        void onResult(int req, int res, Intent data);
    }

    private final Activity activity;
    private PageActivityIntentCallback callback;

    public PageController(Activity activity) {
        this.activity = activity;
    }

    public void setPageActivityIntentCallback(PageActivityIntentCallback callback) {
        this.callback = callback;
    }

    public void startActivityForResult(Intent intent, int req, PageActivityIntentCallback callback) {
        this.callback = callback;
        activity.startActivityForResult(intent, req);
    }

    /** The hosting activity hands its onActivityResult on here. */
    public void onActivityResult(int req, int res, Intent data) {
        if (callback != null) {
            callback.onResult(req, res, data);
        }
    }
}
