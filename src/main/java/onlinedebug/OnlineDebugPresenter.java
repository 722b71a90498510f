package onlinedebug;

import com.velvavan.tec.model.data.base.VirtualPositionListResponse;

import java.util.HashMap;

import app.webview.ChatCallback;
import base.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Writes the server's area list (one line per area: city id and name, district id and name) and
 * the chat messages it is given into the debug console.
 */
public final class OnlineDebugPresenter extends BasePresenter<OnlineDebugView> implements ChatCallback {

    public final void getAreaCodes() {
        view.clearResponses();
        disposables.add(api.loadVirtualPositionList(view.addParams(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getData() == null) {
                        onMessage(response.getMsg());
                        return;
                    }
                    for (VirtualPositionListResponse.VirtualPositionItem item : response.getData()) {
                        onMessage(item.getCityid() + " " + item.getCityname() + " " + item.getCity2id() + " " + item.getCity2name());
                    }
                }, throwable -> onMessage(throwable.getMessage())));
    }

    public final void stopLoadAreaCodes() {
        disposables.clear();
    }

    @Override
    public final void onMessage(String message) {
        if (view != null) {
            view.appendResponse(message);
        }
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void sendMessage(HashMap<String, Object> message) {
    }
}
