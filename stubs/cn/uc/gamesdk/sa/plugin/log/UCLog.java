package cn.uc.gamesdk.sa.plugin.log;

import android.util.Log;

/** Stand-in for the game SDK's log: writes through android.util.Log, the channel as its tag. */
public class UCLog {
    public static void debug(String channel, String tag, String msg) {
        Log.d(channel, tag + ": " + msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String channel, String msg) {
        Log.w(channel, msg);
    }

    public static void error(String channel, String tag, Throwable error) {
        Log.e(channel, tag, error);
    }
}
