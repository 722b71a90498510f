/*
 * Runnable that creates and configures the manager's WebView on first use, then loads manager.url
 * into it and updates manager.state. The WebView is shared through the manager's field, so a later
 * run reuses it and only reloads the URL.
 */
package app.webview;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velvavan.tec.app.MyApp;

import util.StringUtils;

import util.Logger;

public final class LoadWebTask implements Runnable {
    public final WebViewManager manager;

    public LoadWebTask(WebViewManager manager) {
        this.manager = manager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Setup runs only when no WebView exists yet; ReleaseRunnable nulls this field, so the
        // first run after a release builds a fresh one.
        if (manager.webView == null) {
            manager.webView = new WebView(MyApp.instance);
            if (manager.webView != null) {
                Logger.log("WebViewManager", "configSetting...");
                manager.webView.clearCache(true);
                manager.webView.clearHistory();
                manager.webView.removeAllViews();
                manager.webView.clearFormData();
                WebSettings settings = manager.webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setAllowFileAccessFromFileURLs(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(false);
                settings.setAllowFileAccess(true);
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
                // Together with clearCache above, LOAD_NO_CACHE makes each load fetch from the
                // network instead of a stored copy.
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setSaveFormData(false);
                settings.setBlockNetworkImage(true);
                manager.webView.setWebViewClient(manager.new PageClient());
                manager.webView.setWebChromeClient(manager.new ChromeClient());
                // The JsBridge instance is exposed to page script under the name Android.
                manager.webView.addJavascriptInterface(manager.new JsBridge(), "Android");
                CookieManager.getInstance().setAcceptThirdPartyCookies(manager.webView, true);
            }
        }
        Logger.log("WebViewManager", StringUtils.builder("executeJumpToWeb...web view =").append(manager.webView).toString());
        // Runs whether or not setup happened, so calling run again simply reloads the current URL.
        manager.webView.loadUrl(manager.url);
        manager.state = StringUtils.stateName(1);
    }
}
