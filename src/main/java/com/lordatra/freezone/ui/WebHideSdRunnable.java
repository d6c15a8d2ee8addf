/*
 * Hides the activity's sdView when run; WebviewActivity posts it through runOnUiThread so the
 * change happens on the UI thread.
 */
package com.lordatra.freezone.ui;

import android.view.View;

public final class WebHideSdRunnable implements Runnable {
    private WebviewActivity activity;

    public WebHideSdRunnable(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebviewActivity.getSdView(activity).setVisibility(View.GONE);
    }
}
