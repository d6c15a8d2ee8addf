package com.lordatra.freezone.interfaces;

/**
 * Receives alert button clicks: dialogMode 1 is the positive (or only) button, 2 the negative.
 */
public interface DialogButtonListener {
    void onDialogButtonClick(int dialogMode, int dialogId, Object extras);
}
