/* Stand-in for the OpenVPN engine (a device-level host program): only the members that the SDK calls. */
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

public final class VPNLaunchHelper {
    /** No tunnel is made here: the start is reported as a connected state. */
    public static void startOpenVpn(VpnProfile profile, Context context) {
        VpnStatus.updateStateString("CONNECTED", String.valueOf(profile.mServerName), 0, ConnectionStatus.LEVEL_CONNECTED);
    }
}
