package com.lordatra.smi.usage;

import com.lordatra.smi.SmiManager;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.util.PreferenceStore;
import com.text.cipher.CipherMath;

import java.util.ArrayList;

/**
 * Maintains counts for successful/failed connection attempts, persisted in preferences.
 */
public final class AttemptCounter {

  // Lookup table and key used to decode the obfuscated strings.
  private static char[] table = {};

  private static char key = '\u0007';

  private volatile int successCount = 0;

  private volatile int failureCount = 0;

  public AttemptCounter() {
    if (successCount == 0
        && failureCount == 0
        && SmiManager.getInstance().getConnectionListener() != null) {
      if (PreferenceStore.contains(
          decode("", (byte) 27, 17).intern())) {
        successCount =
            PreferenceStore.getInt(
                decode("", (byte) 27, 17).intern(),
                0);
      }
      if (PreferenceStore.contains(
          decode("", (byte) 96, 19).intern())) {
        failureCount =
            PreferenceStore.getInt(
                decode("", (byte) 96, 19).intern(),
                0);
      }
    } else {
      decode("", (byte) 101, 16).intern();
      decode("", (byte) 124, 52).intern();
      decode("", (byte) 52, 22).intern();
    }
  }

  /**
   * @return number of successful connections.
   */
  public final int getSuccessCount() {
    return successCount;
  }

  /**
   * @return number of failed connections.
   */
  public final int getFailureCount() {
    return failureCount;
  }

  /**
   * Reset call attempt counts.
   */
  public final void reset() {
    ArrayList<String> keysToRemove = new ArrayList<>();
    keysToRemove.add(
        decode("", (byte) 27, 17).intern());
    keysToRemove.add(
        decode("", (byte) 96, 19).intern());
    PreferenceStore.removeAll(keysToRemove);
    successCount = 0;
    failureCount = 0;
  }

  /**
   * Record call attempt in counts.
   */
  public final void recordAttempt() {
    boolean connected;
    try {
      connected = ConnectionListener.isConnected();
    } catch (Exception e) {
      decode("", (byte) 101, 16).intern();
      decode("", (byte) 8, 12).intern();
      connected = false;
    }

    if (!connected) {
      failureCount += 1;
      PreferenceStore.putInt(
          decode("", (byte) 96, 19).intern(),
          failureCount);
      decode("", (byte) 101, 16).intern();
      decode("", (byte) 109, 21).intern();
      return;
    }
    successCount += 1;
    PreferenceStore.putInt(
        decode("", (byte) 27, 17).intern(),
        successCount);
    decode("", (byte) 101, 16).intern();
    decode("", (byte) 125, 19).intern();
  }

  // Decodes character pairs with a grid cipher; equal pairs are only shifted by the offset.
  private static String decode(String encoded, byte offset, int length) {
    char[] source = encoded != null ? encoded.toCharArray() : null;
    char[] lookup = table;
    char cipherKey = key;
    char[] result = new char[length];

    if (length % 2 != 0) {
      length--;
      result[length] = (char) (source[length] - offset);
    }
    if (length > 1) {
      for (int i = 0; i < length; i += 2) {
        char first = source[i];
        char second = source[i + 1];
        if (first == second) {
          result[i] = (char) (first - offset);
          result[i + 1] = (char) (second - offset);
        } else {
          int row1 = CipherMath.rowOf(first, cipherKey);
          int col1 = CipherMath.columnOf(first, cipherKey);
          int row2 = CipherMath.rowOf(second, cipherKey);
          int col2 = CipherMath.columnOf(second, cipherKey);
          if (col1 == col2) {
            int shiftedRow1 = CipherMath.shift(row1, cipherKey);
            int shiftedRow2 = CipherMath.shift(row2, cipherKey);
            result[i] = lookup[CipherMath.indexOf(shiftedRow1, col1, cipherKey)];
            result[i + 1] = lookup[CipherMath.indexOf(shiftedRow2, col2, cipherKey)];
          } else if (row1 == row2) {
            int shiftedCol1 = CipherMath.shift(col1, cipherKey);
            int shiftedCol2 = CipherMath.shift(col2, cipherKey);
            result[i] = lookup[CipherMath.indexOf(row1, shiftedCol1, cipherKey)];
            result[i + 1] = lookup[CipherMath.indexOf(row2, shiftedCol2, cipherKey)];
          } else {
            result[i] = lookup[CipherMath.indexOf(row1, col2, cipherKey)];
            result[i + 1] = lookup[CipherMath.indexOf(row2, col1, cipherKey)];
          }
        }
      }
    }
    return new String(result);
  }
}
