package flow;

/**
 * A {@link Flow} that is also a {@link FlowCollector}, so values can be emitted into it directly.
 */
public interface MutableFlow<T> extends Flow, FlowCollector {
    /**
     * Both parent types are raw, so T is not checked on collect or emit.
     */
    void reset();
}
