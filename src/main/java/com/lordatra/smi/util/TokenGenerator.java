/*
 * Produces 21-character random tokens from a fixed alphabet using SecureRandom, keeps the current
 * token in a static field, and saves it through PreferenceStore under a key built by decodeString.
 * getToken returns the cached value, else the stored one, else generates a new token and stores it
 * through setToken. Every constant and message passes through decodeString, which depends on the
 * static offset field.
 */
package com.lordatra.smi.util;

import java.security.SecureRandom;

public final class TokenGenerator {

    private static final SecureRandom secureRandom;

    private static final char[] alphabet;

    private static String token;

    private static int offset;

    static {
        // This must run before the alphabet is built, because decodeString subtracts offset from
        // every character.
        initOffset();
        secureRandom = new SecureRandom();
        alphabet = decodeString("",
                false, 231, 30, 64).intern().toCharArray();
        token = null;
    }

    /**
     * Sets the character offset used when decoding strings.
     */
    public static void initOffset() {
        offset = 144;
    }

    /**
     * Generate new token.
     */
    public static void refreshToken() {
        token = TokenGenerator.generateRandomString(TokenGenerator.secureRandom, TokenGenerator.alphabet);
    }

    /**
     * Set token. The new token is not generated randomly, but given as parameter.
     *
     * @param newToken used token
     */
    public static void setToken(final String newToken) {
        // Null or empty input leaves both the cached token and the stored token unchanged.
        if ((newToken != null) && !newToken.isEmpty()) {
            decodeString("", false, 245, 16, 18).intern();
            decodeString("", true, 224, 11, 25).intern();
            TokenGenerator.token = newToken;
            final String key = decodeString("", false, 250, 4, 14).intern();
            // Saving the token lets a later getToken reload this value when the cache is empty.
            PreferenceStore.putString(key, newToken);
        }
    }

    static private String generateRandomString(SecureRandom secureRandom, char[] alphabet) {
        if (secureRandom == null) {
            throw new IllegalArgumentException(decodeString("",
                    false, 238, 18, 22).intern());
        }
        if (alphabet == null) {
            throw new IllegalArgumentException(decodeString("",
                    true, 238, 6, 24).intern());
        }
        // The upper bound keeps every index reachable from one masked random byte, since the mask
        // can never exceed 255.
        if ((alphabet.length == 0) || (alphabet.length >= 256)) {
            throw new IllegalArgumentException(decodeString("",
                    true, 234, 25, 48).intern());
        }

        int length = 21;

        // This is the smallest all-ones mask that covers every index. For 64 characters,
        // floor(log2 63) is 5, 2<<5 is 64, so the mask is 63.
        int mask = (2 << (int) Math.floor(Math.log(alphabet.length - 1) / Math.log(2.0))) - 1;

        // Sets how many bytes are drawn per batch, padded by 1.6 to allow for rejected values. For
        // 64 characters and length 21, ceil(63*1.6*21/64) is 34.
        int step = (int) Math.ceil(mask * 1.6 * length / alphabet.length);

        StringBuilder sb = new StringBuilder();
        while (true) {
            byte[] randomBytes = new byte[step];
            secureRandom.nextBytes(randomBytes);
            for (int i = 0; i < step; i++) {
                int val = randomBytes[i] & mask;
                // Masked values past the end of the alphabet are dropped rather than wrapped, so
                // every character stays equally likely. The outer loop draws new batches until 21
                // characters are kept.
                if (val < alphabet.length) {
                    sb.append(alphabet[val]);
                    if (sb.length() == length) {
                        return sb.toString();
                    }
                }
            }
        }
    }

    /**
     * Returns the current token, loading it from the preferences or creating a
     * new random one if none is set.
     *
     * @return unique token
     */
    public static String getToken() {
        String retValue = null;
        if ((token != null) && (token.isEmpty() == false)) {
            retValue = token;
        } else {
            /*
            * Get token from preferences.
            */
            if (PreferenceStore.contains(decodeString("", false, 250, 4, 14).intern())) {
                // With a default of null, a missing value falls through to generating a fresh
                // token.
                retValue = PreferenceStore.getString(decodeString("", false, 250,
                        4, 14).intern(), null);
            }
        }

        if (retValue == null) {
            /*
             * Create and store a new random token.
             */
            retValue = generateRandomString(TokenGenerator.secureRandom, TokenGenerator.alphabet);
            // Caches and saves the new token so later calls return the same value.
            setToken(retValue);
        }
        decodeString("", false, 245, 16, 18).intern();
        decodeString("", false, 229, 6, 17).intern();
        return retValue;
    }

    private static String decodeString(final String encoded, final boolean reverse, final int shift, final int rotate, final int length) {
        char[] input = encoded.toCharArray();
        char[] output = new char[length];
        // Add shift, subtract offset.
        for (int i = 0; i < length; i++) {
            // Each character is moved by shift minus offset, so changing offset alters every
            // decoded value.
            output[i] = (char) (input[i] + shift);
            output[i] -= offset;
        }

        // Rotate...
        if (!(rotate <= 0)) {
            input = new char[length];
            System.arraycopy(output, 0, input, 0, length);
            // Rotates left by rotate. With length 5 and rotate 2, "abcde" becomes "cdeab".
            System.arraycopy(input, 0, output, length - rotate, rotate);
            System.arraycopy(input, rotate, output, 0, length - rotate);
        }

        // Reverse
        if (reverse) {
            // Reversal runs after rotation, and applying the two steps in the opposite order would
            // give a different result.
            input = new char[length];
            for (int i = 0; i < length; i++) {
                input[i] = output[length - i - 1];
            }
            output = input;
        }
        return new String(output);
    }
}
