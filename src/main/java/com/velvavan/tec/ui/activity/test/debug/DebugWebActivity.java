/*
 * Lets a user type a URL and load it into a WebView, logging page events, console output and calls
 * the page makes back into the app. Each press of the load button reapplies settings, clears
 * caches and history, and installs PageWebViewClient, ConsoleChromeClient and a JsBridge
 * registered as "Android". When an http or https page finishes, PageWebViewClient runs a script
 * that hands the page's html markup to JsBridge.refreshHtmlContent for logging. The delete button
 * and onDestroy both call releaseWebView, which destroys the view and clears the field, so later
 * loads do nothing.
 */
package com.velvavan.tec.ui.activity.test.debug;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hjq.toast.Toaster;
import com.velvavan.tec.base.BackBaseActivity;
import com.valradex.R;

import base.BasePresenter;
import base.BaseView;

import util.Logger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/** 网页调试页 */
public class DebugWebActivity extends BackBaseActivity<BaseView, BasePresenter<BaseView>> {

    public EditText urlInput;
    public Button loadButton;
    public Button deleteButton;
    public WebView webView;
    public LinearLayout contentLayout;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_chat_debug;
    }

    @Override
    public final BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public final void initData() {
        setTitleText("查看网址");
    }

    @Override
    public final void initListener() {
        loadButton.setOnClickListener(v -> {
            String url = urlInput.getText().toString();
            // An empty box only shows a toast; nothing is reset or loaded.
            if (TextUtils.isEmpty(url)) {
                Toaster.show("url 不能为空");
                return;
            }
            // The settings, clients and bridge are applied again on every load. After the page is
            // released the view is gone and nothing loads.
            if (webView != null) {
                Logger.info("DebugWebActivity", "configSetting...");
                // 清除WebView中各种缓存和历史记录
                webView.clearCache(true);
                webView.clearHistory();
                webView.removeAllViews();
                webView.clearFormData();
                WebSettings webSettings = webView.getSettings();
                webSettings.setLoadsImagesAutomatically(true); // 设置网页在加载时自动加载图片
                webSettings.setJavaScriptEnabled(true); // 设置WebView是否支持JavaScript
                webSettings.setAllowFileAccessFromFileURLs(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(false); // 设置JavaScript是否可以打开窗口
                webSettings.setAllowFileAccess(true); // 设置WebView是否能运行file:加载文件资源
                webSettings.setAllowFileAccessFromFileURLs(false); // 设置是否允许JavaScript访问file:协议下的所有资源
                webSettings.setAllowUniversalAccessFromFileURLs(false); // 设置是否允许通过file://加载的JS代码读取其他的本地文件
                // Together with clearCache(true) above, this makes every load go to the network
                // instead of using any stored copy.
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webSettings.setSaveFormData(false); // 设置WebView是否应该保存表单数据
                // New client objects replace the previous ones on every load.
                webView.setWebViewClient(new PageWebViewClient());
                webView.setWebChromeClient(new ConsoleChromeClient());

                // The name "Android" must match window.Android in the script run from
                // onPageFinished, or refreshHtmlContent is never reached.
                webView.addJavascriptInterface(new JsBridge(), "Android");
                // Lets pages in this view set and send cookies for other sites' domains.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
            // Hidden on every load attempt that passes the empty check.
            contentLayout.setVisibility(View.GONE);
            if (webView != null) {
                webView.loadUrl(url);
            }
        });
        deleteButton.setOnClickListener(v -> {
            releaseWebView();
        });
    }

    @Override
    public final void initView() {
        urlInput = findViewById(R.id.et_input);
        loadButton = findViewById(R.id.btn_load);
        deleteButton = findViewById(R.id.btn_del);
        webView = findViewById(R.id.web_view);
        contentLayout = findViewById(R.id.ll_content);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    /**
     * Loads an empty page first so the current page stops, then clears history, cache and child
     * views and destroys the view. The null check makes repeat calls do nothing.
     */
    public final void releaseWebView() {
        Logger.info("DebugWebActivity", "release...");
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.freeMemory();
            // The field is cleared after destroy, so onDestroy, which calls this even when the
            // delete button already did, and a later load leave the destroyed view alone.
            webView.destroy();
            webView.loadUrl("");
            webView = null;
            Logger.info("DebugWebActivity", "release...success");
        }
    }

    public final class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.info("DebugWebActivity", "onPageFinished...url=" + url);
            // startsWith("http") already covers https; pages with other schemes, such as file: or
            // data:, get no script.
            if (url.startsWith("http") || url.startsWith("https")) {
                // Runs in the page: it reads the innerHTML of the first html element and passes
                // that string to JsBridge.refreshHtmlContent.
                view.loadUrl("javascript:window.Android.refreshHtmlContent(document.getElementsByTagName('html')[0].innerHTML);");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.info("DebugWebActivity", "onPageStarted...");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.info("DebugWebActivity", "onReceivedError...");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.info("DebugWebActivity", "onReceivedError...");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.info("DebugWebActivity", "shouldOverrideUrlLoading...url=" + url);
            if (url.contains("http") || url.contains("https")) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            Logger.info("DebugWebActivity", "shouldInterceptRequest...url=" + request.getUrl());
            // The default returns null, so every request still goes to the network; this override
            // only logs.
            return super.shouldInterceptRequest(view, request);
        }
    }

    public final class ConsoleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.info("DebugWebActivity", "onReceivedTitle...");
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            Logger.info("DebugWebActivity", "onJsBeforeUnload...message=" + message);
            // Confirming lets the page leave without any prompt being shown to the user.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.info("DebugWebActivity", "onShowFileChooser...");
            // Returning true claims the request but never calls filePathCallback, so the page's
            // file picker gets no result.
            return true;
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String source = consoleMessage.message();
            int line = consoleMessage.lineNumber();
            String sourceId = consoleMessage.sourceId();
            String message = consoleMessage.message();
            return super.onConsoleMessage(consoleMessage);
        }
    }

    public final class JsBridge {
        /**
         * Read and written only through the two synchronized methods below, which share the
         * bridge's lock between the script thread and any other caller.
         */
        public int lastMessageIndex = 0;

        @JavascriptInterface
        public synchronized void setLastMessageIndex(int index) {
            lastMessageIndex = index;
        }

        @JavascriptInterface
        public synchronized int getLastMessageIndex() {
            return lastMessageIndex;
        }

        @JavascriptInterface
        public void ajaxBegin() {
            Logger.info("DebugWebActivity", "ajaxBegin...");
        }

        @JavascriptInterface
        public void message(String text, String maxId) {
            Logger.info("DebugWebActivity", "message...text=" + text.trim() + "; maxId=" + maxId
            );
        }

        @JavascriptInterface
        public void checkMessage(String text) {
            Logger.info("DebugWebActivity", "checkMessage...text=" + text.trim());
        }

        @JavascriptInterface
        public void exception(String html, String maxId) {
            Logger.info("DebugWebActivity", "exception...text=" + html.trim());
            // Parses the html as body content and takes the text of the first element with class
            // "msg". Jsoup returns an empty Elements rather than null when nothing matches, so the
            // isEmpty check is what ends the call in that case.
            Document document = Jsoup.parseBodyFragment(html);
            Elements messageElements = document.getElementsByClass("msg");
            if (messageElements == null || messageElements.isEmpty()) {
                Logger.info("DebugWebActivity", "exception...document is null");
                return;
            }
            String msg = messageElements.get(0).text();
            Logger.info("DebugWebActivity", "exception...parse text=" + msg);
            if (!TextUtils.isEmpty(msg)) {
            }
        }

        @JavascriptInterface
        public void mainContent(String html) {
            Logger.info("DebugWebActivity", "mainContent..." + html);
        }

        @JavascriptInterface
        public void getSource(String html) {
        }

        @JavascriptInterface
        public void refreshHtmlContent(String html) {
            // Receives the markup sent by the script run from onPageFinished.
            Logger.infoLong("DebugWebActivity", "refreshHtmlContent...html=" + html);
        }

        @JavascriptInterface
        public void setClientServerName(String clientName, String serverName) {
            Logger.info("DebugWebActivity", "setClientServerName..." + clientName + "|" + serverName);
        }
    }

}
