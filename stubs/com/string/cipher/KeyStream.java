/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.string.cipher;

public final class KeyStream {
    public static void advance(char[] key, char[] index, int position) {
    }
}
