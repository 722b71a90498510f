/*
 * Process-wide singleton executor holding a default task handler, which it also installs as the
 * current handler; main-thread checks go through the default handler.
 */
package executor;

import d1.d_2;

public final class MainExecutor extends d_2 {
    public static volatile MainExecutor mainExecutor;
    public DefaultTaskHandler currentTaskHandler;
    public DefaultTaskHandler defaultTaskHandler = new DefaultTaskHandler();

    /**
     * Double-checked locking: the volatile field lets the lock-free first read see a fully built
     * instance.
     */
    public static MainExecutor getInstance() {
        if (mainExecutor != null) {
            return mainExecutor;
        }
        synchronized (MainExecutor.class) {
            if (mainExecutor == null) {
                mainExecutor = new MainExecutor();
            }
        }
        return mainExecutor;
    }

    {
        // Field initializers and this block run in textual order, so defaultTaskHandler is already
        // set here.
        this.currentTaskHandler = this.defaultTaskHandler;
    }

    public final boolean isMainThread() {
        return this.defaultTaskHandler.isMainThread();
    }
}
