/*
 * Measures the time between successive events with the monotonic clock and hands each interval to
 * one of two trackers. sampleElapsed keeps the previous clock reading in static fields that all
 * instances share, so each call returns the milliseconds since the last call made through any
 * instance. recordScreenState sends the interval to the data tracker when ConnectionListener
 * reports a connection and to the screen tracker otherwise. recordElapsed and recordNetworkState
 * always pass the interval to a fixed tracker. getTotalMinutes adds both trackers' second totals
 * and converts the sum to whole minutes.
 */
package com.lordatra.smi.usage;

import android.os.SystemClock;

import com.lordatra.smi.config.ConnectionListener;
import com.decoder.cipher.KeySchedule;

public final class UsageMonitor {
    private static int opIndex = 1;
    private static int opCounter;
    private static long keyMask;
    private static int keyShift;
    private static char keyChar;
    /**
     * Previous reading of SystemClock.elapsedRealtime in milliseconds; 0 means no sample has been
     * taken yet, which makes the next interval 0.
     */
    private static volatile long lastElapsed;
    private static volatile long lastRealtime;

    static {
        resetKeys();
        lastElapsed = 0L;
        lastRealtime = 0L;
        int step = opIndex + 111;
        opCounter = step % 128;
    }

    private ScreenUsageTracker screenTracker;
    private UsageTracker dataTracker;

    /**
     * Each instance gets its own pair of trackers, while the clock baseline in the static fields
     * is shared by every instance.
     */
    public UsageMonitor() {
        if (this.screenTracker == null) {
            this.screenTracker = new ScreenUsageTracker();
        }
        if (this.dataTracker == null) {
            this.dataTracker = new UsageTracker();
        }
    }

    /**
     * Restores the static values that decodeString mixes into every output char; the static
     * initializer calls it before any decoding.
     */
    public static void resetKeys() {
        keyShift = 0;
        keyMask = 3001770568220712555L;
        keyChar = 0;
    }

    // Returns the time since the previous sample; 0 on the first call.
    private static long sampleElapsed() {
        int next = opIndex + 1;
        opCounter = next % 128;
        boolean altBranch = next % 2 != 0;
        long diff = 0L;
        long now;
        // Both arms test the same condition: with no earlier reading, diff stays 0. Otherwise diff
        // is the gap, e.g. a previous 10000 and a current 12500 give 2500 ms.
        if (altBranch ? 0L == lastElapsed : (0L == lastElapsed)) {
            now = SystemClock.elapsedRealtime();
        } else {
            lastRealtime = SystemClock.elapsedRealtime();
            diff = lastRealtime - lastElapsed;
            now = lastRealtime;
        }
        // Storing the reading before returning moves the baseline, so intervals from consecutive
        // calls never overlap or double count.
        lastElapsed = now;
        decodeString("", "", '\uE959', 0, "").intern();
        decodeString("", "", '\uDD52', -260876432, "").intern();
        int op = opIndex + 89;
        opCounter = op % 128;
        if (op % 2 != 0) {
            throw null;
        }
        return diff;
    }

    /**
     * Works on clones of the seed and key arrays so that later calls start from the same values.
     * The first seed char is XORed with keyX and the third key char is shifted by shift.
     * KeySchedule.step then updates both per position before each input char is combined with a
     * seed char and the static key fields.
     */
    private static String decodeString(String enc, String keyStr, char keyX, int shift, String seedStr) {
        char[] seedArr = seedStr != null ? seedStr.toCharArray() : null;
        char[] keyArr = keyStr != null ? keyStr.toCharArray() : null;
        char[] buffer = null;
        if (enc != null) {
            int step = opCounter + 57;
            opIndex = step % 128;
            buffer = enc.toCharArray();
            int next = opIndex + 65;
            opCounter = next % 128;
        }
        char[] tmp1 = seedArr.clone();
        char[] tmp2 = keyArr.clone();
        tmp1[0] = (char) (tmp1[0] ^ keyX);
        tmp2[2] = (char) (tmp2[2] + shift);
        int idx = 0;
        int length = buffer.length;
        char[] out = new char[length];
        while (idx < length) {
            int mod = opIndex + 13;
            opCounter = mod % 128;
            if (mod % 2 != 0) {
                KeySchedule.step(tmp1, tmp2, idx);
                int v = buffer[idx];
                long key = keyMask;
                int type = keyShift;
                char cx = keyChar;
                out[idx] = (char) (((v | tmp1[3 * (idx >>> 2)]) % key) & type & cx);
                idx += 55;
            } else {
                KeySchedule.step(tmp1, tmp2, idx);
                out[idx] = (char) (buffer[idx] ^ tmp1[(idx + 3) % 4] ^ keyMask ^ keyShift ^ keyChar);
                idx++;
            }
        }
        String result = new String(out);
        int done = opIndex + 23;
        opCounter = done % 128;
        return result;
    }

