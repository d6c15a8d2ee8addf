/*
 * Forwards a card click to the adapter's AppCardInteractionListener, passing the model found at
 * the captured position in the adapter's current list at click time.
 */
package com.lordatra.freezone.adapters;

import android.view.View;

import com.lordatra.freezone.model.AppModel;

public final class AppCardClickListener implements View.OnClickListener {

    private int position;
    private AppCardAdapter adapter;

    public AppCardClickListener(AppCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AppCardAdapter.getListener(adapter).onItemClick(((AppModel) AppCardAdapter.getAppModels(adapter).get(this.position)));
    }
}
