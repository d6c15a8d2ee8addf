package com.lordatra.smi;

import com.cipher.core.CipherMath;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.config.ConnectionState;

public final class SmiConnectRunnable implements Runnable {
    // Control-flow counters
    private static int flowLow;
    private static int flowHigh = 1;
    private static char[] alphabet = {};
    private static char gridSize = '\u0006';
    private ConnectionListener connection;

    public SmiConnectRunnable(ConnectionListener connection) {
        this.connection = connection;
    }

    /**
     * Decodes a string by character pairs over the alphabet grid.
     */
    private static String decode(byte shift, String text, int length) {
        Object source = text;
        int step = flowLow + 107;
        flowHigh = step % 128;
        if (step % 2 == 0) {
            int trap = 86 / 0;
            if (text != null) {
                source = text.toCharArray();
            }
        } else if (text != null) {
            source = text.toCharArray();
        }
        char[] input = (char[]) source;
        char[] table = alphabet;
        char size = gridSize;
        char[] output = new char[length];
        if (length % 2 != 0) {
            length--;
            output[length] = (char) (input[length] - shift);
        }
        if (length > 1) {
            flowHigh = (flowLow + 11) % 128;
            for (int index = 0; index < length; index += 2) {
                int loopStep = flowHigh + 11;
                flowLow = loopStep % 128;
                char first;
                char second;
                if (loopStep % 2 != 0) {
                    first = input[index];
                    second = input[index << 0];
                    if (first == second) {
                        output[index] = (char) (first - shift);
                        output[index + 1] = (char) (second - shift);
                        continue;
                    }
                } else {
                    first = input[index];
                    second = input[index + 1];
                    if (first == second) {
                        output[index] = (char) (first - shift);
                        output[index + 1] = (char) (second - shift);
                        continue;
                    }
                }
                int firstRow = CipherMath.row(first, size);
                int firstColumn = CipherMath.column(first, size);
                int secondRow = CipherMath.row(second, size);
                int secondColumn = CipherMath.column(second, size);
                if (firstColumn == secondColumn) {
                    flowHigh = (flowLow + 15) % 128;
                    int nextFirst = CipherMath.next(firstRow, size);
                    int nextSecond = CipherMath.next(secondRow, size);
                    int firstIndex = CipherMath.index(nextFirst, firstColumn, size);
                    int secondIndex = CipherMath.index(nextSecond, secondColumn, size);
                    output[index] = table[firstIndex];
                    output[index + 1] = table[secondIndex];
                } else if (firstRow == secondRow) {
                    flowLow = (flowHigh + 93) % 128;
                    int nextFirst = CipherMath.next(firstColumn, size);
                    int nextSecond = CipherMath.next(secondColumn, size);
                    int firstIndex = CipherMath.index(firstRow, nextFirst, size);
                    int secondIndex = CipherMath.index(secondRow, nextSecond, size);
                    output[index] = table[firstIndex];
                    output[index + 1] = table[secondIndex];
                } else {
                    int firstIndex = CipherMath.index(firstRow, secondColumn, size);
                    int secondIndex = CipherMath.index(secondRow, firstColumn, size);
                    output[index] = table[firstIndex];
                    output[index + 1] = table[secondIndex];
                }
            }
        }
        return new String(output);
    }

    @Override
    public final void run() {
        boolean pending = connection.getStatusCode() == 2;
        if (!pending) {
            flowHigh = (flowLow + 65) % 128;
            pending = connection.getStatusCode() == 6;
        }
        if (pending) {
            decode((byte) 22,
                    new String(new char[20]), 20)
                    .intern();
            decode((byte) 122,
                    new String(new char[28]),
                    28).intern();
            ConnectionState state = ConnectionState.NONE;
            try {
                state = ConnectionListener.getConnectionState();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (state == ConnectionState.CONNECTED) {
                int step = flowHigh + 71;
                flowLow = step % 128;
                int shift;
                int length;
                if (step % 2 != 0) {
                    decode((byte) 56,
                            new String(new char[63]),
                            63).intern();
                    shift = 13;
                    length = 89;
                } else {
                    decode((byte) 22,
                            new String(new char[20]),
                            20).intern();
                    shift = 74;
                    length = 25;
                }
                decode((byte) shift,
                        new String(new char[length]),
                        length).intern();
            }
        }
        int step = flowHigh + 61;
        flowLow = step % 128;
        if (step % 2 != 0) {
            int trap = 41 / 0;
        }
    }
}
