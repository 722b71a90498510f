/*
 * Drives a WebView that shows a web chat page and turns messages inserted into that page into
 * ChatMessage objects. When a page finishes loading, PageClient picks one of three parsers by
 * htmlParseType and URL, and each parser injects a script that watches the page's message
 * container and calls back into JsBridge through the name "Android". JsBridge.message and
 * checkMessage pass node HTML to the static handleMessage, which extracts the text with Jsoup by
 * htmlType, drops repeats through recentMessages, notifies ChatService and appends to the
 * presenter's view. State changes are sent through updateState or clientLogin, and the
 * ChatCallback methods answer the server replies by driving ChatService's H5 message sync.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.ChatMessage;
import com.velvavan.tec.model.data.base.ChatSendMsgResponse;
import com.velvavan.tec.model.data.base.ClientLoginData;
import com.velvavan.tec.model.data.base.ClientLoginResponse;
import com.velvavan.tec.model.data.base.UpdateWebStateResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import util.Logger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import app.chat.ChatPresenter;
import app.chat.ChatView;

import app.common.SpUtils;

import util.StringUtils;

/**
 * Passes itself as the callback to ChatService in clientLogin and updateState, so the replies to
 * those requests come back through handleResponse, handleError and onDisconnected below.
 */
public  final class WebViewManager implements ChatCallback {

    public Handler handler;
    /**
     * handleMessage casts this to ChatPresenter to reach its view; when it is null, messages are
     * still deduplicated and notified but never shown.
     */
    public MessageListener listener;

    public WebView webView;

    /**
     * Holds the texts already dispatched by handleMessage, compared with equals. After 500 texts
     * are stored, later texts are no longer added, so repeats of those later texts are not
     * filtered.
     */
    public ArrayList recentMessages;

    /**
     * 定义一些变量记录状态
     */
    public String state = StringUtils.stateName(1);
    /**
     * Set to 1 by clientLogin and updateState and never reset in this class; onDisconnected
     * re-enables the H5 sync only when it is 1, that is, only after at least one such request was
     * sent.
     */
    public int status = 0;
    /**
     * Starts as "kst" and is overwritten by whichever parser runs last. handleMessage uses it to
     * pick the CSS class to read: "msg", "text" or "talk-box". Any other value drops every
     * message.
     */
    public String htmlType = "kst";

    /**
     * Class-name fragments set from the injected script through setClientServerName; message()
     * sorts a node by which one its HTML contains. The scripts set them before registering their
     * listener, which matters because String.contains(null) throws.
     */
    public String clientName;
    public String serverName;

    /**
     * Read only by onPageFinished. It must be "kst" or "swt" before a page loads; otherwise,
     * including when it is still null, every finished http page is reported with stateName(3).
     */
    public String htmlParseType; // html解析方式
    public String url;
    public int retryCount;

    /**
     * Supplies the sender id, shows notifications and sends the state and login requests whose
     * replies come back through the ChatCallback methods.
     */
    public final ChatService chatService;

    public final class JsBridge {
        /**
         * Holds only what the page script stores and reads back; the synchronized accessors guard
         * it because bridge calls arrive off the UI thread.
         */
        public int messageIndex = 0;

        /**
         * A msgid ending in '&' marks a node that matched neither class name. The '&' is stripped
         * and the node goes on with userId -1, so handleMessage checks it for the escaped marker
         * text and then treats it as a server message. For example, "0&" from the swt script
         * becomes msgid "0".
         */
        @JavascriptInterface
        public void message(String text, String msgid) {
            Logger.info("WebViewManager", "message..."+"text="+text.trim()+"; maxId="+msgid);
            if (msgid.contains("&")) {
                msgid = msgid.replace("&","");
                handleMessage(WebViewManager.this, text, msgid, -1L);
            } else {
                // The empty and "undefined" checks apply only to unmarked nodes; marked nodes go
                // to handleMessage even when their text is empty, and are dropped there.
                if (text.isEmpty() || text.equalsIgnoreCase("undefined")) {
                    return;
                }

                // clientName is tested first, so a node that contains both names counts as the
                // client's own. Its userId is the sender id, and handleMessage stops on it unless
                // that id equals 1.
                if (text.contains(clientName)) {
                    long userId = chatService.getSenderId();
                    handleMessage(WebViewManager.this, text, msgid, userId);
                } else if (text.contains(serverName)) {
                    // Only the first server message seen in stateName(1) or stateName(3) moves the
                    // state to stateName(2) and reports it. Later server messages report nothing
                    // until something sets stateName(3) again.
                    if (state.equals(StringUtils.stateName(1))
                            || state.equals(StringUtils.stateName(3))) {
                        // 收到对方消息时切换状态并上报
                        state = StringUtils.stateName(2);
                        ClientLoginData.LogContent content = createLogContent(state, text, "message", "");
                        updateState(state, content);
                    }
                    // userId 1 is the tag that handleMessage accepts as a message from the other
                    // side.
                    handleMessage(WebViewManager.this, text, msgid, 1L);
                }
            }

        }

