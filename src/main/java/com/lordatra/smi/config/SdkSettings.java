package com.lordatra.smi.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lordatra.smi.internal.SmiController;

/** SDK settings that depend on the host app, such as access to the location. */
public final class SdkSettings {
    private static SdkSettings instance;

    public static synchronized SdkSettings getInstance() {
        if (instance == null) {
            instance = new SdkSettings();
        }
        return instance;
    }

    public boolean isLocationEnabled() {
        Context context = SmiController.getInstance().getContext();
        return context != null
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
