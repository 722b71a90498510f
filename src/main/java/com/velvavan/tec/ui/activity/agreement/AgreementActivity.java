/*
 * Displays one legal or information document chosen by the params_flag extra, which defaults to 1
 * when absent. Most flags hide the ScrollView and load a page into the WebView. Only flag 1 with a
 * defaultType other than 3 shows a bundled string in the TextView instead. Inside a flag, the page
 * chosen further depends on AppConstants.defaultType. Only flag 2 and the fallback branch call
 * configWebSettings, so the other pages load with the WebView's default settings.
 */
package com.velvavan.tec.ui.activity.agreement;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavan.tec.base.BackBaseActivity;
import com.valradex.R;

import app.constants.AppConstants;

import base.BasePresenter;
import base.BaseView;

/**
 * 隐私政策+用户协议
 */
public class AgreementActivity extends BackBaseActivity<BaseView, BasePresenter<BaseView>> {

    public WebView webView;
    public ScrollView scrollView;

    @Override
    public final BasePresenter<BaseView> createPresenter() {
        // Returns no presenter; nothing in this class uses one.
        return null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public final void initView() {
    }

    @Override
    public final void initData() {
        TextView textView = findViewById(R.id.agreement_textview);
        webView = findViewById(R.id.x5_web_view);
        scrollView = findViewById(R.id.scroll_view);
        // Values 1, 2, 4, 5, 6 and 7 have their own branches; 3, 0 and any other value fall
        // through to the business qualifications page.
        int flag = getIntent().getIntExtra("params_flag", 1);
        if (flag == 1) {
            //用户协议
            if (AppConstants.defaultType == 3) {
                scrollView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl("https://api.app-docs.example/h5/user_agreement/man_old.html");
            } else {
                webView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                String agreement = getString(R.string.user_protocol_details);
                textView.setText(agreement);
            }
            setTitleText("用户协议");
        } else if (flag == 2) {
            //隐私策略
            scrollView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            setTitleText("隐私政策");
            configWebSettings();
            // Settings are applied before loadUrl, so the first load already runs with JavaScript
            // and the wide-viewport layout.
            if (AppConstants.defaultType == 7) {
                webView.loadUrl("https://api.app-docs.example/h5/secret_pf.html");
            } else if (AppConstants.defaultType == 8) {
                webView.loadUrl("https://api.app-docs.example/h5/secret_man.html");
            } else if (AppConstants.defaultType == 1) {
                webView.loadUrl("https://api.app-docs.example/h5/secret_woman.html");
            } else if (AppConstants.defaultType == 4) {
                webView.loadUrl("https://api.app-docs.example/h5/secret_nxwz.html");
            } else if (AppConstants.defaultType == 3) {
                webView.loadUrl("http://www.article-site.example/article_detail.php?id=43");
            } else if (AppConstants.defaultType == 5) {
                webView.loadUrl("https://api.app-docs.example/h5/secret_kouqiang.html");
            } else {
                webView.loadUrl("https://api.app-docs.example/h5/secret.html");
            }
        } else if (flag == 4) {
            //备案查询
            scrollView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            setTitleText("备案查询");
            webView.loadUrl("https://beian.miit.gov.cn/");
        } else if (flag == 5) {
            //三方服务条款
            scrollView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            setTitleText("三方服务条款");
            // The URL comes from the caller through params_flag_url; if that extra is absent,
            // getStringExtra returns null and that null is passed to loadUrl.
            String url = getIntent().getStringExtra("params_flag_url");
            webView.loadUrl(url);
        } else if (flag == 6) {
            //儿童个人信息保护政策
            scrollView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            setTitleText("儿童个人信息保护政策");
            // Only types 1, 3, 8 and 4 have a page here; for any other type nothing is loaded and
            // the WebView stays blank under the title.
            if (AppConstants.defaultType == 1) {
                webView.loadUrl("https://api.app-docs.example/h5/child_privacy_woman.html");
            } else if (AppConstants.defaultType == 3) {
                webView.loadUrl("https://api.app-docs.example/h5/child_privacy.html");
            } else if (AppConstants.defaultType == 8) {
                webView.loadUrl("https://api.app-docs.example/h5/man_introduce/child_privacy_info.html");
            } else if (AppConstants.defaultType == 4) {
                webView.loadUrl("https://api.app-docs.example/h5/nswz_introduce/child_privacy_info.html");
            }
        } else if (flag == 7) {
            //儿童监护人须知
            scrollView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            setTitleText("儿童监护人须知");
            // Uses the same type mapping as flag 6, and loads nothing for types it does not list.
            if (AppConstants.defaultType == 1) {
                webView.loadUrl("https://api.app-docs.example/h5/child_privacy_woman1.html");
            } else if (AppConstants.defaultType == 3) {
                webView.loadUrl("https://api.app-docs.example/h5/child_privacy_man1.html");
            } else if (AppConstants.defaultType == 8) {
                webView.loadUrl("https://api.app-docs.example/h5/man_introduce/child_privacy_monit.html");
            } else if (AppConstants.defaultType == 4) {
                webView.loadUrl("https://api.app-docs.example/h5/nswz_introduce/child_privacy_monit.html");
            }
        } else {
            scrollView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            setTitleText(getResources().getString(R.string.business_qualifications));
            configWebSettings();
            // Types 1 and 3 load the same page; all other types use the shared certificate page.
            if (AppConstants.defaultType == 1) {
                webView.loadUrl("http://www.article-site.example/article_detail.php?id=65");
            } else if (AppConstants.defaultType == 3) {
                webView.loadUrl("http://www.article-site.example/article_detail.php?id=65");
            } else {
                webView.loadUrl("https://api.app-docs.example//h5/certificate.html");
            }
        }
    }

    /**
     * Must be called after initData has assigned webView, because it reads that view's settings.
     */
    public final void configWebSettings() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode makes pages laid out for a desktop width start
        // zoomed out to fit the screen, and zoom support lets the user enlarge them.
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setJavaScriptEnabled(true);
    }
}
