package feedback;

import com.velvavan.tec.model.data.base.FeedBackResponse;

import base.BaseView;

/**
 * The feedback form (FeedBackActivity): its two fields and the server's answer.
 */
public interface FeedBackView extends BaseView {
    String getContent();

    String getContact();

    void handleCommitResponse(FeedBackResponse response);
}