        /**
         * Called by the scripts for inserted nodes that contain "msg" but did not take the message
         * path. It reads the first ".msg" element's text, stores it in SpUtils and reports
         * stateName(5) through clientLogin. The type argument is not read.
         */
        @JavascriptInterface
        public void exception(String text, String type) {
            Logger.info("WebViewManager", "exception..."+"text="+text.trim());
            org.jsoup.nodes.Document document = Jsoup.parseBodyFragment(text);

            Elements elements = document.getElementsByClass("msg");
            if ( elements == null || elements.isEmpty() ){
                Logger.info("WebViewManager", "exception...document is null");
                return;
            }

            Element elementChild = elements.get(0);
            String data = elementChild.text();

            Logger.info("WebViewManager", "exception...parse text="+data);
            if (TextUtils.isEmpty(data)) {
                return;
            }

            SpUtils.putString("h5_msg_server_doctor_exception", "");
            SpUtils.putString("h5_msg_server_doctor_exception", data);
            // This local shadows the field, so the state field is not changed here; only the
            // report carries stateName(5).
            String state = StringUtils.stateName(5);
            ClientLoginData.LogContent content = createLogContent(state, data, "exception", "");
            clientLogin(content);
        }

        /**
         * The first script that the kst and swt parsers load passes the page's KS object here as
         * JSON; nothing is kept.
         */
        @JavascriptInterface
        public void getSource(String html) {
        }

        /**
         * 在js中保存index到java
         */
        @JavascriptInterface
        public synchronized void setLastMessageIndex(int index) {
            messageIndex = index;
        }

        /**
         * Returns 0 until the page script has stored an index.
         */
        @JavascriptInterface
        public synchronized int getLastMessageIndex() {
            return messageIndex;
        }

        @JavascriptInterface
        public void ajaxBegin() {
            Logger.info("WebViewManager", "ajaxBegin...");
        }

        /**
         * Called once when a script is injected and again whenever an inserted node contains
         * msg_cs or msg_cus, after which message() sorts nodes by those two names.
         */
        @JavascriptInterface
        public void setClientServerName(String cName, String sName) {
            Logger.info("WebViewManager","setClientServerName..."+cName+"|"+sName);
            clientName = cName;
            serverName = sName;
        }

        /**
         * The parsers pass their watched container element here; it is only logged.
         */
        @JavascriptInterface
        public void mainContent(String html) {
            Logger.info("WebViewManager","mainContent..."+html);
        }

        @JavascriptInterface
        public void refreshHtmlContent(String html) {
            Logger.debug("WebViewManager","refreshHtmlContent..."+"html="+html);
        }

        /**
         * Uses msgid "0" and userId -1, so the HTML goes through the marker check and is then
         * handled as a server message with id 0.
         */
        @JavascriptInterface
        public void checkMessage(String html) {
            Logger.info("WebViewManager","checkMessage..."+"text="+html.trim());
            handleMessage(WebViewManager.this, html, "0", -1L);
        }
    }

    public final class ChromeClient extends WebChromeClient {

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            consoleMessage.message();
            consoleMessage.lineNumber();
            consoleMessage.sourceId();
            consoleMessage.message();
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * Confirming the result and returning true lets the page unload without showing a dialog.
         */
        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

            Logger.info("WebViewManager", "onJsBeforeUnload..."+"message="+message);
            result.confirm();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.info("WebViewManager", "onReceivedTitle...");
        }

        /**
         * Returns true without ever calling filePathCallback, so no file is handed to the page.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Logger.info("WebViewManager", "onShowFileChooser...");
            return true;
        }
    }

    /**
     * 自定义的webviewclient
     */
    public final class PageClient extends WebViewClient {

