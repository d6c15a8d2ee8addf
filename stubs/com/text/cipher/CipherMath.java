/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.text.cipher;

public final class CipherMath {
    public static int rowOf(int value, long key) {
        return value;
    }

    public static int columnOf(int value, long key) {
        return value;
    }

    public static int shift(int value, long key) {
        return value;
    }

    public static int indexOf(int first, int second, long key) {
        return first;
    }
}
