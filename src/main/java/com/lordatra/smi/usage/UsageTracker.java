package com.lordatra.smi.usage;

import com.lordatra.smi.SmiManager;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.json.FlagHolder;
import com.lordatra.smi.util.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The UsageTracker class is used by the SDK to track the total usage seconds and the total bytes
 * for the user across sessions, persisting them in the preference store.
 */
public final class UsageTracker {
    private volatile int count = 0;
    private volatile long totalSeconds;
    private volatile long totalBytes;

    private UsageRecord store;

    public UsageTracker() {
        if(0 == totalSeconds && PreferenceStore.contains(decodeKey('\u0000', 30, 0).intern())) {
            totalSeconds = PreferenceStore.getLong(decodeKey('\u0000', 30, 0).intern(), 0);
        }
        if(0 == totalBytes && PreferenceStore.contains(decodeKey('\uCFE8', 30, 30).intern())) {
            totalBytes = PreferenceStore.getLong(decodeKey('\uCFE8', 30, 30).intern(), 0);
        }
        if(count == 0 && PreferenceStore.contains(decodeKey('\u0000', 28, 60).intern())) {
            count = PreferenceStore.getInt(decodeKey('\u0000', 28, 60).intern(), 0);
        }
        if(store == null) {
            String timestamps = (PreferenceStore.contains(decodeKey('\uBD1E', 26, 88).intern()) ?
                    PreferenceStore.getString(decodeKey('\uBD1E', 26, 88).intern(), null) : null);
            String durations = (PreferenceStore.contains(decodeKey('\u0000', 26, 114).intern()) ?
                    PreferenceStore.getString(decodeKey('\u0000', 26, 114).intern(), null) : null);
            String hours = (PreferenceStore.contains(decodeKey('\uACAF', 27, 140).intern()) ?
                    PreferenceStore.getString(decodeKey('\uACAF', 27, 140).intern(), null) : null);
            store = new UsageRecord(timestamps, durations, hours);
        }
        else {
            decodeKey('\u9A25', 20, 167).intern();
            decodeKey('\u0000', 37, 187).intern();
        }
    }

    private void addSeconds(int seconds_) {
        if(seconds_ <= 0) return;
        SessionManager.getInstance();
        long seconds = seconds_;
        if(SessionManager.isRecent(seconds)) {
            //update the totals
            totalSeconds += seconds;
            PreferenceStore.putLong(decodeKey('\u0000', 30, 0).intern(), totalSeconds);
            String tag = decodeKey('\u9A25', 20, 167).intern();
            decodeKey('\uE5D6', 22, 224).intern();
            if(FlagHolder.getInstance().getEnabled()) {
                store.recordTimestamp(seconds);
                PreferenceStore.putString(decodeKey('\uBD1E', 26, 88).intern(), store.getTimestamps());
                PreferenceStore.putString(decodeKey('\uACAF', 27, 140).intern(), store.getHours());
                tag = decodeKey('\u9A25', 20, 167).intern();
                decodeKey('\u0000', 22, 246).intern();
                store.getTimestamps();
                tag = decodeKey('\u9A25', 20, 167).intern();
                decodeKey('\uCFA0', 19, 268).intern();
                store.getHours();
            }
        }
    }

    private void addBytes(int bytes_) {
        if(bytes_ <= 0) return;
        long bytes = bytes_;
        totalBytes += bytes;
        PreferenceStore.putLong(decodeKey('\uCFE8', 30, 30).intern(), totalBytes);
        String tag = decodeKey('\u9A25', 20, 167).intern();
        decodeKey('\u0000', 22, 287).intern();
        if(FlagHolder.getInstance().getEnabled()) {
            store.recordDuration(bytes);
            PreferenceStore.putString(decodeKey('\u0000', 26, 114).intern(), store.getDurations());
            tag = decodeKey('\u9A25', 20, 167).intern();
            decodeKey('\u0000', 22, 309).intern();
            store.getDurations();
        }
    }

    private void incrementCount() {
        ++count;
        PreferenceStore.putInt(decodeKey('\u0000', 28, 60).intern(), count);
        String tag = decodeKey('\u9A25', 20, 167).intern();
        decodeKey('\u7FBE', 29, 331).intern();
    }

