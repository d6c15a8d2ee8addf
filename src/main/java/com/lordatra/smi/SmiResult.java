package com.lordatra.smi;

import com.lordatra.smi.config.ConnectionListener;

/** Result of a Sponsored Data request: state, reason, VPN credentials and resolved URL. */
public class SmiResult {
    private SdState sdState = SdState.SD_NOT_AVAILABLE;
    private SdReason sdReason;
    private String userName;
    private String password;
    private String vpnSdHost;
    private int vpnSdPort;
    private String url;

    public SmiResult() {
    }

    public SmiResult(SdReason sdReason) {
        this.sdReason = sdReason;
    }

    public SmiResult(ConnectionListener connection) {
        setZmi(connection);
    }

    public final void setZmi(ConnectionListener connection) {
        sdState = SdState.valueOf(connection.getStatusCode());
        userName = connection.getUserName();
        password = connection.getPassword();
        vpnSdHost = connection.getVpnSdHost();
        vpnSdPort = connection.getVpnSdPort();
        url = connection.getUrl();
    }

    public final SdState getSdState() {
        return sdState;
    }

    public final void setSdState(SdState sdState) {
        this.sdState = sdState;
    }

    public final SdReason getSdReason() {
        return sdReason;
    }

    public final void setSdReason(SdReason sdReason) {
        this.sdReason = sdReason;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getPassword() {
        return password;
    }

    public final String getVpnSdHost() {
        return vpnSdHost;
    }

    public final int getVpnSdPort() {
        return vpnSdPort;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
