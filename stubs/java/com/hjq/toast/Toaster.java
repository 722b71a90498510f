/*
 * Stand-in for the Toaster library (com.hjq.toast): shows each text as an android.widget.Toast on
 * the main thread, from any thread.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {
    private static Application application;
    private static Handler handler;

    private Toaster() {
    }

    public static boolean isInit() {
        return application != null;
    }

    public static void init(Application app) {
        application = app;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void show(CharSequence text) {
        if (application == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
        if (text == null || text.length() == 0) {
            return;
        }
        Runnable showToast = () -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            handler.post(showToast);
        }
    }
}
