/*
 * Checks the module's InitBundleConfig table against the classes it names. The application class
 * must carry RegisterModuleApp, make itself the shared instance in onCreate and report its version
 * and package name. Every controller message entry must name a public GMessage method whose
 * RegisterMessage annotation matches the entry's name and thread mode.
 */
package cn.uc.gamesdk.sa.plugin.pay;

import cn.ninegame.genericframework.basic.GMessage;
import cn.ninegame.genericframework.basic.RegisterMessage;
import cn.ninegame.genericframework.basic.RegisterModuleApp;
import com.norrirel.gundam.modules.InitBundleConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BundleAppTest {

    @Test
    public void moduleStartsFromTheTable() throws Exception {
        InitBundleConfig config = new InitBundleConfig();
        Class<?> appClass = Class.forName(config.application);
        assertTrue(appClass.isAnnotationPresent(RegisterModuleApp.class));
        BundleApp app = (BundleApp) appClass.getDeclaredConstructor().newInstance();
        app.onCreate();

        // getInstance must return the very object whose onCreate just ran.
        assertSame(app, BundleApp.getInstance());
        assertEquals("pay_2.0.8", BundleApp.MVE);
        assertEquals("pay_1049601", app.getPackageSimpleName());
    }

    @Test
    public void eachTableMessageNamesARegisteredMethod() throws Exception {
        InitBundleConfig config = new InitBundleConfig();
        Class<?> controller = Class.forName(config.PayCommander_controller);
        // Expects exactly three entries, one for each of the messages the example sends.
        assertEquals(3, config.PayCommander_messages.length);
        for (String entry : config.PayCommander_messages) {
            int at = entry.indexOf('@');
            // Parses entries exactly as PayPluginExample.send does, so both read the table the
            // same way.
            int mode = entry.lastIndexOf('_', at);
            Method method = controller.getMethod(entry.substring(at + 1), GMessage.class);
            RegisterMessage registered = method.getAnnotation(RegisterMessage.class);
            // The entry is the failure message, so a mismatch shows which entry broke; the text
            // before the mode must equal the annotation's name.
            assertEquals(entry, entry.substring(0, mode), registered.name());
            // The mode text must be the enum name in lower case, such as BACKGROUND to
            // "background", which is the spelling send compares.
            assertEquals(entry, entry.substring(mode + 1, at), registered.threadMode().name().toLowerCase());
        }
    }
}