        /**
         * Only http and https URLs reach the parsers. With htmlParseType "swt", a URL containing
         * the robot host checked below uses parseHtmlRobot and any other URL uses parseHtmlSwt.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.info("WebViewManager","onPageFinished..."+"url="+url+"\n" + "parse html type=" + htmlParseType);
            if(url.startsWith("http") || url.startsWith("https")) {
                if ("kst".equals(htmlParseType)){
                    parseHtmlKst(view);
                } else if ("swt".equals(htmlParseType)) {
                    if (url.contains("lrbot.zoosnet.net")) {
                        parseHtmlRobot(view);
                    } else {
                        parseHtmlSwt(view);
                    }
                } else { // 不合法的url
                    // This local shadows the state field; the field keeps its value and only the
                    // report carries stateName(3).
                    String state = StringUtils.stateName(3);
                    String des = "url=" + url;
                    ClientLoginData.LogContent content = createLogContent(state,
                            "\u4e0d\u5408\u6cd5\u7684url",
                            "onPageFinished", des);
                    clientLogin(content);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.info("WebViewManager", "onPageStarted...");
        }


        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // The field takes state 3, so the error is reported once.
            if (!state.equals(StringUtils.stateName(3))) {
                state = StringUtils.stateName(3);
                String des = "failingUrl=" + failingUrl + "errorCode=" + errorCode;
                ClientLoginData.LogContent content = createLogContent(state, "","onReceivedError", des);
                clientLogin(content);
            }
            Logger.info("WebViewManager",
                    "onReceivedError...retry load url="+url);
            // Nothing is reloaded here, even though the log line above mentions a retry.
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Logger.info("WebViewManager", "onReceivedError...");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.info("WebViewManager", "onReceivedError...");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Logger.info("WebViewManager", "shouldInterceptRequest..." + "url=" + request.getUrl());
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.info("WebViewManager", "shouldOverrideUrlLoading..."+"url=" + url);
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)){
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * 快商通 html解析
     *
     * @param view webview
     */
    private void parseHtmlKst(WebView view) {
        // The injected script looks for contentTable or msgArea first; if either exists, it takes
        // the "kuaishangtong" branch, and only that branch makes the listener report nodes.
        // Otherwise it falls back to chatMessageArea, scroller and then messages, and those paths
        // set type to 'shangwutong', so the listener does nothing.
        Logger.info("WebViewManager", "parseHtmlKst...");

        // Set before the scripts load so that the bridge callbacks they trigger are parsed with
        // the "msg" class.
        htmlType = "kst";

        // A "javascript:" URL runs in the current page instead of navigating away from it.
        String cmdKST = "javascript:window.Android.getSource(JSON.stringify(KS))";
        view.loadUrl(cmdKST);
        // 进行js注入的操作
        StringBuilder jsCode = new StringBuilder();
        // The block braces keep the script's statements together as one unit run by loadUrl.
        jsCode.append("javascript:{\n");
        jsCode.append("var a='msg-client';\n");
        jsCode.append("var b='msg-agent';\n");
        jsCode.append("var pane='mainContent';\n");
        jsCode.append("var h = 'header';\n");
        jsCode.append("var maxid = 0;\n");
        jsCode.append("var type = 'shangwutong';\n");
        jsCode.append("var __msgs = document.getElementById('contentTable');   /* kst */\n");
        jsCode.append("var __msgs2 = document.getElementById('msgArea');   /* kst2 */\n");
        jsCode.append("console.log('Web='+0+'__msgs='+__msgs+'__msgs2='+__msgs2); \n");
        jsCode.append("if( !__msgs && !__msgs2 ){\n");
        // MaxID is read from the page only when it is defined there; otherwise maxid stays 0.
        jsCode.append("    maxid = typeof(MaxID)=='undefined' ? 0 : MaxID;\n");
        jsCode.append("    __msgs = document.getElementById('chatMessageArea');\n");
        jsCode.append("    if( !__msgs ){\n");
        jsCode.append("       __msgs = document.getElementById('scroller');\n");
        jsCode.append("       if (!__msgs) {\n");
        jsCode.append("            console.log('Web='+1); \n");
        jsCode.append("            __msgs = document.getElementById('messages');\n");
        jsCode.append("            a = 'msg-client';\n");
        jsCode.append("            b = 'msg-agent';\n");
        jsCode.append("            pane = 'wrapper';\n");
        jsCode.append("            h = 'topHeader';\n");
        jsCode.append("       }else{\n");
        jsCode.append("            console.log('Web='+2); \n");
        jsCode.append("            a = 'msg-client';\n");
        jsCode.append("            b = 'msg-server';\n");
        jsCode.append("            pane = 'wrapper';\n");
        jsCode.append("       }\n");
        jsCode.append("    }\n");
        jsCode.append("}else{\n");
        jsCode.append("     console.log('Web='+3); \n");
        // The trailing double quote makes this match only when "right" ends a class attribute, so
        // outerHTML containing class="right" matches and class="right_box" does not.
        jsCode.append("     a='right\"';\n");
        jsCode.append("     b='left_box';\n");
        jsCode.append("     pane='content';\n");
        jsCode.append("     h = 'fixedTop';\n");
        jsCode.append("     type = 'kuaishangtong';\n");
        jsCode.append("     if( !__msgs )\n");
        jsCode.append("            __msgs = __msgs2;\n");
        jsCode.append("}\n");
        jsCode.append("/* alert('a='+a+' b='+b+' pane='+pane+' h='+h+' maxid='+maxid+' type='+type);*/ \n");
        jsCode.append("Android.setClientServerName(a,b);\n");
        jsCode.append("Android.mainContent(__msgs);\n");
        jsCode.append("/* (elem=document.getElementById(h)).parentNode.removeChild(elem); */\n");
        jsCode.append("/*document.getElementById(h).setAttribute('style','display:none');*/\n");
        jsCode.append("if( document.getElementById(pane) ){\n");
        jsCode.append("    console.log('Web='+4); \n");
        // Every 1000 ms this resets the pane's style to top:0px, overriding whatever offset the
        // page applies.
        jsCode.append("    window.setInterval(function(){document.getElementById(pane).setAttribute('style','top:0px') },1000);\n");
        jsCode.append("}\n");

        // DOMNodeInserted fires once for each node added under __msgs, and each firing sends that
        // node's outerHTML across the bridge.
        jsCode.append("__msgs.addEventListener('DOMNodeInserted', function(e) {\n");
        jsCode.append("    if( type=='kuaishangtong' ){\n");

        // The regex collects every HH:MM:SS run in the node; a node without one is not a chat
        // message on this path.
        jsCode.append("        var matches = e.target.outerHTML.match(/(\\d{2}\\:\\d{2}\\:\\d{2})/g);\n");
        jsCode.append("        console.log('Web='+5+'matches='+matches+'html='+e.target.outerHTML); \n");

        jsCode.append("        if( matches != null ){\n");

        jsCode.append("            console.log('Web='+6); \n");
        // 转换一下时间
        jsCode.append("            var newDate = new Date();\n");
        // Date has no format method in standard JavaScript, so this line depends on one that the
        // page defines.
        jsCode.append("            var stringTime = newDate.format('yyyy-MM-dd '+matches[0]);\n");
        jsCode.append("            console.log('Web='+'6-1;time='+stringTime); \n");
        jsCode.append("            var timestamp2 = Date.parse(new Date(stringTime));\n");
        jsCode.append("            console.log('Web='+'6-2;time='+timestamp2); \n");

        // Date.parse returns milliseconds, so dividing by 1000 gives seconds; for example,
        // 1700000000000 becomes 1700000000, which toFixed(0) sends as "1700000000", a string
        // Long.valueOf can read.
        jsCode.append("            timestamp2 = timestamp2 / 1000;\n");
        jsCode.append("             console.log('Web='+'6-3;time='+timestamp2); \n");
        // Once either msg_cs or msg_cus appears, the class names switch to those for the rest of
        // the page's life, and Java is told about it.
        jsCode.append("            if( e.target.outerHTML.indexOf('msg_cs') >= 0 || e.target.outerHTML.indexOf('msg_cus') >= 0 ){\n");
        jsCode.append("                console.log('Web='+7); \n");
        jsCode.append("                a = 'msg_cus';\n");
        jsCode.append("                b = 'msg_cs';\n");
        jsCode.append("                Android.setClientServerName(a,b);\n");
        jsCode.append("             }\n");

        jsCode.append("             console.log('Web='+'8;a='+a+';b='+b); \n");
        jsCode.append("            if( e.target.outerHTML.indexOf(a) >= 0 || e.target.outerHTML.indexOf(b) >= 0 ){\n");
        jsCode.append("                console.log('Web='+9); \n");
        jsCode.append("                Android.message( e.target.outerHTML, timestamp2.toFixed(0));\n");
        jsCode.append("             }else{\n");
        jsCode.append("                console.log('Web='+10); \n");
        // The '&' suffix tells JsBridge.message that the node matched neither class name.
        jsCode.append("                Android.message( e.target.outerHTML, timestamp2+'&');\n");
        jsCode.append("              }\n");

        jsCode.append("         }else{\n");
        jsCode.append("                console.log('Web='+11); \n");
        // A node with no time that still contains "msg" is sent to the exception callback instead.
        jsCode.append("                if( e.target.outerHTML.indexOf('msg') >= 0 ) {\n");
        jsCode.append("                     console.log('Web='+12); \n");
        jsCode.append("                     Android.exception(e.target.outerHTML, 0);\n");
        jsCode.append("                 }\n");
        jsCode.append("         }\n");
        jsCode.append("     }\n");
        jsCode.append("}, false);\n");

        jsCode.append("}");

        view.loadUrl(jsCode.toString());
    }

