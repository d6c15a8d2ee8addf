package com.lordatra.smi.base;

import android.os.Build;
import android.text.TextUtils;

/** Small checks used by the controller. */
public final class Checks {
    private Checks() {
    }

    public static boolean isSdSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value);
    }
}
