package com.lordatra.smi.nio;

import com.strings.cipher.CipherMath;

public final class StringTable {
    // Control-flow counters; the parity of their sums picks branches.
    private static int flowState = 1;
    private static int flowSeed = 0;
    private static char[] alphabet = {};
    private static char gridSize = '\b';

    // Decodes a string with a digraph substitution over the alphabet grid.
    private static String decode(int length, byte shift, String text) {
        int step = flowState + 3;
        flowSeed = step % 128;
        if (step % 2 == 0) {
            char[] chars = text != null ? text.toCharArray() : null;
            char[] table = alphabet;
            char size = gridSize;
            char[] result = new char[length];
            if (length % 2 != 0) {
                flowSeed = (flowState + 95) % 128;
                length--;
                result[length] = (char) (chars[length] - shift);
            }
            if (length > 1) {
                for (int index = 0; index < length; index += 2) {
                    char first = chars[index];
                    int nextIndex = index + 1;
                    char second = chars[nextIndex];
                    if (first == second) {
                        int pairStep = flowSeed + 85;
                        flowState = pairStep % 128;
                        if (pairStep % 2 == 0) {
                            result[index] = (char) (first / shift);
                            result[index >>> 1] = (char) (second * shift);
                        } else {
                            result[index] = (char) (first - shift);
                            result[nextIndex] = (char) (second - shift);
                        }
                    } else {
                        int firstRow = CipherMath.rowOf(first, size);
                        int firstColumn = CipherMath.columnOf(first, size);
                        int secondRow = CipherMath.rowOf(second, size);
                        int secondColumn = CipherMath.columnOf(second, size);
                        if (firstColumn == secondColumn) {
                            int firstNext = CipherMath.advance(firstRow, size);
                            int secondNext = CipherMath.advance(secondRow, size);
                            int firstCell = CipherMath.cellIndex(firstNext, firstColumn, size);
                            int secondCell = CipherMath.cellIndex(secondNext, secondColumn, size);
                            result[index] = table[firstCell];
                            result[nextIndex] = table[secondCell];
                            flowSeed = (flowState + 7) % 128;
                        } else if (firstRow == secondRow) {
                            int firstNext = CipherMath.advance(firstColumn, size);
                            int secondNext = CipherMath.advance(secondColumn, size);
                            int firstCell = CipherMath.cellIndex(firstRow, firstNext, size);
                            int secondCell = CipherMath.cellIndex(secondRow, secondNext, size);
                            result[index] = table[firstCell];
                            result[nextIndex] = table[secondCell];
                        } else {
                            int firstCell = CipherMath.cellIndex(firstRow, secondColumn, size);
                            int secondCell = CipherMath.cellIndex(secondRow, firstColumn, size);
                            result[index] = table[firstCell];
                            result[nextIndex] = table[secondCell];
                        }
                    }
                }
            }
            return new String(result);
        }
        throw new NullPointerException();
    }

    public static String lookup(int id) {
        String value;
        switch (id) {
            case 1: {
                String decoded = decode(16, (byte) 101, "").intern();
                int step = flowState + 15;
                flowSeed = step % 128;
                if (step % 2 == 0) {
                    return decoded;
                }
                throw new NullPointerException();
            }
            case 2:
                value = decode(16, (byte) 85, "");
                break;
            case 3:
                value = decode(16, (byte) 21, "");
                break;
            case 4: {
                String decoded = decode(16, (byte) 40, "").intern();
                int step = flowSeed + 11;
                flowState = step % 128;
                if (step % 2 != 0) {
                    return decoded;
                }
                throw new NullPointerException();
            }
            case 5:
                value = decode(16, (byte) 112, "");
                break;
            case 6:
                value = decode(16, (byte) 56, "");
                break;
            case 7:
                value = decode(16, (byte) 29, "");
                break;
            case 8:
                value = decode(16, (byte) 13, "");
                break;
            case 9:
                value = decode(16, (byte) 65, "");
                break;
            default: {
                String decoded = decode(16, (byte) 101, "").intern();
                flowSeed = (flowState + 43) % 128;
                return decoded;
            }
        }
        return value.intern();
    }
}
