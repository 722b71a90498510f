/*
 * Hosts a web chat page in a WebView and mirrors its messages into a native RecyclerView list.
 * initData sets up the WebView and loads the chat URL, taken from the intent's "url" extra or a
 * default. When an http page finishes loading, ChatWebViewClient sets a platform tag from the host
 * and injects script that watches the page's message container and calls back into JsBridge.
 * JsBridge.message filters nodes by the reported client/server class names and by persisted
 * last-seen ids, and handleMessage parses the HTML with jsoup, updates ChatService and appends a
 * ChatMessage on the UI thread. Sending goes the other way: the input text is escaped, built into
 * a javascript: string and handed to SendJsRunnable, while chatState changes are reported through
 * updateState.
 */
package com.velvavan.tec.ui.activity.chat2.h5;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.velvavan.tec.base.BaseActivity;
import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.model.data.base.ChatMessage;
import com.velvavan.tec.ui.adapter.ChatAdapter;
import com.velvavan.tec.ui.widget.ChatBottomView;
import com.valradex.R;
import com.zhy.autolayout.AutoFrameLayout;

import app.ui.misc.SpacingItemDecoration;

import util.StringUtils;

import base.BasePresenter;

import listener.InputActionListener;

import app.common.ImageLoader;
import app.common.SpUtils;

import app.dialog.AlertDialogBuilder;

import util.Logger;

import chath5.ChatH5View;
import app.chat.CancelClickListener;
import chath5.ChatH5Presenter;
import chath5.SendJsRunnable;
import chath5.SubmitClickListener;

import java.util.ArrayList;
import java.util.Date;

public class ChatH5Activity extends BaseActivity implements ChatH5View, ChatAdapter.OnLinkClickListener {
    /**
     * Start value of JsBridge.lastMessageIndex, so the injected script's first scan of the
     * container starts at child node 0.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Earlier appraisal text and star count; showAppraisalDialog preloads the dialog's input and
     * rating bar from these two fields.
     */
    public String appraisalText;
    public int rating;

    public WebView webView;
    public ImageView avatarImage;

    public RecyclerView messageRecycler;
    public ChatAdapter chatAdapter;
    /**
     * Backing list shared with chatAdapter. handleMessage appends to it only inside a
     * runOnUiThread block, and scrollToLatest reads its size to find the last position.
     */
    public ArrayList<ChatMessage> messages;

    public com.zhy.autolayout.AutoLinearLayout loadingLayout;
    public android.widget.RelativeLayout headerLayout;

    public TextView statusText;

    /**
     * URL loaded in initData. The send action also checks it for two cas values to pick the older
     * script variant.
     */
    public String currentUrl;
    /**
     * Class-name markers that the injected script reports through setClientServerName.
     * JsBridge.message checks a node's HTML for clientName first and then serverName to tell the
     * user's messages from agent messages; both stay null until the script calls in.
     */
    public String clientName;
    public String serverName;

    /**
     * Connection state held as a StringUtils.stateName string. It starts at 1, becomes 2 on the
     * first agent message, becomes 3 on a 404 or when checkMessage sees the block marker, and
     * becomes 4 when the activity stops during state 2; each change is sent through updateState.
     */
    public String chatState = StringUtils.stateName(1);

    /**
     * Callback held between onShowFileChooser and onActivityResult for request code 2; it is
     * answered exactly once there and then cleared.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Chooses which script the send action builds. onPageFinished sets it to "kst" or "swt" from
     * the page host; before any page has loaded it stays "kst".
     */
    public String platform = "kst";

    public ChatBottomView chatBottomView;

    public android.widget.Button appraisalButton;

    public ChatH5Activity() {
        // The list is created here so that the adapter built in initView wraps this same instance.
        messages = new ArrayList<ChatMessage>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_h5;
    }

    @Override
    public BasePresenter createPresenter() {
        return new ChatH5Presenter();
    }

