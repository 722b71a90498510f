/*
 * Describes a context key derived from a base key, and carries a function that narrows an element
 * to type E.
 */
package coroutine.context;

import functions.UnaryFunction;

import util.Logger;

public abstract class AbstractKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    public final CoroutineContext.Key<?> topmostKey;
    public final UnaryFunction<CoroutineContext.Element, E> safeCast;

    public AbstractKey(CoroutineContext.Key<B> baseKey,
                       UnaryFunction<? super CoroutineContext.Element, ? extends E> safeCast) {
        Logger.checkNotNullParameter(baseKey, "baseKey");
        Logger.checkNotNullParameter(safeCast, "safeCast");
        // The raw cast only relaxes the function's generic bounds for storage; it checks no
        // element here.
        this.safeCast = (UnaryFunction)safeCast;
        // When the base is itself an AbstractKey, its topmostKey is reused, so a chain of derived
        // keys all resolve to the first key that is not an AbstractKey.
        this.topmostKey = baseKey instanceof AbstractKey
                ? ((AbstractKey)baseKey).topmostKey : baseKey;
    }
}
