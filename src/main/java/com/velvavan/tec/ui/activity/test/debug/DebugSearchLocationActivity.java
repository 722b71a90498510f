/*
 * Shows location strings from a resource in a RecyclerView and filters them as the user types.
 * filterLocations rebuilds showLocations, the list given to the adapter, and then refreshes the
 * status view and the adapter. A switch button toggles searchMode: when it is on, typed text
 * filters allLocations; when it is off, the typed text itself becomes the only entry. initView
 * looks up the views that initData and initListener then use.
 */
package com.velvavan.tec.ui.activity.test.debug;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.ui.adapter.debug.DebugSearchLocationAdapter;
import com.velvavan.tec.ui.widget.MultipleStatusView;
import com.valradex.R;

import base.BasePresenter;
import base.BaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 搜索地址选择页 */
public class DebugSearchLocationActivity extends BackBaseActivity<BaseView, BasePresenter<BaseView>> implements DebugSearchLocationAdapter.OnItemClickListener {

    public EditText searchEditText;
    public RecyclerView locationRecycler;
    public DebugSearchLocationAdapter adapter;
    public MultipleStatusView statusView;
    public Button switchButton;

    public List<String> allLocations = null;
    public ArrayList<String> showLocations = new ArrayList<>();
    public boolean searchMode = true;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_choice_location;
    }

    @Override
    public final BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<>();
    }

    /**
     * In search mode an empty query keeps every location, and any other query keeps the entries
     * that contain it, case-sensitively; with entries "ab" and "bc", the query "b" keeps both and
     * "a" keeps only "ab". Outside search mode the list holds just the query, even when it is
     * empty.
     */
    public static void filterLocations(DebugSearchLocationActivity activity, String search) {
        // Cleared and refilled in place because showLocations is the list object handed to the
        // adapter in initData.
        activity.showLocations.clear();
        if (!activity.searchMode) {
            activity.showLocations.add(search);
        } else {
            if (TextUtils.isEmpty(search)) {
                activity.showLocations.addAll(activity.allLocations);
            } else {
                for (String location : activity.allLocations) {
                    if (location.contains(search)) {
                        activity.showLocations.add(location);
                    }
                }
            }
        }
        activity.updateStatusView();
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void initData() {
        setTitleText("选择地址");
        // The null checks keep an earlier loaded list and adapter if initData runs again.
        if (allLocations == null) {
            allLocations = Arrays.asList(getResources().getStringArray(R.array.location_info));
        }
        showLocations.clear();
        showLocations.addAll(allLocations);
        if (adapter == null) {
            adapter = new DebugSearchLocationAdapter(showLocations);

        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        locationRecycler.setLayoutManager(linearLayoutManager);
        locationRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        updateStatusView();
    }

    @Override
    public final void initListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = s.toString();
                filterLocations(DebugSearchLocationActivity.this, search);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning search back on calls filterLocations with "", so the full list returns
                // whatever text is in the box. Turning it off only shows the blank empty view and
                // leaves showLocations as it was until the next keystroke.
                searchMode = !searchMode;
                if (searchMode) {
                    switchButton.setText("开启");
                    filterLocations(DebugSearchLocationActivity.this, "");
                } else {
                    switchButton.setText("关闭");
                    statusView.showEmpty();
                    statusView.setViewText(statusView.emptyView, "");
                }
            }
        });
    }

    @Override
    public final void initView() {
        searchEditText = findViewById(R.id.et_search_content);
        locationRecycler = findViewById(R.id.rv_location);
        statusView = findViewById(R.id.multiple_status_view);
        switchButton = findViewById(R.id.btn_switch);
        statusView.showLoading();
        statusView.showNoNetwork();
        statusView.showError();
    }


    /**
     * An empty showLocations shows the empty view with its text blanked; any entry shows the
     * content instead.
     */
    public final void updateStatusView() {
        //显示加载中
        if (allLocations == null || allLocations.size() == 0) {
            statusView.showLoading();
        }
        //显示空
        if (showLocations.size() == 0) {
            statusView.showEmpty();
            statusView.setViewText(statusView.emptyView, "");
        } else {
            statusView.showContent();
        }
    }
}