    /**
     * 商务通 html解析
     * @param view webview
     */
    private void parseHtmlSwt(WebView view) {
        // Unlike the kst script, the listener here acts only when msgArea is absent (type stays
        // 'shangwutong'), and it treats nodes with no HH:MM:SS time as messages.
        Logger.info("WebViewManager", "parseHtmlSwt...");

        // Selects the "text" class in handleMessage for the nodes this script reports.
        htmlType = "swt";

        String cmdKST = "javascript:window.Android.getSource(JSON.stringify(KS))";

        view.loadUrl(cmdKST);
        // 进行js注入的操作
        StringBuilder jsCode = new StringBuilder();
        jsCode.append("javascript:{\n");
        jsCode.append("var a='msg-client';\n");
        jsCode.append("var b='msg-agent';\n");
        jsCode.append("var pane='mainContent';\n");
        jsCode.append("var h = 'header';\n");
        jsCode.append("var maxid = 0;\n");
        jsCode.append("var type = 'shangwutong';\n");
        jsCode.append("var __msgs = document.getElementById('msgArea');   \n");
        jsCode.append("console.log('Web='+0+';__msgs='+__msgs); \n");
        jsCode.append("if(!__msgs){\n");
        jsCode.append("    __msgs = document.getElementById('chatMessageArea');\n");
        jsCode.append("    console.log('Web='+1+';__msgs='+__msgs); \n");
        jsCode.append("    a = 'msg-client';\n");
        jsCode.append("    b = 'msg-agent';\n");
        jsCode.append("    pane = 'wrapper';\n");
        jsCode.append("    h = 'topHeader';\n");
        jsCode.append("}else{\n");
        jsCode.append("     console.log('Web='+3); \n");
        jsCode.append("     a='right\"';\n");
        jsCode.append("     b='left_box';\n");
        jsCode.append("     pane='content';\n");
        jsCode.append("     h = 'fixedTop';\n");
        jsCode.append("     type = 'kuaishangtong';\n");
        jsCode.append("     if( !__msgs )\n");
        jsCode.append("            __msgs = __msgs2;\n");
        jsCode.append("}\n");
        jsCode.append("Android.setClientServerName(a,b);\n");
        jsCode.append("Android.mainContent(__msgs);\n");
        jsCode.append("__msgs.addEventListener('DOMNodeInserted', function(e) {\n");
        jsCode.append("    if( type=='shangwutong' ){\n");
        jsCode.append("        var matches = e.target.outerHTML.match(/(\\d{2}\\:\\d{2}\\:\\d{2})/g);\n");
        jsCode.append("        console.log('Web='+5+';matches='+matches+';html='+e.target.outerHTML); \n");

        // This is the reverse of the kst test: nodes without a time are messages, and nodes with
        // one only go to the exception check.
        jsCode.append("        if( matches == null ){\n");
        jsCode.append("            console.log('Web='+6); \n");

        jsCode.append("            if( e.target.outerHTML.indexOf('msg_cs') >= 0 || e.target.outerHTML.indexOf('msg_cus') >= 0 ){\n");
        jsCode.append("                console.log('Web='+7); \n");
        jsCode.append("                a = 'msg_cus';\n");
        jsCode.append("                b = 'msg_cs';\n");
        jsCode.append("                Android.setClientServerName(a,b);\n");
        jsCode.append("             }\n");

        jsCode.append("             console.log('Web='+'8;a='+a+';b='+b); \n");
        jsCode.append("            if( e.target.outerHTML.indexOf(a) >= 0 || e.target.outerHTML.indexOf(b) >= 0 ){\n");
        jsCode.append("                console.log('Web='+9); \n");
        // Every message is sent with id 0, so messages can be told apart only by text in
        // recentMessages.
        jsCode.append("                Android.message( e.target.outerHTML, 0);\n");
        jsCode.append("             }else{\n");
        jsCode.append("                console.log('Web='+10); \n");
        jsCode.append("                Android.message( e.target.outerHTML, 0+'&');\n");
        jsCode.append("              }\n");

        jsCode.append("         }else{\n");
        jsCode.append("                console.log('Web='+11); \n");
        jsCode.append("                if( e.target.outerHTML.indexOf('msg') >= 0 ) {\n");
        jsCode.append("                     console.log('Web='+12); \n");
        jsCode.append("                     Android.exception(e.target.outerHTML, 0);\n");
        jsCode.append("                 }\n");
        jsCode.append("         }\n");
        jsCode.append("     }\n");
        jsCode.append("}, false);\n");
        jsCode.append("}");

        view.loadUrl(jsCode.toString());
    }

