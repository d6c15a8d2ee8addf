package generated.outline.text.builder;

/** Starts a StringBuilder with the given text. */
public final class StringBuilderOutline {
    public static StringBuilder create(String text) {
        return new StringBuilder().append(text);
    }
}
