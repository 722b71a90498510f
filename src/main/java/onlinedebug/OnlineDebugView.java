package onlinedebug;

import base.BaseView;

/**
 * The debug console: a list of response lines.
 */
public interface OnlineDebugView extends BaseView {
    void clearResponses();

    void appendResponse(String message);
}
