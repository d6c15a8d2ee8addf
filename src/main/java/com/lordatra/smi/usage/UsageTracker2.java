/*
 * Keeps persisted usage counters (total seconds, pending seconds, a count and a skip count) and
 * two UsageRecord histories. The constructor loads each value from PreferenceStore when its key
 * exists, and each change is written back right after it is made. recordUsage and
 * recordSessionUsage turn a millisecond duration into whole seconds and pass it to one of four add
 * methods or to the counters, based on the incremental flag, a threshold from ConnectionListener
 * and a connectivity check. Record histories change only while FlagHolder's enabled flag is set,
 * and reset clears them only under that flag. The getters expose the counters and the records'
 * strings and JSON.
 */
package com.lordatra.smi.usage;

import com.lordatra.smi.SmiManager;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.json.FlagHolder;
import com.lordatra.smi.util.PreferenceStore;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONObject;

public final class UsageTracker2 {

    // Counters updated by the branch guards
    private static int guardState = 1;

    // Key for the string table below
    private static long decodeKey = -1152767153829971708L;

    private static int guardCounter;

    /**
     * Table of 863 chars, filled once by the static initializer. decode reads slices of it, so
     * each offset plus length passed to decode has to stay within 863.
     */
    private static char[] encodedChars;

    /**
     * Sum of the seconds accepted by addLongSeconds and addShortSeconds, mirrored to the stored
     * key at table offset 0. reset does not clear it.
     */
    private volatile long totalSeconds;

    /**
     * Holds durations added by addPendingSeconds, plus timestamps and hours added by
     * addLongSeconds. These are persisted under the keys at offsets 177, 149 and 205.
     */
    private UsageRecord primary;

    /**
     * Holds durations added by addSeconds, plus timestamps and hours added by addShortSeconds.
     * These are persisted under the keys at offsets 323, 294 and 352.
     */
    private UsageRecord secondary;

    /**
     * Sum of the seconds passed through addSeconds and addPendingSeconds, mirrored to the key at
     * offset 32. reset does not clear it.
     */
    private volatile long pendingSeconds;

    /**
     * Incremented by recordUsage for a short, non-incremental duration while offline with the flag
     * set. Persisted under the key at offset 106.
     */
    private volatile int skipCount = 0;

    /**
     * Incremented only by incrementCount and persisted under the key at offset 64. reset sets it
     * back to zero.
     */
    private volatile int count = 0;

    /**
     * Returns the secondary record's durations string, the same value addSeconds stores under the
     * secondary durations key.
     */
    public final String getSecondaryId() {
        int k = guardCounter + 23;
        guardState = k % 128;
        String str;
        if ((k % 2 == 0 ? 96 : 23) != 23) {
            str = this.secondary.getDurations();
            try {
                int k1 = 62 / 0;
            } catch (Throwable rtE) {
                throw rtE;
            }
        } else {
            str = this.secondary.getDurations();
        }
        int j = guardCounter + 105;
        guardState = j % 128;
        int l = j % 2;
        return str;
    }

    /**
     * Builds the JSON form of the primary record through UsageRecord.toJson. The in-memory record
     * is used, not the stored strings.
     */
    public final JSONObject getPrimaryJson() {
        int k = guardCounter + 99;
        guardState = k % 128;
        int l = k % 2;
        JSONObject localJSONObject = this.primary.toJson();
        int k1 = guardState + 97;
        guardCounter = k1 % 128;
        if ((k1 % 2 != 0 ? 7 : 37) == 37) {
            return localJSONObject;
        }
        try {
            throw null;
        } catch (Throwable rtE) {
            throw rtE;
        }
    }

