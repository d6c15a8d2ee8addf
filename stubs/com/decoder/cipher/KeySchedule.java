/* Stand-in for a hidden-string helper: it decodes nothing on purpose (the encoded data was emptied). */
package com.decoder.cipher;

public final class KeySchedule {
    public static void step(char[] first, char[] second, int index) {
    }
}
