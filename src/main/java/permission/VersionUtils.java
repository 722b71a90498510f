package permission;

import android.os.Build;

public final class VersionUtils {
    // Runtime permissions, and so a permission list to show, exist from Android 6.0.
    public static boolean isPermissionListSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
