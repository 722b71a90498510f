/*
 * Kotlin Random implementation that forwards every call to the calling thread's ThreadLocalRandom,
 * so threads share no generator state and need no locking.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

import util.Logger;

public final class ThreadLocalRandomSource extends AbstractPlatformRandom {
    @Override
    public final double nextDouble(double bound) {
        return ThreadLocalRandom.current().nextDouble(bound);
    }

    @Override
    public final int nextInt(int from, int until) {
        // until is exclusive; ThreadLocalRandom throws IllegalArgumentException when from is not
        // less than until, for example nextInt(5, 5).
        return ThreadLocalRandom.current().nextInt(from, until);
    }

    @Override
    public final long nextLong(long bound) {
        return ThreadLocalRandom.current().nextLong(bound);
    }

    @Override
    public final long nextLong(long from, long until) {
        return ThreadLocalRandom.current().nextLong(from, until);
    }

    @Override
    public final Random getImpl() {
        // Returns the current thread's instance, which is meant to be used only on that thread.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Logger.checkNotNull(current, "current()");
        return current;
    }
}
