/*
 * Thread-safe Lazy that runs its initializer at most once, on the first getValue, and caches the
 * result. The AppSession.UNINITIALIZED_VALUE sentinel is checked outside the lock and again inside
 * it, so later reads take no lock. If the initializer throws, the sentinel stays in place and the
 * next call retries.
 */
package util.lazy;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import app.common.AppSession;

import util.Logger;

public final class SynchronizedLazy<T> implements Lazy<T>, Serializable {
    private Function0<? extends T> initializer;
    private volatile Object _value;
    private final Object lock;

    public SynchronizedLazy(Function0<? extends T> initializer, Object lock) {
        Logger.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this._value = AppSession.UNINITIALIZED_VALUE;
        // Without a lock argument, the object locks on itself.
        this.lock = lock != null ? lock : this;
    }

    @Override
    public T getValue() {
        T _v1 = (T) _value;
        // 如果已经赋值过，直接返回
        if (_v1 != AppSession.UNINITIALIZED_VALUE) {
            return _v1;
        }
        // 使用lock做操作，防止多线程问题
        synchronized(lock) {
            T _v2 = (T) _value;
            if (_v2 != AppSession.UNINITIALIZED_VALUE) {
                return _v2;
            } else {
                // 赋值并置为空
                assert initializer != null;
                T typedValue = initializer.invoke();
                _value = typedValue;
                // Dropping the initializer lets whatever it captured be garbage collected.
                initializer = null;
                return typedValue;
            }
        }
    }

    public boolean isInitialized() {
        return _value != AppSession.UNINITIALIZED_VALUE;
    }

    @Override
    public String toString() {
        // toString does not force initialization.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    private Object writeReplace() {
        // Serialization writes an EagerLazy holding the value instead of this object. This forces
        // initialization and leaves out the lock and the initializer.
        return new EagerLazy<>(getValue());
    }
}
