/*
 * Runnable that, when the manager holds a WebView, may run a page-specific close script and then
 * tears the WebView down and clears the manager's reference. The script is skipped when the
 * current chat id equals the one saved under h5_msg_chat_id; otherwise it runs and the current id
 * is saved, so one id triggers it once.
 */
package app.webview;

import android.webkit.WebView;

import util.StringUtils;

import app.common.SpUtils;

import util.Logger;

public final class ReleaseRunnable implements Runnable {
    public final WebViewManager manager;

    public ReleaseRunnable(WebViewManager manager) {
        this.manager = manager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (manager.webView != null) {
            Logger.log("WebViewManager", "closeChat...start");
            long savedChatId = SpUtils.getLong("h5_msg_chat_id");
            long chatId = manager.chatService.dataManager.getChatId();
            // Example: saved id 42 and current id 42 go straight to teardown; current id 43 runs
            // the script and stores 43.
            if (chatId == savedChatId) {
                Logger.log("WebViewManager", "closeChat...chat id is same");
            } else {
                Logger.log("WebViewManager", StringUtils.builder("closeChat...html type=").append(manager.htmlType).toString());
                // Script that closes the chat page, depending on the page type
                String script;
                if (manager.htmlType.equals("kst")) {
                    script = "javascript:function closeChatApp() {doHistoryBack();ksComm.$('is_continue_close').style.display='none';\n}\n";
                } else if (manager.htmlType.equals("swt")) {
                    script = "javascript:function closeChatApp() {c82=0;closeme();\n}\n";
                } else {
                    manager.htmlType.equals("robot");
                    script = null;
                }
                WebView webView = manager.webView;
                if (webView != null) {
                    // The first load defines closeChatApp in the page and the second calls it, so
                    // this order is required.
                    webView.loadUrl(script);
                    manager.webView.loadUrl("javascript:closeChatApp();");
                    Logger.log("WebViewManager", "closeChat...end");
                }
                SpUtils.putLong("h5_msg_chat_id", chatId);
            }
            // Blank content is loaded before clearing and destroying; the field is then set to
            // null so LoadWebTask builds a new WebView next time.
            manager.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            manager.webView.clearHistory();
            manager.webView.clearCache(true);
            manager.webView.removeAllViews();
            manager.webView.destroyDrawingCache();
            manager.webView.freeMemory();
            manager.webView.destroy();
            manager.webView = null;
            Logger.log("WebViewManager", "release...success");
        }
    }
}
