/*
 * Walks integers from a start value to an inclusive end by a fixed step as a Kotlin IntIterator.
 * The constructor decides up front whether the progression is empty, and nextInt keeps the hasNext
 * flag and next value that hasNext() reads.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * A progression iterator that iterates through an integer progression.
 */
public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int end;
    public boolean hasNext;
    public int next;

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;

        if (step > 0) {
            hasNext = (start <= end);
        } else {
            hasNext = start >= end;
        }
        next = hasNext ? start : end;
    }

    @Override
    public final boolean hasNext() {
        return hasNext;
    }

    @Override
    public final int nextInt() {
        int value = next;
        // Iteration stops only when next equals end exactly, so end must be reachable from start
        // in whole steps: start 1, end 7, step 3 yields 1, 4, 7. An empty progression begins with
        // next already at end and hasNext false, so its first call throws.
        if (value == end) {
            if (!hasNext) throw new NoSuchElementException();
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }
}
