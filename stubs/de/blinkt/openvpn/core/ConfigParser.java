/* Stand-in for the OpenVPN engine (a device-level host program): only the members that the SDK calls. */
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import de.blinkt.openvpn.VpnProfile;

/** Reads the "remote" and "proto" lines of an OpenVPN configuration. */
public class ConfigParser {
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    private final VpnProfile profile = new VpnProfile();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader lines = new BufferedReader(reader);
        String line;
        while ((line = lines.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("remote")) {
                if (words.length < 2) {
                    throw new ConfigParseError("remote without host");
                }
                profile.mServerName = words[1];
                if (words.length > 2) {
                    profile.mServerPort = words[2];
                }
            } else if (words[0].equals("proto") && words.length > 1) {
                profile.mUseUdp = words[1].startsWith("udp");
            }
        }
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        return profile;
    }
}
