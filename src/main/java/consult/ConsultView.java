package consult;

import com.velvavan.tec.model.data.base.ChatListResponse;

import base.BaseView;

/**
 * The consult screens' answers: the chat list for the consult tab (ConsultFragment), the bulk
 * delete for ConsultActivity. Each screen overrides the ones it shows.
 */
public interface ConsultView extends BaseView {
    default void onChatListLoaded(ChatListResponse response) {
    }

    /**
     * The server reports no chats (code 1).
     */
    default void onEmpty() {
    }

    /**
     * A failed load: the server's code, or 2004 (no network) / 2008 (timeout) for a transport error.
     */
    default void onLoadFailed(int errorCode) {
    }

    default void onDeleteSuccess(String msg) {
    }

    default void onDeleteFailed(String msg) {
    }
}
