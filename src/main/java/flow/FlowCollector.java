package flow;

import util.lazy.i_2;

/**
 * Receives the values emitted by a {@link Flow}.
 */
public interface FlowCollector<T> {

    /**
     * Collects the value emitted by the upstream.
     */
    Object emit(T value, y3.d_2<? super i_2> continuation);
}