    /**
     * The unchecked cast to T is erased at run time, so the original throwable is thrown
     * unchanged, even a checked one, without a throws clause. The RuntimeException return type
     * lets callers write "throw rethrow(x)" so the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Restores state from the preference keys that the add methods and incrementCount write. A key
     * that is absent leaves its field at zero or its record string null.
     */
    public UsageTracker2() {
        if (totalSeconds == 0L && PreferenceStore.contains(decode(0, 32, '\0').intern())) {
            totalSeconds = PreferenceStore.getLong(decode(0, 32, '\0').intern(), 0L);
        }
        if (pendingSeconds == 0L && PreferenceStore.contains(decode(32, 32, '\u7323').intern())) {
            pendingSeconds = PreferenceStore.getLong(decode(32, 32, '\u7323').intern(), 0L);
        }
        if (count == 0 && PreferenceStore.contains(decode(64, 42, '\ueb25').intern())) {
            count = PreferenceStore.getInt(decode(64, 42, '\ueb25').intern(), 0);
        }
        if (skipCount == 0 && PreferenceStore.contains(decode(106, 43, '\ud31b').intern())) {
            skipCount = PreferenceStore.getInt(decode(106, 43, '\ud31b').intern(), 0);
        }
        // Looks up the three primary strings, each falling back to null when its key has not been
        // stored yet.
        if (primary == null) {
            // create primary

            String primaryNameDurationAndTime;
            if (PreferenceStore.contains(decode(149, 28, '\u3d56').intern())) {
                primaryNameDurationAndTime = PreferenceStore.getString(decode(149, 28, '\u3d56').intern(), null);
            } else {
                primaryNameDurationAndTime = null;
            }

            String primaryDurations;
            if (PreferenceStore.contains(decode(177, 28, '\0').intern())) {
                primaryDurations = PreferenceStore.getString(decode(177, 28, '\0').intern(), null);
            } else {
                primaryDurations = null;
            }

            String primaryHours;
            if (PreferenceStore.contains(decode(205, 25, '\uac2b').intern())) {
                primaryHours = PreferenceStore.getString(decode(205, 25, '\uac2b').intern(), null);
            } else {
                primaryHours = null;
            }

            // The arguments are passed in the order timestamps, durations, hours. The keys at 149,
            // 177 and 205 are the ones written with getTimestamps, getDurations and getHours in
            // addLongSeconds and addPendingSeconds.
            primary = new UsageRecord(primaryNameDurationAndTime, primaryDurations, primaryHours);
        } else {
            decode(230, 20, '\ufb1c').intern();
            decode(250, 44, '\0').intern();
        }

        // Same steps as for primary, using the keys at 294, 323 and 352 that addShortSeconds and
        // addSeconds write.
        if (secondary == null) {
            // create secondary

            String secondaryNameDurationAndTime;
            if (!PreferenceStore.contains(decode(294, 29, '\0').intern())) {
                secondaryNameDurationAndTime = null;
            } else {
                secondaryNameDurationAndTime = PreferenceStore.getString(decode(294, 29, '\0').intern(), null);
            }

            String secondaryDurations;
            if (!PreferenceStore.contains(decode(323, 29, '\u316d').intern())) {
                secondaryDurations = null;
            } else {
                secondaryDurations = PreferenceStore.getString(decode(323, 29, '\u316d').intern(), null);
            }

            String secondaryHours;
            if (!PreferenceStore.contains(decode(352, 26, '\u86ef').intern())) {
                secondaryHours = null;
            } else {
                secondaryHours = PreferenceStore.getString(decode(352, 26, '\u86ef').intern(), null);
            }

            secondary = new UsageRecord(secondaryNameDurationAndTime, secondaryDurations, secondaryHours);
        } else {
            decode(230, 20, '\ufb1c').intern();
            decode(378, 48, '\0').intern();
        }
    }

    // Decodes an entry of the string table
    private static String decode(int offset, int length, char mask) {
        char[] res = new char[length];
        final int v = guardCounter + 27;
        guardState = v % 128;
        int j = v % 2;
        for (int i1 = 0; i1 < length; i1++) {
            int v1 = guardState + 71;
            guardCounter = v1 % 128;
            int j1 = v1 % 2;
            // Each output char is the table char XOR (index times decodeKey) XOR mask, truncated
            // to 16 bits. At index 0 the key term is zero, so only the mask applies. Equal
            // arguments always give equal strings, so readers and writers in this class agree on
            // every key.
            res[i1] = (char) (encodedChars[offset + i1] ^ i1 * decodeKey ^ mask);
        }
        return new String(res);
    }

