package virtualposition;

import com.velvavan.tec.model.data.base.VirtualPositionListResponse;

import io.reactivex.functions.Consumer;

public final class VirtualPositionListConsumer implements Consumer<VirtualPositionListResponse> {
    public final VirtualPositionPresenter presenter;

    public VirtualPositionListConsumer(VirtualPositionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(VirtualPositionListResponse response) {
        if (presenter.view != null) {
            presenter.view.showPositionList(response);
        }
    }
}
