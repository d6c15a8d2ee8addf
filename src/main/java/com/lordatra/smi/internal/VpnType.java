package com.lordatra.smi.internal;

/** Where the VPN runs. */
public enum VpnType {
    IN_APP
}
