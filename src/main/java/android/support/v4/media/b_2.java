package android.support.v4.media;

public final class b_2 {

    public static String q(final String first, final String second, final String third) {
        return first + second + third;
    }
}
