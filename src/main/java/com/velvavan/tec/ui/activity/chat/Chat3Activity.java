/*
 * Runs a chat screen that shows a message list, sends typed text and shows replies, in one of two
 * modes. initView reads the chat id from the intent and either creates a chat or loads its history
 * through ChatManager. The ChatView callbacks that follow (onChatInfoLoaded, showHistory,
 * onHistoryError, onFetchPageSuccess) register the presenter as listener type 0 (API mode) or 2
 * (web mode). In API mode text goes out through ChatManager.sendChatMessage and replies arrive in
 * appendReceivedMessages, which then asks for the next pull; in web mode text is injected as
 * JavaScript into the shared WebViewManager's WebView and page messages come back through
 * appendMessage. Shown messages are added to the messages list that backs ChatAdapter, each
 * followed by an insert notification and a scroll to the last row.
 */
package com.velvavan.tec.ui.activity.chat;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.CancelClickListener;
import app.chat.ChatPresenter;
import app.chat.ChatView;
import app.chat.LastFunctionCallback;
import app.chat.SubmitRatingListener;

import com.hjq.toast.Toaster;
import com.velvavan.tec.base.BaseActivity;
import com.velvavan.tec.chat.ChatListRefreshReceiver;
import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.model.data.base.ChatH5MsgItem;
import com.velvavan.tec.model.data.base.ChatHistoryResponse;
import com.velvavan.tec.model.data.base.ChatMessage;
import com.velvavan.tec.model.data.base.ChatPullResponse;
import com.velvavan.tec.model.data.base.ChatResponse;
import com.velvavan.tec.model.data.base.FilterWordsItem;
import com.velvavan.tec.ui.adapter.ChatAdapter;
import com.velvavan.tec.ui.widget.ChatBottomView;
import com.valradex.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import app.ui.misc.SpacingItemDecoration;

import app.dialog.AlertDialogBuilder;

import listener.InputActionListener;

import util.Logger;

import base.BasePresenter;
import base.BaseView;

import org.litepal.LitePal;

import util.StringUtils;

import app.common.ImageLoader;
import app.common.LocationPermissionHelper;
import app.common.SpUtils;

import app.webview.MessageListener;
import app.webview.WebViewManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the adapter's link listener, so phone, URL and email taps inside message text
 * arrive in onPhoneClick, onUrlClick and onEmailClick.
 */
public class Chat3Activity extends BaseActivity implements ChatView, ChatAdapter.OnLinkClickListener {
    public ImageView avatar;
    public TextView tvStatus;
    public RecyclerView recyclerView;
    public ChatBottomView bottomView;
    public AutoLinearLayout loadLayout;
    public RelativeLayout topLayout;
    /**
     * Keyword list loaded from the LitePal table in initView; when it holds at least one entry it
     * is the only list checked on send, and hotWords is used only when it is null or empty.
     */
    public List<FilterWordsItem> filterWords;
    public ChatAdapter adapter;
    /*用户本次会话id*/
    public long chatId = 0;
    public static final int DEFAULT_INDEX = 0;
    /* 聊天数据 */
    public ArrayList<ChatMessage> messages = new ArrayList<>();
    public Button btnAppraise;
    /* 评价内容 */
    public String appraisalContent;
    /* 评价星级 */
    public int rating;

    /** 敏感词列表 */
    public String[] hotWords;
/* 聊天模式:
   0 通过API形式接口
   2 通过网页(WebView)方式连接
   */
    public int chatMode = 1;
    /**
     * Set by the first close notice, so onCloseChat appends that notice at most once per screen.
     */
    public boolean chatClosed = false;
    /**
     * Set by the first onOpenWebView call; any later call returns before doing anything.
     */
    public boolean webOpened = false;

   @Override
    public final int getLayoutId() {
        return R.layout.activity_chat_3;
    }

    /**
     * Every cast of presenter to ChatPresenter in this class relies on the instance built here.
     */
    @Override
    public final BasePresenter createPresenter() {
        return new ChatPresenter();
    }


    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Marks ChatManager paused as the screen goes away; initView clears the flag again when a chat
     * screen is built.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ChatManager.setPaused(true);

