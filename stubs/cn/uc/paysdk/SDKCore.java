package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

/**
 * Stand-in for the payment SDK, a billing service that can't be had here: init succeeds, and
 * every payment answers unpaid.
 */
public class SDKCore {
    public static void initSDK(Activity activity, Intent intent, SDKCallbackListener listener) throws SDKError {
        listener.onSuccessful(0, new Response(0, null));
    }

    public static void exitSDK(Activity activity) {
    }

    public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
        listener.onErrorResponse(new SDKError(-1, "unpaid: payment SDK stand-in"));
    }
}
