package app.constants;

public final class AppConstants {
    /**
     * Boxed Integer; the == checks in onPageFinished compare by value only because small boxed
     * values are cached.
     */
    public static final Integer defaultType = 1;
}
