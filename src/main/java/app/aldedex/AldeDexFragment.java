/*
 * Hosts consult web pages in a fragment. initView sets up two X5 WebViews and the ask layout, and
 * initData sets the start button's visibility from the url field and then calls loadUrl. The main
 * view's client drives the status view and the ask layout as pages start, fail and finish. It also
 * records errorState, which loadUrl resets, and currentUrl, which goBack reads to choose between
 * stepping back in history and closing the fragment through MainActivity. File choosers park their
 * callback in a field until onActivityResult answers it, and the ask layout and the handler both
 * end in gotoNextActivity, which reads the static goType and the instance pageType.
 */
package app.aldedex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.constants.AppConstants;

import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.ui.activity.chat.Chat3Activity;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.widget.MultipleStatusView;
import com.valradex.R;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import base.BaseFragment;
import base.ConsultPresenter;

import java.util.HashMap;

import app.common.NotificationUtils;
import app.common.SpUtils;
import app.ui.misc.MedWebViewClient;

import app.dialog.AlertDialogBuilder;

import util.Logger;

// Fragment with two X5 WebViews: the main page view and a secondary view.
public class AldeDexFragment extends BaseFragment {
    /**
     * Must be set before initData, which reads it for the start button and passes it to loadUrl;
     * the retry views reload it too. Null or empty hides the start button but is still handed to
     * loadUrl.
     */
    public String url;
    /**
     * Read only in shouldOverrideUrlLoading and null-checked there; when null, the valradex links
     * are still consumed but nothing is opened.
     */
    public MainActivity mainActivity;
    /**
     * Settings of the main view, kept so onPageFinished can lift the network-image block set in
     * initView.
     */
    public WebSettings webSettings;
    /**
     * Last URL let through the main client's shouldOverrideUrlLoading; goBack checks it against
     * two page addresses.
     */
    public String currentUrl = "";
    public X5MedBrowserWebClient webClient;
    /**
     * Pending callback of the array-based chooser (request code 2); onActivityResult answers it
     * once and clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Pending callback of the single-Uri chooser (request code 1), answered and cleared the same
     * way.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * onPageFinished injects the send-button hooks only while this is non-empty; the text itself
     * is never read.
     */
    public String injectScript = "";
    public Button startButton;
    public MultipleStatusView statusView;
    public WebView mainWebView;
    public WebView secondWebView;
    public View askLayout;

