package app.predispatch;

import com.velvavan.tec.model.data.base.ActivateResponse;
import com.velvavan.tec.model.data.base.PreDispatchResponse;

import base.BaseView;

/**
 * The start screen as the activation and pre-dispatch requests report to it.
 */
public interface DispatchView extends BaseView {
    void onActivateFailed(String errorMsg);

    void onActivateSuccess(ActivateResponse.ActivateInfo activateInfo);

    void onPreDispatchSuccess(PreDispatchResponse.PreDispatchInfo preDispatchInfo);

    void onPreDispatchFailed();
}
