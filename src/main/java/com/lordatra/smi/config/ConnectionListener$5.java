/*
 * Runnable that fills the list returned by ConnectionListener.getNames() from a JSONArray given at
 * construction, clearing any earlier entries first so the list holds only this array's elements.
 * Elements are read with getString in index order. A JSONException reads
 * ConnectionListener.lastMessage and builds text with decodeChunk before moving on. decodeChunk
 * adds an offset, subtracts delta, rotates the chars left by a shift and can reverse them.
 */
package com.lordatra.smi.config;

import org.json.JSONArray;
import org.json.JSONException;

public final class ConnectionListener$5 implements Runnable {
    private static int stepIndex = 1;
    private static int tempIndex = 0;
    private static int delta = 100;
    private JSONArray items;

    public ConnectionListener$5(JSONArray jSONArray) {
        this.items = jSONArray;
    }

    /** Decodes an obfuscated string by shifting, rotating and optionally reversing its chars. */
    private static String decodeChunk(int length, boolean reverse, String data, int offset, int shift) {
        tempIndex = (stepIndex + 65) % 128;
        char[] chars = data != null ? data.toCharArray() : null;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // Each char is moved by offset - delta, so with offset 196 and delta 100 every char
            // rises by 96, with char wrap-around.
            result[i] = (char) (chars[i] + offset);
            result[i] -= delta;
        }
        // Rotates left by shift. For length 5 and shift 2, "abcde" becomes "cdeab". A shift of 0
        // leaves the order unchanged.
        if (shift > 0) {
            char[] tmp = new char[length];
            System.arraycopy(result, 0, tmp, 0, length);
            int remainder = length - shift;
            System.arraycopy(tmp, 0, result, remainder, shift);
            System.arraycopy(tmp, shift, result, 0, remainder);
        }
        // Reversal happens after rotation, so "cdeab" becomes "baedc".
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                tempIndex = (stepIndex + 3) % 128;
                reversed[i] = result[(length - i) - 1];
            }
            result = reversed;
        }
        return new String(result);
    }

    @Override
    public final void run() {
        if (!ConnectionListener.getNames().isEmpty()) {
            ConnectionListener.getNames().clear();
        }
        tempIndex = (stepIndex + 83) % 128;
        for (int i = 0; i < this.items.length(); i++) {
            int step = stepIndex + 7;
            tempIndex = step % 128;
            try {
                if (step % 2 == 0) {
                    ConnectionListener.getNames().add(this.items.getString(i));
                    continue;
                }
                ConnectionListener.getNames().add(this.items.getString(i));
            } catch (JSONException e) {
                String tag = ConnectionListener.lastMessage;
                decodeChunk(40, false, "", 196, 19).intern();
                continue;
            }
            throw null;
        }
    }
}
