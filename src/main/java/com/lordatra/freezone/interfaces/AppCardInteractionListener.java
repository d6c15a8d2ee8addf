package com.lordatra.freezone.interfaces;

import com.lordatra.freezone.model.AppModel;

/**
 * Receives app card clicks and the binding of the last card.
 */
public interface AppCardInteractionListener {
    void onItemClick(AppModel appModel);

    void onLastItemLoaded(int position, boolean hasMore);
}
