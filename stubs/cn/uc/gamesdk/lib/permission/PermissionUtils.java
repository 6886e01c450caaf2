package cn.uc.gamesdk.lib.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.uc.gamesdk.bridge.permission.PermissionResultCallbackBridge;
import cn.uc.gamesdk.shell.param.SDKParams;
import cn.uc.gamesdk.utils.base.AppContextHelper;

/**
 * Stand-in for the game SDK's permission helper. No system dialog can be shown here, so a request
 * reports each permission's present state, as the player's answer.
 */
public class PermissionUtils {
    public static boolean hasPermission(String permission) {
        return AppContextHelper.getAppContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissionsForResult(String[] permissions, PermissionResultCallbackBridge callback, SDKParams params, int requestCode) {
        Bundle result = new Bundle();
        for (String permission : permissions) {
            boolean granted = hasPermission(permission);
            if (granted) {
                callback.onGranted(permission);
            } else {
                callback.onDenied(permission);
            }
            result.putBoolean(permission, granted);
        }
        callback.finished(result);
    }
}
