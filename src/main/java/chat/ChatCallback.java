/*
 * Handles the result of a Retrofit call that returns a raw response body. A successful body is
 * read as a string and handed, with the presenter, to the shared chat service's fetch-page
 * handling. Transport failures, unsuccessful HTTP codes and any exception raised while reading or
 * handing over the body reach the presenter's view as error text.
 */
package chat;

import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.chat.ChatService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ChatCallback implements Callback<ResponseBody> {
    public final ChatPresenter presenter;
    public ChatCallback(ChatPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable throwable) {
        ChatView chatView = this.presenter.view;
        if (chatView != null) {
            chatView.showError("exception(" + throwable.getMessage() + ")");
        }
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // Reading the body or the service call may throw, for example a null body; the
                // catch then reports the HTTP response text rather than the exception.
                String body = response.body().string();
                ChatService chatService = ChatManager.chatService;
                // When no chat service is set, the body is read and dropped with no message to the
                // view.
                if (chatService != null) {
                    chatService.chatPullFetchPage(body, this.presenter);
                }
            } catch (Exception exception) {
                ChatView chatView = this.presenter.view;
                if (chatView != null) {
                    chatView.showError("exception(" + response.toString() + ")");
                }
            }
        } else {
            ChatView chatView = this.presenter.view;
            if (chatView != null) {
                chatView.showError("exception(" + response.toString() + ")");
            }
        }
    }
}
