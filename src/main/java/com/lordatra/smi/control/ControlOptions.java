package com.lordatra.smi.control;

/** Options of a control action: whether the VPN stop counts as stopped by the user. */
public final class ControlOptions {
    private final boolean stopped;

    public ControlOptions(boolean stopped) {
        this.stopped = stopped;
    }

    public static ControlOptions getDefault() {
        return new ControlOptions(false);
    }

    public boolean isStopped() {
        return stopped;
    }
}
