package feedback;

import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.Common;
import com.velvavan.tec.model.data.base.FeedBackResponse;

import java.util.HashMap;
import java.util.Map;

import base.BasePresenter;

/**
 * Sends the feedback text and contact (commitFeedBack); an empty text is refused before sending.
 */
public class FeedBackPresenter extends BasePresenter<FeedBackView> {

    public void commit() {
        if (view == null) {
            return;
        }
        String content = view.getContent();
        if (content.isEmpty()) {
            view.showMessage("反馈内容不能为空！");
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("content", content);
        data.put("contact", view.getContact());
        Common common = (Common) params.get("common");
        common.setType("commit-feedback");
        common.setUser_id(getUserId());
        params.put("data", data);
        request(api.commitFeedBack(view.addParams(params)), true, true);
    }

    @Override
    public void handleResponse(BaseResponse response) {
        if (response instanceof FeedBackResponse && view != null) {
            view.handleCommitResponse((FeedBackResponse) response);
        }
    }

    @Override
    public void handleError(BaseResponse response) {
        handleResponse(response);
    }
}
