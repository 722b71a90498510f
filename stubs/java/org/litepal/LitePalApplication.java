/*
 * Stand-in for LitePal's application holder (org.litepal.LitePalApplication): keeps the context
 * that LitePal.initialize was given.
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    static Context sContext;

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return sContext;
    }
}