    /**
     * Adds offline incremental seconds to pendingSeconds and to the secondary record's durations.
     */
    private void addSeconds(int seconds) {
        int k = guardCounter + 73;
        guardState = k % 128;
        int j = k % 2;
        // Zero or negative input changes nothing, including seconds that wrapped negative in the
        // int cast made by the callers.
        if (seconds > 0) {
            long delta = seconds;
            // The field is updated before it is stored, so the key always holds the new sum. For
            // example, 40 stored plus 5 gives 45 both in memory and on disk.
            pendingSeconds += delta;
            PreferenceStore.putLong(decode(32, 32, '\u7323').intern(), pendingSeconds);
            decode(230, 20, '\ufb1c').intern();
            decode(726, 28, '\0').intern();
            // History is recorded only while the flag is set. The delta is added to the record
            // first, so the durations string written next already contains it.
            if (FlagHolder.getInstance().getEnabled()) {
                secondary.recordDuration(delta);
                PreferenceStore.putString(decode(323, 29, '\u316d').intern(), secondary.getDurations());
                decode(230, 20, '\ufb1c').intern();
                decode(754, 28, '\0').intern();
                secondary.getDurations();
            }
        }
        int k1 = guardState + 89;
        guardCounter = k1 % 128;
        int l1 = k1 % 2;
    }

