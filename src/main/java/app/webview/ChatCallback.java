package app.webview;

import com.velvavan.tec.model.data.base.BaseResponse;

import java.util.HashMap;

public interface ChatCallback {
    void handleError(BaseResponse baseResponse);

    void handleResponse(BaseResponse baseResponse);

    void onConnected();

    void onDisconnected();

    void onMessage(String str);

    void sendMessage(HashMap<String, Object> hashMap);
}
