package com.lordatra.smi.json;

import com.decoder.cipher.BlockCipher;

public final class ObfuscatedStrings {
    private static char keySecond;
    public static String extraText;
    private static char keyFirst;
    private static int flowCounter = 1;
    private static char keyFourth;
    private static char keyThird;
    public static String primaryText;
    public static String secondaryText;
    public static String tertiaryText;
    private static int flowState;

    static {
        initKeys();
        primaryText = decode("").intern();
        secondaryText = decode("").intern();
        tertiaryText = decode("").intern();
        int i = flowCounter + 27;
        flowState = i % 128;
        int i1 = i % 2;
    }

    private static String decode(String s) {
        char[] source = s != null ? s.toCharArray() : null;
        char[] result = new char[source.length];
        char[] block = new char[2];
        int i = flowState + 51;
        flowCounter = i % 128;
        int i1 = i % 2;
        for (int i2 = 0; i2 < source.length; i2 += 2) {
            block[0] = source[i2];
            int i3 = i2 + 1;
            block[1] = source[i3];
            BlockCipher.decrypt(block, keyFirst, keySecond, keyThird, keyFourth);
            result[i2] = block[0];
            result[i3] = block[1];
        }
        // the first decoded char holds the length of the text
        char length = result[0];
        String text = new String(result, 1, length);
        int i2 = flowCounter + 79;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return text;
    }

    public static String loadDefault() {
        int i = flowCounter + 111;
        flowState = i % 128;
        if (i % 2 == 0) {
            String text = decode("").intern();
            int i1 = flowCounter + 97;
            flowState = i1 % 128;
            int i2 = i1 % 2;
            return text;
        }
        decode("").intern();
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public static void initKeys() {
        keySecond = '\u9479';
        keyThird = '\ua093';
        keyFourth = '\u52fa';
        keyFirst = '\u19f5';
    }

    public static final class BuildInfo {
        private static long key;
        private static int flowState;
        private static char[] table;
        public static final String IDENTIFIER;
        private static int flowCounter;

        static {
            flowCounter = 1;
            initTable();
            IDENTIFIER = ObfuscatedStrings.loadDefault() + read('\0', 5, 0).intern() + read('\0', 1, 5).intern();
            int i = flowState + 35;
            flowCounter = i % 128;
            if (i % 2 == 0) {
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }

        private static String read(char c, int length, int offset) {
            int i = flowState + 65;
            flowCounter = i % 128;
            int i1 = i % 2;
            char[] result = new char[length];
            int i2 = 0;
            while (i2 < length) {
                int i3 = flowCounter + 61;
                flowState = i3 % 128;
                if (i3 % 2 != 0) {
                    long l = table[offset << i2];
                    result[i2] = (char) (int) (c & (i2 + key) * l);
                    i2 += 5;
                    continue;
                }
                result[i2] = (char) (int) (table[offset + i2] ^ i2 * key ^ c);
                i2++;
            }
            return new String(result);
        }

        public static void initTable() {
            key = -6425734470449995366L;
            table = new char[]{};
        }
    }
}
