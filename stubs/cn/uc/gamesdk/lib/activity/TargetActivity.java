package cn.uc.gamesdk.lib.activity;

import android.app.Activity;

/** Stand-in for the game SDK's record of the top activity, which the host sets; null until then. */
public class TargetActivity {
    private static Activity sTop;

    public static Activity getTop() {
        return sTop;
    }

    public static void setTop(Activity activity) {
        sTop = activity;
    }
}
