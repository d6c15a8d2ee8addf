package com.lordatra.smi;

import android.app.Activity;

/** Foreground state of the host app, kept by the activity lifecycle callbacks. */
public final class SdStatus {
    private static SdStatus instance;
    public boolean foreground;
    private boolean monitoring;
    private Activity foregroundActivity;

    public static synchronized SdStatus getInstance() {
        if (instance == null) {
            instance = new SdStatus();
        }
        return instance;
    }

    public boolean isRunning() {
        return foreground;
    }

    public void setForegroundActivity(Activity activity) {
        foregroundActivity = activity;
    }

    // Forgets the foreground activity once the given activity has left the foreground
    public void checkActivity(Activity activity) {
        if (foregroundActivity == activity) {
            foregroundActivity = null;
        }
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }
}
