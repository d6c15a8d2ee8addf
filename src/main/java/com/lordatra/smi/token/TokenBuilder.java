package com.lordatra.smi.token;

import com.lordatra.smi.json.HashUtil;
import com.lordatra.smi.config.SessionManager;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.config.DefaultSettings;
import com.lordatra.smi.nio.ClientConnection;
import com.lordatra.smi.SmiManager;

import java.net.URI;

/**
 * Token builder.
 */
//CS:OFF
public final class TokenBuilder {

    private static long decodeKey = -8014307350905110667L;

    // Encoded string table read by decodeString
    private static char[] encodedChars = {};

    private static String xor(String key, String hash){
        StringBuilder token = new StringBuilder(decodeString('\u0000', 211, 3).intern());

        try {
            token.append(key.substring(0, 6)); // 6 characters
            token.append(hash.substring(0, 6)); // 6 characters

            token.append(key.substring(6));
            token.append(hash.substring(6));
        } catch (IndexOutOfBoundsException e) {
            decodeString('\u0000', 0, 20).intern();
            decodeString('\uce1d', 267, 34).intern();
            decodeString('\u0000', 0, 20).intern();
            decodeString('\ue64e', 301, 12).intern();
            return token.toString();
        }
        decodeString('\u0000', 0, 20).intern();
        decodeString('\ue64e', 301, 12).intern();

        return token.toString();
    }

    public static String buildToken(int k, URI uri){
        final long millis = SessionManager.getInstance().getDeadline();

        final short time = (short)((System.currentTimeMillis() - ConnectionListener.getStartTime() + millis) / 60000);

        final String s_time = String.format(decodeString('\uc9ab', 66, 4).intern(), time);
        decodeString('\u0000', 0, 20).intern();
        decodeString('\u0000', 70, 13).intern();
        decodeString('\ud173', 83, 8).intern();
        decodeString('\u4dba', 91, 20).intern();

        String token;

        switch (DefaultSettings.primaryType.getValue() == k ? 6 : 11){
            case 11:
                switch (DefaultSettings.secondaryType.getValue() == k ? 96 : 37){
                    case 37:
                        switch (DefaultSettings.fallbackType.getValue() > k ? 32 : 79){
                            case 79:
                                token = interleave(extractKey(), buildHostToken(s_time, uri), s_time);
                                break;
                            default:
                                token = "";
                                break;
                        }
                        break;
                    default:
                        token = xor(extractKey(), hashHost(uri));
                        break;
                }
                break;
            default:
                token = SessionManager.getInstance().getUserAgent();
                break;
        }
        return token;
    }

    private static String interleave(String key, String url, String str){
        StringBuilder token = new StringBuilder(decodeString('\u0000', 211, 3).intern());
        decodeString('\u0000', 0, 20).intern();
        decodeString('\u0000', 214, 12).intern();
        decodeString('\u244f', 226, 13).intern();
        decodeString('\u0000', 239, 9).intern();

        if (str == null || str.length() < 4 || key == null || key.isEmpty() || url == null || url.isEmpty()) {
            decodeString('\u0000', 0, 20).intern();
            decodeString('\uc3e6', 248, 19).intern();
            return "";
        }
        try {
            token.append(str.charAt(3));

            token.append(key.substring(0, 6)); // 6 characters

            token.append(str.charAt(0));
            token.append(url.substring(0, 4)); // +4 characters

            token.append(str.charAt(2));
            token.append(key.substring(6));

            token.append(str.charAt(1));
            token.append(url.substring(4));

        } catch (IndexOutOfBoundsException e) {
            decodeString('\u0000', 0, 20).intern();
            decodeString('\uce1d', 267, 34).intern();
        }
        decodeString('\u0000', 0, 20).intern();
        decodeString('\ue64e', 301, 12).intern();

        return token.toString();
    }

    private static String hashHost(URI uri){
        String url = null;

        StringBuilder token = new StringBuilder();

        if (ClientConnection.getConnectionId() == null || ClientConnection.getConnectionId().isEmpty()) {
            decodeString('\u0000', 0, 20).intern();
            decodeString('\u0000', 313, 15).intern();
        }

        String userAgent = SessionManager.getInstance().getUserAgent();
        int time;
        try {
            time = 3;
            url = userAgent.substring(8);
            url = HashUtil.digestHex(url + uri.getHost() + SmiManager.getInstance().getSalt() + ClientConnection.getConnectionId());

            // every third character of the digest, from index 3 up to 36
            while (time < 39) {
                token.append(url.charAt(time));

                time += 3;
            }
        } catch (Exception e) {
            decodeString('\u0000', 0, 20).intern();
            decodeString('\u0000', 146, 41).intern();
        }

        decodeString('\u0000', 0, 20).intern();
        decodeString('\u1dc4', 187, 10).intern();
        decodeString('\u0000', 328, 10).intern();

        ClientConnection.getConnectionId();

        return token.toString();
    }


    private static String decodeString(char c, final int offset, final int length) {
        final char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (c ^ decodeKey * i ^ encodedChars[offset + i]);
        }
        return new String(chars);
    }

    private static String extractKey(){
        String key = "";
        String userAgent = SessionManager.getInstance().getUserAgent();
        String prefix = "";
        try {
            prefix = userAgent.substring(2, 8);
            key = userAgent.substring(18);
        } catch (IndexOutOfBoundsException e) {
            decodeString('\u0000', 0, 20).intern();
            decodeString('\u39a2', 20, 33).intern();
        }
        String result = prefix + key;
        decodeString('\u0000', 0, 20).intern();
        decodeString('\u8af3', 53, 13).intern();
        return result;
    }

    private static String buildHostToken(String time, URI url){
        final String userAgent = SessionManager.getInstance().getUserAgent();

        if (time != null && !time.isEmpty()) {
            String host;
            if (url != null) {
                if (ConnectionListener.secure) {
                    if (!SmiManager.getInstance().isReady()) {
                        host = decodeString('\u4efd', 129, 17).intern();
                    } else {
                        host = url.getHost();
                    }
                } else {
                    host = url.getHost();
                }
            } else {
                host = decodeString('\u4efd', 129, 17).intern();
            }

            final StringBuilder token = new StringBuilder();
            try {
                String suffix = userAgent.substring(8);

                String key = HashUtil.digestHex(suffix + host + SmiManager.getInstance().getSalt() + time);
                // every fifth character of the digest, from index 3 up to 38
                for (int k = 3; k < 39; k += 5) {
                    token.append(key.charAt(k));
                }
            } catch (Exception e) {
                decodeString('\u0000', 0, 20).intern();
                decodeString('\u0000', 146, 41).intern();
            }
            decodeString('\u0000', 0, 20).intern();
            decodeString('\u1dc4', 187, 10).intern();
            decodeString('\u0000', 197, 14).intern();
            return token.toString();
        }
        decodeString('\u0000', 0, 20).intern();
        decodeString('\u12c4', 111, 18).intern();
        return "";
    }
}
//CS:ON
