/*
 * The context with no elements, kept as one shared INSTANCE. Lookups give null, fold returns its
 * start value, minusKey returns itself, and plus returns the other context unchanged, so merging
 * with it changes nothing.
 */
package coroutine.context;

import functions.BinaryFunction;

import java.io.Serializable;

import util.Logger;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    private static final long serialVersionUID = 0L;
    public static final EmptyCoroutineContext INSTANCE;

    @Override
    public <E extends Element> E get(Key<E> key) {
        Logger.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public <R> R fold(R initial, BinaryFunction<? super R, ? super Element, ? extends R> operation) {
        Logger.checkNotNullParameter(operation, "operation");
        return initial;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Logger.checkNotNullParameter(context, "context");
        return context;
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        Logger.checkNotNullParameter(key, "key");
        // Returning this keeps reference checks against INSTANCE, as in plus and PlusOperation,
        // true after a removal.
        return this;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    private Object readResolve() {
        // Deserialization replaces any new copy with INSTANCE, so == comparisons against it still
        // hold.
        return INSTANCE;
    }

    static {
        EmptyCoroutineContext instance = new EmptyCoroutineContext();
        INSTANCE = instance;
    }
}
