package cn.uc.gamesdk.bridge.permission;

import android.os.Bundle;

/** Stand-in for the game SDK's permission callback; finished gets one boolean per permission. */
public interface PermissionResultCallbackBridge {
    void onGranted(String permission);

    void onDenied(String permission);

    void finished(Bundle bundle);
}
