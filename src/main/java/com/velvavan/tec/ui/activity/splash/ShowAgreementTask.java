/*
 * Runnable that, when posted, opens the welcome activity's first consent dialog with the
 * introduction text and the first button row.
 */
package com.velvavan.tec.ui.activity.splash;

import com.valradex.R;

public final class ShowAgreementTask implements Runnable {
    public final WelcomeActivity activity;

    public ShowAgreementTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WelcomeActivity.showAgreementDialog(activity, R.string.app_introduction, 0);
    }
}
