/* Stand-in for the OpenVPN engine (a device-level host program): only the members that the SDK calls. */
package de.blinkt.openvpn;

import android.content.Context;

public final class VpnCore {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
