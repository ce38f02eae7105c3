// The host's part: Robolectric runs each test as a new start of the app (a new Application), all
// in one JVM, so libraries that initialise once per process must be let to initialise again.
package host;

import com.bumptech.glide.Glide;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Before each test's Application is created: ARouter's init runs once per process and keeps that
 * Application for navigation without a context, so its "initialised" flags are cleared and the
 * app's own ARouter.init takes the new Application; blankj's SPUtils keeps the preferences of the
 * first Application, so its cache is emptied and each test starts with empty preferences; the
 * app's event channels and Glide, kept per process too, start empty; and
 * answers that reached the main looper after the last test ended are dropped, as a process that
 * ended would never see them.
 * Registered in META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            for (String type : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                    "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field hasInit = Class.forName(type).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.set(null, false);
            }
            Field cache = Class.forName("com.blankj.utilcode.util.SPUtils").getDeclaredField("SP_UTILS_MAP");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Class<?> bus = Class.forName("cn.tellazo.basiclib.util.LiveDataBus");
            Field channels = bus.getDeclaredField("channels");
            channels.setAccessible(true);
            ((Map<?, ?>) channels.get(bus.getMethod("get").invoke(null))).clear();
            Glide.tearDown();
            ShadowPausedLooper.resetLoopers();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
