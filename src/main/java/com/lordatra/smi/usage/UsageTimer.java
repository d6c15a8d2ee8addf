/*
 * Keeps process-wide active and idle totals, fed by readings of TrafficRelay.getCounterB(). Both
 * sample and sampleWhenDisconnected go through accumulateTime, which adds the counter's growth
 * since the previous reading to one total and passes it to reportTime for storage in
 * PreferenceStore. The constructor reloads stored totals only while both are still zero, and
 * getTotalUsage scales the combined figure.
 */
package com.lordatra.smi.usage;

import com.lordatra.smi.SmiManager;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.nio.TrafficRelay;
import com.lordatra.smi.util.PreferenceStore;

/**
 * Accumulates active and idle totals from the traffic counter and persists them in preferences.
 */
public final class UsageTimer {

  // Lookup table and key used to decode the obfuscated strings.
  private static char[] table;
  private static long key;

  private static volatile long idleMillis;
  private static volatile long activeMillis;

  /**
   * Counter reading from the previous sample; starting at zero, the first sample adds the whole
   * current counter value.
   */
  private static volatile long lastSampleTime;

  static {
    initTable();
    idleMillis = 0L;
    activeMillis = 0L;
    lastSampleTime = 0L;
  }

  public UsageTimer() {
    // Loads the persisted totals once a connection listener is available.
    if (0L == idleMillis && 0L == activeMillis
        && SmiManager.getInstance().getConnectionListener() != null) {
      if (PreferenceStore.contains(decode(0, 13, '\u9036').intern())) {
        activeMillis = PreferenceStore.getLong(decode(0, 13, '\u9036').intern(), 0L);
      }

      if (PreferenceStore.contains(decode(13, 13, '\0').intern())) {
        idleMillis = PreferenceStore.getLong(decode(13, 13, '\0').intern(), 0L);
      }
    } else {
      decode(26, 14, '\u61b4').intern();
      decode(40, 54, '\0').intern();
      decode(94, 21, '\u18aa').intern();
    }
  }

  public static void initTable() {
    key = 1447374670543602213L;
    table = new char[]{};
  }

  private static void accumulateTime(boolean activePoll) {
    long now = TrafficRelay.getCounterB();
    // Example: previous reading 500, current 800 adds 300; a flat or falling counter adds nothing,
    // but the reading is still stored below.
    long elapsed = now - lastSampleTime;
    if (elapsed > 0L) {
      if (activePoll) {
        activeMillis += elapsed;
        reportTime(decode(0, 13, '\u9036').intern(), activeMillis);
      } else {
        idleMillis += elapsed;
        reportTime(decode(13, 13, '\0').intern(), idleMillis);
      }
    }
    lastSampleTime = now;
  }

  private static void reportTime(String key, long amount) {
    // Nothing is stored for a non-positive total or without a connection listener, so the
    // preference keeps its earlier value.
    if (amount <= 0L) {
      decode(26, 14, '\u61b4').intern();
      decode(115, 23, '\uf42f').intern();
      return;
    }

    if (SmiManager.getInstance().getConnectionListener() == null) {
      decode(26, 14, '\u61b4').intern();
      decode(138, 51, '\0').intern();
      return;
    }
    PreferenceStore.putLong(key, amount);
    decode(26, 14, '\u61b4').intern();
    decode(189, 2, '\0').intern();
    decode(191, 7, '\ud663').intern();
  }

  public static void logUsage() {
    decode(26, 14, '\u61b4').intern();
    decode(253, 24, '\u1e99').intern();
  }

  // XOR-decodes a slice of the lookup table.
  private static String decode(int start, int length, char mask) {
    char[] result = new char[length];
    for (int i = 0; i < length; i++) {
      // The long product i * key is XORed with the mask and table entry, then cut to 16 bits.
      result[i] = (char) (table[start + i] ^ i * key ^ mask);
    }
    return new String(result);
  }

  /**
   * Accumulates elapsed traffic only while not connected.
   */
  public static void sampleWhenDisconnected(boolean idle) {
    try {
      if (!ConnectionListener.isConnected()) {
        // An idle sample goes to the active total only when idle is false.
        accumulateTime(!idle);
      } else {
        decode(26, 14, '\u61b4').intern();
        decode(198, 17, '\u62dd').intern();
      }
    } catch (Exception e) {
      decode(26, 14, '\u61b4').intern();
      decode(215, 38, '\0').intern();
    }
  }

  /**
   * Returns the larger of the accumulated total and the current counter, divided by 2^20.
   */
  public static long getTotalUsage() {
    long total = activeMillis + idleMillis;
    long now = TrafficRelay.getCounterB();
    // Example: totals of 2,097,152 against a counter of 1,500,000 keep 2,097,152, which divides to
    // 2.
    if (now >= total) {
      total = now;
    }
    // Zero or negative totals are returned unscaled.
    if (total > 0L) {
      total /= 1048576L;
    }
    return total;
  }

  public static void sample(boolean activePoll) {
    accumulateTime(activePoll);
  }
}
