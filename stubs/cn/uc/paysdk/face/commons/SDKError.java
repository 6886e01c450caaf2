package cn.uc.paysdk.face.commons;

/** Stand-in for the payment SDK's error: a code and a message. */
public class SDKError extends Exception {
    private final int mCode;

    public SDKError(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