    {
        new HashMap<>();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. Message
     * what 1 calls gotoNextActivity, other codes are ignored, and onPageFinished also uses this
     * handler for its delayed task.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    gotoNextActivity(AldeDexFragment.this);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Set to 1 for news detail pages and 2 for baike detail pages in onPageFinished, and never
     * reset to 0 here; gotoNextActivity sends type_from 5 only when it is 2.
     */
    public int pageType = 0;

    @Override
    public final void initData() {

        // The cast assumes the host is a MainActivity; when detached the title update is skipped.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).updateToolBarUI("咨询列表");
        }
        // Each call replaces the status view's state, so after these three lines the loading view
        // is the one left showing.
        statusView.showError();

        statusView.showNoNetwork();
        statusView.showLoading();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("service.consult-hub.example")) {
                startButton.setVisibility(View.VISIBLE);
            } else {
                startButton.setVisibility(View.INVISIBLE);
            }
        }
        Log.d("X5BrowserFragment", "initData: applicationId=com.valradex");
        // This second check runs after the first, so for a non-empty url it alone decides: a url
        // on the consult host that contains isShowBtn=false still ends with the button INVISIBLE.
        if (!TextUtils.isEmpty(url)) {

            if (url.contains("isShowBtn=false")) {
                startButton.setVisibility(View.INVISIBLE);
            } else {
                startButton.setVisibility(View.VISIBLE);
            }
        } else {
            startButton.setVisibility(View.INVISIBLE);
        }
        // Needs webClient and mainWebView from initView, so initView must have run first.
        loadUrl(url);
    }

    @Override
    public final ConsultPresenter createPresenter() {
        return new ConsultPresenter<>();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_x5_browser;
    }

    @Override
    public final void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view lookups below use rootView, so the super call has to come first.
        super.initView(inflater, container, savedInstanceState);

        statusView = rootView.findViewById(R.id.multiple_status_view);
        startButton = rootView.findViewById(R.id.start_btn);

        mainWebView = rootView.findViewById(R.id.x5_webview);
        webSettings = mainWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);// 자바스크람트지원

        webSettings.setBlockNetworkImage(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates these folders under the app's private data directory; getContext() must
        // be non-null here, so the fragment has to be attached.
        webSettings.setAppCachePath(getContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Kept in a field because loadUrl resets its errorState before every load.
        webClient = new X5MedBrowserWebClient();
        mainWebView.setWebViewClient(webClient);
        // LOAD_NO_CACHE makes every load go to the network rather than to the cache.
        mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mainWebView.setWebChromeClient(new X5MedBrowserWebChromeClient());

        // secondWebView 属性
        secondWebView = rootView.findViewById(R.id.x5_webview1);
        // The secondary view gets the same settings except the image block, so its images load at
        // once. Its client keeps no error state, and it shares the chrome client type, so titles
        // and file choosers behave as in the main view.
        WebSettings secondSettings = secondWebView.getSettings();
        secondSettings.setAllowFileAccess(true);
        secondSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        secondSettings.setSupportZoom(true);
        secondSettings.setBuiltInZoomControls(true);
        secondSettings.setUseWideViewPort(true);
        secondSettings.setSupportMultipleWindows(false);
        secondSettings.setLoadWithOverviewMode(true);
        secondSettings.setAppCacheEnabled(false);
        secondSettings.setDatabaseEnabled(true);
        secondSettings.setDomStorageEnabled(true);
        secondSettings.setJavaScriptEnabled(true);// 자바스크람트지원
        secondSettings.setGeolocationEnabled(true);
        secondSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        secondSettings.setAppCachePath(getContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
        secondSettings.setDatabasePath(getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        secondSettings.setGeolocationDatabasePath(getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        secondSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        secondSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        secondWebView.setWebViewClient(new SecondaryWebClient());
        secondWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        secondWebView.setWebChromeClient(new X5MedBrowserWebChromeClient());


        askLayout = rootView.findViewById(R.id.ask_layout);
        // With notifications enabled, this sets goType to 3 before gotoNextActivity, which reads
        // it, and then stops ChatManager listening. Otherwise a dialog offers to open the
        // notification settings (the user stays on the page) or to take the same chat path anyway.
        askLayout.setOnClickListener(view -> {
            if (NotificationUtils.isNotificationEnabled(getActivity())) {
                goType = 3;
                gotoNextActivity(AldeDexFragment.this);
                ChatManager.stopListening();
            } else {
                AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
                builder.setTitle("温馨提示");
                builder.setMessage("消息通知没有开启,为防止您错过重要消息，建议开启通知(设置 - 权限管理 - 显示通知权限 - 允许通知 / 悬浮通知权限 开启)");
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("设置", (dialog, which) -> NotificationUtils.openNotificationSettings(getActivity()));

                builder.setNegativeButton("咨询", (dialog, which) -> {
                    goType = 3;
                    gotoNextActivity(AldeDexFragment.this);
                    ChatManager.stopListening();
                });
                builder.show();
            }
        });

    }

    /**
     * The super call is left out on purpose (hence the lint suppression), and request codes other
     * than 1 and 2 are ignored.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Stays null when the picker was cancelled or returned no data.
        Uri uri = null;
        if (intent != null && resultCode == Activity.RESULT_OK) {
            uri = intent.getData();
        }
        // Code 1 passes the Uri or null. Code 2 passes a one-element array, or an empty array on
        // cancel. Either callback is cleared after use so it is answered only once and the next
        // chooser can start.
        if (requestCode == 1) {
            if (null == uploadMessage) return;
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;

        } else if (requestCode == 2) {
            if (null == filePathCallback) return;
            if (uri != null) {
                filePathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                filePathCallback.onReceiveValue(new Uri[]{});
            }
            filePathCallback = null;
        }
    }

    @Override
    public final void onDestroyView() {
        // After this mainWebView is null, and loadUrl and goBack dereference it without a check,
        // so they must not run after the view is destroyed.
        if (mainWebView != null) {
            mainWebView.clearHistory();
            mainWebView.clearCache(true);
            mainWebView.removeAllViews();
            mainWebView.destroyDrawingCache();
            mainWebView.freeMemory();
            mainWebView.destroy();
            mainWebView = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void initListener() {
        // Both retry views go through loadUrl, so errorState is reset to 0 before the reload.
        View errorView = statusView.findViewById(R.id.error_retry_view);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(url);
            }
        });
        errorView = statusView.findViewById(R.id.no_network_retry_view);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(url);
            }
        });
    }

    /**
     * If the secondary view is shown, it steps back in its history unless its page is
     * user_info.php; otherwise it is hidden and the main view returns. In the main view, a back
     * step needs history, a currentUrl that is neither the hospital list nor a booking link, and a
     * non-null main URL outside famous_doctors/index.php; anything else closes the fragment.
     */
    public final void goBack() {
        Log.d("X5BrowserFragment", "goBack...0");
        String browserUrl = currentUrl;
        if (secondWebView.isShown()) {
            if (secondWebView.canGoBack() && !secondWebView.getUrl().contains("famous_doctors/user_info.php")) {
                secondWebView.goBack();
                Log.d("X5BrowserFragment", "goBack...1");
            } else {
                // Blanks the hidden secondary view and clears its history, and puts the status
                // view back to content for the main page.
                mainWebView.setVisibility(View.VISIBLE);
                secondWebView.setVisibility(View.GONE);
                secondWebView.loadUrl("about:blank");
                statusView.showContent();
                secondWebView.clearHistory();
                Log.d("X5BrowserFragment", "loadByWebview... reLoad  browserUrl" + browserUrl);
                Log.d("X5BrowserFragment", "goBack...2");
            }
        } else {
            if (mainWebView.canGoBack() && !currentUrl.contains("http://portal.health-site.example/h5_new/server/hospitallist.php") && !currentUrl.contains("app://webview/booking/")
                    && mainWebView.getUrl() != null && !mainWebView.getUrl().contains("famous_doctors/index.php")) {
                // If a loading or error view is covering the page, content is shown again before
                // going back so the previous page is visible.
                if (statusView.isShown()) {
                    statusView.showContent();
                    mainWebView.setVisibility(View.VISIBLE);
                    Log.d("X5BrowserFragment", "goBack...3");
                }
                mainWebView.goBack();
                Log.d("X5BrowserFragment", "goBack...4");
            } else {
                Log.d("X5BrowserFragment", "goBack...5");
                // The cast assumes a MainActivity host; closing is left to finishAldeDexFragment.
                MainActivity activity = (MainActivity) getActivity();
                activity.finishAldeDexFragment();
            }
        }
    }

    /**
     * Order matters: loading is shown and errorState is set to 0 before the load starts, so
     * onPageFinished shows content unless onReceivedError sets 1 during this load.
     */
    public final void loadUrl(String browserUrl) {
        statusView.showLoading();
        webClient.errorState = 0;
        mainWebView.loadUrl(browserUrl);
        Log.d("X5BrowserFragment", "reLoad... reLoad  browserUrl" + browserUrl);
    }

    /**
     * Shared by both WebViews; the file choosers write into the fragment's callback fields.
     */
    public final class X5MedBrowserWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.d("X5BrowserFragment", "X5MedBrowserWebChromeClient...onReceivedTitle: ");
            // A title found inside the page URL is not shown, so only page-given titles reach the
            // toolbar.
            if (title != null) {
                String url = view.getUrl();
                if (!url.contains(title)) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.updateToolBarUI(title);
                }
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d("X5BrowserFragment", "X5MedBrowserWebChromeClient...onShowFileChooser: ");
            // Returning true below means this code owns the callback; onActivityResult answers it
            // with request code 2.
            AldeDexFragment.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");

            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_INTENT, intent);
            chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            startActivityForResult(chooser, 2);
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.d("X5BrowserFragment", "X5MedBrowserWebChromeClient...openFileChooser: ");
            // Older single-Uri path, answered with request code 1.
            AldeDexFragment.this.uploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        }
    }

    /**
     * Client of the main view; its errorState and pageUrl carry state across the page callbacks.
     */
    public final class X5MedBrowserWebClient extends WebViewClient {
        // 1 after a load error, reset to 0 before each load
        public int errorState;
        /**
         * URL from the latest onPageStarted; shouldOverrideUrlLoading compares against it.
         */
        public String pageUrl;

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient...onLoadResource: ");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient...onPageFinished...url=" + url);

            // Network images are blocked in initView and only unblocked here, so text renders
            // before images load.
            if (webSettings != null) {
                // 이미지불러오기
                webSettings.setBlockNetworkImage(false);
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
            }

            // After an error, mainWebView stays GONE (onReceivedError hid it) and the error view
            // replaces the loading view shown there.
            if (errorState == 1) {
                statusView.showError();
            } else if (errorState == 0) {
                statusView.showContent();
                mainWebView.setVisibility(View.VISIBLE);
            }

            // News detail sets pageType 1 and shows the ask layout. Baike detail sets pageType 2
            // and shows it after one second. On the consult host it is hidden for special_subject1
            // or is_show=false and shown otherwise. On any other page it follows
            // AppConstants.defaultType.
            if (url.contains("appnewsdetail.php?")) {
                askLayout.setVisibility(View.VISIBLE);
                pageType = 1;
                Log.d("X5BrowserFragment", "X5MedBrowserWebClient...parseAppnewsdetailURL: ");
                // The split takes a regex, so ? is escaped. For "a.php?id=42&qtype=x" the params
                // are "id=42" and "qtype=x", and subSequence(3) on the first gives "42".
                String[] keyValues = url.split("\\?");
                if (2 <= keyValues.length) {
                    String[] params = keyValues[1].split("&");
                    for (String param : params) {
                        if (param.startsWith("id=")) {
                            String expertId = param.subSequence(3, param.length()).toString();

                        } else if (param.startsWith("qtype=")) {

                        }
                    }
                }
            } else if (url.contains("?type=baikedetail")) {
                pageType = 2;
                String[] keyValues = url.split("\\?");
                if (2 <= keyValues.length) {
                    String[] params = keyValues[1].split("&");
                    for (String param : params) {
                        if (param.startsWith("id=")) {
                            String collageId = param.subSequence(3, param.length()).toString();

                        } else if (param.startsWith("medapptype=")) {
                        } else if (param.startsWith("mepappChildType=")) {
                        }
                    }
                }

                // The delayed task runs after 1000 ms whatever page is showing by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        askLayout.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            } else if (url.contains("service.consult-hub.example")) {
                if (url.contains("h5/woman/special_subject1")) {
                    askLayout.setVisibility(View.INVISIBLE);
                } else if (url.contains("is_show=false")) {
                    askLayout.setVisibility(View.INVISIBLE);
                } else {
                    askLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // With defaultType fixed at 1 in AppConstants, this branch always makes the ask
                // layout VISIBLE.
                if (AppConstants.defaultType == 4 || AppConstants.defaultType == 3
                        || AppConstants.defaultType == 1 || AppConstants.defaultType == 6) {
                    askLayout.setVisibility(View.VISIBLE);
                } else {
                    askLayout.setVisibility(View.GONE);
                }
            }

            // For URLs containing one of two markers, a handler is attached to the page's send
            // button; it calls the page's send function and then window.stub.jsClickCount.
            if (!TextUtils.isEmpty(injectScript)) {
                if (url.contains("kuaishang")) {
                    view.loadUrl("javascript:(function(){"
                            + "var obj = document.getElementById(\"sendBt\");     obj.ontouchend=function() "
                            + "     {       sendMsg();  window.stub.jsClickCount(this.src);      }  })()");
                } else if (url.contains("zoos")) {
                    view.loadUrl("javascript:(function(){"
                            + "var obj = document.getElementById(\"sentButton\");     obj.onclick=function() "
                            + "     {       User_Send();   window.stub.jsClickCount(this.src);      }  })()");
                }
            }

        }

        /**
         * Shows loading for every page start and records the URL for the same-URL check in
         * shouldOverrideUrlLoading.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient...onPageStarted...url=" + url);
            super.onPageStarted(view, url, favicon);
            statusView.showLoading();
            pageUrl = url;
        }

        /**
         * Only connect, host-lookup and timeout errors are logged, but every error sets errorState
         * to 1. Loading stays visible, and onPageFinished later swaps it for the error view; the
         * main view and the ask layout are hidden meanwhile.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient...onReceivedError...");
            if (errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT) {
                logWebError(AldeDexFragment.this, errorCode, failingUrl);
            }
            errorState = 1;
            webView.stopLoading();
            webView.clearView();
            statusView.showLoading();
            mainWebView.setVisibility(View.GONE);
            askLayout.setVisibility(View.GONE);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webview, String url) {
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient...shouldInterceptRequest: ");
            // Favicon requests get an empty image/png response instead of a network fetch, and
            // null lets any other URL load normally. Because the URL is lowercased first,
            // ".../FAVICON.ICO" matches here.
            if (url.toLowerCase().contains("/favicon.ico")) {
                WebResourceResponse resourceResponse = null;
                try {
                    resourceResponse = new WebResourceResponse("image/png", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resourceResponse;
            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only logs the five listed status codes and leaves errorState alone, so such a page
            // still finishes as content.
            super.onReceivedHttpError(view, request, errorResponse);
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient...onReceivedHttpError: ");
            int errorCode = errorResponse.getStatusCode();
            if (errorCode == 400 || errorCode == 404 || errorCode == 500 || errorCode == 502 || errorCode == 504) {
                String errorUrl = request.getUrl().toString();
                logWebError(AldeDexFragment.this, errorCode, errorUrl);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
            // This Bundle variant leaves the decision to the superclass.
            return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest request) {
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient...shouldInterceptRequest: ");
            // Main-frame requests are never replaced, and the path check here is case-sensitive,
            // unlike the string overload above.
            if (!request.isForMainFrame()) {
                if (request.getUrl().getPath().endsWith("/favicon.ico")) {
                    WebResourceResponse resourceResponse = null;
                    try {
                        resourceResponse = new WebResourceResponse("image/png", null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return resourceResponse;
                }
            }
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient...shouldOverrideUrlLoading...X5MedBrowserWebClient..url=" + url);
            // 해당 병원 페지설정
            if (url.contains("valradex://home/hospital/")) {
                // Only reads hospital_id from SpUtils to log it.
                Logger.info("X5BrowserFragment", "shouldOverrideUrlLoading...hospitalId=" + SpUtils.getLong("hospital_id"));
                if (mainActivity != null) {
                    mainActivity.onClickConsultImmediately();
                }
                return true;
            } else if (url.contains("valradex://depart/")) {
                int index = url.lastIndexOf("/");
                String departmentId = url.substring(index + 1, url.length());
                Logger.info("X5BrowserFragment", "shouldOverrideUrlLoading...department_id=" + departmentId);
                SpUtils.putLong("department2_id", MedWebViewClient.idOf(departmentId));
                if (mainActivity != null) {
                    mainActivity.onClickConsultImmediately();
                }
                return true;
            }

            // Only URLs that reach this point are recorded; the two valradex schemes above return
            // before it, so goBack never sees them.
            currentUrl = url;
            // A link to the page already loaded is loaded again directly in this view.
            if (pageUrl != null && pageUrl.equals(url)) {

                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Writes the code and URL to the debug log and nothing more.
     */
    public static void logWebError(AldeDexFragment fragment, int errorCode, String errorUrl) {
        Log.d("X5BrowserFragment", "webviewError code: " + errorCode + " errorUrl:" + errorUrl);
    }

    /**
     * Client of the secondary view: it drives the shared status view but keeps no error flag, so
     * an error hides the view at once.
     */
    public final class SecondaryWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient1...onPageFinished: ");
            statusView.showContent();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient1...onPageStarted: ");
            statusView.showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient1...onReceivedError: ");
            if (errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT) {
                logWebError(AldeDexFragment.this, errorCode, failingUrl);
            }

            view.stopLoading();
            view.clearView();

            statusView.showError();
            secondWebView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient1...shouldOverrideUrlLoading...url=" + url);
            // Every navigation is loaded in the same view and consumed, with no special link
            // handling.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            Log.d("X5BrowserFragment", "X5MedBrowserWebClient1...doUpdateVisitedHistory: ");
            if (url.contains("famous_doctors/doctor_info.php")) {
                secondWebView.clearHistory();
            }
        }
    }

    /**
     * Static, so shared by every instance; the ask layout sets it to 3 before calling
     * gotoNextActivity.
     */
    public static int goType;

    /**
     * Only goType 3 starts an activity: Chat3Activity, with type_from 5 when pageType is 2 and 6
     * otherwise. The handler path uses whatever goType holds at that moment.
     */
    public static void gotoNextActivity(AldeDexFragment fragment) {
        Logger.info("X5BrowserFragment", "gotoNextActivity : goType = " + goType);
        if (goType == 4) {
        } else if (goType == 3) {
            Intent intent = new Intent(fragment.getContext(), Chat3Activity.class);
            if (fragment.pageType == 2) {
                intent.putExtra("type_from", 5);
            } else {
                intent.putExtra("type_from", 6);
            }
            // Stored as a long (0L), so the receiver must read it with getLongExtra.
            intent.putExtra("chatId", 0L);
            intent.putExtra("from", 0);
            fragment.startActivity(intent);
        }
    }
}
