/*
 * Androidx SimplePool whose acquire and release are serialized on a private lock object, so calls
 * from several threads do not interleave.
 */
package app.util.pool;

import androidx.core.util.Pools;

public final class SynchronizedPool<T> extends Pools.SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override public final T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override public final boolean release(T instance) {
        synchronized (lock) {
            // When the pool already holds maxPoolSize instances, release returns false.
            return super.release(instance);
        }
    }
}
