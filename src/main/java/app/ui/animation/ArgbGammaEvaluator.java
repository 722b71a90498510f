package app.ui.animation;

import android.animation.TypeEvaluator;

import util.StringUtils;

/**
 * An {@link TypeEvaluator} for ints that interpolates between two colors after
 * decoding them with a gamma of 2.2, then encodes the result again.
 */
public final class ArgbGammaEvaluator implements TypeEvaluator<Integer> {

    /**
     * Shared instance. evaluate keeps no state in fields.
     */
    public static final ArgbGammaEvaluator instance = new ArgbGammaEvaluator();

    /**
     * This function returns the calculated in-between value for a color
     * interpolating between two endpoint colors.
     *
     * @param startColor The Color at the start of the interpolation
     * @param endColor   The Color at the end of the interpolation.
     */
    @Override public Integer evaluate(float fraction, Integer startColor, Integer endColor) {
        // The & 0xff masks remove the sign extension from >>, so opaque colors still give alpha 1.
        // Alpha stays linear; only RGB is decoded with gamma 2.2.
        final float startAlpha = ((startColor >> 24) & 0xff) / 255.0f;
        final float startRed = (float) Math.pow(((startColor >> 16) & 0xff) / 255.0f, 2.2);
        final float startGreen = (float) Math.pow(((startColor >> 8) & 0xff) / 255.0f, 2.2);
        final float startBlue = (float) Math.pow(((startColor) & 0xff) / 255.0f, 2.2);

        final float endAlpha = ((endColor >> 24) & 0xff) / 255.0f;
        final float endRed = (float) Math.pow(((endColor >> 16) & 0xff) / 255.0f, 2.2);
        final float endGreen = (float) Math.pow(((endColor >> 8) & 0xff) / 255.0f, 2.2);
        final float endBlue = (float) Math.pow(((endColor) & 0xff) / 255.0f, 2.2);

        float a = StringUtils.interpolate(endAlpha, startAlpha, fraction, startAlpha);
        float r = StringUtils.interpolate(endRed, startRed, fraction, startRed);
        float g = StringUtils.interpolate(endGreen, startGreen, fraction, startGreen);
        float b = StringUtils.interpolate(endBlue, startBlue, fraction, startBlue);

        // Re-encodes with exponent 1/2.2 and repacks as ARGB. For example, a blended channel value
        // of 0.5 becomes round(0.5^(1/2.2) * 255) = 186, not 128.
        return Math.round((float) Math.pow(r, 1 / 2.2) * 0xff) << 16
                | Math.round((float) Math.pow(g, 1 / 2.2) * 0xff) << 8
                | Math.round((float) Math.pow(b, 1 / 2.2) * 0xff)
                | Math.round(a * 0xff) << 24;
    }
}
