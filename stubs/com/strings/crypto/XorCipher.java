/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.strings.crypto;

public final class XorCipher {
    public static char[] decrypt(long key, char[] data) {
        return data;
    }
}
