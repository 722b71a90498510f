/*
 * Turns server responses into calls on the attached ChatView. handleResponse and handleError
 * choose a view method from the response's runtime class, and for chat-pull responses also from
 * its type string. Both return at once when no view is attached, so responses that arrive after
 * the view is gone are dropped.
 */
package chat;

import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.ChatHistoryResponse;
import com.velvavan.tec.model.data.base.ChatPullFetchPageResponse;
import com.velvavan.tec.model.data.base.ChatPullRecvMessageResponse;
import com.velvavan.tec.model.data.base.ChatPullResponse;
import com.velvavan.tec.model.data.base.ChatResponse;
import com.velvavan.tec.model.data.base.ChatSendMsgResponse;
import com.velvavan.tec.model.data.base.FeedBackResponse;

import base.BasePresenter;
import app.webview.ChatCallback;

import java.util.HashMap;

public final class ChatPresenter extends BasePresenter<ChatView> implements ChatCallback {

    @Override
    public final void handleResponse(BaseResponse response) {
        if (this.view == null) return;
        // The instanceof chain is tested in order and stops at the first match, so a class
        // extending one of these types is routed by the earliest branch it matches.
        if (response instanceof ChatResponse) {
            // The generic data field is cast, so a payload of another class throws
            // ClassCastException here.
            ChatResponse.ChatInfo data = (ChatResponse.ChatInfo) response.data;
            this.view.showChatInfo(data);
        } else if (response instanceof ChatPullResponse) {
            ChatPullResponse pullResponse = (ChatPullResponse) response;
            // equals is called on the constants, so a null or unknown type string matches no
            // branch and nothing reaches the view.
            String type = response.type;
            if ("chat-pull".equals(type)) {
                this.view.onChatPull();
            } else if ("chat-pull::fetch-page".equals(type)) {
                this.view.onFetchPage(pullResponse);
            } else if ("chat-pull::recv-message".equals(type)) {
                // Only recv-message passes the message list; the other sub-types pass the whole
                // response.
                this.view.showMessages(pullResponse.getData().getMessages());
            } else if ("chat-pull::close-chat".equals(type)) {
                this.view.onCloseChat(pullResponse);
            } else if ("chat-pull::open-webview".equals(type)) {
                this.view.onOpenWebview(pullResponse);
            }
        } else if (response instanceof ChatHistoryResponse) {
            this.view.showHistory((ChatHistoryResponse) response);
        } else if (response instanceof ChatPullFetchPageResponse) {
            this.view.onFetchPageSuccess();
        } else if (response instanceof ChatPullRecvMessageResponse) {
            this.view.onRecvMessage();
        } else if (response instanceof ChatSendMsgResponse) {
            this.view.onSendSuccess();
        } else if (response instanceof FeedBackResponse) {
            FeedBackResponse feedbackResponse = (FeedBackResponse) response;
        }
    }

    @Override
    public final void handleError(BaseResponse response) {
        if (this.view == null) return;
        // Chat-info, fetch-page and receive failures pass the server message to the view, history
        // failures only signal the error, and any other type is ignored.
        if (response instanceof ChatResponse) {
            this.view.showChatError(response.getMsg());
        } else if (response instanceof ChatPullResponse) {
            // Errors of chat-pull responses are not passed to the view
        } else if (response instanceof ChatHistoryResponse) {
            response.getMsg();
            this.view.onHistoryError();
        } else if (response instanceof ChatPullFetchPageResponse) {
            this.view.showFetchError(response.getMsg());
        } else if (response instanceof ChatPullRecvMessageResponse) {
            this.view.showRecvError(response.getMsg());
        }
    }

    @Override
    public final void onMessage(String json) {
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void sendMessage(HashMap<String, Object> data) {
    }

}
