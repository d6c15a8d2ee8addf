package com.lordatra.smi.config;

/** Token kinds that TokenBuilder picks its token form by. */
public final class DefaultSettings {
    public static final TokenType primaryType = TokenType.PRIMARY;
    public static final TokenType secondaryType = TokenType.SECONDARY;
    public static final TokenType fallbackType = TokenType.FALLBACK;

    public enum TokenType {
        PRIMARY(1), SECONDARY(2), FALLBACK(3);

        private final int value;

        TokenType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
