/*
 * Accumulates usage samples as three text lists of timestamps, durations and hours of day, each
 * value followed by the separator that decode('\000', 1, 22) returns, and can rebuild the lists
 * from stored strings. recordTimestamp appends a timestamp together with the current hour, shifted
 * by the SessionManager offset, so the timestamp and hour lists grow in step. recordDuration fills
 * the durations list on its own. toJson splits the timestamp and hour lists back into integers and
 * returns them as two JSON arrays, or null when either list is empty. The append methods lock the
 * instance; the getters read without that lock.
 */
package com.lordatra.smi.usage;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordatra.smi.config.SessionManager;

public final class UsageRecord {
    private static int stepCounter = 0;
    private static long xorKey = 1112137384472987705L;
    private static int opCount = 1;
    private static char[] keyChars = new char[]{};
    /**
     * Each builder holds values that end in a separator, e.g. "3" sep "5" sep, which splitRecord
     * relies on when it removes the trailing separator.
     */
    private volatile StringBuilder durations;
    private volatile StringBuilder timestamps;
    private volatile StringBuilder hours;

    public UsageRecord() {
        this.durations = new StringBuilder();
        this.timestamps = new StringBuilder();
        this.hours = new StringBuilder();
    }

    /**
     * The parameter order is timestamps, durations, hours. A null or empty argument yields an
     * empty builder, the same as the no-argument constructor.
     */
    public UsageRecord(String loadedTimestamps, String loadedDurations, String loadedHours) {
        boolean hasTimestamps = loadedTimestamps != null && !loadedTimestamps.isEmpty();
        this.timestamps = hasTimestamps ? new StringBuilder(loadedTimestamps) : new StringBuilder();
        this.durations = loadedDurations != null && !loadedDurations.isEmpty() ? new StringBuilder(loadedDurations) : new StringBuilder();
        this.hours = loadedHours != null && !loadedHours.isEmpty() ? new StringBuilder(loadedHours) : new StringBuilder();
    }

    // Decodes a string from the key table by XOR.
    private static String decode(char mode, int length, int offset) {
        int op = opCount + 113;
        stepCounter = op % 128;
        int parity = op % 2;
        int idx = 0;
        char[] result = new char[length];
        while (idx < length) {
            // Each char is the table char XOR idx * xorKey XOR mode, truncated to 16 bits; at idx
            // 0 the product is 0, so only mode changes the table char.
            result[idx] = (char) (keyChars[offset + idx] ^ (idx * xorKey) ^ mode);
            idx++;
            int inner = opCount + 55;
            stepCounter = inner % 128;
        }
        return new String(result);
    }

    /**
     * The input must contain the separator: lastIndexOf returns -1 otherwise, and deleteCharAt
     * then throws StringIndexOutOfBoundsException. For example, "3" sep "5" sep loses its last
     * separator and splits into ["3", "5"].
     */
    private static String[] splitRecord(String s) {
        StringBuilder sb = new StringBuilder(s);
        sb.deleteCharAt(sb.lastIndexOf(decode('\000', 1, 22).intern()));
        String[] pieces = TextUtils.split(sb.toString(), decode('\000', 1, 22).intern());
        int op = opCount + 75;
        stepCounter = op % 128;
        return pieces;
    }

    public final String getDurations() {
        int op = opCount + 87;
        stepCounter = op % 128;
        String result = durations.toString();
        int mod = opCount + 81;
        stepCounter = mod % 128;
        if (mod % 2 == 0) {
            return result;
        }
        throw null;
    }

    public final String getTimestamps() {
        int op = stepCounter + 59;
        opCount = op % 128;
        String result = timestamps.toString();
        int mod = opCount + 63;
        stepCounter = mod % 128;
        if (mod % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * The hour is taken from the current wall-clock time, not from ts. One hour entry is appended
     * for every timestamp, so both lists keep the same length.
     */
    public final synchronized void recordTimestamp(long ts) {
        timestamps.append(new StringBuilder().append(ts).append(decode('\000', 1, 22).intern()).toString());
        Calendar calendar = new GregorianCalendar();
        long clockOffset = SessionManager.getInstance().getOffset();
        // Subtracting the session offset shifts the clock before the hour is read; an offset of
        // 3600000 ms moves the hour back by one.
        calendar.setTimeInMillis(System.currentTimeMillis() - clockOffset);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        decode('\000', 7, 0).intern();
        decode('\000', 15, 7).intern();
        hours.append(new StringBuilder().append(hour)
                .append(decode('\000', 1, 22).intern())
                .toString());
        int op = stepCounter + 11;
        opCount = op % 128;
    }

    /**
     * Returns null unless both the timestamp and hour lists are non-empty. Integer.valueOf throws
     * NumberFormatException for any entry that is not numeric or lies outside the int range.
     */
    public final JSONObject toJson() {
        int op = opCount + 1;
        stepCounter = op % 128;
        String ts = timestamps.toString();
        String hoursStr = hours.toString();
        if (ts != null) {
            int mod = stepCounter + 7;
            opCount = mod % 128;
            if (mod % 2 == 0) {
                int ignored = 59 / 0;
                if (ts.length() <= 0) {
                    decode('\000', 7, 0).intern();
                    decode('\000', 25, 23).intern();
                    return null;
                }
            } else {
                boolean hasTs = ts.length() > 0;
                if (!hasTs) {
                    decode('\000', 7, 0).intern();
                    decode('\000', 25, 23).intern();
                    return null;
                }
            }
        } else {
            decode('\000', 7, 0).intern();
            decode('\000', 25, 23).intern();
            return null;
        }
        if (hoursStr == null || hoursStr.length() <= 0) {
            decode('\000', 7, 0).intern();
            decode('\000', 25, 23).intern();
            return null;
        }
        // The hour array and the timestamp array are filled in list order, so index i in one
        // matches index i in the other.
        JSONObject root = new JSONObject();
        JSONArray hourArr = new JSONArray();
        JSONArray tsArr = new JSONArray();
        String[] hourParts = splitRecord(hoursStr);
        int hourLen = hourParts.length;
        int i = 0;
        while (i < hourLen) {
            hourArr.put(Integer.valueOf(hourParts[i]));
            i++;
        }
        String[] tsParts = splitRecord(ts);
        int tsLen = tsParts.length;
        int j = 0;
        while (j < tsLen) {
            tsArr.put(Integer.valueOf(tsParts[j]));
            j++;
        }
        // JSONObject.put declares JSONException, which is rethrown unchecked through sneakyThrow
        // instead of being declared by toJson.
        try {
            root.put(decode('\000', 2, 48).intern(), hourArr);
            root.put(decode('\uF4B9', 6, 50).intern(), tsArr);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        decode('\000', 7, 0).intern();
        decode('\000', 15, 56).intern();
        return root;
    }

    /**
     * Only the durations list grows here; it is not paired with the timestamp or hour lists and is
     * not part of toJson.
     */
    public final synchronized void recordDuration(long d) {
        durations.append(new StringBuilder().append(d).append(decode('\000', 1, 22).intern()).toString());
        int op = opCount + 123;
        stepCounter = op % 128;
    }

    public final String getHours() {
        int op = stepCounter + 117;
        opCount = op % 128;
        String res = hours.toString();
        int mod = opCount + 95;
        stepCounter = mod % 128;
        if (mod % 2 != 0) {
            throw null;
        }
        return res;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original checked exception propagates
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e), and the call never returns normally.
        throw (T) thrown;
    }
}
