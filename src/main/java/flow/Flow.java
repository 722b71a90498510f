package flow;

import util.lazy.i_2;

/**
 * A stream of values that are handed to a {@link FlowCollector}.
 *
 * @param <T> the type of value handed to the collector.
 */
public interface Flow<T> {
    /**
     * Hands the values of this flow to the given collector.
     */
    Object collect(FlowCollector<? super T> collector, y3.d_2<? super i_2> continuation);
}
