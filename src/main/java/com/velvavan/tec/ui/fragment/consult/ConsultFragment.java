/*
 * Shows the chat list in the consult tab. initView binds the views, and initData then sets the
 * loading state, sets up the adapter, asks ConsultListPresenter for the chat list and registers a
 * local broadcast receiver that calls back into this fragment. initListener needs the adapter that
 * initData creates. Presenter results arrive through onChatListLoaded, onEmpty or onLoadFailed,
 * which switch viewState and the status view. Tapping a row, or its consult button when
 * AppConstants.defaultType is 4, opens Chat3Activity with that item's id. onDestroyView
 * unregisters the receiver held in ChatListRefreshReceiver's static fields.
 */
package com.velvavan.tec.ui.fragment.consult;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velvavan.tec.chat.ChatListRefreshReceiver;
import com.velvavan.tec.model.data.base.ChatListResponse;
import com.velvavan.tec.ui.activity.chat.Chat3Activity;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.adapter.ChatListAdapter;
import com.velvavan.tec.ui.widget.MultipleStatusView;
import com.valradex.R;

import base.BaseFragment;
import base.ConsultPresenter;

import app.constants.AppConstants;

import java.util.List;
import java.util.Objects;

import listener.ConsultListener;

import util.Logger;

import consult.ConsultView;
import consult.ConsultListPresenter;

public class ConsultFragment
        extends BaseFragment
        implements ConsultView, View.OnClickListener, ChatListRefreshReceiver.RefreshListener, ConsultListener {
    /**
     * Read by setViewState: 0 is loading, 1 shows the list and 2 shows the empty state.
     */
    public int viewState = 0;
    public RecyclerView recyclerView;
    public Button btnAsk;
    public MultipleStatusView multipleStatusView;
    public ChatListAdapter adapter;

    @Override
    public final ConsultPresenter createPresenter() {
        return new ConsultListPresenter();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_consult;
    }


    @Override
    public final void initData() {
        // This relies on initView having already assigned btnAsk, multipleStatusView and
        // recyclerView.
        setViewState(viewState);

        MainActivity activity = (MainActivity) getActivity();
        if (null != activity) {
            // getActivity returns null once the fragment is detached, and the cast assumes
            // MainActivity hosts this fragment.
            activity.consultListener = this;
        }
        // The field outlives the view, so an existing adapter and its loaded items are reused when
        // the view is re-created.
        if (adapter == null) {
            adapter = new ChatListAdapter();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        multipleStatusView.showError();
        multipleStatusView.showNoNetwork();
        multipleStatusView.showLoading();
        loadData();
        // Listen for chat list refresh broadcasts until the view is destroyed
        Context context = getContext();
        Logger.i("ChatListRefreshReceiver", "registerReceiver...");
        // The manager and receiver are stored in static fields so that onDestroyView can
        // unregister this same receiver instance.
        ChatListRefreshReceiver.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ChatListRefreshReceiver.ACTION_REFRESH);
        ChatListRefreshReceiver receiver = new ChatListRefreshReceiver();
        ChatListRefreshReceiver.receiver = receiver;
        receiver.listener = this;
        ChatListRefreshReceiver.localBroadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public final void initListener() {
        btnAsk.setOnClickListener(this);
        // With defaultType 4 only the row's consult button opens the chat. Any other type opens it
        // from a tap anywhere on the row.
        if (AppConstants.defaultType == 4){
            adapter.addChildClickViewIds(R.id.mbt_consult);
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    if (id == R.id.mbt_consult) {
                        openChat(adapter, position);
                    }
                }
            });
        }else {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    openChat(adapter, position);
                }
            });
        }
        // Both retry views rerun loadData, which shows loading again and re-requests the list.
        multipleStatusView.findViewById(R.id.no_network_retry_view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
        multipleStatusView.findViewById(R.id.error_retry_view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
    }

    public final void openChat(BaseQuickAdapter adapter, int position) {
        // Items come from ChatListAdapter and are cast to ChatItemInfo. The chat id is passed as a
        // long extra under "chat_id".
        ChatListResponse.ChatItemInfo info =
                (ChatListResponse.ChatItemInfo) adapter.getItem(position);
        long chatId = info.getId();
        Intent intent = new Intent(getContext(), Chat3Activity.class);
        intent.putExtra("chat_id", chatId);
        startActivity(intent);
    }

    @Override
    public final void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        multipleStatusView = rootView.findViewById(R.id.multiple_status_view);
        btnAsk = rootView.findViewById(R.id.btn_ask);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public final void loadData() {
        // Loading stays on screen until a presenter callback replaces it. If presenter is null,
        // nothing is requested and loading remains.
        multipleStatusView.showLoading();
        if (null != presenter) {
            ((ConsultListPresenter) presenter).loadChatList();
        }
    }

    /**
     * Every status first hides the ask button and the list and shows content. Status 1 then
     * reveals the list, 2 shows the empty view, 0 shows loading, and any other value leaves a
     * blank content area.
     */
    public final void setViewState(final int status) {
        btnAsk.setVisibility(View.INVISIBLE);
        multipleStatusView.showContent();
        recyclerView.setVisibility(View.INVISIBLE);
        if (status == 0) {
            multipleStatusView.showLoading();
        } else if (status == 1) {
            recyclerView.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            multipleStatusView.showEmpty();
        }
    }

    @Override
    public final void onChatListLoaded(ChatListResponse response) {
        List<ChatListResponse.ChatItemInfo> list = response.getData();
        // A null or zero-size list takes the same empty path as onEmpty.
        if (null != list && list.size() > 0) {
            viewState = 1;
            setViewState(viewState);
            // setNewData replaces the adapter's items rather than appending to them.
            adapter.setNewData(list);
        } else {
            viewState = 2;
            setViewState(viewState);
        }
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Logger.i("ChatListRefreshReceiver", "unregisterReceiver...");
        LocalBroadcastManager manager = ChatListRefreshReceiver.localBroadcastManager;
        if (manager != null) {
            // The manager is null if initData never ran. The receiver unregistered is whichever
            // instance was last stored statically.
            manager.unregisterReceiver(ChatListRefreshReceiver.receiver);
        }
    }

    @Override
    public final void onEmpty() {
        viewState = 2;
        setViewState(viewState);
    }

    @Override
    public final void onLoadFailed(int error_state) {
        // Code 2004 shows the no-network text and 2008 the timeout text, both in the no-network
        // view. Every other code shows the error view with the generic load-failure text.
        if (error_state == 2004) {
            multipleStatusView.showNoNetworkMessage(R.string.no_network);
        } else if (error_state == 2008) {
            multipleStatusView.showNoNetworkMessage(R.string.network_connect_timeout);
        } else {
            int errorResId = R.string.load_fail;
            Object[] formatArgs = new Object[0];
            multipleStatusView.showError();
            View errorView = multipleStatusView.errorView;
            // Throws NullPointerException with this message if the status view has no error view
            // after showError.
            Objects.requireNonNull(errorView, "Target view is null.");
            // With an empty argument array, getString returns the resource text unformatted.
            multipleStatusView.setViewText(errorView, errorView.getContext().getString(errorResId, formatArgs));
        }
    }

    /**
     * btnAsk is the only view that registers this fragment as its click listener, and its clicks
     * have no effect.
     */
    @Override
    public final void onClick(View v) {

    }
}
