package app.predispatch;

import com.velvavan.tec.model.data.base.CombinedResponse;
import com.velvavan.tec.model.data.base.PreDispatchResponse;

import io.reactivex.functions.Consumer;

/**
 * Hands the pre-dispatch half of a combined answer to the presenter: code 0 as a success, any
 * other code as a failure.
 */
public final class PreDispatchObserver implements Consumer<CombinedResponse> {
    public final PreDispatchPresenter presenter;

    public PreDispatchObserver(PreDispatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(CombinedResponse combinedResponse) {
        PreDispatchResponse response = combinedResponse.getPreDispatchResponse();
        if (response.code == 0) {
            presenter.handleResponse(response);
        } else {
            presenter.handleError(response);
        }
    }
}
