package chath5;

import com.velvavan.tec.ui.activity.chat2.h5.ChatH5Activity;

/**
 * Defines modifyInputText on the chat page, then runs it: the page's input takes the text and
 * sends it.
 */
public final class SendJsRunnable implements Runnable {
    public final ChatH5Activity activity;
    public final String javascript;

    public SendJsRunnable(ChatH5Activity activity, String javascript) {
        this.activity = activity;
        this.javascript = javascript;
    }

    @Override
    public void run() {
        if (javascript == null || activity.webView == null) {
            return;
        }
        activity.webView.loadUrl(javascript);
        activity.webView.loadUrl("javascript:modifyInputText();");
    }
}
