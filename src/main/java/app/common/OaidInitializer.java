package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reads the device's advertising id (OAID) off the main thread and hands it to the listener on the
 * main thread. A device without an OAID provider, like this build's, reports an empty id, and the
 * listener then falls back to its own device id.
 */
public final class OaidInitializer {
    public interface OaidListener {
        void onIdsValid(String ids);
    }

    public final OaidListener listener;

    public OaidInitializer(OaidListener listener) {
        this.listener = listener;
    }

    public void init(Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String oaid = readOaid(context.getApplicationContext());
            handler.post(() -> listener.onIdsValid(oaid));
        }, "oaid").start();
    }

    /**
     * The vendor OAID service is not part of this build, so no provider answers.
     */
    private static String readOaid(Context context) {
        return "";
    }
}
