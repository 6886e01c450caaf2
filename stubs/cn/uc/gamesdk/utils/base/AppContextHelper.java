package cn.uc.gamesdk.utils.base;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the game SDK's holder of the application context, which the host sets. */
public class AppContextHelper {
    private static Context sContext;

    public static Context getAppContext() {
        return sContext;
    }

    public static void setAppContext(Context context) {
        sContext = context;
    }

    public static void toast(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }
}
