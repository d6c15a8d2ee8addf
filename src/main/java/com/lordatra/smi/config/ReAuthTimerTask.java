/*
 * TimerTask that, when run, checks that it was given a Context and then calls
 * SmiIntentService.sendReAuthEventIntent. A null Context skips the send. An Exception from the
 * send is caught and turned into text built with decodeBytes instead of being passed on.
 * decodeBytes reads a slice of the static table described by iArr (start, length, value offset,
 * rotation), optionally reconstructs chars from bits in the given string, rotates, optionally
 * reverses, and subtracts the offset.
 */
package com.lordatra.smi.config;

import android.content.Context;

import com.lordatra.smi.SmiIntentService;

import java.util.TimerTask;

/**
 * Will send a re-auth event to this application's {@link SmiIntentService}.
 */
public final class ReAuthTimerTask extends TimerTask {
    /**
     * Only checked for null. The send is a static call that takes no arguments.
     */
    private Context context;
    private static int stateIndex = 1;
    private static int index = 0;
    private static char[] table = {};

    /**
     * Construct the task with the given {@link Context}.
     * @param context - The context that must be present for the event to be sent.
     */
    public ReAuthTimerTask(Context context) {
        super();
        this.context = context;
    }

    /**
     * Sends an reauth event intent to {@link SmiIntentService} using
     * {@link SmiIntentService#sendReAuthEventIntent()}
     */
    @Override
    public final void run() {
        done: {
            try {
                decodeBytes("", false, new int[]{}).intern();
                decodeBytes("", true, new int[]{}).intern();
                if (context == null) {
                    break done;
                }
            } catch (Exception e) {
                decodeBytes("", false, new int[]{}).intern();
                return;
            }
            index = (stateIndex + 83) % 128;
            try {
                SmiIntentService.sendReAuthEventIntent();
                break done;
            } catch (Exception e) {
                decodeBytes("", false, new int[]{}).intern();
            }
            // Reached only when the send threw, so the closing counter steps are skipped.
            return;
        }
        int step = stateIndex + 71;
        index = step % 128;
        if (step % 2 == 0) {
            return;
        }
        throw null;
    }

    /** Decodes an obfuscated string from the table using the given bits and layout values. */
    private static String decodeBytes(String str, boolean z, int[] iArr) {
        try {
            byte[] toBytes = null;
            if (str != null) {
                index = (stateIndex + 55) % 128;
                toBytes = str.getBytes("ISO-8859-1");
            }

            // iArr must hold at least four values: start, length, a value subtracted from every
            // output char, and a left-rotation count.
            int start = iArr[0];
            int length = iArr[1];
            int shift = iArr[2];
            int step = iArr[3];
            char[] encoded = new char[length];
            System.arraycopy(table, start, encoded, 0, length);
            if (toBytes != null) {
                char[] outBytes = new char[length];
                char preval = 0;

                // Each output char is twice the table char, plus 1 when the matching byte is 1,
                // minus the previous output char. For table chars {5, 8} and bytes {1, 0}, this
                // gives 11, then 16 - 11 = 5.
                for (int i = 0; i < length; i++) {
                    stateIndex = (index + 45) % 128;
                    if (toBytes[i] == 1) {
                        outBytes[i] = (char) ((encoded[i] << 1) + 1 - preval);
                    } else {
                        outBytes[i] = (char) ((encoded[i] << 1) - preval);
                    }
                    preval = outBytes[i];
                }
                encoded = outBytes;
            }

            // Left rotation as in a queue. For length 4 and step 1, "abcd" becomes "bcda".
            if (step > 0) {
                char[] sort = new char[length];
                System.arraycopy(encoded, 0, sort, 0, length);
                int remainder = length - step;
                System.arraycopy(sort, 0, encoded, remainder, step);
                System.arraycopy(sort, step, encoded, 0, remainder);
                index = (stateIndex + 63) % 128;
            }

            char[] out = encoded;

            if (z) {
                char[] rev = new char[length];
                for (int i = 0; i < length; i++) {
                    rev[i] = out[(length - i) - 1];
                }
                out = rev;
            }

            // The subtraction comes last, after rotation and reversal, and uses iArr[2] directly.
            if (shift > 0) {
                for (int i = 0; i < length; i++) {
                    out[i] -= iArr[2];
                }
            }

            return new String(out);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Erasure makes the cast unchecked, so the original Throwable is thrown unchanged, including
     * checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
