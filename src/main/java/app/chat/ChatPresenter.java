/*
 * Presenter for the chat screen that builds the appraisal request and routes each reply to a
 * ChatView callback, chosen by the reply's runtime class and, for chat-pull replies, by its type
 * string; failures take the same class-based path through handleError. handleResponse, handleError
 * and commitAppraisal do nothing when view is null. On a disconnect it hands url, hospitalType and
 * itself to the chat service's WebViewManager and posts a LoadWebTask, so url and hospitalType
 * must be set before onDisconnected fires.
 */
package app.chat;

import base.BasePresenter;

import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.ChatHistoryResponse;
import com.velvavan.tec.model.data.base.ChatPullFetchPageResponse;
import com.velvavan.tec.model.data.base.ChatPullRecvMessageResponse;
import com.velvavan.tec.model.data.base.ChatPullResponse;
import com.velvavan.tec.model.data.base.ChatResponse;
import com.velvavan.tec.model.data.base.ChatSendMsgResponse;
import com.velvavan.tec.model.data.base.Common;
import com.velvavan.tec.model.data.base.FeedBackResponse;

import java.util.HashMap;
import java.util.Map;

import util.Logger;

import app.webview.ChatCallback;
import app.webview.LoadWebTask;
import app.webview.MessageListener;
import app.webview.WebViewManager;

public final class ChatPresenter extends BasePresenter<ChatView> implements ChatCallback, MessageListener {
    /**
     * Read only in onDisconnected, which copies it into the WebViewManager; a null here is passed
     * on unchanged.
     */
    public String url;
    public String hospitalType;
    public long chatId;

    /** Sends the rating and text of the open chat (commitAppraisal); the answer is toasted. */
    public final void commitAppraisal(long chatId, int rating, String content) {
        // With no view there is nothing to decorate the params with and no one to show the reply,
        // so no request is sent.
        if (view == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("chat_id", chatId);
        data.put("rating", rating);
        data.put("content", content);
        // The Common under "common" must already be in params, or setType throws a
        // NullPointerException; it is changed in place, so the appraisal type and user id stay on
        // it for later requests built from these params.
        Common common = (Common) params.get("common");
        common.setType("commit-appraisal");
        common.setUser_id(getUserId());
        params.put("data", data);
        request(api.commitAppraisal(view.addParams(params)), true, true);
    }

    @Override
    public final void handleResponse(BaseResponse response) {
        if (view == null) {
            return;
        }

        // Only the first matching class is handled; a reply of any other class is dropped without
        // notice.
        if (response instanceof ChatResponse) {
            ChatResponse.ChatInfo data = (ChatResponse.ChatInfo) response.data;
            view.onChatInfoLoaded(data);
        } else if (response instanceof ChatPullResponse) {
            ChatPullResponse pullResponse = (ChatPullResponse) response;
            // The type string picks the callback, e.g. "chat-pull::recv-message" appends the
            // message list from the reply's data; an unknown type does nothing.
            String type = response.type;
            if ("chat-pull".equals(type)) {
                view.onChatPullSuccess();
            } else if ("chat-pull::fetch-page".equals(type)) {
                view.onFetchPage(pullResponse);
            } else if ("chat-pull::recv-message".equals(type)) {
                view.appendReceivedMessages(((ChatPullResponse.ChatInfo) pullResponse.getData()).getMessages());
            } else if ("chat-pull::close-chat".equals(type)) {
                view.onCloseChat(pullResponse);
            } else if ("chat-pull::open-webview".equals(type)) {
                view.onOpenWebView(pullResponse);
            }
        } else if (response instanceof ChatHistoryResponse) {
            ChatHistoryResponse historyResponse = (ChatHistoryResponse) response;
            view.showHistory(historyResponse);
        } else if (response instanceof ChatPullFetchPageResponse) {
            view.onFetchPageSuccess();
        } else if (response instanceof ChatPullRecvMessageResponse) {
            view.onRecvMessageSuccess();
        } else if (response instanceof ChatSendMsgResponse) {
            view.onSendMessageSuccess();
        } else if (response instanceof FeedBackResponse) { // 客户反馈
            FeedBackResponse feedBackResponse = (FeedBackResponse) response;
            // A true result shows a fixed success text; otherwise the server's own msg is shown.
            view.showMessage(feedBackResponse.isResult() ? "提交成功" : feedBackResponse.getMsg());
        }
    }

    @Override
    public final void handleError(BaseResponse response) {
        if (view == null) {
            return;
        }
        // Send-message failures match none of these branches and reach the view through no
        // callback.
        if (response instanceof ChatResponse) {
            view.showChatError(response.getMsg());
        } else if (response instanceof ChatPullResponse) {
            // chat-pull errors are not shown
        } else if (response instanceof ChatHistoryResponse) {
            response.getMsg();
            view.onHistoryError();
        } else if (response instanceof ChatPullFetchPageResponse) {
            view.showFetchPageError(response.getMsg());
        } else if (response instanceof ChatPullRecvMessageResponse) {
            view.showRecvMessageError(response.getMsg());
        } else if (response instanceof FeedBackResponse) {
            view.showMessage(response.getMsg());
        }
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onDisconnected() {
        // The service is a static on ChatManager; if it or its WebViewManager is null, the
        // disconnect is ignored.
        ChatService chatService = ChatManager.chatService;
        if (chatService != null) {
            WebViewManager webViewManager = chatService.webViewManager;
            if (webViewManager != null) {
                Logger.log("WebViewManager", "executeJumpToWeb...chat_id=" + chatId + ";hospitalType=" + hospitalType + ";url=" + url);
                // The task is built from the manager alone, so these values reach it only through
                // the manager's fields, which are set here before the post.
                webViewManager.listener = this;
                webViewManager.url = url;
                webViewManager.htmlParseType = hospitalType;
                webViewManager.retryCount = 0;
                // Posting queues the load on the handler's thread instead of running it inside
                // this callback.
                webViewManager.handler.post(new LoadWebTask(webViewManager));
            }
        }
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void sendMessage(HashMap<String, Object> params) {
    }
}
