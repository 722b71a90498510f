/*
 * Listener contract for a chat session: connect and disconnect events, incoming messages, server
 * responses, errors, and outgoing parameter maps.
 */
package app.webview;

import com.velvavan.tec.model.data.base.BaseResponse;

import java.util.HashMap;

public interface ChatCallback {
    void handleError(BaseResponse baseResponse);

    void handleResponse(BaseResponse baseResponse);

    void onConnected();

    void onDisconnected();

    void onMessage(String message);

    void sendMessage(HashMap<String, Object> params);
}
