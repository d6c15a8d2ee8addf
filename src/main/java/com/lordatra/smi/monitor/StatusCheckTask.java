/*
 * A Runnable that polls ConnectionNotifier and then sends payload through
 * ConnectionNotifier.notifyStatus, unless the connection is up and statusCode equals the available
 * code. Both the code and the payload are fixed at construction.
 */
package com.lordatra.smi.monitor;

import com.decoder.cipher.XorCipher;
import com.lordatra.smi.SdState;
import com.lordatra.smi.config.ConnectionListener;

public final class StatusCheckTask implements Runnable {

    // Start String Obfuscator
    private static long xorKey = -67789932049078542L;

    // Control-flow counters inserted by the string obfuscator
    private static int tickSeed;

    private static int generatedValue = 1;

    /**
     * XORs the chars with xorKey through XorCipher, then uses the first four output chars as a
     * key. Each char from index 4 onward is XORed with da[i % 4] and with (i - 4) * xorKey, and
     * the result drops those four key chars. For a 6-char input, indices 4 and 5 use da[0] and
     * da[1].
     */
    private static String decodeString(String str) {
        int counter = tickSeed + 47;
        generatedValue = counter % 128;
        if (counter % 2 != 0) {
            char[] ca = str != null ? str.toCharArray() : null;
            char[] da = XorCipher.xor(xorKey, ca);
            for (int i = 4; i < da.length; i++) {
                int step = tickSeed + 9;
                generatedValue = step % 128;

                da[i] = (char) (da[i] ^ da[i % 4] ^ (i - 4) * xorKey);
            }
            String result = new String(da, 4, da.length - 4);
            int next = generatedValue + 107;
            tickSeed = next % 128;
            if (next % 2 == 0) {
                return result;
            }
            throw null;
        }
        throw null;
    }
    // End String Obfuscator

    private int statusCode;
    private String payload;

    public StatusCheckTask(int statusCode, String payload) {
        this.statusCode = statusCode;
        this.payload = payload;
    }

    @Override
    public void run() {
        int counter = tickSeed + 87;
        generatedValue = counter % 128;

        // Polling happens before the connection check, so a run polls even when no notification
        // follows.
        ConnectionNotifier.poll();
        decodeString("").intern();

        if (ConnectionListener.isConnected()) {
            int step = generatedValue + 5;
            tickSeed = step % 128;

            if (statusCode == SdState.SD_AVAILABLE.getStatusCode()) {
                // Connected and available: nothing to notify.
                return;
            }
        }

        // Reached when the connection is down, or when it is up and the code is anything other
        // than available.
        ConnectionNotifier.notifyStatus(payload);
    }
}
