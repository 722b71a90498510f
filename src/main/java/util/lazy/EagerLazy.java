/*
 * Lazy whose value is fixed at construction, so it always reports itself initialized.
 * SynchronizedLazy is serialized as this type, so only the value is written.
 */
package util.lazy;

import java.io.Serializable;

import kotlin.Lazy;

public final class EagerLazy<T> implements Lazy<T>, Serializable {
    private final T value;

    public EagerLazy(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    public boolean isInitialized() {
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
