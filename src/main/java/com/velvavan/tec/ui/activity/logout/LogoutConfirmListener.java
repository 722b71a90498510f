package com.velvavan.tec.ui.activity.logout;

import android.content.DialogInterface;

import app.account.ui.AccountPresenter;

/**
 * 仍要注销: starts the account deletion on the server.
 */
public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final LogoutActivity activity;

    public LogoutConfirmListener(LogoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((AccountPresenter) activity.presenter).deleteAccount();
    }
}