    @Override
    public void initData() {
        // Binds views, configures the WebView and its clients, resets ChatManager's notification
        // and listening state, then loads the chat URL.
        avatarImage = findViewById(R.id.iv_photo);
        statusText = findViewById(R.id.tv_status);
        loadingLayout = findViewById(R.id.chat_header_loading);
        headerLayout = findViewById(R.id.chat_header_top);
        appraisalButton = findViewById(R.id.btn_appraisal);
        AutoFrameLayout bottomLayout = findViewById(R.id.ChatBottom);

        chatBottomView = findViewById(R.id.chat_action_send);

        webView = findViewById(R.id.x5_web_view);
        webView.setVisibility(android.view.View.VISIBLE);

        messageRecycler = findViewById(R.id.recycler_view);

        // Returns the input bar to its default state before any listener is attached in
        // initListener.
        chatBottomView.resetStatus();

        android.webkit.WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript must be on for both the injected scraping scripts and the send scripts to
        // run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        webSettings.setAllowFileAccess(true);
        // This later call replaces the earlier true, so pages loaded from file URLs end up with no
        // access to other file URLs; plain file access stays allowed.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // The custom clients install the page-load hooks that inject the watcher script and the
        // file chooser that feeds fileChooserCallback.
        webView.setWebViewClient(new ChatWebViewClient());
        webView.setWebChromeClient(new ChatChromeClient());
        // The interface name has to match the "RanknowJavascriptBridge" name used inside every
        // injected script, or their callbacks find no object.
        webView.addJavascriptInterface(new JsBridge(), "RanknowJavascriptBridge");

        // accept third-party cookies set by the embedded chat page
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Clears notifications and stops background listening while the chat screen is open, and
        // marks ChatManager as not paused; onStop sets it back to paused.
        ChatManager.clearNotification();
        ChatManager.stopListening();
        ChatManager.setPaused(false);

        // The header shows the online label and hides the loading view at once, without waiting
        // for the page.
        statusText.setText("在线");
        headerLayout.setVisibility(android.view.View.VISIBLE);
        loadingLayout.setVisibility(android.view.View.INVISIBLE);
        ImageLoader.getInstance().loadDefaultAvatar(this, avatarImage);

        android.content.Intent intent = getIntent();
        // Default chat page, used when the intent carries no "url" extra.
        currentUrl = "https://bjok8.kuaishang.cn/bs/im.htm?cas=YOUR_CAS_ID&fi=YOUR_FI_ID&ref=YOUR_REF";
        // The chat's own page when the caller passes it (Chat2Activity does).
        if (intent.getStringExtra("url") != null) {
            currentUrl = intent.getStringExtra("url");
        }

        webView.loadUrl(currentUrl);

        // Sets the initial state again after loading starts; message and error callbacks only move
        // it from here.
        chatState = StringUtils.stateName(1);
    }

    /**
     * Does nothing on a null or empty list; with 5 messages it scrolls to position 4.
     */
    public static void scrollToLatest(ChatH5Activity activity) {
        if (activity.messages != null && activity.messages.size() > 0) {
            activity.messageRecycler.scrollToPosition(activity.messages.size() - 1);
        }
    }

    @Override
    public void initView() {
        // With a presenter present, resets its state field to 0 and registers it with ChatManager
        // under key 2 so it receives chat callbacks.
        ChatH5Presenter presenter = (ChatH5Presenter) this.presenter;
        if (presenter != null) {
            presenter.state = 0;
            ChatManager.registerListener(2, presenter);
        }
        // An existing adapter is reused; in every case it gets this activity as its link listener,
        // whose handlers are all empty.
        if (chatAdapter == null)
            chatAdapter = new ChatAdapter(messages);
        chatAdapter.setOnClickLinkListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        messageRecycler.setLayoutManager(layoutManager);

        messageRecycler.addItemDecoration(new SpacingItemDecoration());

        messageRecycler.setAdapter(chatAdapter);

    }

