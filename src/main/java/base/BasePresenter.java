package base;

import com.valradex.R;
import com.velvavan.tec.app.MyApp;
import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.Common;
import com.velvavan.tec.model.remote.ApiRequest;
import com.velvavan.tec.model.remote.api.ApiService;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.common.SpUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the view, the requests in flight and the request parameters, whose "common" entry
 * describes the app, the device and the user. A response with code 0 goes to handleResponse, any
 * other to handleError.
 */
public class BasePresenter<V extends BaseView> {
    private static ApiService apiService;

    public V view;
    public CompositeDisposable disposables = new CompositeDisposable();
    public HashMap<String, Object> params = new HashMap<>();
    public ApiRequest api = new ApiRequest(getApiService());

    public BasePresenter() {
        params.put("common", newCommon());
    }

    /**
     * One Retrofit service for the app, on the server address of the server_url setting.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(MyApp.instance.getString(R.string.server_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    public static Common newCommon() {
        Common common = new Common();
        common.setApp_name(MyApp.instance.getString(R.string.app_name));
        common.setSource("android");
        common.setOs("android");
        common.setVersion("1.0");
        common.setOaid(SpUtils.getString("oaid", ""));
        common.setDevice_id(SpUtils.getString("device_id", ""));
        common.setUser_id(SpUtils.getLong("user_id"));
        return common;
    }

    /**
     * Runs the request off the main thread and hands its answer back on it.
     */
    public void request(Observable<? extends BaseResponse> observable, Boolean showLoading, Boolean hideLoading) {
        if (observable == null) {
            return;
        }
        if (showLoading && view != null) {
            view.showLoading();
        }
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hideLoading && view != null) {
                        view.hideLoading();
                    }
                    if (response.code == 0) {
                        handleResponse(response);
                    } else {
                        handleError(response);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.hideLoading();
                    }
                    showError(throwable.getMessage());
                }));
    }

    public void handleResponse(BaseResponse response) {
    }

    public void handleError(BaseResponse response) {
    }

    public long getUserId() {
        return SpUtils.getLong("user_id");
    }

    public void showError(String msg) {
        if (view != null) {
            view.showError(msg);
        }
    }

    public void reset() {
    }
}