    public final String getToken() {
        return store.getDurations();
    }

    /**
     * Method used by the SDK to obtain the total usage duration for the user.
     *
     * @return long value of the total usage seconds for the user.
     */
    public final long getTotalSeconds() {
        return totalSeconds;
    }

    public final String getSession() {
        return store.getTimestamps();
    }

    /**
     * Method used by the SDK to track usage. It is called with the calculated milliseconds
     * or bytes for a session, which are converted and added to the matching total. Values
     * below the minimum session length are only counted.
     *
     * @param bytes_ boolean flag indicating if the value was a bytes value or seconds
     * @param value_ seconds/bytes value to be added to the total usage
     */
    public final void record(boolean bytes_, long value_) {
        boolean valid = value_ > 0;
        String tag = decodeKey('\u9A25', 20, 167).intern();
        decodeKey('\u0000', 21, 409).intern();

        if(!valid) {
            tag = decodeKey('\u9A25', 20, 167).intern();
            decodeKey('\u353F', 30, 379).intern();
            return;
        }

        long value = value_ / 1000;
        if(bytes_) {
            addBytes((int) value);
        }
        else {
            if(value < ConnectionListener.getMinSessionSeconds()) {
                incrementCount();
            }
            else {
                addSeconds((int) value);
            }
        }
    }

    public final JSONObject getReport() {
        return store.toJson();
    }

    /**
     * Method used by the SDK to clear the stored usage statistics and the session count
     */
    public final void reset() {
        if(FlagHolder.getInstance().getEnabled()) {
            ArrayList<String> removal = new ArrayList<>();
            removal.add(decodeKey('\uBD1E', 26, 88).intern());
            removal.add(decodeKey('\u0000', 26, 114).intern());
            removal.add(decodeKey('\uACAF', 27, 140).intern());
            removal.add(decodeKey('\u0000', 30, 0).intern());
            removal.add(decodeKey('\uCFE8', 30, 30).intern());
            removal.add(decodeKey('\u0000', 28, 60).intern());
            PreferenceStore.removeAll(removal);
            store = new UsageRecord();
            count = 0;
        }
    }

    public final void recordElapsed(final long millis) {
        boolean valid = millis > 0;
        String tag = decodeKey('\u9A25', 20, 167).intern();
        decodeKey('\u0000', 19, 360).intern();

        if(!valid) {
            tag = decodeKey('\u9A25', 20, 167).intern();
            decodeKey('\u353F', 30, 379).intern();
            return;
        }

        final long value = millis / 1000;
        if(SmiManager.getInstance().isTimeBasedTracking()) {
            if(value < ConnectionListener.getMinSessionSeconds()) {
                incrementCount();
            }
            else {
                addSeconds((int) value);
            }
        }
        else {
            addBytes((int) value);
        }
    }

    public final int getCount() {
        return count;
    }

    private static long decodeSeed = -5933697492148419049L;
    private static char[] encodedChars = {};

    private static int stateA = 1;
    private static int stateB = 0;

    // Decodes len characters of the encoded table starting at offset
    private static String decodeKey(char start, int len, int offset) {
        stateB = (stateA + 19) % 128;
        char[] chars = new char[len];
        int i = 0;

        while(true) {
            if((i < len ? false : true)) {
                String decodedKey = new String(chars);
                int next = stateB + 119;
                stateA = next % 128;
                if(next % 2 != 0) {
                    return decodedKey;
                }
                else {
                    throw null;
                }
            }
            else {
                int next = stateA + 79;
                stateB = next % 128;
                boolean stateDecision = (next % 2 != 0);
                if(stateDecision == true) {
                    chars[i] = (char) ((encodedChars[i + offset] * (i & decodeSeed)) % start);
                    i = i + 86;
                }
                else {
                    chars[i] = (char) (encodedChars[i + offset] ^ (i * decodeSeed) ^ start);
                    i = i + 1;
                }
            }

            stateB = (stateA + 109) % 128;
        }
    }
}
