/*
 * Screen-side contract for the chat: ChatPresenter's handleResponse and handleError call these
 * callbacks after routing each reply by class and chat-pull type, while the getters expose screen
 * state such as the input text, hot words and filter words.
 */
package app.chat;

import base.BaseView;

import com.velvavan.tec.model.data.base.ChatHistoryResponse;
import com.velvavan.tec.model.data.base.ChatMessage;
import com.velvavan.tec.model.data.base.ChatPullResponse;
import com.velvavan.tec.model.data.base.ChatResponse;
import com.velvavan.tec.model.data.base.FilterWordsItem;

import java.util.List;

public interface ChatView extends BaseView {
    void appendMessage(ChatMessage chatMessage);
    /**
     * Receives the message list taken from a chat-pull::recv-message reply's data, as the reply
     * holds it.
     */
    void appendReceivedMessages(List<ChatPullResponse.ChatMessageInfo> list);
    void clearInput();
    void onChatInfoLoaded(ChatResponse.ChatInfo chatInfo);
    void onChatPullSuccess();
    void onFetchPage(ChatPullResponse chatPullResponse);
    void onFetchPageSuccess();
    void onRecvMessageSuccess();
    void onSendMessageSuccess();
    void showChatError(String msg);
    void showFetchPageError(String msg);
    void showHistory(ChatHistoryResponse chatHistoryResponse);
    void showRecvMessageError(String msg);
    /**
     * Takes no text: ChatPresenter calls it on a history failure without passing the server
     * message.
     */
    void onHistoryError();
    void onCloseChat(ChatPullResponse chatPullResponse);
    void onOpenWebView(ChatPullResponse chatPullResponse);
    String getHospitalType();
    String[] getHotWords();
    List<FilterWordsItem> getFilterWords();
    String getInputContent();
    void showEndDialog(String msg);
}
