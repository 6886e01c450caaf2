package cn.uc.gamesdk.sa.plugin.utils.activity;

import android.app.Activity;

/** Stand-in for the game SDK's record of the game's (CP's) activity, which the host sets; null until then. */
public class CPActivity {
    private static Activity sActivity;

    public static Activity getCPActivity() {
        return sActivity;
    }

    public static void setCPActivity(Activity activity) {
        sActivity = activity;
    }
}
