/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.decoder.cipher;

public final class BlockCipher {
    public static void decrypt(char[] block, int first, int second, int third, int fourth) {
    }
}
