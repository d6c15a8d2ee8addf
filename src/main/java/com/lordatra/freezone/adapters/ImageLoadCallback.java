/*
 * Handles the outcome of a card image load started by CardViewHolder.bind. Success does nothing.
 * On failure it logs the position and asks the FreeZoneEngine singleton to resolve the model's
 * image link into another URL. It then loads that URL into the same holder's image with
 * RetryImageLoadCallback, so a second failure is only logged.
 */
package com.lordatra.freezone.adapters;

import android.util.Log;

import com.lordatra.freezone.FreeZoneEngine;
import com.lordatra.freezone.model.AppModel;
import com.lordatra.smi.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public final class ImageLoadCallback implements Callback {

    /**
     * Public so RetryImageLoadCallback can log it.
     */
    public final int position;
    private AppModel model;
    private AppCardAdapter.CardViewHolder cardHolder;

    public ImageLoadCallback(AppCardAdapter.CardViewHolder cardHolder, int position,AppModel model)
    {
        this.cardHolder = cardHolder;
        this.position = position;
        this.model = model;
    }

    @Override
    public final void onSuccess() {
    }

    // Retry the image once with an alternate url
    @Override
    public final void onError(Exception e) {
        Log.i(AppCardAdapter.getTag(), "Image binding Error: " + position);
        String url = FreeZoneEngine.getInstance().resolveUrl(this.model.getImageLink());
        Picasso.get().load(url).placeholder(R.drawable.ic_placeholder)
                .into(this.cardHolder.cardImage, new RetryImageLoadCallback(this));

    }
}
