/*
 * Routes chat API results from the base presenter to ChatView by checking each response's concrete
 * type. handleResponse forwards successful payloads or completion signals, showErrorMessage
 * forwards the response's message, and onRequestError shows a status. loadChatHistory records the
 * chat id, sets the shared params map's common entry to type chat-history, adds a data entry
 * holding the id, and sends it through apiService. The three callbacks return early when the view
 * is null.
 */
package chat2;

import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.ChatHistoryResponse;
import com.velvavan.tec.model.data.base.ChatPullFetchPageResponse;
import com.velvavan.tec.model.data.base.ChatPullRecvMessageResponse;
import com.velvavan.tec.model.data.base.ChatResponse;
import com.velvavan.tec.model.data.base.ChatSendMsgResponse;
import com.velvavan.tec.model.data.base.Common;
import com.velvavan.tec.model.data.base.FeedBackResponse;
import com.velvavan.tec.model.data.base.HistoryData;

import base.BasePresenter;
import base.BaseView;

import io.reactivex.Observable;

public final class ChatPresenter extends BasePresenter<ChatView> {
    /**
     * Set by loadChatHistory to the id of the chat whose history was last requested.
     */
    public long chatId;

    @Override
    public final void showErrorMessage(BaseResponse baseResponse) {
        BaseView view = this.view;
        if (view == null) {
            return;
        }
        // Only four response types are matched here, so ChatSendMsgResponse and FeedBackResponse
        // messages reach no view method.
        if (baseResponse instanceof ChatResponse) {
            ((ChatView) view).showChatResult(baseResponse.getMsg());
        } else if (baseResponse instanceof ChatHistoryResponse) {
            ChatView chatView = (ChatView) view;
            // For history the message is read but not passed on, and the view is only told that
            // loading finished.
            baseResponse.getMsg();
            chatView.onHistoryLoaded();
        } else if (baseResponse instanceof ChatPullFetchPageResponse) {
            ((ChatView) view).showFetchResult(baseResponse.getMsg());
        } else if (baseResponse instanceof ChatPullRecvMessageResponse) {
            ((ChatView) view).showPullMessage(baseResponse.getMsg());
        }
    }

    @Override
    public final void handleResponse(BaseResponse baseResponse) {
        BaseView view = this.view;
        if (view == null) {
            return;
        }
        if (baseResponse instanceof ChatResponse) {
            // The data field is cast to ChatInfo, so a ChatResponse carrying other data throws
            // ClassCastException.
            ChatResponse.ChatInfo data = (ChatResponse.ChatInfo) baseResponse.data;
            ((ChatView) view).showChatInfo(data);
        } else if (baseResponse instanceof ChatHistoryResponse) {
            ChatHistoryResponse historyResponse = (ChatHistoryResponse) baseResponse;
            ((ChatView) view).showHistory(historyResponse);
        } else if (baseResponse instanceof ChatPullFetchPageResponse) {
            ((ChatView) view).onFetchPageComplete();
        } else if (baseResponse instanceof ChatPullRecvMessageResponse) {
            ((ChatView) view).onRecvComplete();
        } else if (baseResponse instanceof ChatSendMsgResponse) {
            ((ChatView) view).onSendComplete();
        } else if (baseResponse instanceof FeedBackResponse) {
            FeedBackResponse feedbackResponse = (FeedBackResponse) baseResponse;
            ((ChatView) view).showFeedback(feedbackResponse);
        }
    }

    @Override
    public final void onRequestError(String msg) {
        BaseView view = this.view;
        if (view != null) {
            ((ChatView) view).showStatus(0, msg);
        }
    }

    public final void loadChatHistory(ChatResponse.ChatInfo chatInfo) {
        this.chatId = chatInfo.getChat_id();

        // Reuses the Common already stored under "common" and changes its type in place, so params
        // must hold one before this call; a missing entry throws NullPointerException at setType.
        Common common = (Common) this.params.get("common");
        common.setType("chat-history");
        this.params.put("common", common);

        HistoryData historyData = new HistoryData();
        historyData.setChat_id(chatInfo.getChat_id());

        this.params.put("data", historyData);

        // The current view builds the request body from params, so a view must be attached when
        // this runs.
        Observable observable = this.apiService.chatHistory(((ChatView) this.view)
                .buildRequestBody(this.params));

        request(observable, false, false);
    }
}
