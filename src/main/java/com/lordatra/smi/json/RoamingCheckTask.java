package com.lordatra.smi.json;

import android.telephony.TelephonyManager;

import com.lordatra.smi.config.ConnectionListener;
import com.decoder.cipher.GridCipher;

import java.util.TimerTask;

public final class RoamingCheckTask extends TimerTask {
    private static int flowCounter = 1;
    private static int flowState;
    private static char[] table = {};
    private static char key = '\u0005';
    private RoamingMonitor owner;

    public RoamingCheckTask(RoamingMonitor roamingMonitor) {
        this.owner = roamingMonitor;
    }

    private static String decode(int length, byte shift, String encoded) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] table = RoamingCheckTask.table;
        char key = RoamingCheckTask.key;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (source[length] - shift);
        }
        if (length > 1) {
            int i1 = flowState + 9;
            flowCounter = i1 % 128;
            int i2 = i1 % 2;
            for (int i3 = 0; i3 < length; i3 += 2) {
                int i4 = flowState + 61;
                flowCounter = i4 % 128;
                char first;
                char second;
                // equal pairs are only shifted, other pairs go through the grid
                plain: {
                    if (i4 % 2 == 0) {
                        first = source[i3];
                        second = source[i3 >> 0];
                        if (first == second) {
                            break plain;
                        }
                    } else {
                        first = source[i3];
                        second = source[i3 + 1];
                        if (first == second) {
                            break plain;
                        }
                    }
                    int column = GridCipher.columnOf(first, key);
                    int row = GridCipher.rowOf(first, key);
                    int column2 = GridCipher.columnOf(second, key);
                    int row2 = GridCipher.rowOf(second, key);
                    if (row == row2) {
                        int i5 = flowState + 73;
                        flowCounter = i5 % 128;
                        int i6 = i5 % 2;
                        int shifted = GridCipher.shift(column, key);
                        int shifted2 = GridCipher.shift(column2, key);
                        int index = GridCipher.indexAt(shifted, row, key);
                        int index2 = GridCipher.indexAt(shifted2, row2, key);
                        result[i3] = table[index];
                        result[i3 + 1] = table[index2];
                        continue;
                    }
                    if (column == column2) {
                        int shifted = GridCipher.shift(row, key);
                        int shifted2 = GridCipher.shift(row2, key);
                        int index = GridCipher.indexAt(column, shifted, key);
                        int index2 = GridCipher.indexAt(column2, shifted2, key);
                        result[i3] = table[index];
                        result[i3 + 1] = table[index2];
                        continue;
                    }
                    int index = GridCipher.indexAt(column, row2, key);
                    int index2 = GridCipher.indexAt(column2, row, key);
                    result[i3] = table[index];
                    result[i3 + 1] = table[index2];
                    continue;
                }
                result[i3] = (char) (first - shift);
                result[i3 + 1] = (char) (second - shift);
            }
        }
        return new String(result);
    }

    @Override
    public final void run() {
        RoamingMonitor.getTag();
        decode(29, (byte) 112, "").intern();
        boolean networkRoaming = ((TelephonyManager) RoamingMonitor.getContext(owner)
                .getSystemService(decode(5, (byte) 27, "").intern())).isNetworkRoaming();
        boolean changed = RoamingMonitor.checkDifference(networkRoaming, SyncThread.wasRoaming());
        if (changed) {
            SyncThread.setRoaming(networkRoaming);
            if (!SyncThread.isSuspended()) {
                int i1 = flowCounter;
                int i2 = i1 + 123;
                flowState = i2 % 128;
                int i3 = i2 % 2;
                attempt: {
                    if (!networkRoaming) {
                        try {
                            ConnectionListener.onHomeNetwork();
                        } catch (Exception e) {
                            break attempt;
                        }
                        int i4 = flowCounter + 47;
                        flowState = i4 % 128;
                        if (i4 % 2 == 0) {
                            return;
                        }
                        try {
                            throw null;
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    i1 += 57;
                    flowState = i1 % 128;
                    int i4 = i1 % 2;
                    try {
                        ConnectionListener.onRoaming();
                        return;
                    } catch (Exception e) {
                        // handled below
                    }
                }
                RoamingMonitor.getTag();
                decode(28, (byte) 55, "").intern();
            }
        }
        int i1 = flowCounter + 21;
        flowState = i1 % 128;
        int i2 = i1 % 2;
    }
}
