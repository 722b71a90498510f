/*
 * Base for a context element that is itself a one-entry context. It stores the element's key and
 * hands get, minusKey and plus to the shared ElementDefaults helpers, which compare against that
 * key.
 */
package coroutine.context;

import functions.BinaryFunction;

import util.Logger;

public abstract class AbstractContextElement implements CoroutineContext.Element {
    private final Key<?> key;

    public AbstractContextElement(Key<?> key) {
        Logger.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public Key<?> getKey() {
        return key;
    }

    @Override
    public <R> R fold(R r, BinaryFunction<? super R, ? super Element, ? extends R> operation) {
        Logger.checkNotNullParameter(operation, "operation");
        return operation.invoke(r, this);
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        return ElementDefaults.get(this, key);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return ElementDefaults.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return ElementDefaults.plus(this, context);
    }
}
