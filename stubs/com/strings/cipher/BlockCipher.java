/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.strings.cipher;

public final class BlockCipher {
    public static void transform(char[] block, int[] roundKey, boolean encrypt) {
    }
}
