/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.decoding.cipher;

public final class XorCipher {
    public static char[] decode(long key, char[] data) {
        return data;
    }
}
