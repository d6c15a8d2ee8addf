/*
 * Returns a fixed string for a numeric id by XOR-decoding a 20-char slice of the static table.
 * lookup maps ids 1 to 9 to offsets 0, 20 and so on up to 160, each with its own seed char, and
 * sends any other id to offset 180. decodeChars XORs each table char with the position times key
 * and with the seed. Both methods advance the shared counters index and tempState modulo 128.
 */
package com.lordatra.smi.config;

/**
 * String decoding for key values.
 */
public final class StringDecoder {
    private static int index = 1;
    private static char[] table = {};
    private static long key = 4932241436286109556L;
    private static int tempState = 0;

    /**
     * Decodes the string stored under the given id.
     * @param id - The identity of the string to retrieve.
     * @return A {@link String} with the decoded value for the given id.
     */
    public static String lookup(int id) {
        int step = index + 69;
        tempState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        // Id n from 1 to 9 reads table[20 * (n - 1)] onward, so id 3 reads table[40..59]. Zero,
        // negative and larger ids all fall to the default slice.
        switch (id) {
            case 1:
                return decodeChars(20, (char) 34661, 0).intern();
            case 2: {
                String value = decodeChars(20, (char) 0, 20).intern();
                // Only this case updates index after decoding.
                index = (tempState + 1) % 128;
                return value;
            }
            case 3:
                return decodeChars(20, (char) 0, 40).intern();
            case 4:
                return decodeChars(20, (char) 46511, 60).intern();
            case 5:
                return decodeChars(20, (char) 0, 80).intern();
            case 6:
                return decodeChars(20, (char) 34350, 100).intern();
            case 7:
                return decodeChars(20, (char) 0, 120).intern();
            case 8:
                return decodeChars(20, (char) 0, 140).intern();
            case 9:
                return decodeChars(20, (char) 0, 160).intern();
            default:
                return decodeChars(20, (char) 10609, 180).intern();
        }
    }

    private static String decodeChars(int count, char seed, int offset) {
        tempState = (index + 9) % 128;
        char[] result = new char[count];
        for (int i = 0; i < count; i++) {
            // i * key is a long, and the char cast keeps its low 16 bits after the XOR. At i = 0
            // that term is 0, so the first char is table[offset] XOR seed.
            result[i] = (char) (table[offset + i] ^ (i * key) ^ seed);
            index = (tempState + 107) % 128;
        }
        return new String(result);
    }
}
