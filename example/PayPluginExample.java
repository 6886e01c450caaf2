/*
 * Drives the pay module end to end on Robolectric, the way a host would. run first records a live
 * activity and the application context in the static holders, so they are set before any module
 * code runs. It then builds the module's application and controller by class name from
 * InitBundleConfig and splits the input file into init data and pay parameters. Finally it calls
 * send for pay_loader, pay_init and pay, in that fixed order. send finds each message's method in
 * the controller's message table and calls it on the right thread, and each listener prints the
 * result Bundle it gets.
 */
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.ninegame.genericframework.basic.GMessage;
import cn.uc.gamesdk.lib.activity.TargetActivity;
import cn.uc.gamesdk.sa.plugin.pay.BundleApp;
import cn.uc.gamesdk.sa.plugin.utils.activity.CPActivity;
import cn.uc.gamesdk.shell.param.SDKParams;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import com.norrirel.gundam.modules.InitBundleConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host framework's part, which can't be had here: loads the pay module from
 * InitBundleConfig, sends it pay_loader, pay_init and pay with data from the input file
 * (-Dpay.input) and prints what each listener receives.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPluginExample {

    @Test
    public void run() throws Exception {
        // Routes android.util.Log output, and so every UCLog line, to the console.
        ShadowLog.stream = System.out;
        Application application = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so a running activity is
        // what gets recorded as both the game's and the top activity.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CPActivity.setCPActivity(game);
        TargetActivity.setTop(game);
        AppContextHelper.setAppContext(application);

        InitBundleConfig config = new InitBundleConfig();
        BundleApp app = (BundleApp) Class.forName(config.application).getDeclaredConstructor().newInstance();
        app.onCreate();
        System.out.println("module " + BundleApp.MVE + ", " + app.getPackageSimpleName());
        Object controller = Class.forName(config.PayCommander_controller).getDeclaredConstructor().newInstance();

        Properties input = new Properties();
        // Reads example/pay.properties unless -Dpay.input names another file, decoded as UTF-8 so
        // non-ASCII values load intact.
        try (Reader reader = new InputStreamReader(new FileInputStream(System.getProperty("pay.input", "example/pay.properties")), StandardCharsets.UTF_8)) {
            input.load(reader);
        }
        Bundle init = new Bundle();
        SDKParams params = new SDKParams();
        // The prefix decides where a key goes and is stripped: "init.app_id=x" becomes app_id in
        // the init Bundle, and "pay.amount=6" becomes amount in SDKParams. Keys with neither
        // prefix, such as grant, are skipped here.
        for (String key : input.stringPropertyNames()) {
            if (key.startsWith("init.")) {
                init.putString(key.substring("init.".length()), input.getProperty(key));
            } else if (key.startsWith("pay.")) {
                params.put(key.substring("pay.".length()), input.getProperty(key));
            }
        }
        Bundle pay = new Bundle();
        pay.putSerializable("sdkParams", params);
        // Only the text "true", in any case, grants READ_PHONE_STATE; a missing grant key parses
        // as false, so the permission stays refused.
        if (Boolean.parseBoolean(input.getProperty("grant"))) {
            shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }

        // pay_loader carries no data, so its GMessage has a null bundleData.
        send(config.PayCommander_messages, controller, "pay_loader", null);
        send(config.PayCommander_messages, controller, "pay_init", init);
        send(config.PayCommander_messages, controller, "pay", pay);
    }

    /** Routes by the table's name_threadmode@method entries: posting on this thread, background on a worker. */
    private static void send(String[] messages, Object controller, String name, Bundle data) throws Exception {
        for (String entry : messages) {
            // Entries read name_threadmode@method, and mode is the last '_' before '@', so a name
            // may hold underscores: "a_b_background@m" gives name "a_b", mode "background" and
            // method m.
            int at = entry.indexOf('@');
            int mode = entry.lastIndexOf('_', at);
            // Every entry whose name matches is dispatched, so a name listed twice runs twice, and
            // a name not in the table sends nothing.
            if (!entry.substring(0, mode).equals(name)) {
                continue;
            }
            // getMethod finds only public methods, so the handler must be public and take exactly
            // one GMessage.
            Method method = controller.getClass().getMethod(entry.substring(at + 1), GMessage.class);
            GMessage message = new GMessage();
            message.bundleData = data;
            message.resultListener = result -> System.out.println(name + " -> " + result);
            System.out.println("send " + name);
            Runnable call = () -> {
                try {
                    method.invoke(controller, message);
                } catch (ReflectiveOperationException e) {
                    // Reflective failures are wrapped unchecked because Runnable cannot throw
                    // checked exceptions; on the worker thread they end that thread rather than
                    // reach run.
                    throw new RuntimeException(e);
                }
            };
            // "background" runs the call on a new thread and join waits for it, so messages still
            // finish one after another in table order; any other mode runs inline.
            if ("background".equals(entry.substring(mode + 1, at))) {
                Thread worker = new Thread(call);
                worker.start();
                worker.join();
            } else {
                call.run();
            }
        }
    }
}
