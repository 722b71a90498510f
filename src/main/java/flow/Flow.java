package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * A stream of values that are handed to a {@link FlowCollector}.
 *
 * @param <T> the type of value handed to the collector.
 */
public interface Flow<T> {
    /**
     * Hands the values of this flow to the given collector.
     */
    Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);
}
