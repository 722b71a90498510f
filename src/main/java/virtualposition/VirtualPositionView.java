package virtualposition;

import com.velvavan.tec.model.data.base.VirtualPositionListResponse;

import base.BaseView;

public interface VirtualPositionView extends BaseView {
    void showPositionList(VirtualPositionListResponse response);

    void showLoadError();
}
