/*
 * Retrofit callback that reports a request's outcome back to the owning ChatService, passing the
 * body to handleResult on success and calling handleFailure otherwise; both receive the service's
 * lastFunction.
 */
package app.webview;

import android.util.Log;

import com.velvavan.tec.chat.ChatService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LastFunctionCallback implements Callback<ResponseBody> {
    public final ChatService chatService;

    public LastFunctionCallback(ChatService chatService) {
        this.chatService = chatService;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        // lastFunction is read when the callback fires, not when it was created, so a value
        // changed in between is the one reported.
        this.chatService.handleFailure(this.chatService.lastFunction);
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // Any exception from reading the body or from handleResult itself lands in the
                // catch and is reported as a failure.
                String body = response.body().string();
                Log.d("msg", "sendLastFunction = " + body);
                this.chatService.handleResult(body, this.chatService.lastFunction);
            } catch (Exception e) {
                this.chatService.handleFailure(this.chatService.lastFunction);
            }
        } else {
            this.chatService.handleFailure(this.chatService.lastFunction);
        }
    }
}
