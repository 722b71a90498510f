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

    private static final String[] STATE_NAMES = {"1", "2", "3", "4", "5"};

    /**
     * The name of a web chat's connection state 1..5 (1 loading, 2 connected, 3 failed, 4 closed,
     * 5 exception). The code holds no names for them, so each state is named by its number; the
     * same String instance comes back for a state, as callers compare with ==.
     */
    public static String stateName(int state) {
        return STATE_NAMES[state - 1];
    }

    /**
     * The value a fraction of the way from start towards end: base + fraction * (end - start).
     */
    public static float interpolate(float end, float start, float fraction, float base) {
        return base + fraction * (end - start);
    }
}
