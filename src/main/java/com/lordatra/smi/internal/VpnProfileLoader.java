/*
 * Builds an OpenVPN profile on a background thread and hands it to VpnProfileHolder. The
 * constructor decodes a configuration template from the static character table. run() fills the
 * template's placeholders with the host, the endpoint, a token derived from the credentials and a
 * device token. It then parses the result with ConfigParser and collects the package names whose
 * traffic the profile routes. The static flowCounter and flowSeed fields are shared by every
 * instance and by both static helpers, which rewrite them on each call.
 */
package com.lordatra.smi.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lordatra.freezone.FreeZoneEngine;
import com.lordatra.smi.config.SessionManager;
import com.lordatra.smi.config.ConfigSettings;
import com.lordatra.smi.json.CipherHelper;
import com.lordatra.smi.json.HashUtil;
import com.lordatra.smi.json.SyncThread;
import com.lordatra.smi.nio.ClientConnection;
import com.lordatra.smi.nio.StringTable;
import com.lordatra.smi.util.PreferenceStore;
import com.lordatra.smi.wrapper.VpnProfileHolder;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;

import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Extends Thread, so the profile is built when start() runs run(). Nothing is returned; the only
 * result is the profile stored through VpnProfileHolder.
 */
public final class VpnProfileLoader extends Thread {
    // Counters driving the obfuscated control flow.
    private static int flowCounter = 1;
    /**
     * Always kept in the range 0 to 127, because every assignment takes a sum modulo 128.
     */
    private static int flowSeed;
    /**
     * Multiplied by the character position inside decrypt, so each position is XORed with a
     * different mask.
     */
    private static long xorMultiplier = -3134455979833434903L;
    /**
     * Filled once by the static initializer and read only by decrypt, which takes slices of it by
     * offset and length.
     */
    private static char[] encodedChars;
    /**
     * Set by run() to the decoded prefix followed by the key index and the hex text; the trimmed
     * value is written into the configuration.
     */
    private String token;
    /**
     * A null or empty value makes run() route the app's own package instead of a named target.
     */
    private String allowedApp = null;
    private String configTemplate;
    private Context context;
    private String username;
    private String password;
    private String hostname;
    private String endpoint;

    static {
        try {
            char[] chars = new char[3227];
            // The ISO-8859-1 bytes of the 6454-character string are read two at a time as
            // big-endian chars, which yields exactly 3227 table entries.
            ByteBuffer.wrap(new String(new char[2 * 3227])
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 3227);
            encodedChars = chars;
        } catch (Throwable thrown) {
            // rethrow lets any failure, including checked exceptions, escape the initializer, so
            // the class fails to load instead of leaving encodedChars null.
            throw rethrow(thrown);
        }
    }

    public VpnProfileLoader(Context context, String username, String password, String hostname, String endpoint, String appName) {
        decrypt('\0', 1467, 0).intern();
        // The template is 1483 table entries starting at offset 1467, which is directly after the
        // 1467-entry slice decoded on the line above.
        configTemplate = decrypt('\uaa21', 1483, 1467).intern();
        this.context = context;
        this.username = username;
        this.password = password;
        this.hostname = hostname;
        this.endpoint = endpoint;
        allowedApp = appName;
    }