    /**
     * 机器人 html解析
     * @param view webview
     */
    private void parseHtmlRobot(WebView view) {
        // First runs the page's own ToCustomer function, then injects a listener that takes the
        // 'robot' path only when divMsgContent exists, using the talk-bubble class names.
        Logger.info("WebViewManager", "parseHtmlRobot...");

        // Selects the "talk-box" class in handleMessage.
        htmlType = "robot";

        view.loadUrl("javascript:ToCustomer()");
        // 进行js注入的操作
        StringBuilder jsCode = new StringBuilder();
        jsCode.append("javascript:{\n");
        jsCode.append("var a='msg-client';\n");
        jsCode.append("var b='msg-agent';\n");
        jsCode.append("var pane='mainContent';\n");
        jsCode.append("var h = 'header';\n");
        jsCode.append("var maxid = 0;\n");
        jsCode.append("var type = 'shangwutong';\n");
        jsCode.append("var __msgs = document.getElementById('divMsgContent');   \n");
        jsCode.append("console.log('Web='+0+';__msgs='+__msgs); \n");
        jsCode.append("if(!__msgs){\n");
        jsCode.append("    __msgs = document.getElementById('chatMessageArea');\n");
        jsCode.append("    console.log('Web='+1+';__msgs='+__msgs); \n");
        jsCode.append("    a = 'msg-client';\n");
        jsCode.append("    b = 'msg-agent';\n");
        jsCode.append("    pane = 'wrapper';\n");
        jsCode.append("    h = 'topHeader';\n");
        jsCode.append("}else{\n");
        jsCode.append("     console.log('Web='+3); \n");
        // As in the kst script, the trailing quote limits the match to a class attribute that ends
        // with right-talk-bubble.
        jsCode.append("     a='right-talk-bubble\"';\n");
        jsCode.append("     b='left-talk-bubble';\n");
        jsCode.append("     pane='content';\n");
        jsCode.append("     h = 'fixedTop';\n");
        jsCode.append("     type = 'robot';\n");
        jsCode.append("     if( !__msgs )\n");
        jsCode.append("            __msgs = __msgs2;\n");
        jsCode.append("}\n");
        jsCode.append("Android.setClientServerName(a,b);\n");
        jsCode.append("Android.mainContent(__msgs);\n");
        jsCode.append("__msgs.addEventListener('DOMNodeInserted', function(e) {\n");
        jsCode.append("    if( type=='robot' ){\n");
        jsCode.append("        var matches = e.target.outerHTML.match(/(\\d{2}\\:\\d{2}\\:\\d{2})/g);\n");
        jsCode.append("        console.log('Web='+5+';matches='+matches+';html='+e.target.outerHTML); \n");

        jsCode.append("        if( matches == null ){\n");
        jsCode.append("            console.log('Web='+6); \n");
        jsCode.append("            if( e.target.outerHTML.indexOf('msg_cs') >= 0 || e.target.outerHTML.indexOf('msg_cus') >= 0 ){\n");
        jsCode.append("                console.log('Web='+7); \n");
        jsCode.append("                a = 'msg_cus';\n");
        jsCode.append("                b = 'msg_cs';\n");
        jsCode.append("                Android.setClientServerName(a,b);\n");
        jsCode.append("             }\n");

        jsCode.append("             console.log('Web='+'8;a='+a+';b='+b); \n");
        jsCode.append("            if( e.target.outerHTML.indexOf(a) >= 0 || e.target.outerHTML.indexOf(b) >= 0 ){\n");
        jsCode.append("                console.log('Web='+9); \n");
        jsCode.append("                Android.message( e.target.outerHTML, 0);\n");
        jsCode.append("             }else{\n");
        jsCode.append("                console.log('Web='+10); \n");
        jsCode.append("                Android.message( e.target.outerHTML, 0+'&');\n");
        jsCode.append("              }\n");

        jsCode.append("         }else{\n");
        jsCode.append("                console.log('Web='+11); \n");
        jsCode.append("                if( e.target.outerHTML.indexOf('msg') >= 0 ) {\n");
        jsCode.append("                     console.log('Web='+12); \n");
        jsCode.append("                     Android.exception(e.target.outerHTML, 0);\n");
        jsCode.append("                 }\n");
        jsCode.append("         }\n");
        jsCode.append("     }\n");
        jsCode.append("}, false);\n");

        jsCode.append("}");

        view.loadUrl(jsCode.toString());
    }
    /**
     * htmlParseType and listener are not set here; htmlParseType has to be assigned before the
     * first page finishes loading, or the invalid-URL report runs instead of a parser.
     */
    public WebViewManager(ChatService chatService, Handler handler) {
        this.chatService = chatService;
        this.handler = handler;
        recentMessages = new ArrayList();
        recentMessages.clear();

        Logger.info("WebViewManager", "WebViewManager...");
    }

