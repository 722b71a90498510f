package flow;

import app.util.function.p_2;

import util.lazy.i_2;

/**
 * A flow that holds the block run against its collector.
 */
public final class SafeFlow<T> extends AbstractFlow<T> {
    public final p_2<FlowCollector<? super T>, y3.d_2<? super i_2>, Object> block;

    public SafeFlow(p_2<? super FlowCollector<? super T>, ? super y3.d_2<? super i_2>, ? extends Object> block) {
        // This is an unchecked cast through raw p_2 that drops the wildcards, so a block of the
        // wrong type fails only when invoked.
        this.block = (p_2<FlowCollector<? super T>, y3.d_2<? super i_2>, Object>) (p_2) block;
    }
}