    /**
     * Adds one to count and persists the new value at once, so a restart reloads the incremented
     * total.
     */
    private void incrementCount() {
        int k = guardCounter + 37;
        guardState = k % 128;
        int l = k % 2;
        count++;
        PreferenceStore.putInt(decode(64, 42, '\ueb25').intern(), count);
        decode(230, 20, '\ufb1c').intern();
        decode(523, 35, '\0').intern();
        int k1 = guardState + 69;
        guardCounter = k1 % 128;
        if ((k1 % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable rtE) {
            throw rtE;
        }
    }

    /**
     * Adds long, online session time to totalSeconds, but only when AnalyticsReporter.isRecent
     * accepts the delta. Rejected values leave every field and key unchanged.
     */
    private void addLongSeconds(int seconds) {
        if (seconds > 0) {
            int k = guardCounter + 75;
            guardState = k % 128;
            int l = k % 2;
            AnalyticsReporter.getInstance();
            long delta = seconds;
            if (AnalyticsReporter.isRecent(delta)) {
                final int v = guardCounter + 113;
                guardState = v % 128;
                int k1 = v % 2;
                totalSeconds += delta;
                PreferenceStore.putLong(decode(0, 32, '\0').intern(), totalSeconds);

                decode(230, 20, '\ufb1c').intern();
                decode(648, 27, '\0').intern();
                // Records the delta on primary, then stores both the timestamps string and the
                // hours string, since recordTimestamp may change either one.
                if (FlagHolder.getInstance().getEnabled()) {
                    primary.recordTimestamp(delta);
                    PreferenceStore.putString(decode(149, 28, '\u3d56').intern(), primary.getTimestamps());
                    PreferenceStore.putString(decode(205, 25, '\uac2b').intern(), primary.getHours());
                    decode(230, 20, '\ufb1c').intern();
                    decode(675, 27, '\0').intern();
                    primary.getTimestamps();
                    decode(230, 20, '\ufb1c').intern();
                    decode(702, 24, '\0').intern();
                    primary.getHours();
                    final int v3 = guardState + 67;
                    guardCounter = v3 % 128;
                    int k2 = v3 % 2;
                }
            }
        }
    }

    /**
     * Same steps as addLongSeconds, but the per-record history goes to secondary and is stored
     * under its timestamps and hours keys.
     */
    private void addShortSeconds(int seconds) {
        if (seconds > 0) {
            AnalyticsReporter.getInstance();
            long delta = seconds;
            if (AnalyticsReporter.isRecent(delta)) {
                totalSeconds += delta;
                PreferenceStore.putLong(decode(0, 32, '\0').intern(), totalSeconds);

                decode(230, 20, '\ufb1c').intern();
                decode(782, 28, '\u764a').intern();
                if (FlagHolder.getInstance().getEnabled()) {
                    int k = guardCounter + 85;
                    guardState = k % 128;
                    int l = k % 2;

                    secondary.recordTimestamp(delta);
                    PreferenceStore.putString(decode(294, 29, '\0').intern(), secondary.getTimestamps());
                    PreferenceStore.putString(decode(352, 26, '\u86ef').intern(), secondary.getHours());
                    decode(230, 20, '\ufb1c').intern();
                    decode(810, 28, '\0').intern();
                    secondary.getTimestamps();
                    decode(230, 20, '\ufb1c').intern();
                    decode(838, 25, '\ua893').intern();
                    secondary.getHours();
                }
            }
        }
        int k = guardState + 95;
        guardCounter = k % 128;
        if ((k % 2 != 0 ? 8 : 66) == 66) {
            return;
        }
        try {
            throw null;
        } catch (Throwable rtE) {
            throw rtE;
        }
    }

    /**
     * Adds online incremental seconds to pendingSeconds and records them as a primary duration
     * under the key at offset 177.
     */
    private void addPendingSeconds(int seconds) {
        int k = guardState + 25;
        guardCounter = k % 128;
        int l = k % 2;
        if (seconds > 0) {
            long delta = seconds;
            pendingSeconds += delta;
            PreferenceStore.putLong(decode(32, 32, '\u7323').intern(), pendingSeconds);
            decode(230, 20, '\ufb1c').intern();
            decode(594, 27, '\u153f').intern();
            if (FlagHolder.getInstance().getEnabled()) {
                primary.recordDuration(delta);
                PreferenceStore.putString(decode(177, 28, '\0').intern(), primary.getDurations());
                decode(230, 20, '\ufb1c').intern();
                decode(621, 27, '\0').intern();
                primary.getDurations();
            }
        }
        int k1 = guardCounter + 25;
        guardState = k1 % 128;
        if ((k1 % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable rtE) {
            throw rtE;
        }
    }

    /**
     * Returns the primary record's durations string, as stored by addPendingSeconds.
     */
    public final String getPrimaryId() {
        int k = guardCounter + 51;
        guardState = k % 128;
        if ((k % 2 == 0 ? 76 : 24) == 24) {
            String str = primary.getDurations();
            int k1 = guardState + 15;
            guardCounter = k1 % 128;
            int l1 = k1 % 2;
            return str;
        }
        primary.getDurations();
        try {
            throw null;
        } catch (Throwable rtE) {
            throw rtE;
        }
    }

    /**
     * Returns the primary record's timestamps string, the value addLongSeconds persists under the
     * key at offset 149.
     */
    public final String getPrimaryName() {
        int k = guardCounter + 59;
        guardState = k % 128;
        int l = k % 2;
        String str = primary.getTimestamps();
        int k1 = guardState + 121;
        guardCounter = k1 % 128;
        int l1 = k1 % 2;
        return str;
    }

    public final void recordUsage(boolean incremental, long millis) {
        int k = guardCounter + 69;
        guardState = k % 128;
        if ((k % 2 == 0 ? 1 : 0) != 0) {
            decode(694, 26, '\ufb1c').intern();
            decode(31041, 70, '\ua5c4').intern();
        } else {
            decode(230, 20, '\ufb1c').intern();
            decode(482, 22, '\ua5c4').intern();
        }

        // A zero or negative duration records nothing at all.
        if (millis <= 0L) {
            decode(230, 20, '\ufb1c').intern();
            decode(445, 37, '\0').intern();

        } else {
            // Integer division truncates, so 2500 ms becomes 2 seconds and 999 ms becomes 0. The
            // add methods then ignore a zero.
            long elapsedSeconds = millis / 1000L;
            // Incremental time goes to pendingSeconds, through primary when online and through
            // secondary when offline. The threshold is not consulted.
            if (incremental) {
                int seconds = (int) elapsedSeconds;
                if (ConnectionListener.isOnline()) {
                    int k1 = guardState + 77;
                    guardCounter = k1 % 128;
                    int l1 = k1 % 2;
                    addPendingSeconds(seconds);
                    if (l1 != 0) {
                        try {
                            int k2 = 99 / 0;
                        } catch (Throwable rtE) {
                            throw rtE;
                        }
                    }
                } else {
                    addSeconds(seconds);
                }
            } else if (elapsedSeconds >= ConnectionListener.getThreshold()) {
                int seconds = (int) elapsedSeconds;
                if (ConnectionListener.isOnline()) {
                    addLongSeconds(seconds);
                } else {
                    addShortSeconds(seconds);
                }
            } else {
                // Shorter non-incremental durations only bump a counter, and only while the flag
                // is set: count when online, skipCount otherwise. With a threshold of 30, a
                // 12-second call lands here.
                if (FlagHolder.getInstance().getEnabled()) {
                    if (ConnectionListener.isOnline()) {
                        incrementCount();
                    } else {
                        skipCount++;
                        PreferenceStore.putInt(decode(106, 43, '\ud31b').intern(), skipCount);
                        decode(230, 20, '\ufb1c').intern();
                        decode(558, 36, '\u5824').intern();
                    }
                }
            }
        }

    }

    /**
     * Returns the in-memory count, which was loaded at construction and kept equal to its stored
     * key by incrementCount.
     */
    public final int getCount() {
        int l = guardState + 93;
        guardCounter = l % 128;
        int k2 = l % 2;
        int count = this.count;
        int k = guardCounter + 125;
        guardState = k % 128;
        int k3 = k % 2;
        return count;
    }

    // Clears the stored usage records and counters
    public final void reset() {
        int k = guardState + 111;
        guardCounter = k % 128;
        if ((k % 2 != 0 ? 1 : 0) != 1) {
            // Removes the stored timestamps, durations and hours of both records, plus count and
            // skipCount. The totalSeconds and pendingSeconds keys stay in place.
            if (FlagHolder.getInstance().getEnabled()) {
                ArrayList<String> keys = new ArrayList<>();
                keys.add(decode(149, 28, '\u3d56').intern());
                keys.add(decode(177, 28, '\0').intern());
                keys.add(decode(294, 29, '\0').intern());
                keys.add(decode(323, 29, '\u316d').intern());
                keys.add(decode(205, 25, '\uac2b').intern());
                keys.add(decode(352, 26, '\u86ef').intern());
                keys.add(decode(64, 42, '\ueb25').intern());
                keys.add(decode(106, 43, '\ud31b').intern());
                PreferenceStore.removeAll(keys);
                // Fresh empty records replace the old ones, so the getters match the cleared
                // storage.
                primary = new UsageRecord();
                secondary = new UsageRecord();
                skipCount = 0;
                count = 0;
                int k1 = guardState + 1;
                guardCounter = k1 % 128;
                int k2 = k1 % 2;
            }
            return;
        }
        FlagHolder.getInstance().getEnabled();
        try {
            throw null;
        } catch (Throwable rtE) {
            throw rtE;
        }
    }

    /**
     * Returns the secondary record's timestamps string, which addShortSeconds persists under the
     * key at offset 294.
     */
    public final String getSecondaryName() {
        int k = guardCounter + 43;
        guardState = k % 128;
        if ((k % 2 == 0 ? 0 : 1) != 0) {
            String str = secondary.getTimestamps();
            int k2 = guardCounter + 107;
            guardState = k2 % 128;
            int k3 = k2 % 2;
            return str;
        }
        secondary.getTimestamps();
        try {
            throw null;
        } catch (Throwable rtE) {
            throw rtE;
        }
    }

    /**
     * Routes a session duration using SmiManager's connected state instead of
     * ConnectionListener.isOnline.
     */
    public final void recordSessionUsage(boolean incremental, long millis) {
        int k = guardState + 95;
        guardCounter = k % 128;
        int l = k % 2;
        decode(230, 20, '\ufb1c').intern();
        decode(504, 19, '\u7c79').intern();
        // As in recordUsage, a duration of zero or less ends the call with nothing recorded.
        if (millis <= 0L) {
            decode(230, 20, '\ufb1c').intern();
            decode(445, 37, '\0').intern();
            return;
        }
        int k1 = guardCounter + 53;
        guardState = k1 % 128;
        int l1 = k1 % 2;
        long elapsedSeconds = millis / 1000L;
        // For non-incremental input, a connected state uses the threshold: below it,
        // incrementCount runs without the flag check that recordUsage applies; at or above it,
        // addLongSeconds runs. When not connected, the seconds go to addPendingSeconds whatever
        // their size.
        if (!incremental) {
            if (SmiManager.getInstance().isConnected()) {
                if (elapsedSeconds < ConnectionListener.getThreshold()) {
                    incrementCount();
                    return;
                }
                addLongSeconds((int) elapsedSeconds);
                return;
            }
            addPendingSeconds((int) elapsedSeconds);
            return;
        }
        // Incremental input goes to addSeconds when not connected and to addShortSeconds when
        // connected, so it can reach totalSeconds.
        if (!SmiManager.getInstance().isConnected()) {
            addSeconds((int) elapsedSeconds);
            return;
        }
        int k2 = guardCounter + 77;
        guardState = k2 % 128;
        int l2 = k2 % 2;
        addShortSeconds((int) elapsedSeconds);
        int k3 = guardState + 111;
        guardCounter = k3 % 128;
        int l3 = k3 % 2;
    }

    /**
     * Returns the in-memory skipCount, which holds the value loaded at construction plus later
     * increments from recordUsage.
     */
    public final int getSkipCount() {
        int k = guardCounter + 47;
        guardState = k % 128;
        if ((k % 2 == 0 ? 1 : 0) != 1) {
            int skipCount = this.skipCount;
            int k1 = guardState + 31;
            guardCounter = k1 % 128;
            if ((k1 % 2 == 0 ? 61 : 31) == 61) {
                return skipCount;
            }
            try {
                throw null;
            } catch (Throwable rtE) {
                throw rtE;
            }
        }
        try {
            throw null;
        } catch (Throwable rtE) {
            throw rtE;
        }
    }

    /**
     * Builds the JSON form of the secondary record from its in-memory state.
     */
    public final JSONObject getSecondaryJson() {
        int k = guardState + 81;
        guardCounter = k % 128;
        int l = k % 2;
        JSONObject localJSONObject = secondary.toJson();
        int k1 = guardCounter + 101;
        guardState = k1 % 128;
        if ((k1 % 2 == 0 ? 0 : 1) != 1) {
            try {
                int k2 = 97 / 0;
                return localJSONObject;
            } catch (Throwable rtE) {
                throw rtE;
            }
        }
        return localJSONObject;
    }

    /**
     * Returns the running total that addLongSeconds and addShortSeconds add to and persist under
     * the key at offset 0.
     */
    public final long getTotalSeconds() {
        int k = guardCounter + 41;
        guardState = k % 128;
        if ((k % 2 == 0 ? 92 : 2) != 92) {
            long retVal = totalSeconds;
            int k1 = guardState + 7;
            guardCounter = k1 % 128;
            int k2 = k1 % 2;
            return retVal;
        }
        try {
            throw null;
        } catch (Throwable rtE) {
            throw rtE;
        }
    }

    static {
        // Reads 863 chars as big-endian UTF-16 from the ISO-8859-1 bytes of the literal. Any
        // failure, including a checked exception from getBytes, is passed through rethrow, so
        // class loading fails with the original throwable.
        try {
            char[] chars = new char[863];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 863);
            encodedChars = chars;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
