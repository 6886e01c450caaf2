package cn.ninegame.genericframework.basic;

/** Stand-in for the host framework's thread modes: on the sender's thread, or on a worker thread. */
public enum ThreadMode {
    POSTING, BACKGROUND
}
