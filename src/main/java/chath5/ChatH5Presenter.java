package chath5;

import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.ChatSendMsgResponse;
import com.velvavan.tec.model.data.base.ClientLoginResponse;

import java.util.HashMap;

import app.webview.ChatCallback;
import base.BasePresenter;

/**
 * Answers of the H5 chat's requests: page messages synced to the server and state reports.
 */
public final class ChatH5Presenter extends BasePresenter<ChatH5View> implements ChatCallback {
    /** 1 once the screen has reported a state. */
    public int state;

    @Override
    public void handleResponse(BaseResponse response) {
        ChatService chatService = ChatManager.chatService;
        if (response instanceof ChatSendMsgResponse) {
            if (chatService != null) {
                chatService.removeSyncSuccessChatH5Msg();
            }
            if (view != null) {
                view.chatSendMsgSuccess();
            }
        } else if (response instanceof ClientLoginResponse && chatService != null) {
            chatService.setSyncH5MsgState(true);
            chatService.retrySyncH5Msg();
        }
    }

    @Override
    public void handleError(BaseResponse response) {
        if (response instanceof ChatSendMsgResponse) {
            ChatService chatService = ChatManager.chatService;
            if (chatService != null) {
                chatService.removeSyncFailChatH5Msg();
            }
            if (view != null) {
                view.chatSendMsgFail();
            }
        }
    }

    @Override
    public void onConnected() {
    }

    /** A failed request after a state report lets the kept messages go again. */
    @Override
    public void onDisconnected() {
        ChatService chatService = ChatManager.chatService;
        if (chatService != null && state == 1) {
            chatService.setSyncH5MsgState(true);
            chatService.retrySyncH5Msg();
        }
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void sendMessage(HashMap<String, Object> params) {
    }
}
