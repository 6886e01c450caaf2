package cn.ninegame.genericframework.basic;

import android.os.Bundle;

/** Stand-in for the host framework's result listener of a message. */
public interface IResultListener {
    void onResult(Bundle bundle);
}
