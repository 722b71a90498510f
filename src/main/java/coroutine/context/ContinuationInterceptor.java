package coroutine.context;

public interface ContinuationInterceptor extends CoroutineContext.Element {

    // always 0; reading it initializes this interface
    int INIT_MARKER = initMarker();

    static int initMarker() {
        return 0;
    }

    <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation);

    void releaseInterceptedContinuation(Continuation<?> continuation);

    // key under which the interceptor is looked up in a context
    final class InterceptorKey implements Key<ContinuationInterceptor> {
        public static final InterceptorKey INSTANCE = new InterceptorKey();
    }
}
