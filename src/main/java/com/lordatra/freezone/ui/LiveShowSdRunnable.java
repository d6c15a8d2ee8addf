/*
 * Makes the activity's sdView visible when run, posted by LiveActivity through runOnUiThread after
 * onCreate has looked up sdView.
 */
package com.lordatra.freezone.ui;

import android.view.View;

public final class LiveShowSdRunnable implements Runnable {
    private LiveActivity activity;

    public LiveShowSdRunnable(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LiveActivity.getSdView(activity).setVisibility(View.VISIBLE);
    }
}
