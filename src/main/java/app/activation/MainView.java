/*
 * Callbacks that MainPresenter uses to report activation, filter-word, UI-verify and other request
 * outcomes to the main screen. The location methods and showConsultBadge are not called from
 * MainPresenter.
 */
package app.activation;

import com.velvavan.tec.model.data.base.ActivateResponse;
import com.velvavan.tec.model.data.base.FilterWordsItem;

import base.BaseView;

import java.util.List;

public interface MainView extends BaseView {

    /**
     * 过滤词列表为空或加载失败
     */
    void onFilterWordsEmpty();

    /**
     * 加载过滤词成功
     */
    void onFilterWordsLoaded(List<FilterWordsItem> list);

    /**
     * 激活成功
     */
    void onActivated(ActivateResponse.ActivateInfo activateInfo);

    /**
     * Called from handleError for a UiVerifyResponse, after the loading indicator is hidden.
     */
    void onUiVerifyFailed();

    void onUiVerifySuccess();

    void onOtherFailure();

    void onOtherSuccess();

    void onLocationStop();

    void onLocationFailed();

    void onLocationDenied();

    /**
     * Shows the red dot on the consult tab.
     */
    void showConsultBadge();
}
