package cn.ninegame.genericframework.module;

/** Stand-in for the host framework's base class of a module's application. */
public abstract class ModuleApplication {
    public void onCreate() {
    }

    public void onDestroy() {
    }
}