    /**
     * Static, so all state goes through manager. Example: with htmlType "swt", HTML whose first
     * ".text" element reads "hello" and userId 1 that is not in recentMessages is stored, notified
     * with id 0 and appended to the view.
     */
    public static void handleMessage(WebViewManager manager, String text, String msgid, long userId) {

        Logger.info("WebViewManager",  "dispatchHandleMessage...html=" + text+";maxid="+msgid+";msgUserId="+userId);
        org.jsoup.nodes.Document document = Jsoup.parseBodyFragment(text);

        Elements elements = null;
        // Each htmlType value reads a different class; the first matching element's text is the
        // message.
        if (manager.htmlType.equals("kst")) {
            elements = document.getElementsByClass("msg");
        } else if (manager.htmlType.equals("swt")) {
            elements = document.getElementsByClass("text");
        } else if (manager.htmlType.equals("robot")) {
            elements = document.getElementsByClass("talk-box");
        }
        if (elements == null || elements.isEmpty()) {
            return;
        }

        Element element = elements.get(0);
        String data = element.text();

        Logger.info("WebViewManager",  "dispatchHandleMessage..."+"text="+data);

        if (TextUtils.isEmpty(data)) {
            return;
        }

        // Marked nodes (userId -1) are checked for the escaped marker text, which sets
        // stateName(3) and reports it, and are then handled as server messages.
        if (userId == -1L) {
            // 消息中含有“屏蔽”时上报状态
            if (!TextUtils.isEmpty(data) && data.contains("\u5c4f\u853d")) {
                manager.state = StringUtils.stateName(3);
                ClientLoginData.LogContent content = manager.createLogContent(manager.state, data, "dispatchHandleMessage", "");
                manager.updateState(manager.state, content);
            }
            userId = 1L;
        }

        // Only server messages continue; a client message stops here unless the sender id happens
        // to be 1.
        if (userId != 1L) {
            return;
        }

        Logger.info("WebViewManager",  "dispatchHandleMessage...filter list size="+manager.recentMessages.size());

        // Dedupe is by exact text, so a later message with the same wording as an earlier one is
        // dropped.
        if (manager.recentMessages.contains(data)) {
            Logger.info("WebViewManager",  "dispatchHandleMessage...repeat msg");

            return;
        }
        if (manager.recentMessages.size() < 500) {
            manager.recentMessages.add(data);
        }

        // msgid must parse as a long, or Long.valueOf throws; the scripts send whole numbers or 0.
        manager.chatService.updateNotification(data, userId, Long.valueOf(msgid),manager);

        ChatMessage newMsg = new ChatMessage();
        newMsg.setMsg(data);
        newMsg.setTime(Logger.formatDate(new Date()));
        newMsg.setType("text");
        newMsg.setUserid(manager.chatService.getSenderId());
        newMsg.setMsgid(Long.valueOf(msgid));
        // userId is always 1 at this point, so the type is 0 only when the sender id is 1 too.
        if ( userId == manager.chatService.getSenderId()) {
            newMsg.setMsgType(0);
        } else {
            newMsg.setMsgType(1);
        }
        if (manager.listener != null) {
            // Marker messages and own messages are kept from the view. The listener must be a
            // ChatPresenter whose view is a ChatView, or the cast fails.
            if (!data.contains("\u5c4f\u853d") && newMsg.getMsgType() != 0) {
                ChatView view = ((ChatPresenter) manager.listener).view;
                if (view != null) {
                    view.appendMessage(newMsg);
                }
            }
        }
    }

