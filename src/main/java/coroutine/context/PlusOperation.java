/*
 * Fold step used when merging contexts. It adds one element to the accumulated context, replacing
 * any entry with the same key, and moves an interceptor, if present, to the outer end of the
 * combined chain.
 */
package coroutine.context;

import functions.BinaryFunction;

import internal.AbstractLambda;

import util.Logger;

public final class PlusOperation extends AbstractLambda<CoroutineContext>
        implements BinaryFunction<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    public static final PlusOperation INSTANCE = new PlusOperation();

    public PlusOperation() {
        super(2);
    }

    @Override
    public final CoroutineContext invoke(CoroutineContext acc, CoroutineContext.Element element) {
        Logger.checkNotNullParameter(acc, "acc");
        Logger.checkNotNullParameter(element, "element");
        // Removing the element's key first makes a same-key entry in acc be replaced rather than
        // duplicated.
        CoroutineContext removed = acc.minusKey(element.getKey());
        // When acc held nothing but that key, the result is just the element.
        if (removed == EmptyCoroutineContext.INSTANCE) {
            return element;
        } else {
            // makes sure ContinuationInterceptor is initialized
            int marker = ContinuationInterceptor.INIT_MARKER;
            ContinuationInterceptor interceptor = removed.get(ContinuationInterceptor.InterceptorKey.INSTANCE);
            if (interceptor == null) {
                return new CombinedContext(removed, element);
            } else {
                CoroutineContext left = removed.minusKey(ContinuationInterceptor.InterceptorKey.INSTANCE);
                return left == EmptyCoroutineContext.INSTANCE
                        ? new CombinedContext(element, interceptor)
                        : new CombinedContext(
                        new CombinedContext(left, element), interceptor
                );
            }
        }
    }
}
