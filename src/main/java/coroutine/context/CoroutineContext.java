/*
 * Defines a keyed collection of elements that can be read by key, folded, trimmed by key and
 * merged. Each Element is a context holding only itself, and ElementDefaults supplies the
 * single-element plus, get and minusKey.
 */
package coroutine.context;

import functions.BinaryFunction;

import util.Logger;

public interface CoroutineContext {

    <R> R fold(R initial, BinaryFunction<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(Key<E> key);

    CoroutineContext minusKey(Key<?> key);

    CoroutineContext plus(CoroutineContext context);

    interface Key<E extends Element> {
    }

    interface Element extends CoroutineContext {
        Key<?> getKey();

        @Override
        <E extends Element> E get(Key<E> key);

        final class ElementDefaults {

            public static CoroutineContext plus(Element element,
                                                CoroutineContext context) {
                Logger.checkNotNullParameter(context, "context");
                // Adding the empty context returns the element unchanged. Otherwise the argument's
                // elements are folded onto the element through PlusOperation, so entries from
                // context replace any with the same key.
                return context != EmptyCoroutineContext.INSTANCE
                        ? context.fold(element, PlusOperation.INSTANCE)
                        : element;
            }

            public static <E extends CoroutineContext.Element> E get(CoroutineContext.Element element, CoroutineContext.Key<E> key) {
                Logger.checkNotNullParameter(key, "key");
                // The element is returned, cast unchecked to E, only when its own key matches; any
                // other key gives null.
                return !Logger.areEqual(element.getKey(), key) ? null : (E)element;
            }

            public static CoroutineContext minusKey(Element element, Key<?> key) {
                Logger.checkNotNullParameter(key, "key");
                // Removing the element's own key leaves the shared empty INSTANCE, which callers
                // detect by reference.
                return Logger.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
            }
        }
    }
}
