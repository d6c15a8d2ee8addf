/*
 * Runs SdStatusMonitor.updateSdState off the log-listener thread, which starts it while the
 * network is available.
 */
package com.lordatra.smi.internal;

public final class RetryRunnable implements Runnable {
    @Override
    public final void run() {
        // updateSdState clears checkingStatus on every exit, allowing the next retry.
        SdStatusMonitor.updateSdState();
    }
}
