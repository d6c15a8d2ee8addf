package com.lordatra.smi.config;

/** Network/connection state of the SDK; the last reported code is kept. */
public enum ConnectionState {
    DEFAULT(0), NONE(1), CONNECTED(2), DISCONNECTED(3), MOBILE(4), WIFI(5);

    private static int currentCode;
    private final int code;

    ConnectionState(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public static void setCurrentCode(int code) {
        currentCode = code;
    }

    public static int getCurrentCode() {
        return currentCode;
    }
}
