/*
 * Makes the activity's sdView visible when run, posted by WebviewActivity through runOnUiThread
 * after onCreate has looked up sdView.
 */
package com.lordatra.freezone.ui;

import android.view.View;

public final class WebShowSdRunnable implements Runnable {
    private WebviewActivity activity;

    public WebShowSdRunnable(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebviewActivity.getSdView(activity).setVisibility(View.VISIBLE);
    }
}
