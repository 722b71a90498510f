/*
 * Runs one chat conversation screen: it shows a loading header, then either creates a new chat or
 * loads the history of the id passed in the intent, and renders messages in a RecyclerView over
 * the messages list. Results come back through ChatView callbacks from ChatPresenter. Creation
 * leads to history loading, and history, history failure and page fetch all end by registering a
 * listener with ChatManager. Each pulled batch starts the next pull from its last message id.
 * Chats whose id exceeds 50000000, and pulls that ask for a web view, are handed to ChatH5Activity
 * and this screen finishes. Outgoing text is sent through ChatManager and echoed locally at once,
 * and tapped links are copied or dialled.
 */
package com.velvavan.tec.ui.activity.chat2;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ImageLoader;
import app.common.LocationPermissionHelper;
import app.common.SpUtils;
import app.dialog.AlertDialogBuilder;
import app.ui.misc.SpacingItemDecoration;

import com.hjq.toast.Toaster;
import com.velvavan.tec.base.BaseActivity;
import com.velvavan.tec.chat.ChatListRefreshReceiver;
import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.model.data.base.ChatHistoryResponse;
import com.velvavan.tec.model.data.base.ChatMessage;
import com.velvavan.tec.model.data.base.ChatPullResponse;
import com.velvavan.tec.model.data.base.ChatResponse;
import com.velvavan.tec.ui.activity.chat2.h5.ChatH5Activity;
import com.velvavan.tec.ui.adapter.ChatAdapter;
import com.velvavan.tec.ui.widget.ChatBottomView;
import com.valradex.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import chat.ChatCallback;
import chat.ChatPresenter;
import chat.ChatView;
import chat.FeedbackSubmitListener;
import chat.NoOpClickListener;

import base.BasePresenter;

import listener.InputActionListener;

