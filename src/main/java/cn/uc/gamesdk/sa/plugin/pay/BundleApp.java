/*
 * Module application that, once created, keeps itself as a static instance and derives short name
 * tags from the build's package name and version.
 */
package cn.uc.gamesdk.sa.plugin.pay;

import cn.ninegame.genericframework.basic.RegisterModuleApp;
import cn.ninegame.genericframework.module.ModuleApplication;

@RegisterModuleApp
public class BundleApp extends ModuleApplication {

    private static BundleApp sInstance = null;

    private String mSimplePackageName;

    public static String MVE;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // The text after the last dot is taken, so "cn.uc.gamesdk.sa.plugin.pay" gives "pay", and
        // MVE becomes "pay_2.0.8".
        mSimplePackageName = BuildConfig.PACKAGE_NAME.substring(BuildConfig.PACKAGE_NAME.lastIndexOf('.') + 1, BuildConfig.PACKAGE_NAME.length());
        MVE = String.format("%s_%s", BuildConfig.PACKAGE_NAME.subSequence(BuildConfig.PACKAGE_NAME.lastIndexOf(".") + 1, BuildConfig.PACKAGE_NAME.length()), BuildConfig.VERSION_NAME);
    }

    public static BundleApp getInstance() {
        return sInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Joins the short name with the version code, giving "pay_1049601".
     */
    public String getPackageSimpleName(){
        return mSimplePackageName + "_" + BuildConfig.VERSION_CODE;
    }
}
