/*
 * Receives QbSdk pre-initialization callbacks and only logs when core and view initialization
 * finish.
 */
package app.common;

import com.tencent.smtt.sdk.QbSdk;

import util.Logger;

public final class X5InitCallback implements QbSdk.PreInitCallback {
    @Override
    public final void onCoreInitFinished() {
        Logger.info("q", "onCoreInitFinished: ");
    }

    @Override
    public final void onViewInitFinished(boolean x5Loaded) {
        Logger.info("q", "onViewInitFinished: ");
    }
}