    /**
     * status is set before the request so that onDisconnected can tell a request was issued.
     */
    public void clientLogin(ClientLoginData.LogContent content) {
        Logger.info("WebViewManager", "clientLogin..."+"content="+content.toString());
        status = 1;
        chatService.clientLogin(content, null, this);
    }

    /**
     * 创建修改聊天状态的消息
     */
    public ClientLoginData.LogContent createLogContent(String state, String text, String method, String des) {
        Logger.info("WebViewManager",  "createLogContent..."
                +"state="+state+";text="+text+";method="+method +";des="+des);
        ClientLoginData.LogContent content = new ClientLoginData.LogContent();
        content.setState(state);
        content.setText(text);
        content.setMethod(method);
        content.setDescription(des);
        return content;
    }

    /**
     * 修改本地存储的的更新状态和发送到服务器的状态
     */
    public void updateState(String state, ClientLoginData.LogContent content) {
        Logger.info("WebViewManager",  "updateState..."
                +"state="+state+";content="+content.toString());

        // Same flag as in clientLogin; the reply or failure arrives through the callbacks below.
        status = 1;
        chatService.updateChatH5ConnectedStateToServer(state, content, this);
    }

    @Override
    public void handleResponse(BaseResponse baseResponse) {
        Logger.info("WebViewManager", "onSuccess...");

        if (baseResponse instanceof ChatSendMsgResponse) {
            Logger.info("WebViewManager", "onSuccess..."+"chat send msg response success");
            chatService.removeSyncSuccessChatH5Msg();
        } else if (baseResponse instanceof UpdateWebStateResponse) {
            Logger.info("WebViewManager", "onSuccess..."+"update web state response success");
        } else if (baseResponse instanceof ClientLoginResponse) {
            Logger.info("WebViewManager", "onSuccess..."+"client login state response success");
            chatService.setSyncH5MsgState(true);
            chatService.retrySyncH5Msg();
        }
    }

