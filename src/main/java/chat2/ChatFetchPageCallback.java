/*
 * Retrofit callback that turns a raw response into calls on the presenter's current ChatView. The
 * body text goes to onSendSuccess. A network failure, a non-2xx status or an unreadable body goes
 * to showError. The view is read again and null-checked on every path, so nothing is delivered
 * while presenter.view is null.
 */
package chat2;

import android.util.Log;

import base.BaseView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ChatFetchPageCallback implements Callback<ResponseBody> {
    public final ChatPresenter presenter;

    public ChatFetchPageCallback(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        BaseView view = this.presenter.view;
        if (view != null) {
            ((ChatView) view).showError("exception(" + t.getMessage() + ")");
        }
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body. A null body throws here and is caught below, so
                // it is reported through showError instead of propagating.
                String body = response.body().string();
                Log.d("msg", "sendLastFunction = " + body);
                BaseView view = this.presenter.view;
                if (view != null) {
                    ((ChatView) view).onSendSuccess(body);
                }
            } catch (Exception e) {
                BaseView view = this.presenter.view;
                if (view != null) {
                    ((ChatView) view).showError("exception(" + response.toString() + ")");
                }
            }
        } else {
            // A non-2xx status reports the response's toString description, not its body.
            BaseView view = this.presenter.view;
            if (view != null) {
                ((ChatView) view).showError("exception(" + response.toString() + ")");
            }
        }
    }
}
