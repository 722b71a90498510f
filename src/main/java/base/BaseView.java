package base;

import java.util.Map;

/**
 * What every screen offers its presenter: the loading state, messages, and the request body built
 * from the presenter's parameters.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void onComplete();

    void showError(String msg);

    Map<String, Object> addParams(Map<String, Object> map);
}
