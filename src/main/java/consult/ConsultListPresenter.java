package consult;

import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.ChatListResponse;
import com.velvavan.tec.model.data.base.Common;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import base.ConsultPresenter;

/**
 * The consult tab's presenter: loads the user's chats (chatList), again on each chat-list refresh
 * broadcast. A timeout becomes code 2008, an unreachable server 2004.
 */
public class ConsultListPresenter extends ConsultPresenter<ConsultView> {

    public void loadChatList() {
        if (view == null) {
            return;
        }
        Common common = (Common) params.get("common");
        common.setType("chat-list");
        common.setUser_id(getUserId());
        params.put("data", "");
        request(api.chatList(view.addParams(params)).onErrorReturn(throwable -> {
            ChatListResponse response = new ChatListResponse();
            response.code = throwable instanceof SocketTimeoutException ? 2008
                    : throwable instanceof SocketException || throwable instanceof UnknownHostException ? 2004 : -1;
            return response;
        }), false, false);
    }

    @Override
    public void handleResponse(BaseResponse response) {
        if (response instanceof ChatListResponse && view != null) {
            view.onChatListLoaded((ChatListResponse) response);
        }
    }

    @Override
    public void handleError(BaseResponse response) {
        if (response instanceof ChatListResponse && view != null) {
            if (response.code == 1) {
                view.onEmpty();
            } else {
                view.onLoadFailed(response.code);
            }
        }
    }
}
