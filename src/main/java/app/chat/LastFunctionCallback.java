/*
 * Retrofit callback that, on a successful response, reads the whole raw body and passes its text,
 * with the owning ChatPresenter, to the chat service's chatPullFetchPage. On any failure it shows
 * an "exception(...)" error on the presenter's view, if that view still exists.
 */
package app.chat;

import base.BaseView;

import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.chat.ChatService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.StringUtils;

public final class LastFunctionCallback implements Callback<ResponseBody>
{
    public final ChatPresenter owner;

    public LastFunctionCallback(ChatPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(final Call<ResponseBody> call, final Throwable t) {
        final BaseView view = this.owner.view;
        if (view != null) {
            // Network or conversion failures show the throwable's message.
            view.showError(StringUtils.newBuilder("exception(").append(t.getMessage()).append(")").toString());
        }
    }

    @Override
    public final void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        // A non-2xx status is reported with the response's toString text, and the body is never
        // read.
        if (!response.isSuccessful()) {
            final BaseView view = this.owner.view;
            if (view != null) {
                view.showError(StringUtils.newBuilder("exception(").append(response.toString()).append(")").toString());
            }
            return;
        }
        try {
            // string() reads the whole body at once; an I/O error here lands in the catch below,
            // which reports the response text rather than the exception.
            final String string = response.body().string();
            final ChatPresenter owner = this.owner;
            final ChatService chatService = ChatManager.chatService;
            // Without a chat service the body is read and then dropped silently.
            if (chatService != null) {
                chatService.chatPullFetchPage(string, owner);
            }
        }
        catch (Exception ex) {
            final BaseView view = this.owner.view;
            if (view != null) {
                view.showError(StringUtils.newBuilder("exception(").append(response.toString()).append(")").toString());
            }
        }
    }
}
