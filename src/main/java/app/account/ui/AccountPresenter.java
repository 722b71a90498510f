/*
 * Sends the account-deletion request and turns its result into view calls. deleteAccount passes
 * the view-augmented common parameters to api.delUser, and the outcome comes back through
 * handleResponse or handleError. Both act only on a DelUserResponse and only while a view is
 * attached.
 */
package app.account.ui;

import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.DelUserResponse;

import base.ConsultPresenter;

/**
 * 账户安全 Presenter 层
 */
public final class AccountPresenter extends ConsultPresenter<AccountView> {
    /**
     * 注销账号: asks the server to delete the user named in the common parameters.
     */
    public final void deleteAccount() {
        request(api.delUser(view.addParams(params)), true, true);
    }

    @Override
    public final void handleResponse(BaseResponse baseResponse) {
        // The view can be detached by the time the response arrives, so nothing is forwarded then.
        if (this.view == null) return;
        if (baseResponse instanceof DelUserResponse) {
            baseResponse.getMsg();
            this.view.onAccountDeleted();
        }
    }

    @Override
    public final void handleError(BaseResponse baseResponse) {
        if (this.view == null) return;

        if (baseResponse instanceof DelUserResponse) {
            this.view.showMessage(baseResponse.getMsg());
        }
    }
}