        // Only web mode has a page connection whose state must be updated on close.
        if(chatMode == 2) {
            //通知网页端会话已关闭
            ChatService chatService = ChatManager.chatService;
            if (chatService != null) {
                WebViewManager manager = chatService.webViewManager;
                if (manager != null) {
                    Logger.info("WebViewManager", "getCurrentState...current connect state=" + manager.state);
                    // The manager's state is moved to stateName(4) only when it is the
                    // stateName(2) string, and the change is logged with onDestroy as the source
                    // and a close reason.
                    if (manager.state == StringUtils.stateName(2)) {
                        String state = StringUtils.stateName(4);
                        manager.updateState(state, manager.createLogContent(state, "", "onDestroy", "chat activity close"));
                    }
                }
            }
        }
    }

    /**
     * The soft keyboard is hidden after super.finish(), using the focused view's window token;
     * with no focused view or no token the hide call is skipped.
     */
    @Override
    public final void finish() {
        super.finish();

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * Binds the header, list, input and appraisal views; the loading layout starts visible and the
     * top header hidden until showOnline swaps them.
     */
    @Override
    public final void initData() {
        avatar = findViewById(R.id.iv_photo);
        TextView tvName = findViewById(R.id.tv_name);
        tvStatus = findViewById(R.id.tv_status);
        loadLayout = findViewById(R.id.chat_header_loading);
        topLayout = findViewById(R.id.chat_header_top);
        recyclerView = findViewById(R.id.recycler_view);
        AutoFrameLayout chatBottomLayout = findViewById(R.id.ChatBottom);
        bottomView = findViewById(R.id.chat_action_send);
        btnAppraise = findViewById(R.id.btn_appraisal);


       bottomView.resetStatus();
       loadLayout.setVisibility(View.VISIBLE);
       topLayout.setVisibility(View.INVISIBLE);
       TextView tipText = findViewById(R.id.tv_tip);

        // The mode always starts as API mode (0), whatever the field was set to before;
        // showHistory may change it to 2.
        chatMode = 0;

    }

    /**
     * Builds the list, reads the chat id and starts either chat creation or history loading, then
     * resets listening state in ChatManager and loads the word lists used by the send check.
     */
    @Override
    public final void initView() {
        // The adapter wraps the messages list itself and is built only once, so every later add to
        // messages needs a matching notify call before it appears.
        if(adapter == null) {
            adapter = new ChatAdapter(messages);
        }
        adapter.setOnClickLinkListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        recyclerView.setAdapter(adapter);

        //会话id由上级页面传入
        chatId = getIntent().getLongExtra("chat_id", 0);
        // The id, 0 when the intent carries no chat_id extra, is stored under chat_id in SpUtils;
        // onChatInfoLoaded overwrites it once a new chat has its id.
        SpUtils.putLong("chat_id", chatId);
        Logger.info("Chat3Activity", "initData...chat id =" + chatId);
        if(presenter != null) {
            // Id 0 means there is no chat yet, so one is created; any other id loads that chat's
            // history. Both calls need the presenter, so nothing starts when it is null.
            if (chatId == 0) {
                ChatManager.createChat((ChatPresenter) presenter);
            } else {
                //加载聊天历史数据
                ChatManager.loadChatHistory((ChatPresenter) presenter);
            }
        }

        // The notification is cleared and listening ends before the pause flag is cleared.
        // Listeners are registered again later from the create or history callbacks.
        showOnline();
        ChatManager.clearNotification();
        ChatManager.stopListening();
        ChatManager.setPaused(false);
        // Filter words are read from the local LitePal database each time the screen is built; the
        // hot-word string array from resources is the fallback list.
        filterWords = LitePal.findAll(FilterWordsItem.class);
        hotWords = getResources().getStringArray(R.array.hot_words);
        // Old H5 history text is cleared so that showHistory stores only this chat's messages.
        SpUtils.putString("h5_msg_chat_history", "");
    }
    @Override
    public final void initListener() {
        // The back arrow calls finish(), which also hides the keyboard.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击发送消息时执行
        bottomView.listener = new InputActionListener() {
            @Override
            public void onAction(int action) {
                // Action 1 is the send action; any other action code from the bottom view does
                // nothing here.
                if( action == 1 ) {
                    //校验输入内容是否为空或含有敏感词
                    ChatPresenter checkPresenter = (ChatPresenter) presenter;
                    // hasError starts true so that a missing view also blocks sending; it becomes
                    // false once the input is non-empty, and true again on the first keyword hit.
                    boolean hasError = true;
                    BaseView baseView = checkPresenter.view;
                    if (baseView != null) {
                        ChatView chatView = (ChatView) baseView;
                        String input = chatView.getInputContent();
                        if (TextUtils.isEmpty(input)) {
                            chatView.showMessage("请输入您要咨询的问题");
                        } else {
                            hasError = false;
                            List<FilterWordsItem> filterWords = chatView.getFilterWords();
                            // Matching is a plain substring test: with a filter word "ab", the
                            // input "xaby" is rejected, the input box is cleared and a warning is
                            // shown. The loop stops at the first hit.
                            if (filterWords != null && filterWords.size() > 0) {
                                for (FilterWordsItem item : filterWords) {
                                    if (input.contains(item.getKey_word())) {
                                        hasError = true;
                                        break;
                                    }
                                }
                            } else {
                                for (String word : chatView.getHotWords()) {
                                    if (input.contains(word)) {
                                        hasError = true;
                                        break;
                                    }
                                }
                            }
                            if (hasError) {
                                chatView.clearInput();
                                chatView.showMessage("涉及敏感词请文明发言!");
                            }
                        }
                    }
                    if (hasError) {
                        return;
                    }
                    // The local copy is added before sending, with id 0 and msgType 0 marking it
                    // as the user's own message, so it is shown whatever the send outcome.
                    ChatMessage sentMessage = new ChatMessage();
                    sentMessage.setMsg(Chat3Activity.this.getInputContent());
                    sentMessage.setTime(Logger.formatDate(new Date()));
                    sentMessage.setType("text");
                    sentMessage.setUserid(((ChatPresenter)presenter).getUserId());
                    //发送信息的消息Id为零
                    sentMessage.setMsgid(0);
                    //设置类型为发送的消息
                    sentMessage.setMsgType(0);
                    messages.add(sentMessage);

                    // Mode 0 posts through ChatManager; any other value, such as the 2 set by
                    // showHistory, takes the web route.
                    if(chatMode == 0) {
                        ChatManager.sendChatMessage(Chat3Activity.this.getInputContent(), (ChatPresenter) presenter);
                    } else {
                        String content = Chat3Activity.this.getInputContent();
                        ChatService chatService = ChatManager.chatService;
                        if (chatService != null) {
                            WebViewManager manager = chatService.webViewManager;
                            if (manager != null) {
                                Logger.info("WebViewManager", "sendClickWebMsg...msg=" + content);
                                // The time is in seconds and goes with the service's sender id
                                // into the notification update before the page is touched.
                                long time = System.currentTimeMillis() / 1000L;
                                ChatService service = manager.chatService;
                                service.updateNotification(content, service.getSenderId(), time, manager);
                                //转义后放入javascript字符串
                                String jsContent = content.replace("\\", "\\\\").replace("'", "\\'")
                                        .replace("\n", "\\n").replace("\r", "\\r");
                                // Escaping doubles backslashes first, so the backslashes then
                                // added before quotes and line breaks are not doubled again; typed
                                // text it's followed by a newline becomes it\'s\n with a literal
                                // backslash-n inside the single-quoted JS string.
                                String javascript;
                                // Each htmlType gets its own script that writes the text into that
                                // page's input element and calls the page's own send function; the
                                // kst and robot scripts also blank the input afterwards, the swt
                                // script does not.
                                if (manager.htmlType.equals("kst")) {
                                    javascript = "javascript:function modifyInputText() {var sendBt = document.getElementById('sendBt');\ndocument.getElementById('ksEditInstance').value='"
                                            + jsContent
                                            + "';\nif(sendBt){\n   var result = sendBt.onclick+'';\n   if(result.indexOf('analogBtnClick_old')!=-1){\n       analogBtnClick_old();stopP(event);checkSend(ksComm.$('ksEditInstance'));hideBaidu();\n   }else{\n       analogBtnClick();\n   }\n}else{\n   analogBtnClick();\n}\ndocument.getElementById('ksEditInstance').value=' ';\n}\n";
                                } else if (manager.htmlType.equals("swt")) {
                                    javascript = "javascript:function modifyInputText() {f19('" + jsContent
                                            + "',false);\ninputChange();\nUser_Send();\n}\n";
                                } else if (manager.htmlType.equals("robot")) {
                                    javascript = "javascript:function modifyInputText() {document.getElementById('txtContent').innerHTML='"
                                            + jsContent
                                            + "';\nblurtext();\nSendVisitorMsg();\ndocument.getElementById('txtContent').innerHTML=' ';\n}\n";
                                } else {
                                    javascript = null;
                                }
                                Logger.info("WebViewManager", "sendClickMsg...javascript=" + javascript);
                                WebView webView = manager.webView;
                                if (webView != null) {
                                    // The first loadUrl only defines modifyInputText in the page
                                    // and the second calls it, so the call must come after the
                                    // definition.
                                    webView.loadUrl(javascript);
                                    manager.webView.loadUrl("javascript:modifyInputText();");
                                    Logger.info("WebViewManager", "sendClickMsg...execute javascript function");
                                }
                                // The manager's listener is cast to ChatPresenter to reach its
                                // view and clear that view's input box as well.
                                MessageListener messageListener = manager.listener;
                                if (messageListener != null) {
                                    BaseView listenerView = ((ChatPresenter) messageListener).view;
                                    if (listenerView != null) {
                                        ((ChatView) listenerView).clearInput();
                                    }
                                }
                            }
                        }
                    }

                    // Notifying after the branch shows the sent message in both modes; clearInput
                    // runs last, so the getInputContent calls above still read the typed text.
                    adapter.notifyItemInserted(messages.size() - 1);
                    //将列表定位到最后一行
                    scrollToBottom();
                    clearInput();
                }

            }
        };


        //回到底部
       recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Logger.info("Chat3Activity", "bottom=" + bottom + ";oldBottom=" + oldBottom);
                //bottom < oldBottom说明页面被往上顶了，也就是键盘弹出了
                if (bottom < oldBottom) {
                    // The 100 ms delay lets the list finish its shrunken layout before scrolling,
                    // so the last row ends up above the keyboard.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //将列表定位到最后一行
                            scrollToBottom();
                        }
                    },100);
                }
            }
        });

        //评价按钮
        btnAppraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The appraisal dialog is built from this activity's current rating and
                // appraisalContent fields.
                showAppraisalDialog(Chat3Activity.this);
            }
        });
    }

    /**
     * 功能描述: 滚动到最底部
     */
    public final void scrollToBottom() {
        // Does nothing for an empty list, where there is no last position to scroll to.
        if (null != messages && messages.size() > 0) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * 显示会话停止提示
     */
    @Override
    public final void showEndDialog(String msg) {
        // Not cancelable, so the only way out is the single button, which finishes the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("温馨提示");
        builder.setMessage(msg);
        builder.setPositiveButton("结束", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Chat3Activity.this.finish();
            }
        });
        builder.show();
    }

    /**
     * A null info ends the chat through the end dialog. Otherwise the new id goes to the field and
     * to SpUtils, and a broadcast asks the chat list to refresh.
     */
    @Override
    public final void onChatInfoLoaded(ChatResponse.ChatInfo chatInfo) {
        Logger.info("Chat3Activity", "chatCreateSuccess...");
        if(chatInfo == null) {
            showEndDialog("返回数据缺失，会话创建失败");
            return;
        }
        chatId = chatInfo.getChat_id();
        ChatListRefreshReceiver.sendBroadcast(Chat3Activity.this);
        SpUtils.putLong("chat_id", chatId);
        if(presenter != null) {
            // Id 0 starts listening in API mode at once; a real id goes through history loading
            // first, whose callbacks register the listener.
            if (chatId == 0) {
                ChatManager.registerListener(0, (ChatPresenter) presenter);
            } else {
                ChatManager.loadChatHistory((ChatPresenter) presenter);
            }
        }
        String welcomeMsg1 = getResources().getString(R.string.text_chat_welcome1);
        String welcomeMsg2 = getResources().getString(R.string.text_chat_welcome2);
        // Two local welcome lines are appended as received messages (msgType 1) with ids 0 and 1;
        // those ids also take part in the repeat check in appendReceivedMessages.
        for(int i=0; i<2; i++) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMsgid(i);
            if(i==0) {
                chatMessage.setMsg(welcomeMsg1);
            } else {
                chatMessage.setMsg(welcomeMsg2);
            }

            chatMessage.setMsgType(1);
            messages.add(chatMessage);
            adapter.notifyItemInserted(messages.size() - 1);
            //将列表定位到最后一行
            scrollToBottom();
        }
    }

    @Override
    public final void onSendMessageSuccess() {
        Logger.info("Chat3Activity", "chatSendMsgSuccess...");
    }

    @Override
    public final void showChatError(String msg) {

    }

    @Override
    public final void onChatPullSuccess() {
        // A successful pull only resets the header to the online state.
        Logger.info("Chat3Activity", "chatPullSuccess...");
        //重置消息通道状态
        showOnline();
    }

    /**
     * Handles only the first open-web response: it builds a msgType 2 message whose text is the
     * response message plus ";type=" and the response type, and reads the page url and chat id
     * from the response data.
     */
    @Override
    public final void onOpenWebView(ChatPullResponse response) {
        Logger.info("Chat3Activity", "chatPullOpenWebView...");
        if(webOpened) {
            return;
        }
        webOpened = true;
        ChatMessage message = new ChatMessage();
        String content = response.getMsg();
        message.setMsg(content + ";type=" + response.getType());
        message.setTime(Logger.formatTime(System.currentTimeMillis()));
        message.setType("text");
        message.setUserid(((ChatPresenter) presenter).getUserId());
        message.setMsgid(100000000000000000L);
        message.setMsgType(2);

        ChatPullResponse.ChatInfo info = response.getData();
        String url = info.getUrl();
        long chatId = info.getChat_id();
    }

    /**
     * The close notice is appended once as msgType 2 with the response text, the current time and
     * the same fixed id as the open-web message.
     */
    @Override
    public final void onCloseChat(ChatPullResponse response) {
        Logger.info("Chat3Activity", "chatPullCloseChat...");
        if(chatClosed) {
            return;
        }
        chatClosed = true;
        ChatMessage message = new ChatMessage();
        String content = response.getMsg();
        message.setMsg(content);
        message.setTime(Logger.formatTime(System.currentTimeMillis()));
        message.setType("text");
        message.setUserid(((ChatPresenter) presenter).getUserId());
        message.setMsgid(100000000000000000L);
        message.setMsgType(2);
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        scrollToBottom();
    }

    /**
     * Reads the hospital type the presenter holds, which showHistory sets when it switches to web
     * mode.
     */
    @Override
    public final String getHospitalType() {
        return ((ChatPresenter) presenter).hospitalType;
    }

    /**
     * Rebuilds the stored H5 message text for the chat, picks the mode from the chat id, then
     * appends the server history and registers an API listener if still in mode 0.
     */
    @Override
    public final void showHistory(ChatHistoryResponse response) {
        Logger.info("Chat3Activity", "chatHistorySuccess...");
        ChatHistoryResponse.ChatHistoryInfo chatHistoryInfo = response.getData();
        if(chatHistoryInfo != null) {
            long chatId = Long.valueOf(chatHistoryInfo.getChat_id());
            //记录H5端发送的消息
            List<ChatH5MsgItem> msgItems = LitePal.where("chat_id = ?", chatId + "").find(ChatH5MsgItem.class);
            Logger.info("Chat3Activity", "chatHistorySuccess...db list = " + msgItems.size());
            String content = "";
            if (msgItems.size() > 0) {
                for (ChatH5MsgItem item:msgItems) {
                    Logger.info("Chat3Activity", "chatHistorySuccess...msgItem=" + item.toString());
                    if(item.getMsg_user_id() == 1){
                        content += "医生 : " + item.getMsg() + " &\n";
                    } else {
                        content += "用户 : " + item.getMsg() + " &\n";
                    }
                }
            }
            SpUtils.putString("h5_msg_chat_history", content);

            String url = chatHistoryInfo.getUrl();
            String hospitalType = chatHistoryInfo.getHospital_type();
            // A chat id above 50000000 switches the screen to web mode (2): the presenter gets the
            // id, url and hospital type, and is registered as listener type 2. Lower ids keep the
            // mode set in initData and are registered as type 0 further down.
            if(chatId > 50000000L ) {
                chatMode = 2;
                Logger.info("Chat3Activity",
                            "executeJumpToWeb...chat id=" + chatId + ";hospital_type=" + hospitalType + ";url=" + url);
                if(presenter != null) {
                    ChatPresenter chatPresenter = (ChatPresenter) presenter;
                    chatPresenter.chatId = chatId;
                    chatPresenter.url = url;
                    chatPresenter.hospitalType = hospitalType;
                    //注册ChatActivity消息监听器
                    ChatManager.registerListener(2, (ChatPresenter) presenter);
                }
            }
        }
            //加载历史聊天记录
            List<ChatResponse.ChatMessageInfo> list = chatHistoryInfo != null ? chatHistoryInfo.getMessages() : null;
            // Entries with empty text are skipped; each other entry becomes msgType 0 when its
            // user id equals the presenter's user id, else 1, keeping its server id and time.
            if(list != null && list.size() > 0) {
                for(ChatResponse.ChatMessageInfo messageInfo : list) {
                    if(TextUtils.isEmpty(messageInfo.getMsg())) {
                        continue;
                    }
                    ChatMessage message = new ChatMessage();
                    message.setMsg(messageInfo.getMsg());
                    message.setType(messageInfo.getType());
                    message.setMsgid(messageInfo.getMsgid());
                    message.setTime(messageInfo.getTime());
                    message.setUserid(messageInfo.getUserid());
                    if(((ChatPresenter) presenter).getUserId() == messageInfo.getUserid()) {
                        message.setMsgType(0);
                    } else {
                        message.setMsgType(1);
                    }
                    messages.add(message);
                    adapter.notifyItemInserted(messages.size() - 1);
                    //将列表定位到最后一行
                    scrollToBottom();
                }
            }
        // This registration runs only when the id check above left mode 0 in place, including when
        // history data was null, so one history load registers at most one listener type.
        if(chatMode == 0) {
            if (presenter != null) {
                ChatManager.registerListener(0, (ChatPresenter) presenter);
            }
        }

    }

    /**
     * A failed history load still starts listening in API mode.
     */
    @Override
    public final void onHistoryError() {
        Logger.info("Chat3Activity", "chatHistoryFail...");
        if(presenter != null) {
            ChatManager.registerListener(0, (ChatPresenter) presenter);
        }
    }

    @Override
    public final void onFetchPageSuccess() {
        Logger.info("Chat3Activity", "chatPullFetchPageSuccess...");
        // After the page fetch succeeds, listening continues in API mode.
        if(presenter != null) {
            ChatManager.registerListener(0, (ChatPresenter) presenter);
        }
    }

    @Override
    public final void showFetchPageError(String msg) {
        Logger.info("Chat3Activity", "chatPullFetchPageFail...");
    }

    @Override
    public final void onRecvMessageSuccess() {
        Logger.info("Chat3Activity", "chatPullRecvMessageSuccess...");
    }

    /**
     * Pull state is switched off while the batch is merged and switched back on after the next
     * pull has been requested.
     */
    @Override
    public final void appendReceivedMessages(List<ChatPullResponse.ChatMessageInfo> list) {
        Logger.info("Chat3Activity", "chatPullReceiveMessageType...");
        //临时禁用掉监听器
        ChatManager.setChatPullState(false);
        long msgId = 0;
        ChatPullResponse.ChatMessageInfo lastInfo = new ChatPullResponse.ChatMessageInfo();
        if(list != null && list.size() > 0) {
            for (ChatPullResponse.ChatMessageInfo messageInfo : list) {
                if (TextUtils.isEmpty(messageInfo.getMsg())) {
                    continue;
                }
                boolean repeat = false;
                // Each incoming id is compared with every shown message. Because sent messages and
                // the first welcome line use id 0, an incoming id of 0 counts as a repeat once
                // either is present.
                for (ChatMessage chatMsg : messages
                ) {
                    if (messageInfo.getMsgid() == chatMsg.getMsgid()) {
                        //重复的消息
                        repeat = true;
                    }
                }
                if (repeat) {
                    continue;
                }
                ChatMessage message = new ChatMessage();
                message.setMsg(messageInfo.getMsg());
                message.setType(messageInfo.getType());
                message.setMsgid(messageInfo.getMsgid());
                message.setTime(messageInfo.getTime());
                message.setUserid(messageInfo.getUserid());
                //设置类型为接收的消息
                message.setMsgType(1);
                // Each non-empty incoming message whose id is not shown yet is appended as received
                // (1), and the list is scrolled after each insert.
                messages.add(message);
                adapter.notifyItemInserted(messages.size() - 1);
                //将列表定位到最后一行
                scrollToBottom();
            }
            // The next pull starts from the id of the last item in the batch, even when that item
            // was skipped as empty or repeated; with a null or empty list the id comes from a
            // freshly built ChatMessageInfo.
            lastInfo = list.get(list.size() - 1);
        }
            //继续正常抓取消息
            msgId = lastInfo.getMsgid();

        if(presenter != null) {
            //继续拉取消息
            ChatPresenter chatPresenter = (ChatPresenter) presenter;
            ChatService chatService = ChatManager.chatService;
            // The next pull is requested only when both presenter and chatService exist; otherwise
            // this method asks for no further messages.
            if(chatService != null) {
                chatService.chatPullRecvMessage(msgId, chatPresenter);
            }
        }
        ChatManager.setChatPullState(true);
        showOnline();
    }

    @Override
    public final void showRecvMessageError(String msg) {
        Logger.info("Chat3Activity", "chatPullRecvMessageFail...");
    }

    /**
     * Pull state is switched off while the page request is made, and this method does not switch
     * it back on.
     */
    @Override
    public final void onFetchPage(ChatPullResponse response) {
        Logger.info("Chat3Activity", "chatPullFetchPageType...");
        //临时禁用掉监听器
        ChatManager.setChatPullState(false);

        if(presenter != null) {
            ChatPresenter chatPresenter = (ChatPresenter) presenter;
            ChatPullResponse.ChatInfo data = response.data;
            // Null data means chat is not open in this region, so the chat ends through the end
            // dialog.
            if (data == null) {
                ((ChatView) chatPresenter.view).showEndDialog("本地区暂未开放，暂不支持创建对话");
            } else {
                // The pull data is copied into a ChatResponse.ChatInfo and sent, with the chat id,
                // in a map to api.lastFunction along with cookie, refer and url; the reply is
                // handled by LastFunctionCallback.
                HashMap<String, Object> map = new HashMap<>();
                ChatResponse.ChatInfo info = new ChatResponse.ChatInfo();
                info.setCookie(data.getCookie());
                info.setUrl(data.getUrl());
                info.setRefer(data.getRefer());
                info.setChat_id(data.getChat_id());
                map.put("data", info);
                map.put("chat_id", data.getChat_id());
                chatPresenter.api.lastFunction(data.getCookie(), data.getRefer(), map, data.getUrl())
                        .enqueue(new LastFunctionCallback(chatPresenter));
            }
        }
    }


    /**
     * Swaps the loading layout for the top header, sets the status text to 在线 and loads the
     * default avatar; called when the screen starts and after each pull.
     */
    public final void showOnline(){
        tvStatus.setText("在线");
        topLayout.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.INVISIBLE);
        ImageLoader.getInstance().loadDefaultAvatar(this,avatar);
    }

    @Override
    public final String getInputContent() {
        // The text is read from the bottom view each time, so it reflects what is typed at that
        // moment.
        return bottomView.getContent();
    }

    @Override
    public final void clearInput() {
        bottomView.setContent("");
    }

    /**
     * Asks for confirmation before any call; cancelling closes the dialog with no action.
     */
    @Override
    public final void onPhoneClick(final String phone) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您是否要拨打客服电话:" + phone);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // CALL_PHONE is requested only after the user confirms. A grant starts ACTION_CALL
                // with a tel: URI for the given number; a denial opens the settings page for the
                // denied permissions.
                LocationPermissionHelper.request(Chat3Activity.this, new LocationPermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean permanentlyDenied) {
                //权限获取失败
                        Logger.info("Chat3Activity", "onDenied... false");
                        LocationPermissionHelper.openSettings(Chat3Activity.this, deniedPermissions);
                    }
                    @Override
                    public void onGranted() {
                        //权限获取成功
                        Log.d("Chat3Activity", "onGranted... true");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        Uri uri = Uri.parse("tel:" + phone);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }, Manifest.permission.CALL_PHONE);

            }
        });
        builder.setNegativeButton("取消",null);
        builder.show();
    }

    @Override
    public final void onUrlClick(String url) {
        // Web links and long-pressed links are copied to the clipboard, not opened.
        copyToClipboard(url);
    }

    @Override
    public final void onEmailClick(String email) {
        // Email addresses are copied the same way as web links.
        copyToClipboard(email);
    }

    /**
     * Puts the text on the system clipboard as an unlabelled plain-text clip and confirms with a
     * toast that repeats the text.
     */
    public final void copyToClipboard(String text) {
        //获取剪贴板管理器：
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData clipData = ClipData.newPlainText(null, text);
        // 将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(clipData);
        Toaster.show(text + "已复制到剪贴板");
    }

    @Override
    public final List<FilterWordsItem> getFilterWords() {
        // Read by the send check through the presenter's view; may be empty when the local table
        // holds no rows.
        return this.filterWords;
    }

    @Override
    public final String[] getHotWords() {
        // The fallback list for the send check, used only when getFilterWords returns null or an
        // empty list.
        return this.hotWords;
    }

    /**
     * Static and given the activity, so the dialog reads and the submit listener can reach that
     * activity's rating and appraisalContent fields.
     */
    public static void showAppraisalDialog(Chat3Activity chatActivity) {
        View view = chatActivity.getLayoutInflater().inflate(R.layout.dialog_layout_appraisal, null);
        RatingBar ratingBar = view.findViewById(R.id.rating_bar_star);
        EditText contentInput = view.findViewById(R.id.et_input_content);


        // rating is an int, so the bar is always set to a whole number of stars, e.g. 3 becomes
        // 3.0.
        ratingBar.setRating(chatActivity.rating * 1f);
        contentInput.setText(chatActivity.appraisalContent);
        AlertDialogBuilder builder = new AlertDialogBuilder(chatActivity);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new CancelClickListener());
        // The submit listener gets the input box and rating bar themselves, so it reads whatever
        // the user changed in the dialog.
        builder.setPositiveButton("提交", new SubmitRatingListener(chatActivity, contentInput, ratingBar));
        builder.show();
    }

   @Override
    public final void appendMessage(final ChatMessage message) {
        Logger.info("Chat3Activity", "handleWebMessage...message=" + message.getMsg());
        // The add, notify and scroll are posted to the UI thread so the list and adapter change
        // there whatever thread delivers the web message.
        runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      messages.add(message);
                      adapter.notifyItemInserted(messages.size() - 1);
                      //将列表定位到最后一行
                      scrollToBottom();
                  }
              }
        );
    }
}
