package com.velvavan.tec.ui.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.widget.MultipleStatusView;
import com.valradex.R;

import app.common.NetworkUtil;
import app.ui.misc.MedWebViewClient;

import base.BaseFragment;
import base.ConsultPresenter;

import util.Logger;

/**
 * Home tab. With a network it shows the home page (fragment_home_h5): its links open in the
 * browser page of MainActivity, hospital and department links start a consultation (see
 * MedWebViewClient). Without one it shows the intro with the consult button (fragment_home).
 */
public class HomeFragment extends BaseFragment {
    public static final int INIT_MARKER = 0;

    public MultipleStatusView statusView;
    public WebView webView;
    public MedWebViewClient webClient;

    /**
     * Messages of MedWebViewClient: 7 a page link, 8 a hospital/department link, 3 page started,
     * 4 page finished, 1 load error.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 7:
                    activity.showAldeDexFragment((String) msg.obj);
                    break;
                case 8:
                    activity.onClickConsultImmediately();
                    break;
                case 3:
                    statusView.showLoading();
                    break;
                case 4:
                    statusView.showContent();
                    break;
                case 1:
                    statusView.showError();
                    statusView.errorView.findViewById(R.id.error_retry_view).setOnClickListener(v -> initData());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The page this tab shows, on the server of the server_url setting.
     */
    public String getPageUrl() {
        return getString(R.string.server_url) + "h5/home.html";
    }

    @Override
    public int getLayoutId() {
        return NetworkUtil.isNetworkAvailable() ? R.layout.fragment_home_h5 : R.layout.fragment_home;
    }

    @Override
    public final ConsultPresenter createPresenter() {
        return null;
    }

    @Override
    public final void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        statusView = rootView.findViewById(R.id.multiple_status_view);
        webView = rootView.findViewById(R.id.x5_webview);
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webClient = new MedWebViewClient(getActivity(), handler);
            webView.setWebViewClient(webClient);
        }
    }

    @Override
    public final void initData() {
        if (webView != null) {
            Logger.i("HomeFragment", "loadUrl..." + getPageUrl());
            statusView.showLoading();
            webView.loadUrl(getPageUrl());
        }
    }

    @Override
    public final void initListener() {
        if (webView == null) {
            rootView.findViewById(R.id.btn_ask).setOnClickListener(v -> ((MainActivity) getActivity()).onClickConsultImmediately());
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