    /**
     * Gives each char its hex digits without a fixed width. For 'A', 0x41 gives "41". A value
     * under 16 gets one decoded character in front of its single digit. A value of 0x100 or more
     * gives three or four digits.
     */
    private static String toHex(String text) {
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int step = flowSeed + 79;
            flowCounter = step % 128;
            int parity = step % 2;
            String hex = Integer.toHexString(chars[i]);
            if (hex.length() == 1) {
                hex = new StringBuilder().append(decrypt('\0', 1, 3226).intern()).append(hex).toString();
            }
            builder.append(hex);
        }
        String result = builder.toString();
        int step = flowSeed + 117;
        flowCounter = step % 128;
        int parity = step % 2;
        return result;
    }

    // Decodes an entry of the obfuscated string table.
    private static String decrypt(char key, int length, int offset) {
        // Each output char is the table entry XOR (position × xorMultiplier) XOR key, truncated to
        // 16 bits by the cast. At position 0 the middle term is zero, so the first char is just
        // the entry XOR key.
        char[] chars = new char[length];
        int step = flowSeed + 71;
        flowCounter = step % 128;
        int parity = step % 2;
        for (int i = 0; i < length; i++) {
            int loopStep = flowSeed + 93;
            flowCounter = loopStep % 128;
            int loopParity = loopStep % 2;
            chars[i] = (char) (encodedChars[offset + i] ^ i * xorMultiplier ^ key);
        }
        return new String(chars);
    }

    @Override
    public final void run() {
        // The tag decoded here is shared by every log line that run() writes.
        String tag = decrypt('\u09da', 14, 3043).intern();
        super.run();
        try {
            // replaceAll takes the decoded placeholders as regular expressions, and the hostname
            // and endpoint as replacement strings, so a '$' or '\' in those values is interpreted
            // rather than copied.
            String config = configTemplate.replaceAll(decrypt('\0', 10, 2950).intern(), hostname)
                    .replaceAll(decrypt('\0', 12, 2960).intern(), endpoint);
            // The user and password are joined by a decoded separator and encoded in a decoded
            // charset. With Base64 flag 0 the output can contain line breaks, and the two
            // replaceAll calls then strip decoded characters from it.
            String credentials = Base64.encodeToString(new StringBuilder().append(username).append(decrypt('\0', 1, 2972).intern())
                    .append(password).toString().getBytes(decrypt('\u442f', 5, 2973).intern()), 0)
                    .replaceAll(decrypt('\0', 1, 2978).intern(), "").replaceAll(decrypt('\u3a7c', 1, 2979).intern(), "");
            StringBuilder reversed = new StringBuilder();
            reversed.append(credentials);
            reversed.reverse();
            decrypt('\u09da', 14, 3043).intern();
            decrypt('\udda5', 9, 3184).intern();
            // The key index is written as decimal in front of the hex text. That lets the
            // receiving side pick the same StringTable key for the reversed credentials.
            int keyIndex = ClientConnection.randomKeyIndex();
            byte[] encrypted = CipherHelper.xor(StringTable.lookupString(keyIndex).getBytes(),
                    reversed.toString().getBytes());
            String encoded = toHex(new String(encrypted));
            String signed = new StringBuilder().append(keyIndex).append(encoded).toString();
            decrypt('\u09da', 14, 3043).intern();
            decrypt('\u9a56', 12, 3193).intern();
            decrypt('\u0344', 21, 3205).intern();
            this.token = new StringBuilder().append(decrypt('\u82de', 27, 2980).intern()).append(signed).toString();
            config = config.replaceAll(decrypt('\u2508', 18, 3007).intern(), this.token.trim());
            int deviceKeyIndex = ClientConnection.randomKeyIndex();
            String deviceId = SyncThread.androidId;

            // Only the device-token step is guarded here. If it throws, the exception is printed
            // and the configuration keeps its device placeholder, but parsing still goes ahead.
            try {
                String deviceToken = new StringBuilder().append(deviceId).append(deviceKeyIndex).append(decrypt('\0', 1, 2972).intern())
                        .append(HashUtil.deriveKey(deviceId, StringTable.lookupString(deviceKeyIndex))).toString();
                config = config.replaceAll(decrypt('\u8d7a', 18, 3025).intern(), deviceToken.trim());
                decrypt('\ufeb9', 20, 3057).intern();
            } catch (Exception e) {
                e.printStackTrace();
            }

            StringReader reader = new StringReader(config);
            ConfigParser parser = new ConfigParser();
            parser.parseConfig(reader);
            VpnProfile profile = parser.convertProfile();
            ConfigSettings cache = SessionManager.getCache();
            String[] extraApps = null;

            boolean configureApps = false;
            if (cache != null) {
                int step = flowCounter + 75;
                flowSeed = step % 128;
                int parity = step % 2;
                if (parity != 0) {
                    cache.isReady();
                    throw null;
                }
                // A ready cache settles the choice through isWebApp(). A false result from it, a
                // missing cache or a cache that is not ready all fall back to verifyInstaller.
                if (cache.isReady()) {
                    step = flowSeed + 45;
                    flowCounter = step % 128;
                    parity = step % 2;
                    configureApps = FreeZoneEngine.getInstance().isWebApp();
                }
            }
            if (!configureApps) {
                configureApps = SmiController.getInstance().verifyInstaller(allowedApp, false);
            }

            if (configureApps) {
                String message;
                // A web app or a missing target routes this app's own package. Otherwise the named
                // target is routed, together with any packages from getAllowedApps.
                if (allowedApp != null && !allowedApp.isEmpty()) {
                    if (FreeZoneEngine.getInstance().isWebApp()) {
                        profile.mAllowedAppsVpn.add(context.getPackageName());
                        message = decrypt('\u1b38', 18, 3077).intern();
                    } else {
                        profile.mAllowedAppsVpn.add(allowedApp);
                        message = new StringBuilder().append(decrypt('\ua7b8', 13, 3095).intern()).append(allowedApp)
                                .toString();
                    }
                } else {
                    profile.mAllowedAppsVpn.add(context.getPackageName());
                    message = decrypt('\u1b38', 18, 3077).intern();
                }
                Log.i(tag, message);
                List<String> appPackages = SmiController.getInstance().getAllowedApps();
                if (appPackages != null && appPackages.size() > 0) {
                    profile.mAllowedAppsVpn.addAll(appPackages);
                    Log.i(tag, new StringBuilder().append(decrypt('\0', 14, 3108).intern()).append(appPackages.toString())
                            .toString());
                    int step = flowCounter + 61;
                    flowSeed = step % 128;
                    int parity = step % 2;
                }
                Log.i(tag, new StringBuilder().append(decrypt('\0', 18, 3122).intern())
                        .append(profile.mAllowedAppsVpn.toString()).toString());
            }

            // Without a distinct target app the own package is routed through the VPN.
            boolean addOwnPackage = TextUtils.isEmpty(allowedApp);
            if (!addOwnPackage) {
                int step = flowSeed + 5;
                flowCounter = step % 128;
                int parity = step % 2;
                addOwnPackage = allowedApp.equalsIgnoreCase(context.getPackageName());
            }
            if (addOwnPackage) {
                profile.mAllowedAppsVpn.add(context.getPackageName());
            }

            // The stored value is split by a decoded one-character regular expression. The empty
            // check runs before trim, so a whitespace-only entry is still added as an empty
            // string.
            String storedApps = PreferenceStore.getString(decrypt('\u38ba', 22, 3161).intern(), null);
            if (storedApps != null && !storedApps.isEmpty()) {
                extraApps = storedApps.split(decrypt('\uc31f', 1, 3183).intern());
            }
            if (extraApps != null) {
                int step = flowSeed + 65;
                flowCounter = step % 128;
                int parity = step % 2;
                int length = extraApps.length;
                for (int m = 0; m < length; m++) {
                    int loopStep = flowSeed + 87;
                    flowCounter = loopStep % 128;
                    int loopParity = loopStep % 2;
                    String extraApp = extraApps[m];
                    if (!extraApp.isEmpty()) {
                        profile.mAllowedAppsVpn.add(extraApp.trim());
                        Log.i(tag, new StringBuilder().append(decrypt('\u31b3', 15, 3140).intern()).append(extraApp.trim())
                                .toString());
                    }
                }
            }

            // With this flag false, mAllowedAppsVpn lists the apps included in the tunnel rather
            // than the apps left out of it.
            profile.mAllowedAppsVpnAreDisallowed = false;
            profile.mName = decrypt('\u44f5', 6, 3155).intern();
            // The profile is published only if every step above succeeded. A parse or IO failure
            // is printed, and no profile is stored.
            VpnProfileHolder.getInstance().setProfile(profile);
            int step = flowCounter + 19;
            flowSeed = step % 128;
            int parity = step % 2;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ConfigParser.ConfigParseError e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