import util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Chat2Activity extends BaseActivity implements ChatView, ChatAdapter.OnLinkClickListener  {

    public ImageView photoImage;

    public TextView statusText;

    public AutoLinearLayout loadingLayout;

    public RelativeLayout headerLayout;

    public RecyclerView messageList;

    public ChatAdapter chatAdapter;

    public static final int initialPosition = 0;

    /**
     * Zero means no chat yet. initView reads it from the intent extra "chat_id", and
     * showChatInfo replaces it with the created id; each new value is also passed to
     * SpUtils.putLong under "chat_id".
     */
    public long chatId = 0;

    /**
     * The only list behind chatAdapter. Every append is followed by notifyItemInserted on its last
     * index, so the adapter stays in step, and scrollToBottom reads its size.
     */
    public ArrayList<ChatMessage> messages = new ArrayList<>();

    public ChatBottomView bottomView;

    public Button appraisalButton;

    /**
     * Prefills the appraisal dialog together with rating; they start as null and 0.
     */
    public String appraisalContent;

    public int rating;

    /**
     * Set only by jumpToWeb. onStop checks it so that leaving for the web chat does not pause
     * ChatManager.
     */
    public boolean jumpedToH5 = false;

    /**
     * One-shot guards: repeated close-chat or open-web-view pulls are handled only the first time.
     */
    public boolean chatClosed = false;
    public boolean webViewOpened = false;



    @Override
    public final int getLayoutId() {
        return R.layout.activity_chat_2;
    }

    @Override
    public final void initData() {
        // initView, showOnlineStatus and the listeners use these view fields, so they stay null
        // until this method has run.
        photoImage = findViewById(R.id.iv_photo);
        TextView name = findViewById(R.id.tv_name);
        statusText = findViewById(R.id.tv_status);
        loadingLayout = findViewById(R.id.chat_header_loading);
        headerLayout = findViewById(R.id.chat_header_top);
        messageList = findViewById(R.id.recycler_view);
        AutoFrameLayout chatBottomLayout = findViewById(R.id.ChatBottom);

        bottomView = findViewById(R.id.chat_action_send);
        appraisalButton = findViewById(R.id.btn_appraisal);

        bottomView.resetStatus();

        // The loading layout stays visible and the header hidden until showOnlineStatus swaps
        // them.
        loadingLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.INVISIBLE);
        TextView tipText = findViewById(R.id.tv_tip);

    }

    @Override
    public final BasePresenter createPresenter() {
        return new ChatPresenter();
    }

    @Override
    public final void initView() {

        // The adapter is built only once, over the same messages list that every callback appends
        // to.
        if(chatAdapter == null){
            chatAdapter = new ChatAdapter(messages);
        }

        chatAdapter.setOnClickLinkListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(layoutManager);
        messageList.addItemDecoration(new SpacingItemDecoration());
        messageList.setAdapter(chatAdapter);

        // A missing extra yields 0, which sends the flow below into chat creation instead of
        // history loading.
        chatId = getIntent().getLongExtra("chat_id",0);
        SpUtils.putLong("chat_id",chatId);

        Logger.info("Chat2Activity","initData...chat id =" + chatId);

        // With chatId 0, createChat is answered in showChatInfo; otherwise loadChatHistory
        // is answered by showHistory or onHistoryError. Both are skipped when
        // presenter is null.
        if(presenter != null){
            if(chatId == 0){
                ChatManager.createChat((ChatPresenter) presenter);
            }else{
                ChatManager.loadChatHistory((ChatPresenter) presenter);
            }
        }

        // The header shows "online" right away, without waiting for either request.
        showOnlineStatus();

        ChatManager.clearNotification();
        ChatManager.stopListening();

        // Unpaused after the request is issued; onStop pauses again unless the screen left for the
        // web chat.
        ChatManager.setPaused(false);

    }

    @Override
    public final void initListener() {

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bottomView.listener = new InputActionListener() {
            @Override
            public void onAction(int type) {

                // Only action type 1 is handled; any other type is ignored.
                if(type == 1){
                    ChatPresenter chatPresenter = (ChatPresenter) presenter;
                    // invalid is true when the presenter has no view or the input is empty. Empty
                    // input also shows "cannot send empty content" on the view.
                    boolean invalid;
                    if (chatPresenter.view != null) {
                        if (!TextUtils.isEmpty(chatPresenter.view.getInputContent())) {
                            invalid = false;
                        } else {
                            chatPresenter.view.showMessage("不能发送空内容");
                            invalid = true;
                        }
                    } else {
                        invalid = true;
                    }
                    if (!invalid) {
                        // 校验成功
                        ChatManager.sendChatMessage(chatPresenter.view.getInputContent(),chatPresenter);
                        // Local echo with msgid 0 and msgType 0, the type showHistory
                        // gives messages whose userid matches the presenter's user id, so it shows
                        // as the user's own. The input is read before setContent("") clears it;
                        // swapping the order would echo empty text.
                        ChatMessage message = new ChatMessage();
                        message.setMsg(getInputContent());
                        message.setTime(Logger.formatDate(new Date()));
                        message.setType("text");
                        message.setUserid(((ChatPresenter) presenter).getUserId());
                        message.setMsgid(0);
                        message.setMsgType(0);
                        messages.add(message);
                        chatAdapter.notifyItemInserted(messages.size() -1);
                        scrollToBottom();
                        bottomView.setContent("");
                    }
                }
            }
        };

        messageList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Logger.info("Chat2Activity","bottom="+bottom+";oldBottom="+oldBottom);
                // The list only shrinks when something takes screen space, such as the keyboard.
                // For example, oldBottom 1800 and bottom 1100 schedule a scroll, while growth does
                // not. The 100 ms delay lets the new layout settle first, so the last message
                // stays visible.
                if (bottom < oldBottom) {
                    messageList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToBottom();
                        }
                    }, 100);
                }
            }
        });

        appraisalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppraisalDialog(Chat2Activity.this);
            }
        });

    }

    /**
     * Static and given the activity, so the dialog prefills from its rating and appraisalContent.
     * The int rating times 1.0f gives stars, so rating 4 shows 4.0. Submit passes the activity,
     * the edit text and the rating bar to FeedbackSubmitListener, and cancel uses
     * NoOpClickListener.
     */
    public static void showAppraisalDialog(final Chat2Activity activity) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_layout_appraisal, null);
        final RatingBar ratingBar = dialogView.findViewById(R.id.rating_bar_star);
        final EditText contentInput = dialogView.findViewById(R.id.et_input_content);

        ratingBar.setRating(1.0f * activity.rating);
        contentInput.setText(activity.appraisalContent);

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
        dialogBuilder.setViewInternal(dialogView);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButtonInternal("取消", new NoOpClickListener());
        dialogBuilder.setNegativeButtonInternal("提交", new FeedbackSubmitListener(activity, contentInput, ratingBar));
        dialogBuilder.show();

    }

    @Override
    public final void showChatInfo(ChatResponse.ChatInfo data) {
        Logger.info("Chat2Activity","chatCreateSuccess...");

        // Null data goes to showErrorDialog, whose only button finishes the activity.
        if(data == null){
            showErrorDialog("返回数据缺失，会话创建失败");
            return;
        }

        chatId = data.getChat_id();

        // Other screens listening for chat list refreshes are told a chat was created before any
        // routing below.
        ChatListRefreshReceiver.sendBroadcast(this);

        SpUtils.putLong("chat_id",chatId);
        // Ids above this threshold go straight to the web chat and skip history and the welcome
        // lines; showHistory applies the same threshold.
        if(chatId > 50000000){

            jumpToWeb(chatId,data.getUrl());

            return;
        }

        if(presenter != null){
            // A created id of 0 registers the listener directly; a nonzero id loads history first,
            // and showHistory registers afterwards.
            if(chatId == 0){
                ChatManager.registerListener(0,(ChatPresenter) presenter);
            }else{
                ChatManager.loadChatHistory((ChatPresenter) presenter);
            }
        }


        String welcomeContent1 =  getResources().getString(R.string.text_chat_welcome1);
        String welcomeContent2 =  getResources().getString(R.string.text_chat_welcome2);

        // Two local welcome lines with msgid 0 and 1 and msgType 1, so they render like incoming
        // messages.
        for (int i = 0; i < 2; i++) {
            ChatMessage message = new ChatMessage();

            message.setMsgid(i);

            if(i == 0){
                message.setMsg(welcomeContent1);
            }else{
                message.setMsg(welcomeContent2);
            }

            message.setMsgType(1);
            messages.add(message);
            chatAdapter.notifyItemInserted(messages.size() -1);
            scrollToBottom();
        }

    }

    public final void scrollToBottom(){
        // Guards the empty list, where size - 1 would be -1. A list of 5 scrolls to position 4.
        if(messages != null && messages.size() > 0){
            messageList.scrollToPosition(messages.size() - 1);
        }
    }


    @Override
    public final void onSendSuccess() {
        Logger.info("Chat2Activity","chatSendMsgSuccess...");
    }

    @Override
    public final void showChatError(String msg) {
    }

    @Override
    public final void showMessages(List<ChatPullResponse.ChatMessageInfo> messageInfoList) {
        Logger.info("Chat2Activity","chatPullReceiveMessageType...");

        // The chat pull is off while the batch is appended and the next pull is requested, then
        // switched back on.
        ChatManager.setChatPullState(false);

        long lastMsgId = 0;
        ChatPullResponse.ChatMessageInfo lastInfo = new ChatPullResponse.ChatMessageInfo();
        if(messageInfoList != null && messageInfoList.size() > 0){
            for (ChatPullResponse.ChatMessageInfo item : messageInfoList) {

                // Blank messages are not shown, but the last list item still sets lastMsgId. With
                // items 5 ("hi") and 6 (blank), only 5 is displayed and the next pull starts from
                // 6.
                if(TextUtils.isEmpty(item.getMsg())){
                    continue;
                }

                ChatMessage message = new ChatMessage();
                message.setMsg(item.getMsg());
                message.setType(item.getType());
                message.setMsgid(item.getMsgid());
                message.setTime(item.getTime());
                message.setUserid(item.getUserid());
                message.setMsgType(1);
                messages.add(message);

                chatAdapter.notifyItemInserted(messages.size() -1);
                scrollToBottom();

            }
            lastInfo = messageInfoList.get(messageInfoList.size() - 1);
        }

        // For a null or empty list, lastInfo is a fresh ChatMessageInfo, so lastMsgId is whatever its
        // getMsgid returns by default.
        lastMsgId = lastInfo.getMsgid();

        if(presenter != null){
            ChatService service = ChatManager.chatService;
            if(service != null){
                // Each successful batch requests the next one from lastMsgId. This loop continues
                // while presenter and ChatManager.chatService are non-null.
                service.chatPullRecvMessage(lastMsgId, (ChatPresenter) presenter);
            }
        }

        ChatManager.setChatPullState(true);

        showOnlineStatus();

    }

    @Override
    public final void onRecvMessage() {
        Logger.info("Chat2Activity","chatPullRecvMessageSuccess...");
    }

    @Override
    public final void showRecvError(String msg) {
        Logger.info("Chat2Activity","chatPullRecvMessageFail...");
    }

    @Override
    public final void onChatPull() {
        Logger.info("Chat2Activity","chatPullSuccess...");
        showOnlineStatus();
    }

    @Override
    public final void onUrlClick(String url) {
        copyToClipboard(url);
    }

    @Override
    public final void onEmailClick(String email) {
        copyToClipboard(email);
    }

    /**
     * 拨打电话
     */
    @Override
    public final void onPhoneClick(final String phone) {

        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle("温馨提示");
        String message = "您是否要拨打客服电话:" + phone;
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButtonInternal("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // CALL_PHONE is requested through LocationPermissionHelper. A grant places the
                // call with ACTION_CALL, and a denial opens settings for the denied permissions.
                LocationPermissionHelper.request(Chat2Activity.this, new LocationPermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Log.d("Chat2Activity", "onGranted... true");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:"+ phone));
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean alwaysDenied) {
                        Logger.info("Chat2Activity", "onDenied... false");
                        LocationPermissionHelper.openSettings(Chat2Activity.this, deniedPermissions);
                    }
                }, Manifest.permission.CALL_PHONE);
            }
        });
        builder.setPositiveButtonInternal("取消",null);
        builder.show();
    }

    /**
     * Marks the header "online" unconditionally, swaps header and loading views, and loads the
     * photo image.
     */
    public final void showOnlineStatus() {
        statusText.setText("在线");
        headerLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        ImageLoader.getInstance().loadDefaultAvatar(Chat2Activity.this,photoImage);
    }

    @Override
    public final void showHistory(ChatHistoryResponse data) {
        Logger.info("Chat2Activity","chatHistorySuccess...");

        if(presenter != null){

            ChatService service = ChatManager.chatService;
            if(service != null){
                Logger.info("ChatService","retryInitNotify...");
                // Notifications are reset before being initialised again, each time history
                // arrives.
                service.clearNotification();
                service.initNotify();
            }


        }


        // data itself is not checked for null; a null dataInfo is allowed and simply yields an
        // empty message list below.
        ChatHistoryResponse.ChatHistoryInfo dataInfo = data.getData();
        if(dataInfo != null){
            long chatId = Long.valueOf(dataInfo.getChat_id());
            String url = dataInfo.getUrl();
            if(chatId > 50000000){
                jumpToWeb(chatId,url);
                return;
            }
        }

        List<ChatResponse.ChatMessageInfo> messageInfoList = dataInfo != null ? dataInfo.getMessages() : null;

        if(messageInfoList != null && messageInfoList.size() > 0){
            for (ChatResponse.ChatMessageInfo item : messageInfoList) {

                if(TextUtils.isEmpty(item.getMsg())){
                    continue;
                }

                ChatMessage message = new ChatMessage();
                message.setMsg(item.getMsg());
                message.setType(item.getType());
                message.setMsgid(item.getMsgid());
                message.setTime(item.getTime());
                message.setUserid(item.getUserid());

                // Messages from the presenter's own user get msgType 0, and everyone else's get 1,
                // matching the local echo in initListener.
                if (((ChatPresenter) presenter).getUserId() == item.getUserid()){
                    message.setMsgType(0);
                }else{
                    message.setMsgType(1);
                }

                messages.add(message);
                chatAdapter.notifyItemInserted(messages.size() -1);
                scrollToBottom();
            }
        }

        // Registration happens after history is appended. onHistoryError and
        // onFetchPageSuccess register the same way, so the listener starts whichever way
        // loading ends.
        if(presenter != null){
            ChatManager.registerListener(0,(ChatPresenter) presenter);
        }

    }

    @Override
    public final void onHistoryError() {
        Logger.info("Chat2Activity","chatHistoryFail...");
        if(presenter != null){
            ChatManager.registerListener(0,(ChatPresenter) presenter);
        }
    }

    @Override
    public final void onFetchPageSuccess() {
        Logger.info("Chat2Activity","chatPullFetchPageSuccess...");
        if(presenter != null){
            ChatManager.registerListener(0,(ChatPresenter) presenter);
        }
    }

    @Override
    public final void onFetchPage(ChatPullResponse data) {
        Logger.info("Chat2Activity","chatPullFetchPageType...");
        ChatManager.setChatPullState(false);

        if(presenter != null){
            ChatPresenter chatPresenter = (ChatPresenter) presenter;
            // Only data.data is checked for null; a null dataInfo shows an error dialog that ends
            // the screen.
            ChatPullResponse.ChatInfo dataInfo = data.data;
            if(dataInfo == null){
                chatPresenter.view.showErrorDialog("本地区暂未开放，暂不支持创建对话");
            }else{
                // Fields are copied into a ChatResponse.ChatInfo sent under "data", with the id
                // again under "chat_id". The response goes to a ChatCallback on the same
                // presenter.
                HashMap<String, Object> params = new HashMap<>();
                ChatResponse.ChatInfo chatInfo = new ChatResponse.ChatInfo();
                chatInfo.setCookie(dataInfo.getCookie());
                chatInfo.setUrl(dataInfo.getUrl());
                chatInfo.setRefer(dataInfo.getRefer());
                chatInfo.setChat_id(dataInfo.getChat_id());
                params.put("data", chatInfo);
                params.put("chat_id", dataInfo.getChat_id());
                chatPresenter.api.lastFunction(dataInfo.getCookie(), dataInfo.getRefer(), params, dataInfo.getUrl())
                        .enqueue(new ChatCallback(chatPresenter));
            }
        }
    }

    @Override
    public final void showFetchError(String msg) {
        Logger.info("Chat2Activity","chatPullFetchPageFail...");
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Pausing is skipped only when jumpToWeb ran.
        if(!jumpedToH5){
            ChatManager.setPaused(true);
        }
    }

    @Override
    public final void onOpenWebview(ChatPullResponse data) {
        Logger.info("Chat2Activity","chatPullOpenWebView...");

        // Handles only the first open-web-view pull, since the activity finishes right after.
        if(webViewOpened){
            return;
        }

        webViewOpened = true;

        ChatMessage message = new ChatMessage();
        message.setMsg(data.getMsg() + ";type=" +data.getType());
        message.setTime(Logger.formatTime(System.currentTimeMillis()));
        message.setType("text");
        message.setUserid(((ChatPresenter) presenter).getUserId());
        message.setMsgid(100000000000000000L);
        message.setMsgType(2);

        // getData() is used without a null check here.
        ChatPullResponse.ChatInfo dataInfo = data.getData();
        String url = dataInfo.getUrl();
        long chatId = dataInfo.getChat_id();

        Intent intent = new Intent(this, ChatH5Activity.class);
        Bundle bundle = new Bundle();
        // 传递url地址
        bundle.putString("url",url);
        bundle.putLong("chat-id",chatId);
        intent.putExtras(bundle);

        // Finishing after starting ChatH5Activity removes this screen, so going back does not
        // return to it.
        startActivity(intent);

        finish();

    }

    /**
     * Shared by showChatInfo and showHistory for ids above 50000000. The bundle
     * key is "chat-id", with a hyphen, unlike the "chat_id" extra this screen reads.
     */
    public final void jumpToWeb(long chatId, String url) {

        Logger.info("Chat2Activity", "executeJumpToWeb...chat_id=" + chatId + ";url=" + url);

        Intent intent = new Intent(this, ChatH5Activity.class);
        Bundle bundle = new Bundle();
        // 传递url地址
        bundle.putString("url", url);
        bundle.putLong("chat-id", chatId);
        intent.putExtras(bundle);

        startActivity(intent);

        jumpedToH5 = true;

        finish();
    }

    @Override
    public final void onCloseChat(ChatPullResponse data) {
        Logger.info("Chat2Activity","chatPullCloseChat...");

        // Handles only the first close-chat pull.
        if(chatClosed){
            return;
        }

        chatClosed = true;

        ChatMessage message = new ChatMessage();
        message.setMsg(data.getMsg());
        message.setTime(Logger.formatTime(System.currentTimeMillis()));
        message.setType("text");
        message.setUserid(((ChatPresenter) presenter).getUserId());
        message.setMsgid(100000000000000000L);

        message.setMsgType(2);
        messages.add(message);
        chatAdapter.notifyItemInserted(messages.size() - 1);
        scrollToBottom();
    }

    @Override
    public final String getChatId() {
        return String.valueOf(chatId);
    }

    public final void copyToClipboard(String content) {

        ClipboardManager clipboardManager = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);

        // The clip has a null label, and the toast repeats the copied text.
        ClipData clipData = ClipData.newPlainText(null, content);

        clipboardManager.setPrimaryClip(clipData);
        Toaster.show(content + "已复制到剪贴板");

    }


    @Override
    public final String getInputContent() {
        // ChatPresenter's send validation reads the input through this method as well as the
        // listener here.
        return bottomView.getContent();
    }

    @Override
    public final void showErrorDialog(String contentText) {
        // The dialog's only button finishes the activity, so every error shown here ends the chat
        // screen, for example a failed creation or a region that does not support chats.
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("温馨提示");
        dialogBuilder.setMessage(contentText);
        dialogBuilder.setPositiveButton("结束", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                finish();
            }
        });
        dialogBuilder.show();

    }

}
