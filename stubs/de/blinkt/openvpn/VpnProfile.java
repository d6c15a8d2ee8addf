/* Stand-in for the OpenVPN engine (a device-level host program): only the members that the SDK calls. */
package de.blinkt.openvpn;

import java.util.HashSet;

public class VpnProfile {
    public String mName;
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public boolean mAllowedAppsVpnAreDisallowed = true;
}
