package com.lordatra.smi.internal;

public final class ResetRunnable implements Runnable {
    @Override
    public final void run() {
        SmiController.getInstance();
        SmiController.logError(decodeString('\u0000', 26, 0).intern());
        SmiController.getInstance().stopVpn(true);
    }

    private static long xorKey = -2063988765410409387L;
    private static char[] stringTable = new char[26];

    // Decodes an entry of the obfuscated string table.
    private static String decodeString(char key, int length, int offset) {
        char[] cArr = new char[length];
        for (int i = 0; i < length; i++) {
            cArr[i] = (char) (int) (stringTable[offset + i] ^ i * xorKey ^ key);
        }
        return new String(cArr);
    }
}
