/*
 * Ends the retry chain started by ImageLoadCallback: success does nothing, and a second failure
 * only logs the parent's position, with no further attempt.
 */
package com.lordatra.freezone.adapters;

import android.util.Log;

import com.squareup.picasso.Callback;

public final class RetryImageLoadCallback implements Callback {
    private ImageLoadCallback parent;

    public RetryImageLoadCallback(ImageLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
        Log.i(AppCardAdapter.getTag(), "ReAttempt - Image binding Error: " + parent.position);
    }
}
