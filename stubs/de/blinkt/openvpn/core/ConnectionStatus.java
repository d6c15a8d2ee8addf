/* Stand-in for the OpenVPN engine (a device-level host program): only the members that the SDK calls. */
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED, LEVEL_CONNECTING_SERVER_REPLIED, LEVEL_START, LEVEL_NOTCONNECTED, LEVEL_AUTH_FAILED
}
