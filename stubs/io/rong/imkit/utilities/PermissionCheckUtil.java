package io.rong.imkit.utilities;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for Rong IM kit's permission check: whether every permission is granted. */
public class PermissionCheckUtil {
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
