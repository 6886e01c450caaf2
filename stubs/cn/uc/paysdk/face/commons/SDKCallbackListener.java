package cn.uc.paysdk.face.commons;

/** Stand-in for the payment SDK's answer listener. */
public interface SDKCallbackListener {
    void onSuccessful(int code, Response response);

    void onErrorResponse(SDKError error);
}
