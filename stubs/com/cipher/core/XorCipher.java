/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.cipher.core;

public final class XorCipher {
    public static char[] transform(long key, char[] data) {
        return data;
    }
}
