/*
 * Stand-in for the support library's Fragment (android.support.v4.app), which Glide 3 names in its
 * API. The app's screens are androidx ones, so Glide takes its Activity and Context paths; this
 * type only lets Glide's calls compile and its classes load.
 */
package android.support.v4.app;

public class Fragment {
}
