/*
 * Callbacks that ChatPresenter, ChatPullSubscriber and ChatFetchPageCallback invoke to push chat
 * data, completion signals, status and error text into the chat screen. getInputText lets callers
 * read the user's input.
 */
package chat2;

import com.velvavan.tec.model.data.base.ChatHistoryResponse;
import com.velvavan.tec.model.data.base.ChatResponse;
import com.velvavan.tec.model.data.base.FeedBackResponse;

import base.BaseView;

import java.util.List;

public interface ChatView extends BaseView {
    void showChatInfo(ChatResponse.ChatInfo chatInfo);

    void showHistory(ChatHistoryResponse chatHistoryResponse);

    void showMessages(List<ChatResponse.ChatMessageInfo> messages);

    void showFeedback(FeedBackResponse feedBackResponse);

    /**
     * Callers pass type 0 on request errors and 8 for each pulled value, and msg may be empty.
     */
    void showStatus(int type, String msg);

    void showError(String msg);

    void showChatResult(String msg);

    void showFetchResult(String msg);

    void showPullMessage(String msg);

    void onChatPull();

    void onHistoryLoaded();

    void onFetchPageComplete();

    void onRecvComplete();

    void onSendComplete();

    void onFetchPage(ChatResponse response);

    void onSendSuccess(String msg);

    void openWebview(ChatResponse response);

    String getInputText();

    void onCloseChat(ChatResponse chatResponse);
}
