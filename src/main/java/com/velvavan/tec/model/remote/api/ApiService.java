package com.velvavan.tec.model.remote.api;

import com.velvavan.tec.model.data.base.ActivateResponse;
import com.velvavan.tec.model.data.base.AuthorizeLogResponse;
import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.ChatHistoryResponse;
import com.velvavan.tec.model.data.base.ChatListResponse;
import com.velvavan.tec.model.data.base.ChatPullFetchPageResponse;
import com.velvavan.tec.model.data.base.ChatPullRecvMessageResponse;
import com.velvavan.tec.model.data.base.ChatPullResponse;
import com.velvavan.tec.model.data.base.ChatResponse;
import com.velvavan.tec.model.data.base.ChatSendMsgResponse;
import com.velvavan.tec.model.data.base.ClientLoginResponse;
import com.velvavan.tec.model.data.base.DelChatResponse;
import com.velvavan.tec.model.data.base.DelUserResponse;
import com.velvavan.tec.model.data.base.FeedBackResponse;
import com.velvavan.tec.model.data.base.FilterWordsListResponse;
import com.velvavan.tec.model.data.base.GpsInfoResponse;
import com.velvavan.tec.model.data.base.PreDispatchResponse;
import com.velvavan.tec.model.data.base.UiVerifyResponse;
import com.velvavan.tec.model.data.base.UpdateAppInfo;
import com.velvavan.tec.model.data.base.UpdateWebStateResponse;
import com.velvavan.tec.model.data.base.VirtualPositionListResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's server calls. Each takes the JSON body built by BaseView.addParams ({"common", "data"})
 * and answers the envelope {code, msg, type, data}; the base URL is the server_url setting.
 */
public interface ApiService {
    @POST("api/app-active")
    Observable<ActivateResponse> loadActivate(@Body Map<String, Object> params);

    @POST("api/pre-dispatch")
    Observable<PreDispatchResponse> preDispatch(@Body Map<String, Object> params);

    @POST("api/authorize-log")
    Observable<AuthorizeLogResponse> authorizeLog(@Body Map<String, Object> params);

    @POST("api/chat-create")
    Observable<ChatResponse> chatCreate(@Body Map<String, Object> params);

    @POST("api/chat-history")
    Observable<ChatHistoryResponse> chatHistory(@Body Map<String, Object> params);

    @POST("api/chat-list")
    Observable<ChatListResponse> chatList(@Body Map<String, Object> params);

    @POST("api/chat-pull")
    Observable<ChatResponse> chatPull(@Body Map<String, Object> params);

    @POST("api/chat-pull")
    Observable<ChatResponse> chatPull(@Body Map<String, Object> params, @Query("history_id") long history_id);

    @POST("api/chat-pull-fetch-page")
    Observable<ChatPullFetchPageResponse> chatPullFetchPage(@Body Map<String, Object> params);

    @POST("api/chat-pull2")
    Observable<ChatPullResponse> chatPull2(@Body Map<String, Object> params, @Query("time") long time);

    @POST("api/chat-pull-recv-message")
    Observable<ChatPullRecvMessageResponse> chatPullRecvMessage(@Body Map<String, Object> params, @Query("status") long status);

    @POST("api/chat-pull-recv-message")
    Observable<ChatPullRecvMessageResponse> chatPullRecvMessage(@Body Map<String, Object> params, @Query("origin_id") long origin_id, @Query("chat_id") long chat_id);

    @POST("api/chat-send-msg")
    Observable<ChatSendMsgResponse> chatSendMsg(@Body Map<String, Object> params);

    @POST("api/chat-unread")
    Observable<BaseResponse> chatUnread(@Body Map<String, Object> params);

    @POST
    Observable<UpdateAppInfo> checkUpdate(@Body Map<String, Object> params, @Url String url);

    @POST("api/client-login")
    Observable<ClientLoginResponse> clientLogin(@Body Map<String, Object> params, @Query("deparment_id") long deparment_id);

    @POST("api/commit-appraisal")
    Observable<FeedBackResponse> commitAppraisal(@Body Map<String, Object> params);

    @POST("api/commit-feedback")
    Observable<FeedBackResponse> commitFeedBack(@Body Map<String, Object> params);

    @POST("api/del-chats")
    Observable<DelChatResponse> delChats(@Body Map<String, Object> params);

    @POST("api/del-user")
    Observable<DelUserResponse> delUser(@Body Map<String, Object> params);

    @POST("api/filter-words-list")
    Observable<FilterWordsListResponse> filterWordsList(@Body Map<String, Object> params);

    @POST("api/gps-info")
    Observable<GpsInfoResponse> getGpsInfo(@Body Map<String, Object> params);

    @POST("api/ui-verify")
    Observable<UiVerifyResponse> getUiVerify(@Body Map<String, Object> params);

    @POST("api/last-function")
    Call<ResponseBody> lastFunction(@Body Map<String, Object> params, @Header("Cookie") String cookie);

    /** A third-party chat page: the cookie and referer it handed out, the form, and its address. */
    @POST
    Call<ResponseBody> lastFunction(@Header("Cookie") String cookie, @Header("Referer") String refer, @Body Map<String, Object> body, @Url String url);

    @POST("api/virtual-position-list")
    Observable<VirtualPositionListResponse> loadVirtualPositionList(@Body Map<String, Object> params);

    @POST("api/update-status")
    Observable<UpdateWebStateResponse> updateStatus(@Body Map<String, Object> params);
}
