package com.lordatra.smi.vpn;

/** Result of a connectivity probe through the VPN. */
public enum ConnectionQuality {
    GOOD(0), SLOW(1), UNAVAILABLE(2);

    private final int code;

    ConnectionQuality(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
