package com.lordatra.smi.config;

/** Playback mode kept in ConfigSettings. */
public enum PlayMode {
    DEFAULT, IDLE, PLAYING, STREAMING
}
