/*
 * Declares what a chat screen offers its presenter: result callbacks for chat info, chat-pull
 * sub-types, history, sending and page fetching, separate error sinks per request kind, and
 * accessors for the chat id and typed input.
 */
package chat;

import com.velvavan.tec.model.data.base.ChatHistoryResponse;
import com.velvavan.tec.model.data.base.ChatPullResponse;
import com.velvavan.tec.model.data.base.ChatResponse;

import java.util.List;

import base.BaseView;

public interface ChatView extends BaseView {
    String getChatId();
    void showChatInfo(ChatResponse.ChatInfo chatInfo);
    void showMessages(List<ChatPullResponse.ChatMessageInfo> messages);
    void showChatError(String msg);
    void showFetchError(String msg);
    void showRecvError(String msg);
    void onChatPull();
    void onRecvMessage();
    void onSendSuccess();
    void onFetchPageSuccess();
    void onFetchPage(ChatPullResponse response);
    void onOpenWebview(ChatPullResponse response);
    void onCloseChat(ChatPullResponse response);
    void showHistory(ChatHistoryResponse response);
    void onHistoryError();
    /**
     * Generic sink used for transport failures and unreadable responses.
     */
    void showError(String msg);
    String getInputContent();
    void showErrorDialog(String msg);
}
