/*
 * Shows a grid of debug commands read from a string-array resource and a scrolling list of
 * response lines. Command taps go to an OnlineDebugPresenter, which writes back through the
 * OnlineDebugView callbacks clearResponses and appendResponse. initData uses both RecyclerViews,
 * so initView must have bound them first. The responseData list is shared by the activity and its
 * response adapter, and it is changed only inside runOnUiThread, each time followed by an adapter
 * notify. While this screen is open, initView leaves ChatManager not listening and not paused, and
 * onStop registers the presenter with ChatManager under key 1.
 */
package com.velvavan.tec.ui.activity.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.ui.activity.test.debug.DebugWebActivity;
import com.velvavan.tec.ui.adapter.debug.OnlineDebugAdapter;
import com.velvavan.tec.ui.adapter.debug.OnlineDebugResponseAdapter;
import com.valradex.R;

import base.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;

import util.Logger;

import onlinedebug.OnlineDebugPresenter;
import onlinedebug.OnlineDebugView;

public class OnLineDebugActivity extends BackBaseActivity implements OnItemChildClickListener,OnlineDebugView, OnItemChildLongClickListener {

    public RecyclerView commandList;
    public RecyclerView responseList;
    /**
     * Backing list for responseAdapter, which is built on this same instance; every change here
     * must be followed by a notify call on the UI thread.
     */
    public ArrayList<String> responseData = new ArrayList<>();
    public OnlineDebugResponseAdapter responseAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_online_debug;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new OnlineDebugPresenter();
    }

    @Override
    public final void initData() {
        setTitleText("本地调试");

        // Each array entry becomes one command cell, and its label is the text that
        // onItemChildClick compares against the start, stop and h5 strings.
        String[] array = getResources().getStringArray(R.array.online_debug);

        BaseQuickAdapter<String, BaseViewHolder> commandAdapter = new OnlineDebugAdapter(Arrays.asList(array));
        // Three columns, so seven commands, for example, fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        commandList.setLayoutManager(gridLayoutManager);
        commandList.setAdapter(commandAdapter);
        commandAdapter.setOnItemChildClickListener(this);

        // Emptied so that the new adapter starts with no lines even if responseData already held
        // entries.
        responseData.clear();
        responseAdapter = new OnlineDebugResponseAdapter(responseData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        responseList.setLayoutManager(linearLayoutManager);
        responseList.setAdapter(responseAdapter);
        responseAdapter.setOnItemChildLongClickListener(this);
    }

    @Override
    public final void initView() {
        commandList = findViewById(R.id.rv1);
        responseList = findViewById(R.id.rv2);
         ((TextView) findViewById(R.id.tv_mode)).setText("正式版");

        // Listening is stopped if active, otherwise the chat pull is turned off; either way the
        // notification is then cleared, listening stopped and the pause flag cleared while this
        // screen is open.
        if(ChatManager.getListeningState())
            ChatManager.stopListening();
        else
            ChatManager.setChatPullState(false);
        ChatManager.clearNotification();
        ChatManager.stopListening();
        ChatManager.setPaused(false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The presenter is cast and handed to ChatManager as a listener, so a null presenter skips
        // the registration.
        if(presenter != null)
            ChatManager.registerListener(1, (OnlineDebugPresenter) presenter);
    }

    @Override
    public final void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Matching is by label text, not position, so reordering the array resource does not
        // change which action runs, and a label matching none of the three strings does nothing. A
        // null presenter returns early, which also blocks the h5 entry that does not use it.
        String item = (String) adapter.getData().get(position);
        Logger.info("OnLineDebugActivity", "onItemChildClick...item=" + item + ";position=" + position);
        if (presenter == null) return;
        if(item.equals(getString(R.string.start))){
            ((OnlineDebugPresenter) presenter).getAreaCodes();
        } else if (item.equals(getString(R.string.stop))){
            ((OnlineDebugPresenter) presenter).stopLoadAreaCodes();
        } else if(item.equals(getString(R.string.h5))){
            startActivity(new Intent(this,DebugWebActivity.class));
        }
    }

    @Override
    public final boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        String item = (String) adapter.getData().get(position);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the pressed response line as plain text with no label; returning false leaves the
        // long click unconsumed.
        clipboard.setPrimaryClip(ClipData.newPlainText(null,item));

        return false;
    }

    @Override
    public final void clearResponses() {
        // Posted with runOnUiThread so that the list is cleared and the adapter notified on the UI
        // thread, whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                responseData.clear();
                responseAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public final void appendResponse(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends at the end; with three existing lines the new one lands at index 3,
                // which is then inserted and scrolled to.
                responseData.add(responseData.size(),message);
                responseAdapter.notifyItemInserted(responseData.size() - 1);
                if(responseData != null && responseData.size() > 0)
                    responseList.scrollToPosition(responseData.size() - 1);
            }
        });
    }
}
