package com.velvavan.tec.chat;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.Common;
import com.velvavan.tec.model.data.base.Data;
import com.velvavan.tec.model.remote.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import app.common.SpUtils;
import app.webview.ChatCallback;
import base.BasePresenter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The chat service: sends the chat requests for the screens and hands every answer to the latest
 * registered callback.
 */
public class ChatService extends Service {
    public static ChatService instance;

    public ChatCallback callback;
    public ApiRequest apiService;
    public final DataManager dataManager = new DataManager();
    public final CompositeDisposable disposables = new CompositeDisposable();
    private final IBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder {
    }

    /**
     * What the requests are made of: the common part and the stored user, chat and place.
     */
    public static final class DataManager {
        public Common getCommon() {
            return BasePresenter.newCommon();
        }

        public long getUserId() {
            return SpUtils.getLong("user_id");
        }

        public long getChatId() {
            return SpUtils.getLong("chat_id");
        }

        public long getDepartment2Id() {
            return SpUtils.getLong("department2_id");
        }

        public String getAddrDetail() {
            return SpUtils.getString("addrdetail", "");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        apiService = new ApiRequest(BasePresenter.getApiService());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public Map<String, Object> buildParams(Common common, Data data) {
        Map<String, Object> map = new HashMap<>();
        map.put("common", common);
        map.put("data", data);
        return map;
    }

    /**
     * Code 0 goes to the callback's handleResponse, any other code to handleError.
     */
    public void request(Observable<? extends BaseResponse> observable) {
        if (observable == null) {
            return;
        }
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (callback == null) {
                        return;
                    }
                    if (response.code == 0) {
                        callback.handleResponse(response);
                    } else {
                        callback.handleError(response);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onDisconnected();
                    }
                }));
    }

    public void init(int tag, ChatCallback callback) {
        this.callback = callback;
    }

    public void clearNotification() {
    }

    public void setUseRandomChatPullTime(boolean status) {
    }

    public void setChatUnReadState(boolean state) {
    }

    public void setChatPullState(boolean state) {
    }
}