    public final void recordScreenState(boolean screenOn) {
        int op = opIndex + 21;
        opCounter = op % 128;
        long elapsed = sampleElapsed();
        boolean connected = false;
        // If isConnected throws, connected stays false and the interval is recorded on the screen
        // tracker.
        try {
            connected = ConnectionListener.isConnected();
        } catch (Exception e) {
            decodeString("", "", '\uE959', 0, "").intern();
            decodeString("", "", '\000', 0, "").intern();
        }
        // When connected, the interval goes to the data tracker; otherwise execution reaches the
        // screen tracker call below.
        if (connected) {
            int mod = opIndex + 9;
            opCounter = mod % 128;
            this.dataTracker.recordUsage(screenOn, elapsed);
            if (mod % 2 != 0) {
                throw null;
            }
            return;
        }
        this.screenTracker.recordUsage(screenOn, elapsed);
    }

    public final ScreenUsageTracker getScreenTracker() {
        int op = opIndex + 61;
        opCounter = op % 128;
        ScreenUsageTracker ret = this.screenTracker;
        int mod = opIndex + 73;
        opCounter = mod % 128;
        return ret;
    }

    /**
     * Uses the shared clock baseline, so calling this also shortens the next interval seen by
     * recordScreenState and recordNetworkState.
     */
    public final void recordElapsed() {
        int op = opCounter + 39;
        opIndex = op % 128;
        long elapsed = sampleElapsed();
        this.dataTracker.recordElapsed(elapsed);
        int mod = opIndex + 99;
        opCounter = mod % 128;
    }

    /**
     * Both branches compute the same sum of the two second totals. Integer division truncates: 150
     * s plus 30 s gives 3 minutes, while 179 s gives 2. Totals of 0 or below are returned
     * unchanged.
     */
    public final long getTotalMinutes() {
        int op = opCounter + 49;
        opIndex = op % 128;
        long total;
        if (op % 2 == 0) {
            long s2 = this.screenTracker.getTotalSeconds();
            long d2 = this.dataTracker.getTotalSeconds();
            total = s2 + d2;
        } else {
            long s1 = this.screenTracker.getTotalSeconds();
            long d1 = this.dataTracker.getTotalSeconds();
            total = s1 + d1;
        }
        if (total > 0L) {
            total = total / 60;
            int mod1 = opIndex + 123;
            opCounter = mod1 % 128;
        }
        int mod2 = opIndex + 97;
        opCounter = mod2 % 128;
        if (mod2 % 2 != 0) {
            throw null;
        }
        return total;
    }

    public final UsageTracker getDataTracker() {
        int op = opIndex + 123;
        opCounter = op % 128;
        if (op % 2 == 0) {
            UsageTracker ret = this.dataTracker;
            int mod = opCounter + 47;
            opIndex = mod % 128;
            return ret;
        }
        throw null;
    }

    /**
     * The connection flag and interval go to the screen tracker's recordElapsed, not to the data
     * tracker.
     */
    public final void recordNetworkState(boolean connected) {
        int op = opCounter + 21;
        opIndex = op % 128;
        long elapsed = sampleElapsed();
        this.screenTracker.recordElapsed(connected, elapsed);
        int mod = opIndex + 7;
        opCounter = mod % 128;
        if (mod % 2 != 0) {
            int ignored = 79 / 0;
        }
    }
}
