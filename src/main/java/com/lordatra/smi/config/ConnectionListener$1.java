/*
 * Runnable that fetches the application Context from the SmiManager singleton and, if one exists,
 * shows the VPN notification through ConnectionNotifier and then reports the stored SmiResult
 * through ConnectionListener.reportResult. An Exception on that path is caught, and control moves
 * to a block that reads ConnectionListener.lastMessage and builds text with decodeString. run and
 * decodeString share the static counters cursor and savedCursor, which each step advances modulo
 * 128 and whose parity picks between branches.
 */
package com.lordatra.smi.config;

import android.content.Context;

import com.lordatra.smi.SmiManager;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.monitor.ConnectionNotifier;

public final class ConnectionListener$1 implements Runnable {
    private static boolean flagEnabled = true;
    private static int cursor = 1;
    private static int savedCursor;
    private static char[] alphabet = {};
    private static int shift = 116;
    private static boolean reverseOrder = true;
    /**
     * Set once by the constructor and handed to ConnectionListener.reportResult after the
     * notification is shown.
     */
    private SmiResult result;

    public ConnectionListener$1(SmiResult smiResult) {
        this.result = smiResult;
    }

    /** Decodes an obfuscated string through the alphabet table. */
    private static String decodeString(String str, int i, int[] iArr, String str2) {
        try {
            int step = savedCursor + 43;
            cursor = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            // When flagEnabled is set, the input comes from str2 read as ISO-8859-1, so each char
            // becomes exactly one byte.
            byte[] bytes = str2 != null ? str2.getBytes("ISO-8859-1") : null;
            char[] chars = null;
            if (str != null) {
                int charStep = cursor + 43;
                savedCursor = charStep % 128;
                if (charStep % 2 != 0) {
                    str.toCharArray();
                    throw null;
                }
                chars = str.toCharArray();
                cursor = (savedCursor + 17) % 128;
            }
            // Picks one of three sources. If flagEnabled is false, the chars of str are used when
            // reverseOrder is true and the ints of iArr when it is false; if flagEnabled is true,
            // the bytes of str2 are used. Each source is read from last to first, adjusted by i,
            // used as an index into alphabet, and the looked-up char is reduced by shift.
            if (!flagEnabled) {
                if (reverseOrder) {
                    int base = cursor;
                    savedCursor = (base + 45) % 128;
                    int length = chars.length;
                    char[] out = new char[length];
                    savedCursor = (base + 117) % 128;
                    for (int j = 0; j < length; j++) {
                        // For length 3, out[0] comes from chars[2], out[1] from chars[1] and
                        // out[2] from chars[0], so the output reverses the input.
                        out[j] = (char) (alphabet[chars[length - 1 - j] - i] - shift);
                    }
                    return new String(out);
                }
                int length = iArr.length;
                char[] out = new char[length];
                for (int j = 0; j < length; j++) {
                    out[j] = (char) (alphabet[iArr[length - 1 - j] - i] - shift);
                }
                return new String(out);
            }
            savedCursor = (cursor + 47) % 128;
            int length = bytes.length;
            char[] out = new char[length];
            for (int j = 0; j < length; j++) {
                // Bytes are signed, so a byte of -1 with i = 127 indexes alphabet[126].
                out[j] = (char) (alphabet[bytes[length - 1 - j] + i] - shift);
            }
            return new String(out);
        } catch (Throwable th) {
            // Passes any Throwable on unchanged, including the checked exception getBytes
            // declares, without a throws clause on this method.
            throw rethrow(th);
        }
    }

    @Override
    public final void run() {
        savedCursor = (cursor + 119) % 128;
        done: {
            try {
                // Without a Context nothing is shown or reported, and the break skips the catch
                // fallback.
                Context context = SmiManager.getInstance().getContext();
                if (context == null) {
                    break done;
                }
                int step = cursor + 27;
                savedCursor = step % 128;
                // The notification comes before the report. If showVpnNotification throws,
                // reportResult is skipped and the fallback block runs.
                ConnectionNotifier.showVpnNotification(context);
                ConnectionListener.reportResult(context, this.result, null);
                if (step % 2 == 0) {
                    break done;
                }
                int failure = 20 / 0;
            } catch (Exception e) {
                // falls through to the error message below
            }
            // Reached only after an Exception is caught in the try block above.
            String tag = ConnectionListener.lastMessage;
            decodeString(null, 127, null, "").intern();
        }
        decodeString(null, 127, null, "").intern();
        decodeString(null, 127, null, "").intern();
        int endStep = cursor + 29;
        savedCursor = endStep % 128;
        if (endStep % 2 == 0) {
            return;
        }
        throw null;
    }

    /**
     * Generic erasure makes the cast to T unchecked, so the original Throwable is thrown as is,
     * while the RuntimeException return type lets callers write "throw rethrow(x)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
