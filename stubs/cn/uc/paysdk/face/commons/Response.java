package cn.uc.paysdk.face.commons;

/** Stand-in for the payment SDK's answer: its type, its data and the message handed back to it. */
public class Response {
    private final int mType;
    private final String mData;
    private String mMessage;

    public Response(int type, String data) {
        mType = type;
        mData = data;
    }

    public int getType() {
        return mType;
    }

    public String getData() {
        return mData;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
