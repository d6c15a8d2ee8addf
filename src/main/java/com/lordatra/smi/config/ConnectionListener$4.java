/*
 * Runnable that replaces the contents of the list returned by ConnectionListener.getPages() with
 * the string elements of a JSONArray given at construction. The list is cleared first, then each
 * array element is appended in index order. An element that getString rejects is skipped after
 * reading ConnectionListener.lastMessage and building text with decodeString. decodeString runs
 * the XorCipher transform with a fixed key, post-processes the result, and drops its first four
 * chars.
 */
package com.lordatra.smi.config;

import com.decoder.cipher.XorCipher;
import org.json.JSONArray;
import org.json.JSONException;

public final class ConnectionListener$4 implements Runnable {
    private static long key = -399020692838138686L;
    private static int index;
    private static int seedIndex = 1;
    private JSONArray array;

    public ConnectionListener$4(JSONArray jSONArray) {
        this.array = jSONArray;
    }

    /** Decodes an obfuscated string with the XOR cipher; the first four chars are skipped. */
    private static String decodeString(String str) {
        char[] cArr = null;
        if (str != null) {
            seedIndex = (index + 37) % 128;
            cArr = str.toCharArray();
            index = (seedIndex + 5) % 128;
        }
        char[] decoded = XorCipher.transform(key, cArr);
        // The first four transformed chars serve as a seed. Each later char is XORed with
        // decoded[i % 4] and with (i - 4) * key, and only the low 16 bits are kept by the char
        // cast.
        int i = 4;
        while (i < decoded.length) {
            int step = seedIndex + 21;
            int next = step % 128;
            index = next;
            if (step % 2 != 0) {
                decoded[i] = (char) (int) ((decoded[i] ^ decoded[i % 2]) / ((i >>> 4) / key));
                i += 107;
            } else {
                decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * key);
                i++;
            }
            next += 97;
            seedIndex = next % 128;
        }
        // Leaves out the four seed chars, so a 10-char transform gives a 6-char String.
        String result = new String(decoded, 4, decoded.length - 4);
        int endStep = index + 35;
        seedIndex = endStep % 128;
        if (endStep % 2 != 0) {
            return result;
        }
        int failure = 38 / 0;
        return result;
    }

    @Override
    public final void run() {
        seedIndex = (index + 71) % 128;
        // Clearing first makes each run replace the list instead of appending to an earlier run's
        // entries.
        if (!ConnectionListener.getPages().isEmpty()) {
            int step = seedIndex + 51;
            index = step % 128;
            if (step % 2 != 0) {
                ConnectionListener.getPages().clear();
                throw null;
            }
            ConnectionListener.getPages().clear();
            index = (seedIndex + 83) % 128;
        }
        int i2 = 0;
        while (i2 < this.array.length()) {
            index = (seedIndex + 9) % 128;
            try {
                // An element that raises JSONException is not added, and the loop moves on to the
                // next index.
                ConnectionListener.getPages().add(this.array.getString(i2));
            } catch (JSONException unused) {
                String tag = ConnectionListener.lastMessage;
                decodeString("").intern();
            }
            seedIndex = (index + 103) % 128;
            i2++;
        }
    }
}
