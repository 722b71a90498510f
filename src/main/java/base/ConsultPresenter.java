package base;

import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.Common;
import com.velvavan.tec.model.data.base.DelChatResponse;

import java.util.Map;

import consult.ConsultView;

/**
 * Presenter type of the fragments (BaseFragment.createPresenter), and ConsultActivity's presenter:
 * deleteConsult deletes the chats named in ask_docts.
 */
public class ConsultPresenter<V extends BaseView> extends BasePresenter<V> {

    /**
     * data: user_id and ask_docts, the chat ids joined with commas ("12,34").
     */
    public void deleteConsult(Map<String, String> data) {
        if (view == null) {
            return;
        }
        Common common = (Common) params.get("common");
        common.setType("del-chats");
        common.setUser_id(getUserId());
        params.put("data", data);
        request(api.delChats(view.addParams(params)), true, true);
    }

    @Override
    public void handleResponse(BaseResponse response) {
        if (response instanceof DelChatResponse && view instanceof ConsultView) {
            ((ConsultView) view).onDeleteSuccess(response.getMsg());
        }
    }

    @Override
    public void handleError(BaseResponse response) {
        if (response instanceof DelChatResponse && view instanceof ConsultView) {
            ((ConsultView) view).onDeleteFailed(response.getMsg());
        }
    }
}
