/*
 * Hides the activity's sdView when run; LiveActivity posts it through runOnUiThread so the change
 * happens on the UI thread.
 */
package com.lordatra.freezone.ui;

import android.view.View;

public final class LiveHideSdRunnable implements Runnable {
    private LiveActivity activity;

    public LiveHideSdRunnable(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Hide the SD view
        LiveActivity.getSdView(activity).setVisibility(View.GONE);
    }
}
