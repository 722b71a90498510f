package app.webview;

import android.util.Log;

import com.velvavan.tec.chat.ChatService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LastFunctionCallback implements Callback<ResponseBody> {
    public final ChatService holder;

    public LastFunctionCallback(ChatService chatService) {
        this.holder = chatService;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call<ResponseBody> call, Throwable th) {
        this.holder.handleFailure(this.holder.lastFunction);
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String body = response.body().string();
                Log.d("msg", "sendLastFunction = " + body);
                this.holder.handleResult(body, this.holder.lastFunction);
            } catch (Exception e) {
                this.holder.handleFailure(this.holder.lastFunction);
            }
        } else {
            this.holder.handleFailure(this.holder.lastFunction);
        }
    }
}
