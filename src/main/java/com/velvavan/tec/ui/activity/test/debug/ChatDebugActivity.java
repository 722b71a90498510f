/*
 * Debug screen that loads a typed URL into a WebView and tears that WebView down on request or
 * when the activity is destroyed. initView binds the input, both buttons, the WebView and a
 * content layout. The load button checks the input, resets and configures the WebView, hides the
 * layout and loads the URL, while the clear button calls clearWebView. After clearWebView the
 * field is null, so later load clicks hide the layout but load nothing.
 */
package com.velvavan.tec.ui.activity.test.debug;

import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velvavan.tec.base.BackBaseActivity;
import com.valradex.R;

import base.BasePresenter;
import base.BaseView;

public class ChatDebugActivity extends BackBaseActivity<BaseView, BasePresenter<BaseView>> {

    public EditText urlInput;
    public Button loadButton;
    public Button clearButton;
    public WebView webView;
    public LinearLayout contentLayout;

    @Override
    public final BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_chat_debug;
    }

    @Override
    public final void initData() {
        setTitleText("查看网址");
    }

    @Override
    public final void initListener() {

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                String url = urlInput.getText().toString();
                // Empty input stops here with a message, before the WebView is touched or the
                // layout is hidden.
                if (TextUtils.isEmpty(url)) {
                    showMessage("url 不能为空");
                    return;
                }

                if (null != webView) {
                    // Cache, history, child views and form data from an earlier load are cleared
                    // before the settings are applied, so the new URL does not show data from the
                    // previous page.
                    webView.clearCache(true);
                    webView.clearHistory();
                    webView.removeAllViews();
                    webView.clearFormData();

                    WebSettings settings = webView.getSettings();
                    settings.setLoadsImagesAutomatically(true);
                    settings.setJavaScriptEnabled(true);
                    settings.setAllowFileAccessFromFileURLs(true);
                    settings.setJavaScriptCanOpenWindowsAutomatically(false);
                    settings.setAllowFileAccess(true);
                    // Settings take effect in call order, so this overrides the earlier true: the
                    // final state allows general file access but neither file-URL nor universal
                    // access from file pages.
                    settings.setAllowFileAccessFromFileURLs(false);
                    settings.setAllowUniversalAccessFromFileURLs(false);
                    // 缓存
                    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    // 设置当web页面需要保存表单数据时是否应该保存password。
                    settings.setSaveFormData(false);
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true); //设置webview运行第三方cookie
                }

                // The layout is hidden for any non-empty URL, whether or not a WebView is still
                // there to load it.
                contentLayout.setVisibility(View.GONE);
                if (null != webView) {
                    webView.loadUrl(url);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                clearWebView();
            }
        });
    }

    @Override
    public final void initView() {
        urlInput = findViewById(R.id.et_input);
        loadButton = findViewById(R.id.btn_load);
        clearButton = findViewById(R.id.btn_del);
        webView = findViewById(R.id.web_view);
        contentLayout = findViewById(R.id.ll_content);
    }

    /**
     * Reached from the clear button and from onDestroy; the field is cleared after destroy(), so
     * it runs once on the same WebView. The page is blanked first, then history, cache and memory
     * are released before destroy().
     */
    public final void clearWebView() {
        if (null != webView) {
            // Loading an empty HTML document with no base URL blanks the current page before
            // history and cache are dropped.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.freeMemory();
            webView.destroy();
            webView.loadUrl("");
            webView = null;
        }
    }

    @Override
    public final void onDestroy() {
        // The superclass teardown runs first and the WebView is released after it; if the clear
        // button already ran, the null check in clearWebView skips all the work.
        super.onDestroy();
        clearWebView();
    }
}
