package cn.uc.gamesdk.sa.plugin.pay;

final public class BuildConfig {
public static final String PACKAGE_NAME = "cn.uc.gamesdk.sa.plugin.pay";
public static final String BUILD_TYPE = "release";

public static final String FLAVOR = "";
public static final int VERSION_CODE = 1049601;
public static final String VERSION_NAME = "2.0.8";

public static final boolean DEBUG = false;
public static final boolean ENABLED = Boolean.parseBoolean("true");
}
