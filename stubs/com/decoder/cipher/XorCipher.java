/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.decoder.cipher;

public final class XorCipher {
    public static char[] transform(long key, char[] data) {
        return data;
    }

    public static char[] xor(long key, char[] data) {
        return data;
    }
}
