/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.strings.cipher;

public final class XorCipher {
    public static char[] apply(long key, char[] data) {
        return data;
    }
}
