package com.lordatra.smi.wrapper;

import de.blinkt.openvpn.VpnProfile;

/** Holds the VPN profile that the loader built, for the VPN start. */
public final class VpnProfileHolder {
    private static VpnProfileHolder instance;
    private VpnProfile profile;

    public static synchronized VpnProfileHolder getInstance() {
        if (instance == null) {
            instance = new VpnProfileHolder();
        }
        return instance;
    }

    public VpnProfile getProfile() {
        return profile;
    }

    public void setProfile(VpnProfile profile) {
        this.profile = profile;
    }
}
