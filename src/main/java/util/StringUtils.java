package util;

/**
 * String building helpers.
 */
public final class StringUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatPair(String first, Object second) {
        return first + second;
    }

    public static String concatParts(Object... parts) {
        return concatToBuilder(parts).toString();
    }

    public static StringBuilder concatToBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /**
     * The value a fraction of the way from start towards end: base + fraction * (end - start).
     */
    public static float interpolate(float end, float start, float fraction, float base) {
        return base + fraction * (end - start);
    }
}
