/*
 * Callbacks for span touches: a click, plus whether the touch hit a span.
 */
package app.ui.span;

import android.view.View;

/**
 * 点击文字时候的点击事件
 */
public interface SpanTouchClickListener {
    void onClick(View view);

    void onTouchSpanState(boolean touchSpanHit);
}
