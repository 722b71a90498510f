package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Receives the values emitted by a {@link Flow}.
 */
public interface FlowCollector<T> {

    /**
     * Collects the value emitted by the upstream.
     */
    Object emit(T value, Continuation<? super Unit> continuation);
}
