package com.lordatra.smi.control;

import android.content.Context;

import com.lordatra.smi.internal.SmiController;

/** Runs control actions that the screens ask for. */
public final class ControlDispatcher {
    public enum Action {
        DISCONNECT
    }

    public static void dispatch(Context context, Action action, ControlOptions options) {
        if (context == null) {
            return;
        }
        switch (action) {
            case DISCONNECT:
                SmiController.getInstance().stopVpn(options.isStopped());
                break;
        }
    }
}
