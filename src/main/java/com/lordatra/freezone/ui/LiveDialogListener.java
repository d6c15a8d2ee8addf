/*
 * Answers LiveActivity's limit alert. Every click, positive or negative, posts the stored last
 * message as a notification. Only the negative button, mode 2, also calls stopVpn(false) and
 * finishes the activity.
 */
package com.lordatra.freezone.ui;

import com.lordatra.freezone.interfaces.DialogButtonListener;
import com.lordatra.smi.internal.SmiController;

public final class LiveDialogListener implements DialogButtonListener {
    private LiveActivity activity;

    public LiveDialogListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogButtonClick(int dialogMode, int dialogId, Object extras) {
        LiveActivity.showNotification(activity, LiveActivity.getLastMessage());
        // 2 is the negative button
        if (dialogMode == 2) {
            SmiController.getInstance().stopVpn(false);
            activity.finish();
        }
    }
}
