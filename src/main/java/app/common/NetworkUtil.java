package app.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvavan.tec.app.MyApp;

/**
 * Network, location and activation state of the device, for the app as a whole.
 */
public final class NetworkUtil {
    public static boolean isActivated() {
        return SpUtils.getBoolean("app_activate", false);
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isLocationEnabled() {
        return isLocationEnabled(MyApp.instance);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return LocationPermissionHelper.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || LocationPermissionHelper.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isFeatureSupported() {
        return MyApp.instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }
}
