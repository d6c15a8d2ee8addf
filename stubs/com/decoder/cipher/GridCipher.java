/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.decoder.cipher;

public final class GridCipher {
    public static int columnOf(int value, long key) {
        return value;
    }

    public static int rowOf(int value, long key) {
        return value;
    }

    public static int shift(int value, long key) {
        return value;
    }

    public static int indexAt(int column, int row, long key) {
        return column;
    }
}