    @Override
    public void handleError(BaseResponse baseResponse) {
        Logger.info("WebViewManager", "onError...");

        if (baseResponse instanceof ChatSendMsgResponse) {
            Logger.info("WebViewManager", "onSuccess..."+"chat send msg response error");
            chatService.removeSyncFailChatH5Msg();

        } else if (baseResponse instanceof UpdateWebStateResponse) {
            Logger.info("WebViewManager", "onError..."+"update web state response error");

        } else if (baseResponse instanceof ClientLoginResponse) {
            Logger.info("WebViewManager", "onError..."+"client login response error");

            chatService.setSyncH5MsgState(true);
            chatService.retrySyncH5Msg();
        }
    }

    @Override
    public void onDisconnected() {
        Logger.info("WebViewManager", "onException...");
        if (status == 1) {
            Logger.info("WebViewManager", "onException..."+"update sync chat h5 msg state");
            chatService.setSyncH5MsgState(true);
        }

        chatService.retrySyncH5Msg();
    }

    @Override
    public void sendMessage(HashMap<String, Object> hashMap) {
        Logger.info("WebViewManager", "onRequestData...maps");
    }

    @Override
    public void onConnected() {
        Logger.info("WebViewManager", "initSuccess...maps");

    }

    @Override
    public void onMessage(String message) {
        Logger.info("WebViewManager", "onException...msg="+message);
    }
}
