package com.velvavan.tec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valradex.R;

/**
 * Shows one state at a time: loading, empty, error, no network, or its own children (the content).
 * A state view is inflated on first use from its layout (attributes loadingView, emptyView,
 * errorView, noNetworkView; multi_*_layout_view by default) and then stays a hidden child, so its
 * retry view can be found by id.
 */
public class MultipleStatusView extends FrameLayout {
    public View loadingView;
    public View emptyView;
    public View errorView;
    public View noNetworkView;
    public int loadingLayout;
    public int emptyLayout;
    public int errorLayout;
    public int noNetworkLayout;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView);
        loadingLayout = a.getResourceId(R.styleable.MultipleStatusView_loadingView, R.layout.multi_loading_layout_view);
        emptyLayout = a.getResourceId(R.styleable.MultipleStatusView_emptyView, R.layout.multi_empty_layout_view);
        errorLayout = a.getResourceId(R.styleable.MultipleStatusView_errorView, R.layout.multi_error_layout_view);
        noNetworkLayout = a.getResourceId(R.styleable.MultipleStatusView_noNetworkView, R.layout.multi_no_network_layout_view);
        a.recycle();
    }

    public void showLoading() {
        loadingView = show(loadingView, loadingLayout);
    }

    public void showEmpty() {
        emptyView = show(emptyView, emptyLayout);
    }

    public void showError() {
        errorView = show(errorView, errorLayout);
    }

    public void showNoNetwork() {
        noNetworkView = show(noNetworkView, noNetworkLayout);
    }

    public void showContent() {
        show(null, 0);
    }

    /**
     * The no-network view with the given text as its hint.
     */
    public void showNoNetworkMessage(int resId) {
        showNoNetwork();
        setViewText(noNetworkView, getContext().getString(resId));
    }

    /**
     * Sets the hint (status_hint_content) of a state view.
     */
    public void setViewText(View view, String text) {
        TextView hint = view.findViewById(R.id.status_hint_content);
        if (hint != null) {
            hint.setText(text);
        }
    }

    /**
     * Makes target the only visible child (inflating it when null); a null target with no layout
     * shows the content children instead.
     */
    private View show(View target, int layout) {
        if (target == null && layout != 0) {
            target = LayoutInflater.from(getContext()).inflate(layout, this, false);
            addView(target);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean state = child == loadingView || child == emptyView || child == errorView
                    || child == noNetworkView || child == target;
            child.setVisibility(child == target || (target == null && !state) ? VISIBLE : GONE);
        }
        return target;
    }
}
