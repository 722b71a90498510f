/*
 * Runnable whose run does nothing; refreshHtmlContent posts it five seconds later.
 */
package com.velvavan.tec.ui.activity.chat2.h5;

public final class RefreshRunnable implements Runnable {
    public RefreshRunnable() {

    }

    @Override
    public final void run() {
    }
}
