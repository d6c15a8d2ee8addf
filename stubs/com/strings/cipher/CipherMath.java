/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.strings.cipher;

public final class CipherMath {
    public static int rowOf(int value, long key) {
        return value;
    }

    public static int columnOf(int value, long key) {
        return value;
    }

    public static int advance(int value, long key) {
        return value;
    }

    public static int cellIndex(int first, int second, long key) {
        return first;
    }
}
