package com.lordatra.smi.vpn;

import com.cipher.core.CipherMath;
import com.lordatra.smi.config.SessionManager;

import de.blinkt.openvpn.core.VpnStatus;

import java.util.TimerTask;

/**
 * Periodic status checks related to VPN.
 */
public final class VpnStatusTask extends TimerTask {
    private static int cursor;
    private static int nextCursor = 1;
    private static char[] table = {};
    private static char tableKey = '\u0005';

    // Decodes the text pairwise against a square character table.
    private static String decode(int length, byte shift, String text) {
        char[] source = text != null ? text.toCharArray() : null;
        char[] table = VpnStatusTask.table;
        char key = VpnStatusTask.tableKey;
        char[] result = new char[length];
        int oddLength = length % 2;
        int index = 0;
        if ((oddLength != 0 ? 1 : 0) == 1) {
            int step = nextCursor + 1;
            cursor = step % 128;
            int parity = step % 2;
            length--;
            result[length] = (char) (source[length] - shift);
        }
        if ((length > 1 ? 0 : 1) != 1) {
            for (; (index < length ? 92 : 10) == 92; index += 2) {
                char first = source[index];
                int nextIndex = index + 1;
                char second = source[nextIndex];
                if (first == second) {
                    int step = cursor + 1;
                    nextCursor = step % 128;
                    int parity = step % 2;
                    result[index] = (char) (first - shift);
                    result[nextIndex] = (char) (second - shift);
                } else {
                    int firstRow = CipherMath.row(first, key);
                    int firstColumn = CipherMath.column(first, key);
                    int secondRow = CipherMath.row(second, key);
                    int secondColumn = CipherMath.column(second, key);
                    if (firstColumn == secondColumn) {
                        int shiftedFirstRow = CipherMath.next(firstRow, key);
                        int shiftedSecondRow = CipherMath.next(secondRow, key);
                        int firstIndex = CipherMath.index(shiftedFirstRow, firstColumn, key);
                        int secondIndex = CipherMath.index(shiftedSecondRow, secondColumn, key);
                        result[index] = table[firstIndex];
                        result[nextIndex] = table[secondIndex];
                    } else if (firstRow == secondRow) {
                        int shiftedFirstColumn = CipherMath.next(firstColumn, key);
                        int shiftedSecondColumn = CipherMath.next(secondColumn, key);
                        int firstIndex = CipherMath.index(firstRow, shiftedFirstColumn, key);
                        int secondIndex = CipherMath.index(secondRow, shiftedSecondColumn, key);
                        result[index] = table[firstIndex];
                        result[nextIndex] = table[secondIndex];
                        int step = nextCursor + 87;
                        cursor = step % 128;
                        int parity = step % 2;
                    } else {
                        int firstIndex = CipherMath.index(firstRow, secondColumn, key);
                        int secondIndex = CipherMath.index(secondRow, firstColumn, key);
                        result[index] = table[firstIndex];
                        result[nextIndex] = table[secondIndex];
                    }
                }
            }
        }
        return new String(result);
    }

    @Override
    public final void run() {
        int step = cursor + 87;
        nextCursor = step % 128;
        checkVpn:
        {
            if ((step % 2 == 0 ? 57 : 30) != 30) {
                decode(107, (byte) 45,
                        "")
                        .intern();
                decode(1, (byte) 115,
                        "")
                        .intern();
                if ((VpnStatus.isVPNConnected() ? 18 : 55) == 55) {
                    break checkVpn;
                }
            } else {
                decode(20, (byte) 39,
                        "")
                        .intern();
                decode(27, (byte) 40,
                        "")
                        .intern();
                if (!VpnStatus.isVPNConnected()) {
                    break checkVpn;
                }
            }
            int monitorStep = nextCursor + 123;
            cursor = monitorStep % 128;
            checkMonitoring:
            {
                if ((monitorStep % 2 != 0 ? 22 : 44) != 22) {
                    decode(20, (byte) 39,
                            "")
                            .intern();
                    decode(23, (byte) 56,
                            "")
                            .intern();
                    if ((SessionManager.getCache().isEnabled() ? 1 : 0) != 1) {
                        break checkMonitoring;
                    }
                } else {
                    decode(62, (byte) 111,
                            "")
                            .intern();
                    decode(73, (byte) 99,
                            "")
                            .intern();
                    if (!SessionManager.getCache().isEnabled()) {
                        break checkMonitoring;
                    }
                }
                ConnectionMonitor.getInstance();
                ConnectionQuality result = ConnectionMonitor.probeConnectivity();
                ConnectionMonitor.getInstance().changeState(result);
                int doneStep = nextCursor + 29;
                cursor = doneStep % 128;
                int parity = doneStep % 2;
                return;
            }
            // stop timer
            ConnectionMonitor.getInstance().stopTimer();
        }
        int endStep = cursor + 1;
        nextCursor = endStep % 128;
        if ((endStep % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int quotient = 11 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }
}
