package cn.ninegame.genericframework.basic;

import android.os.Bundle;

/** Stand-in for the host framework's message: its data and the listener that takes the result. */
public class GMessage {
    public Bundle bundleData;
    public IResultListener resultListener;
}
