package text;

public final class TextUtil {

    public static String concat(final String first, final String second) {
        return first + second;
    }

    public static String concatInt(final String text, final int value) {
        return text + value;
    }

    public static String appendAndBuild(final StringBuilder builder, final String first, final String second) {
        return builder.append(first).append(second).toString();
    }
}
