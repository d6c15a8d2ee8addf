/*
 * Callback that reports only whether an operation succeeded or failed.
 */
package com.lordatra.freezone.interfaces;

public interface StatusListener {
    void onFailure();

    void onSuccess();
}
