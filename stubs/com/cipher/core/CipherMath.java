/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.cipher.core;

public final class CipherMath {
    public static int row(int value, long key) {
        return value;
    }

    public static int column(int value, long key) {
        return value;
    }

    public static int next(int value, long key) {
        return value;
    }

    public static int index(int first, int second, long key) {
        return first;
    }
}
