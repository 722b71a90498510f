/*
 * Inclusive integer range with step 1, built on Kotlin's IntProgression. Emptiness (first greater
 * than last) drives equals and hashCode, so every empty range compares equal and hashes alike, and
 * EMPTY is the canonical 1..0 instance.
 */
package app.range;

import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {

    public static final IntRange EMPTY = new IntRange(1, 0);
    public static final Companion Companion = new Companion();


    public final boolean contains(int value) {
        return getFirst() <= value && value <= getLast();
    }


    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Bounds are ignored when both ranges are empty, so 5..2 equals 1..0.
            if (isEmpty() && ((IntRange) other).isEmpty()) {
                return true;
            } else {
                return getFirst() == ((IntRange) other).getFirst() && getLast() == ((IntRange) other).getLast();
            }
        } else {
            return false;
        }
    }


    @Override
    public final int hashCode() {
        // Empty ranges share -1 to stay consistent with equals; otherwise 2..5 hashes to 31*2+5 =
        // 67.
        return isEmpty() ? -1 : 31 * getFirst() + getLast();
    }


    @Override
    public final boolean isEmpty() {
        return getFirst() > getLast();
    }


    @Override
    public final String toString() {
        return "" + getFirst() + ".." + getLast();
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final class Companion {
    }
}
