package com.velvavan.tec.ui.fragment.dashboard;

import com.velvavan.tec.ui.fragment.home.HomeFragment;
import com.valradex.R;

/**
 * News tab (资讯): the news page, whose links open in the browser page of MainActivity like the
 * home page's.
 */
public class DashboardFragment extends HomeFragment {

    @Override
    public final String getPageUrl() {
        return getString(R.string.server_url) + "h5/news.html";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_dashboard;
    }
}
