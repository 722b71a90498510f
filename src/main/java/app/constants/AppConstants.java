package app.constants;

public final class AppConstants {
    /**
     * Boxed Integer; the == checks in onPageFinished compare by value only because small boxed
     * values are cached.
     */
    public static final Integer defaultType = 1;

    /**
     * Build flag: 1 turns the web test channels (swt and kst) on at first start.
     */
    public static final Integer webTestFlag = 0;
}
