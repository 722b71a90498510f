package app.ui.span;

/**
 * Receives whether the current touch landed on a span.
 */
public interface TouchSpanHitListener {

    /**
     * 用于设置是否点击在 span 上
     */
    void setTouchSpanHit(boolean isHit);
}
