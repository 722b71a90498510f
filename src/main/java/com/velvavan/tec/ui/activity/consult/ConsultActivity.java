/*
 * Lists consultation chat items passed in through the launching intent, lets the user select some
 * or all of them, and asks the presenter to delete the selected ones. initView reads the list, and
 * initListener builds the adapter and click handlers over that same list. The select-all flag, its
 * icon and the count label are kept in step by updateCheckAllState, updateAllCheckedState and
 * updateSelectedCount. On a reported success the selected items are removed and a chat-list
 * refresh broadcast is sent.
 */
package com.velvavan.tec.ui.activity.consult;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.chat.ChatListRefreshReceiver;
import com.velvavan.tec.model.data.base.ChatItem;
import com.velvavan.tec.ui.adapter.ConsultAdapter;
import com.valradex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import consult.ConsultView;

import base.BasePresenter;
import base.ConsultPresenter;

/**
 * 咨询列表
 */

public class ConsultActivity extends BackBaseActivity implements ConsultView {

    public static final int defaultIndex = 0;

    /**
     * Shared by the adapter and every selection helper; items are removed from it in place after a
     * successful delete, so the adapter sees the change.
     */
    public ArrayList<ChatItem> chatItems;

    //列表
    public RecyclerView recyclerView;
    public ConsultAdapter adapter;
    //全选
    public ImageView checkAllView;
    public boolean allChecked = false;
    //删除
    public Button cleanButton;
    //有选中几条
    public TextView numText;

    @Override
    public final BasePresenter createPresenter() {
        return new ConsultPresenter();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_consult;
    }


    @Override
    public final void initView() {

        recyclerView = findViewById(R.id.recycle_view);
        checkAllView = findViewById(R.id.iv_check_all);
        cleanButton = findViewById(R.id.btn_clean);
        numText = findViewById(R.id.tv_num);

        //获取传递过来的 ChatItem 数据列表
        Intent intent = getIntent();
        // The list is read from the "chatItems" extra when present; otherwise an empty list lets
        // the later loops and the adapter work on no items.
        if (intent != null && intent.hasExtra("chatItems")) {
            chatItems = intent.getParcelableArrayListExtra("chatItems");
        }else {
            //没有传入数据时使用空列表
            chatItems = new ArrayList<>();
        }
    }

    /**
     * updateSelectedCount reads chatItems and numText, so initView must have run first.
     */
    @Override
    public final void initData() {
        setTitleText("咨询列表");

        //更新选中条目数
        updateSelectedCount();
    }

    @Override
    public final void initListener() {
        //设置适配器
        adapter = new ConsultAdapter(chatItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Tapping a row flips only that item's flag; updateCheckAllState then recomputes the
        // select-all icon, flag and count from the whole list.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            Object item = quickAdapter.getItem(position);
            if (item instanceof ChatItem) {
                ChatItem chatItem = (ChatItem) item;
                // 将选中的项目的状态切换
                chatItem.setSelected(!chatItem.isSelected());
                // 刷新 RecyclerView
                adapter.notifyDataSetChanged();
                //更新全选状态
                updateCheckAllState();
            }
        });

        //全选点击事件处理
        checkAllView.setOnClickListener(v->{
            // Flips the shared flag and applies it to every item, so a second tap clears all
            // selections.
            allChecked = !allChecked;
            updateAllCheckedState(allChecked);
        });

        //删除点击事件处理
        cleanButton.setOnClickListener(v -> {
            List<ChatItem> selectedItems = getSelectedItems();

            // With nothing selected, no request is sent.
            if(selectedItems.size() > 0){
                //请求删除
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(presenter.getUserId()));
                String askDocts ="";
                for (ChatItem chatItem:selectedItems) {
                    try {
                        // Builds a comma list with a trailing comma, e.g. ids 7 and 12 give
                        // "7,12,"; an item whose getId throws is left out.
                        askDocts += chatItem.getId() +",";
                    } catch (Exception e) {
                    }
                }
                // Strips the trailing comma: "7,12," becomes "7,12", and a single id "5," becomes
                // "5".
                if(askDocts.length()>1){
                    askDocts =  askDocts.substring(0,askDocts.length() -1);
                }

                params.put("ask_docts", askDocts);

                //去请求
                ((ConsultPresenter)presenter).deleteConsult(params);
            }

        });
    }

    @Override
    public final void onDeleteSuccess(String msg) {
        Toaster.show(msg);

        // The selection is read again when the response arrives, so whatever is selected at that
        // moment is what gets removed from the list.
        List<ChatItem> selectedItems = getSelectedItems();
        chatItems.removeAll(selectedItems);
        adapter.notifyDataSetChanged();
        //更新选中条目数
        updateSelectedCount();
        // After removal no selected items remain, so the select-all flag and icon are reset.
        allChecked = false;
        checkAllView.setImageResource(R.drawable.icon_check_empty);

        //广播通知
        ChatListRefreshReceiver.sendBroadcast(ConsultActivity.this);
    }

    @Override
    public final void onDeleteFailed(String msg) {
        Toaster.show(msg);
    }

    /**
     * 更新全选状态
     */
    private void updateAllCheckedState(boolean check){
        for (ChatItem chatItem : chatItems) {
            chatItem.setSelected(check);
        }

        // 刷新 RecyclerView
        adapter.notifyDataSetChanged();

        //绑定全选按钮
        checkAllView.setImageResource(check?R.drawable.icon_check_selected:R.drawable.icon_check_empty);
        //绑定选中数量
        updateSelectedCount();
    }

    private void updateCheckAllState() {
        boolean isAllChecked = true;
        // An empty list leaves isAllChecked true, so the select-all icon shows as selected when
        // there are no items.
        for (ChatItem chatItem : chatItems) {
            if (!chatItem.isSelected()) {
                isAllChecked = false;
                break;
            }
        }

        // 更新全选按钮的状态
        checkAllView.setImageResource(isAllChecked ? R.drawable.icon_check_selected : R.drawable.icon_check_empty);

        // 更新全选状态变量
        allChecked = isAllChecked;
        //绑定选中数量
        updateSelectedCount();
    }

    /**
     * 获取所有选中的
     */
    public final List<ChatItem> getSelectedItems() {
        // Returns a new list in chatItems order; changing it does not change chatItems.
        List<ChatItem> selectedItems = new ArrayList<>();
        for (ChatItem chatItem : chatItems) {
            if (chatItem.isSelected()) {
                selectedItems.add(chatItem);
            }
        }
        return selectedItems;
    }

    /**
     * 更新有几条选中了
     */
    public final void updateSelectedCount() {
        int selectedCount = 0;
        for (ChatItem chatItem : chatItems) {
            if (chatItem.isSelected()) {
                selectedCount++;
            }
        }
        // Shows the number of selected items as text, e.g. "2" when two items are selected.
        numText.setText(selectedCount+"");
    }


}
