/*
 * Forwards each request to the ApiService supplied at construction, passing the parameter map and
 * any extra arguments through unchanged and returning the service's Observable or Call as is. It
 * adds no threading, retries, error handling or parameter changes, so building requests and
 * handling replies both happen outside this class. The service reference is its only state and is
 * never changed after construction. Callers choose an overload by its extra arguments, and the
 * reply types are model classes from the data.base package such as PreDispatchResponse and
 * UiVerifyResponse.
 */
package com.velvavan.tec.model.remote;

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
import com.velvavan.tec.model.remote.api.ApiService;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 对ApiService的包装，apiService为空时各请求返回null
 */
public class ApiRequest {
    /**
     * Assigned only in the constructor and never replaced, so whether it is null is settled once
     * per ApiRequest and every call sees the same answer.
     */
    private ApiService apiService;

    /**
     * Accepts null without complaint; the problem then shows up later as null return values, not
     * here.
     */
    public ApiRequest(ApiService apiService) {

        this.apiService = apiService;
    }

    //激活
    public Observable<ActivateResponse> loadActivate(Map<String, Object> params){
        // Callers check for null before subscribing: calling subscribe on a null result throws
        // NullPointerException.
        return apiService == null ? null : apiService.loadActivate(params);
    }


    //预先派遣
    public Observable<PreDispatchResponse> preDispatch(Map<String,Object> params){
        return apiService == null ? null : apiService.preDispatch(params);
    }

    //签到（获取权限）
    public Observable<AuthorizeLogResponse> authorizeLog(Map<String, Object> params){
        return apiService == null ? null : apiService.authorizeLog(params);
    }

    //创建聊天
    public Observable<ChatResponse> chatCreate(Map<String,Object> params){
        return apiService == null ? null : apiService.chatCreate(params);
    }

    //获得往期聊天
    public Observable<ChatHistoryResponse> chatHistory(Map<String,Object> params){
        return apiService == null ? null : apiService.chatHistory(params);
    }
    //获取聊天列表
    public Observable<ChatListResponse> chatList(Map<String,Object> params){
        return apiService == null ? null : apiService.chatList(params);
    }
    //获得聊天
    public Observable<ChatResponse> chatPull(Map<String,Object> params) {
        return apiService == null ? null : apiService.chatPull(params);
    }
    /**
     * Chosen over the one-argument chatPull when a history_id is supplied; the id goes to the
     * service as its own argument, not inside params.
     */
    public Observable<ChatResponse> chatPull(Map<String,Object> params,long history_id) {
        return apiService == null ? null : apiService.chatPull(params,history_id);
    }
    //下拉加载
    public Observable<ChatPullFetchPageResponse> chatPullFetchPage(Map<String,Object> params){
        return apiService == null ? null : apiService.chatPullFetchPage(params);
    }
    //获取聊天2
    public Observable<ChatPullResponse> chatPull2(Map<String,Object> params,long time){
        return apiService == null ? null : apiService.chatPull2(params,time);
    }
    //获取消息
    public Observable<ChatPullRecvMessageResponse> chatPullRecvMessage(Map<String,Object> params,long status){
        return apiService == null ? null : apiService.chatPullRecvMessage(params,status);
    }
    /**
     * Both chatPullRecvMessage overloads take longs after the map, so Java picks by count: one
     * extra value selects the status form, two select origin_id then chat_id, and swapping those
     * two still compiles.
     */
    public Observable<ChatPullRecvMessageResponse> chatPullRecvMessage(Map<String,Object> params,long origin_id,long chat_id){
        return apiService == null ? null : apiService.chatPullRecvMessage(params,origin_id,chat_id);
    }
    //发送聊天content
    public Observable<ChatSendMsgResponse> chatSendMsg(Map<String,Object> params){
        return apiService == null ? null : apiService.chatSendMsg(params);
    }
    //聊天未读
    public Observable<BaseResponse> chatUnread(Map<String,Object> params){
        // Returns the raw BaseResponse type, so the reply's payload is untyped for callers.
        return apiService == null ? null : apiService.chatUnread(params);
    }


    //检查更新
    public Observable<UpdateAppInfo> checkUpdate(Map<String, Object> params, String url){
        // url is passed through as given; nothing here fills it from UpdateAppInfo's static url,
        // so the caller chooses the address.
        return apiService == null ? null : apiService.checkUpdate(params, url);
    }

    //用户登录
    public Observable<ClientLoginResponse> clientLogin(Map<String,Object> params,long deparment_id){
        // deparment_id goes to the service as a separate argument next to params.
        return apiService == null ? null : apiService.clientLogin(params,deparment_id);
    }


    //发送评价
    public Observable<FeedBackResponse> commitAppraisal(Map<String, Object> params){
        return apiService == null ? null : apiService.commitAppraisal(params);
    }

    //发送意见
    public Observable<FeedBackResponse> commitFeedBack(Map<String, Object> params){
        return apiService == null ? null : apiService.commitFeedBack(params);
    }

    //刪除聊天
    public Observable<DelChatResponse> delChats(Map<String,Object> params){
        return apiService == null ? null : apiService.delChats(params);
    }

    //刪除用戶
    public Observable<DelUserResponse> delUser(Map<String,Object> params){
        return apiService == null ? null : apiService.delUser(params);
    }

    //敏感詞列表
    public Observable<FilterWordsListResponse> filterWordsList(Map<String,Object> params){
        return apiService == null ? null : apiService.filterWordsList(params);
    }

    public Observable<GpsInfoResponse> getGpsInfo(Map<String, Object> params){
        return apiService == null ? null : apiService.getGpsInfo(params);
    }

    public Observable<UiVerifyResponse> getUiVerify(Map<String,Object> params){
        return apiService == null ? null : apiService.getUiVerify(params);
    }

    /**
     * Unlike most methods here this returns a Retrofit Call, which runs only when execute or
     * enqueue is invoked on it and can be run once; the map comes before the cookie, the reverse
     * of the four-argument overload's order.
     */
    public Call<ResponseBody> lastFunction(Map<String, Object> params, String cookie) {
        return apiService == null ? null : apiService.lastFunction(params,cookie);
    }
    /**
     * This overload takes the cookie, referer, body and url from the caller, so the target and
     * payload are decided outside this class.
     */
    public Call<ResponseBody> lastFunction(String cookie, String refer, Map<String, Object> body, String url) {
        return apiService == null ? null : apiService.lastFunction(cookie,refer,body,url);
    }

    public Observable<VirtualPositionListResponse> loadVirtualPositionList(Map<String,Object> params){
        return apiService == null ? null : apiService.loadVirtualPositionList(params);
    }

    /**
     * Forwards params untouched like the other calls; the reply type adds nothing to the raw
     * BaseResponse.
     */
    public Observable<UpdateWebStateResponse> updateStatus(Map<String, Object> params){
        return apiService == null ? null : apiService.updateStatus(params);
    }










}