    @Override
    public void initListener() {

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Handles input-bar actions; only action 1 builds and sends a script, and every other
        // action is ignored.
        chatBottomView.listener = new InputActionListener() {
            @Override
            public void onAction(int action) {
                // 1 is the send action
                if (action == 1) {
                    // Text is trimmed first, so input made only of whitespace shows the toast and
                    // nothing is sent.
                    String text = chatBottomView.getContent().trim();
                    if (TextUtils.isEmpty(text)) {
                        Toaster.show("请输入您要咨询的问题");
                    } else {
                        String javascript = null;
                        //转义后放入javascript字符串
                        String jsText = text.replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        if (platform.equals("kst")) {
                            // Defines modifyInputText, which writes the text into the page's
                            // ksEditInstance input, triggers analogBtnClick and then resets the
                            // input to a single space.
                            javascript = StringUtils.concatParts("javascript:function modifyInputText() {" + "document.getElementById('ksEditInstance').value='", jsText, "';\n" + "analogBtnClick();\n" + "document.getElementById('ksEditInstance').value=' ';\n" + "}\n");
                            // For either of these two cas values the function instead calls
                            // analogBtnClick_old and then stopP, checkSend and hideBaidu before
                            // clearing the input.
                            if (currentUrl.contains("cas=OLD_CAS_ID_1") || currentUrl.contains("cas=OLD_CAS_ID_2")) {
                                javascript = StringUtils.concatParts("javascript:function modifyInputText() {" + "document.getElementById('ksEditInstance').value='", jsText, "';\n" + "analogBtnClick_old();" + "stopP(event);checkSend(ksComm.$('ksEditInstance'));hideBaidu();\n" + "document.getElementById('ksEditInstance').value=' ';\n" + "}\n");

                            }
                        } else if (platform.equals("swt")) {
                            // Defines modifyInputText so that it passes the text to the page's f19
                            // function with false and then calls User_Send.
                            javascript = StringUtils.concatParts("javascript:function modifyInputText() {" +
                                    "f19('", jsText, "',false);\n" + "User_Send(event);\n" + "}\n");
                        }
                        // If platform is neither "kst" nor "swt", javascript is still null when it
                        // is logged and handed on.
                        Logger.i("ChatH5Activity", "sendClickMsg...javascript=" + javascript);

                        // The script is run through runOnUiThread, the thread the WebView has to
                        // be called from.
                        runOnUiThread(new SendJsRunnable(ChatH5Activity.this, javascript));
                    }
                }
            }
        };

        appraisalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppraisalDialog(ChatH5Activity.this);
            }
        });

        // Keeps the newest message in view when the list gets shorter, for example when its bottom
        // moves from 1800 to 1000 because the keyboard opened.
        messageRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                Logger.i("ChatH5Activity", "bottom=" + bottom + ";oldBottom=" + oldBottom);

                if (bottom < oldBottom) {
                    // The 100 ms delay lets the new layout settle before scrolling.
                    messageRecycler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToLatest(ChatH5Activity.this);
                        }
                    }, 100);
                }
            }
        });

    }

    /**
     * Builds a dialog that cannot be dismissed outside its buttons. "Submit" hands the activity,
     * the text field and the rating bar to SubmitClickListener, and "Cancel" uses
     * CancelClickListener.
     */
    public static void showAppraisalDialog(ChatH5Activity activity) {
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_layout_appraisal, null);
        final RatingBar ratingBar = view.findViewById(R.id.rating_bar_star);
        final EditText editText = view.findViewById(R.id.et_input_content);
        // The stored integer rating becomes the float the RatingBar takes; for example 4 becomes
        // 4.0 stars.
        ratingBar.setRating((float) activity.rating * 1.0F);
        editText.setText(activity.appraisalText);
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new CancelClickListener());
        builder.setPositiveButton("提交", new SubmitClickListener(activity, editText, ratingBar));
        builder.show();
    }

    @Override
    @android.annotation.SuppressLint({"MissingSuperCall"})
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Request code 1 is ignored here; only code 2, the file chooser started by
        // onShowFileChooser, is handled.
        if (requestCode == 1) {
            return;
        }

        if (requestCode == 2) {
            if (fileChooserCallback == null) {
                return;
            }
            android.net.Uri result = null;
            // A URI is taken only from a successful result that carries data; a cancel or missing
            // data leaves result null.
            if (data != null && resultCode == android.app.Activity.RESULT_OK) {
                result = data.getData();
            }
            if (result != null) {
                fileChooserCallback.onReceiveValue(new Uri[]{result});
            } else {
                // A cancel still answers the callback, with an empty array, so the page's file
                // input is released.
                fileChooserCallback.onReceiveValue(new Uri[]{});
            }

            // The callback is cleared so the next chooser request starts with a new one.
            fileChooserCallback = null;
        }
    }

    /**
     * Link, phone and email taps in the list do nothing.
     */
    @Override
    public void onUrlClick(String url) {

    }

    @Override
    public void onPhoneClick(String phone) {

    }

    @Override
    public void onEmailClick(String email) {

    }

    /**
     * Send results are only logged and change no state here.
     */
    @Override
    public void chatSendMsgSuccess() {
        Logger.i("ChatH5Activity", "chatSendMsgSuccess...");
    }

    @Override
    public void chatSendMsgFail() {
        Logger.i("ChatH5Activity", "chatSendMsgFail...");
    }

    /**
     * Injects the message-watcher script on page finish, reports 404s as a state change, and keeps
     * every navigation inside this WebView.
     */
    public final class ChatWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.i("ChatH5Activity", "onPageStarted...");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.i("ChatH5Activity", "onPageFinished...url=" + url);

            // Only http and https pages are handled. The host picks the platform tag and which
            // watcher script is injected; pages on any other host get no script.
            if (url.startsWith("http")) {

                if (url.contains("kuaishang.cn")) {

                    platform = "kst";
                    // Sends a JSON dump of the page's KS object to getSource, which only logs it.
                    view.loadUrl("javascript:window.RanknowJavascriptBridge.getSource(JSON.stringify(KS))");
                    // Finds the message container by trying ids contentTable and msgArea, then
                    // chatMessageArea, scroller and messages, and sets class markers a and b to
                    // match. It reports them via setClientServerName and resets the pane's top to
                    // 0px every second. Its insert listener acts only when contentTable or msgArea
                    // was found: a node with an hh:mm:ss time is sent with today's date at that
                    // time in seconds minus a fixed offset as its id. Other nodes trigger a scan
                    // from lastMessageIndex that sends a/b matches with id 0 and then moves the
                    // index.
                    view.loadUrl("javascript:{\n" +
                            "var a='msg-client';\n" +
                            "var b='msg-agent';\n" +
                            "var pane='mainContent';\n" +
                            "var h = 'header';\n" +
                            "var maxid = 0;\n" +
                            "var type = 'shangwutong';\n" +
                            "var __msgs = document.getElementById('contentTable');   /* kst */\n" +
                            "var __msgs2 = document.getElementById('msgArea');   /* kst2 */\n" +
                            "console.log('matches123='+-1+'__msgs='+__msgs+'__msgs2'+__msgs); \n" +
                            "if( !__msgs && !__msgs2 ){\n" +
                            "    maxid = typeof(MaxID)=='undefined' ? 0 : MaxID;\n" +
                            "    __msgs = document.getElementById('chatMessageArea');\n" +
                            "    if( !__msgs ){\n" +
                            "       __msgs = document.getElementById('scroller');\n" +
                            "       if (!__msgs) {\n" +
                            "            console.log('matches123='+-1); \n" +
                            "            __msgs = document.getElementById('messages');\n" +
                            "            a = 'msg-client';\n" +
                            "            b = 'msg-agent';\n" +
                            "            pane = 'wrapper';\n" +
                            "            h = 'topHeader';\n" +
                            "       }else{\n" +
                            "            console.log('matches123='+0); \n" +
                            "            a = 'msg-client';\n" +
                            "            b = 'msg-server';\n" +
                            "            pane = 'wrapper';\n" +
                            "       }\n" +
                            "    }\n" +
                            "}else{\n" +
                            "     console.log('matches123='+1); \n" +
                            "     a='right\"';\n" +
                            "     b='left_box';\n" +
                            "     pane='content';\n" +
                            "     h = 'fixedTop';\n" +
                            "     type = 'kuaishangtong';\n" +
                            "     if( !__msgs )\n" +
                            "            __msgs = __msgs2;\n" +
                            "}\n" +
                            "/* alert('a='+a+' b='+b+' pane='+pane+' h='+h+' maxid='+maxid+' type='+type);*/ \n" +
                            "RanknowJavascriptBridge.setClientServerName(a,b);\n" +
                            "RanknowJavascriptBridge.mainContent(__msgs);\n" +
                            "/* (elem=document.getElementById(h)).parentNode.removeChild(elem); */\n" +
                            "/*document.getElementById(h).setAttribute(\'style\',\'display:none\');*/\n" +
                            "if( document.getElementById(pane) ){\n" +
                            "    console.log('matches123='+2); \n" +
                            "    window.setInterval(function(){document.getElementById(pane).setAttribute(\'style\',\'top:0px\') },1000);\n" +
                            "}\n" +
                            "__msgs.addEventListener('DOMNodeInserted', function(e) {\n" +
                            "    if( type=='kuaishangtong' ){\n" +
                            "        var matches = e.target.outerHTML.match(/(\\d{2}\\:\\d{2}\\:\\d{2})/g);\n" +
                            "        console.log('matches123='+3+'matches='+matches+'html='+e.target.outerHTML); \n" +
                            "        if( matches != null ){\n" +
                            "            console.log('matches123='+3+'-1'); \n" +
                            "            var newDate = new Date();\n" +
                            "            var stringTime = newDate.format('yyyy-MM-dd '+matches[0]);\n" +
                            "            var timestamp2 = Date.parse(new Date(stringTime));\n" +
                            "            timestamp2 = timestamp2 / 1000 - 1460000000;\n" +
                            "            if( e.target.outerHTML.indexOf('msg_cs') >= 0 || e.target.outerHTML.indexOf('msg_cus') >= 0 ){\n" +
                            "                console.log('matches123='+4); \n" +
                            "                a = 'msg_cus';\n" +
                            "                b = 'msg_cs';\n" +
                            "                RanknowJavascriptBridge.setClientServerName(a,b);\n" +
                            "             }\n" +
                            "                console.log('matches123='+5); \n" +
                            "                RanknowJavascriptBridge.message( e.target.outerHTML, timestamp2.toFixed(0));\n" +
                            "         }else{\n" +
                            "            console.log('matches123='+6+'-1'); \n" +
                            "            var __index = RanknowJavascriptBridge.getLastMessageIndex();\n" +
                            "            for (var i = __index; i < __msgs.childNodes.length; ++i) {\n" +
                            "                if( __msgs.childNodes[i] ){\n" +
                            "                    if( __msgs.childNodes[i].outerHTML ){\n" +
                            "                        if( __msgs.childNodes[i].outerHTML.indexOf(a) >= 0 || __msgs.childNodes[i].outerHTML.indexOf(b) >= 0 ) {\n" +
                            "                            console.log('matches123='+6); \n" +
                            "                            RanknowJavascriptBridge.message(__msgs.childNodes[i].outerHTML, 0);\n" +
                            "                        }\n" +
                            "                    }\n" +
                            "                }\n" +
                            "            }\n" +
                            "            console.log('matches123='+'__index='+__index+'length='+__msgs.childNodes.length); \n" +
                            "            if (__index < __msgs.childNodes.length) {\n" +
                            "                console.log('matches123='+7); \n" +
                            "                RanknowJavascriptBridge.setLastMessageIndex(__msgs.childNodes.length);\n" +
                            "            }\n" +
                            "        }\n" +
                            "    }\n" +
                            "}, false);\n" +
                            "}");

                } else if (url.contains("zoosnet.net")) {

                    // Marks the page for the "swt" send script and then injects the same container
                    // discovery as the other branch.
                    platform = "swt";

                    view.loadUrl("javascript:window.RanknowJavascriptBridge.getSource(JSON.stringify(KS))");
                    // The insert listener here acts only when neither contentTable nor msgArea
                    // exists. A node without a time is sent with id 0 if it holds marker a or b,
                    // and with "0&" otherwise. A node with a time is passed to exception only when
                    // it contains "msg". A node with msg_cs or msg_cus first switches the markers
                    // to those names.
                    view.loadUrl("javascript:{\n" +
                            "var a='msg-client';\n" +
                            "var b='msg-agent';\n" +
                            "var pane='mainContent';\n" +
                            "var h = 'header';\n" +
                            "var maxid = 0;\n" +
                            "var type = 'shangwutong';\n" +
                            "var __msgs = document.getElementById('contentTable');   \n" +
                            "var __msgs2 = document.getElementById('msgArea');   \n" +
                            "console.log('Web='+0+'__msgs='+__msgs+'__msgs2='+__msgs2); \n" +
                            "if( !__msgs && !__msgs2 ){\n" +
                            "    maxid = typeof(MaxID)=='undefined' ? 0 : MaxID;\n" +
                            "    __msgs = document.getElementById('chatMessageArea');\n" +
                            "    if( !__msgs ){\n" +
                            "       __msgs = document.getElementById('scroller');\n" +
                            "       if (!__msgs) {\n" +
                            "            console.log('Web='+1); \n" +
                            "            __msgs = document.getElementById('messages');\n" +
                            "            a = 'msg-client';\n" +
                            "            b = 'msg-agent';\n" +
                            "            pane = 'wrapper';\n" +
                            "            h = 'topHeader';\n" +
                            "       }else{\n" +
                            "            console.log('Web='+2); \n" +
                            "            a = 'msg-client';\n" +
                            "            b = 'msg-server';\n" +
                            "            pane = 'wrapper';\n" +
                            "       }\n" +
                            "    }\n" +
                            "}else{\n" +
                            "     console.log('Web='+3); \n" +
                            "     a='right\"';\n" +
                            "     b='left_box';\n" +
                            "     pane='content';\n" +
                            "     h = 'fixedTop';\n" +
                            "     type = 'kuaishangtong';\n" +
                            "     if( !__msgs )\n" +
                            "            __msgs = __msgs2;\n" +
                            "}\n" +
                            "RanknowJavascriptBridge.setClientServerName(a,b);\n" +
                            "RanknowJavascriptBridge.mainContent(__msgs);\n" +
                            "if( document.getElementById(pane) ){\n" +
                            "    console.log('Web='+4); \n" +
                            "    window.setInterval(function(){document.getElementById(pane).setAttribute(\'style\',\'top:0px\') },1000);\n" +
                            "}\n" +
                            "__msgs.addEventListener('DOMNodeInserted', function(e) {\n" +
                            "    if( type=='shangwutong' ){\n" +
                            "        var matches = e.target.outerHTML.match(/(\\d{2}\\:\\d{2}\\:\\d{2})/g);\n" +
                            "        console.log('Web='+5+';matches='+matches+';html='+e.target.outerHTML); \n" +
                            "        if( matches == null ){\n" +
                            "            console.log('Web='+6); \n" +
                            "            if( e.target.outerHTML.indexOf('msg_cs') >= 0 || e.target.outerHTML.indexOf('msg_cus') >= 0 ){\n" +
                            "                console.log('Web='+7); \n" +
                            "                a = 'msg_cus';\n" +
                            "                b = 'msg_cs';\n" +
                            "                RanknowJavascriptBridge.setClientServerName(a,b);\n" +
                            "             }\n" +
                            "             console.log('Web='+'8;a='+a+';b='+b); \n" +
                            "            if( e.target.outerHTML.indexOf(a) >= 0 || e.target.outerHTML.indexOf(b) >= 0 ){\n" +
                            "                console.log('Web='+9); \n" +
                            "                RanknowJavascriptBridge.message( e.target.outerHTML, 0);\n" +
                            "             }else{\n" +
                            "                console.log('Web='+10); \n" +
                            "                RanknowJavascriptBridge.message( e.target.outerHTML, 0+'&');\n" +
                            "              }\n" +
                            "         }else{\n" +
                            "                console.log('Web='+11); \n" +
                            "                if( e.target.outerHTML.indexOf('msg') >= 0 ) {\n" +
                            "                     console.log('Web='+12); \n" +
                            "                     RanknowJavascriptBridge.exception(e.target.outerHTML, 0);\n" +
                            "                 }\n" +
                            "         }\n" +
                            "     }\n" +
                            "}, false);\n" +
                            "}");
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The newer error callback only logs after the default handling.
            super.onReceivedError(view, request, error);

            Logger.i("ChatH5Activity", "onReceivedError...");

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // An error code of 404 moves state 1 or 2 to state 3 and reports it; state 4 stays as
            // it is.
            if (errorCode == 404) {
                if (chatState.equals(StringUtils.stateName(1)) || chatState.equals(StringUtils.stateName(2))) {
                    chatState = StringUtils.stateName(3);
                    updateState(chatState);
                }
            }

            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.i("ChatH5Activity", "onReceivedError...");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("ChatH5Activity", "shouldOverrideUrlLoading...url=" + url);
            // Each navigation is loaded in this same WebView, and returning true tells WebView the
            // app handled it, so no outside browser opens.
            view.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Requests are only logged; returning the default response lets every request load
            // normally.
            Logger.i("ChatH5Activity", StringUtils.newBuilder("shouldInterceptRequest...url=").append(request.getUrl()).toString());
            request.getUrl().toString();
            return super.shouldInterceptRequest(view, request);
        }

    }

    /**
     * Confirms before-unload prompts without asking, opens an image picker for file inputs, and
     * otherwise only logs.
     */
    public final class ChatChromeClient extends WebChromeClient {

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            Logger.i("ChatH5Activity", "onJsBeforeUnload...message=" + message);
            // The prompt is confirmed and true returned, so a page's before-unload dialog never
            // blocks navigation and is never shown.
            result.confirm();
            return true;
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // The fields are read but not used; the result comes from the default handling.
            String message = consoleMessage.message();
            int lineNumber = consoleMessage.lineNumber();
            String sourceId = consoleMessage.sourceId();
            String value = consoleMessage.message();
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Logger.i("ChatH5Activity", "onShowFileChooser...");
            // The callback is kept for onActivityResult. The chooser offers openable image content
            // only, and request code 2 routes the result back to that callback.
            fileChooserCallback = filePathCallback;
            android.content.Intent docIntent = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT);
            docIntent.addCategory(android.content.Intent.CATEGORY_OPENABLE);
            docIntent.setType("image/*");
            android.content.Intent chooser = new android.content.Intent(android.content.Intent.ACTION_CHOOSER);
            chooser.putExtra(android.content.Intent.EXTRA_INTENT, docIntent);
            chooser.putExtra(android.content.Intent.EXTRA_TITLE, "Image Chooser");
            startActivityForResult(chooser, 2);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.i("ChatH5Activity", "onReceivedTitle...");
        }
    }

    /**
     * Methods the injected scripts call on window.RanknowJavascriptBridge. WebView runs them on a
     * background thread, not the UI thread, so UI work is posted elsewhere and the index is read
     * and written under this object's lock.
     */
    public final class JsBridge {

        /**
         * Child-node position up to which the injected script has already scanned the container;
         * the script reads it before a scan and raises it afterwards.
         */
        public int lastMessageIndex = DEFAULT_INDEX;

        @JavascriptInterface
        public synchronized int getLastMessageIndex() {
            return lastMessageIndex;
        }

        @JavascriptInterface
        public synchronized void setLastMessageIndex(int value) {
            lastMessageIndex = value;
        }

        @JavascriptInterface
        public void ajaxBegin() {
            Logger.i("ChatH5Activity", "ajaxBegin...");
        }

        @JavascriptInterface
        public void message(String html, String maxid) {

            Logger.i("ChatH5Activity", StringUtils.newBuilder("message...text=").append(html.trim()).append("; maxId=").append(maxid).toString());

            // Empty HTML and the literal "undefined", which the script yields for a missing node,
            // are dropped.
            if (!html.isEmpty() && !html.equalsIgnoreCase("undefined")) {

                // Messages are deduplicated per side with an id stored in SpUtils, so the filter
                // also holds across activity launches. Example: with 120 stored, maxid "121" is
                // handled and 121 is stored; a later "121" is skipped.
                if (html.contains(clientName)) {

                    // A client-side message is attributed to the presenter's own user id.
                    long msgUserId = ((ChatH5Presenter) presenter).getUserId();

                    long lastId = SpUtils.getLong("h5_msg_user_id");
                    if (Long.valueOf(maxid) > lastId) {
                        handleMessage(html, maxid, msgUserId);
                        SpUtils.putLong("h5_msg_user_id", Long.valueOf(maxid));
                    }

                } else if (html.contains(serverName)) {

                    // Agent messages carry user id 1, and the first one moves state 1 or 3 to 2
                    // ("connected").
                    long msgUserId = 1L;
                    if (chatState.equals(StringUtils.stateName(1)) || chatState.equals(StringUtils.stateName(3))) {
                        chatState = StringUtils.stateName(2);
                        updateState(chatState);
                    }

                    long lastId = SpUtils.getLong("h5_msg_server_id");
                    if (Long.valueOf(maxid) > lastId) {
                        handleMessage(html, maxid, msgUserId);
                        SpUtils.putLong("h5_msg_server_id", Long.valueOf(maxid));
                    }
                }
            }
        }

        @JavascriptInterface
        public void setClientServerName(String client, String server) {
            Logger.i("ChatH5Activity", "setClientServerName" + client + "|" + server);
            clientName = client;
            serverName = server;
        }

        @JavascriptInterface
        public void getSource(String html) {
            // The full page dump is logged only when debug logging is on.
            String response = StringUtils.concatPair("getSource...response=", html);
            if (Logger.debugEnabled) {
                Logger.infoLong("ChatH5Activity", response);
            }
        }

        @JavascriptInterface
        public void mainContent(String result) {
            Logger.i("ChatH5Activity", "mainContent..." + result);
        }

        @JavascriptInterface
        public void checkMessage(String text) {
            // Uses user id -1 and maxid "0" so that handleMessage only looks for the block marker
            // and adds nothing to the list.
            String msgText = StringUtils.newBuilder("checkMessage...text=").append(text.trim()).toString();
            Logger.i("ChatH5Activity", msgText);

            // -1 marks a message that is only checked for state changes
            long msgUserId = -1L;
            handleMessage(text, "0", msgUserId);
        }

        @JavascriptInterface
        public void refreshHtmlContent(String html) {
            Logger.w("ChatH5Activity", "refreshHtmlContent...html=" + html);
            // The refresh runs 5 s later on the WebView's message queue.
            webView.postDelayed(new RefreshRunnable(), 5000);
        }
    }

    /**
     * Sets the presenter's state field to 1 and sends the new state to the server with the
     * presenter as callback. It sends nothing when the presenter or ChatManager.chatService is
     * null.
     */
    public final void updateState(String newState) {
        Logger.i("ChatH5Activity", "updateState...state=" + newState);
        ChatH5Presenter presenter = (ChatH5Presenter) this.presenter;
        if (presenter != null) {
            presenter.state = 1;
            ChatService chatService = ChatManager.chatService;
            if (chatService != null) {
                chatService.updateChatH5ConnectedStateToServer(newState, null, presenter);
            }
        }
    }

    public final void handleMessage(String html, String maxid, long msgUserId) {

        Logger.i("ChatH5Activity", StringUtils.concatToBuilder("handleMessage...html=", html, ";maxid=", maxid, ";msgUserId=").append(msgUserId).toString());

        // The fragment is parsed into a body, and only the text of the first element with class
        // "msg" is used; with no such element the call does nothing.
        org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parseBodyFragment(html);

        org.jsoup.select.Elements elements = doc.getElementsByClass("msg");
        if (elements != null && !elements.isEmpty()) {

            String text = elements.get(0).text();
            Logger.i("ChatH5Activity", "text=" + text);

            // User id -1 (from checkMessage) only checks state: while in state 2, text containing
            // the marker word moves the state to 3.
            if (msgUserId == -1L) {
                if (!TextUtils.isEmpty(text) && text.contains("屏蔽")) {
                    if (chatState.equals(StringUtils.stateName(2))) {
                        chatState = StringUtils.stateName(3);
                        updateState(chatState);
                    }
                }
            } else {
                ChatH5Presenter presenter = (ChatH5Presenter) this.presenter;
                if (presenter != null) {
                    // The service is notified with the text, sender and numeric maxid before the
                    // list is updated.
                    ChatService chatService = ChatManager.chatService;
                    if (chatService != null) {
                        chatService.updateNotification(text, msgUserId, Long.valueOf(maxid), presenter);
                    }
                }

                // Posted to the UI thread because this runs on the bridge's background thread, and
                // the adapter and list may only change there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ChatMessage message = new ChatMessage();
                        message.setMsg(text);
                        message.setTime(Logger.formatDate(new Date()));

                        message.setType("text");
                        // The stored user id is always the presenter's own, and msgType records
                        // the side: 0 when the sender is the current user, 1 for anyone else.
                        long userId = ((ChatH5Presenter) ChatH5Activity.this.presenter).getUserId();
                        message.setUserid(userId);
                        // maxid is parsed as a long; checkMessage's "0" never reaches this branch.
                        message.setMsgid(Long.valueOf(maxid));

                        if (msgUserId == ((ChatH5Presenter) ChatH5Activity.this.presenter).getUserId()) {
                            message.setMsgType(0);
                        } else {
                            message.setMsgType(1);
                        }

                        messages.add(message);

                        // Only the new row is announced, and then the list scrolls to it.
                        chatAdapter.notifyItemInserted(messages.size() - 1);
                        scrollToLatest(ChatH5Activity.this);

                    }
                });
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is cleared and destroyed once, and the field is set to null so a repeat call
        // skips this block.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // A chat stopped while in state 2 is reported as state 4; other states are left unchanged.
        if (chatState == StringUtils.stateName(2)) {
            chatState = StringUtils.stateName(4);
            updateState(chatState);
        }

        // Marks ChatManager as paused, turns the service's H5 sync flag off and then starts a
        // retry of that sync, each only when a service exists.
        ChatManager.setPaused(true);

        ChatService chatService = ChatManager.chatService;
        if (chatService != null)
            chatService.setSyncH5MsgState(false);

        chatService = ChatManager.chatService;
        if (chatService != null)
            chatService.retrySyncH5Msg();

        Window window = this.getWindow();
        // The keyboard is set to stay hidden when the window is shown again.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
