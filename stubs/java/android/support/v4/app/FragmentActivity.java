/*
 * Stand-in for the support library's FragmentActivity (android.support.v4.app), which Glide 3
 * names in its API. No screen is one, so Glide treats the app's activities as plain Activities.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
