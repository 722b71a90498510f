package app.account.ui;

import base.BaseView;

/**
 * 账户安全 View 层 接口
 */
public interface AccountView extends BaseView {
    void showMessage(String msg);

    /**
     * Called only after the presenter receives a successful DelUserResponse.
     */
    void onAccountDeleted();
}
