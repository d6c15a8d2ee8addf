package com.lordatra.smi.config;

/** Bitrate choices of ConfigSettings; DEFAULT leaves the bitrate to the player. */
public enum BitrateOption {
    DEFAULT(0);

    public final int value;

    BitrateOption(int value) {
        this.value = value;
    }
}
