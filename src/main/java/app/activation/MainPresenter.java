/*
 * Drives the main screen's start-up requests and routes their results to a MainView. loadData
 * either sends an activation request or loads filter words. Results of base-class requests come
 * back through handleResponse and handleError, which branch on the response subclass, call the
 * matching view method and update the "authorize_log" preference. Filter words use their own Rx
 * subscription instead of those handlers. Every callback returns early when no view is attached.
 */
package app.activation;

import app.webview.ChatCallback;

import com.velvavan.tec.model.data.base.ActivateResponse;
import com.velvavan.tec.model.data.base.AuthorizeLogResponse;
import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.Common;
import com.velvavan.tec.model.data.base.FilterWordsItem;
import com.velvavan.tec.model.data.base.FilterWordsListResponse;
import com.velvavan.tec.model.data.base.UiVerifyResponse;

import base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import util.Logger;
import app.common.NetworkUtil;
import app.common.SpUtils;

public final class MainPresenter extends BasePresenter<MainView> implements ChatCallback {

    /**
     * Records which request ran last. loadFilterWords sets it to 2, MainActivity sets 1 after the
     * filter words, and onConnected clears the "authorize_log" flag only when it is 3.
     */
    public int state = 0;

    @Override
    public void onConnected() {
        // The presenter can outlive its view, so callbacks after detach do nothing.
        if (view == null) {
            return;
        }
        view.hideLoading();
        // Only state 3 clears the flag. States 0, 1 and 2 just hide the loading indicator.
        if (state != 0) {
            // 步骤3时重置授权日志标记
            if (state == 3) {
                SpUtils.putBoolean("authorize_log", false);
            }
        }
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void sendMessage(HashMap<String, Object> datas) {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void handleError(BaseResponse response) {
        if (view == null) {
            return;
        }
        view.hideLoading();
        /**
         *  需要对错误类型做不同的处理
         */
        if (response instanceof ActivateResponse) {
            // Activation failures surface the server message through showError.
            showError(response.getMsg());
        } else if (response instanceof AuthorizeLogResponse) {
            // A failed authorize log stores false, the opposite of the success branch in
            // handleResponse.
            SpUtils.putBoolean("authorize_log", false);
        } else if (response instanceof UiVerifyResponse) {
            UiVerifyResponse.UiVerifyInfo uiVerifyInfo = (UiVerifyResponse.UiVerifyInfo) response.getData();
            if (null != uiVerifyInfo) {
                UiVerifyResponse.GetuiInfo data = uiVerifyInfo.getData();
                if (null != data) {
                    data.getMsg();
                }
            }
            response.getMsg();
            // Whatever the nested data holds, the view is told that UI verification failed.
            view.onUiVerifyFailed();
        } else {
            // Any other response type falls back to the generic failure callback.
            view.onOtherFailure();
        }
    }

    @Override
    public void handleResponse(BaseResponse response) {
        if (view == null) {
            return;
        }
        view.hideLoading();
        if (response instanceof ActivateResponse) {
            // The cast assumes activation data is an ActivateInfo. Any other payload type throws
            // ClassCastException here.
            ActivateResponse.ActivateInfo activateInfo = (ActivateResponse.ActivateInfo) response.getData();

            view.onActivated(activateInfo);

        } else if (response instanceof AuthorizeLogResponse) {
            // Success stores true. handleError and onConnected in state 3 reset it to false.
            SpUtils.putBoolean("authorize_log", true);
        } else if (response instanceof UiVerifyResponse) {
            view.onUiVerifySuccess();
        } else {
            view.onOtherSuccess();
        }
    }

    /**
     * Activates the device when no user id is stored yet (MainActivity.onActivated then calls this
     * again), otherwise loads the filter words.
     */
    public void loadData() {
        // A user id of 0 means none is stored yet.
        if (getUserId() == 0) {
            // The shared "common" entry is changed in place and put back, so its type field is
            // overwritten by each request. The entry must already exist, or setType throws
            // NullPointerException.
            Common common = (Common) params.get("common");
            common.setType("app-active");
            common.setOaid(SpUtils.getString("oaid", ""));
            common.setDevice_id(SpUtils.getString("device_id", ""));
            params.put("common", common);
            // The result arrives later in handleResponse as an ActivateResponse.
            request(api.loadActivate(view.addParams(params)), Boolean.FALSE, Boolean.FALSE);
        } else {
            loadFilterWords();
        }
    }

    public void loadFilterWords() {
        // State becomes 2 before the network check, so it is 2 even when nothing is sent.
        state = 2;
        // When offline, no request is made and the view gets neither onFilterWordsLoaded nor
        // onFilterWordsEmpty.
        if (NetworkUtil.isNetworkAvailable()) {
            Common common = (Common) params.get("common");
            common.setType("filter_words_list");
            common.setUser_id(getUserId());
            params.put("common", common);
            params.put("data", "");
            // Work runs on the io scheduler and results are observed on the main thread, so view
            // methods are called on the UI thread.
            api.filterWordsList(view.addParams(params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<FilterWordsListResponse>) response -> {
                        String message = "onNext.... result = " + response.getData().size();
                        Logger.log("MainPresenter", message);
                        if (view == null) {
                            return;
                        }
                        // Code 0 delivers the list and code 1 reports an empty list. Any other
                        // code gets no view callback.
                        switch (response.code) {
                            case 0: { // 0(获取成功)
                                List<FilterWordsItem> filterWordsItems = response.getData();
                                view.onFilterWordsLoaded(filterWordsItems);
                            }
                            break;

                            case 1: // 1(列表为空)
                                view.onFilterWordsEmpty();
                                break;
                        }

                    }, throwable -> {
                        // A failed request is reported to the view the same way as an empty list.
                        if (view != null) {
                            view.onFilterWordsEmpty();
                        }
                    });
        }
    }
}
