/*
 * Sets up process-wide services when the application is created. It stores itself as a static
 * Context and initialises Utils. It then registers the route tables and starts ARouter, and last
 * commits the LoadSir callbacks. Because Application.onCreate runs before any activity is created,
 * the router is ready when BaseActivity injects @Autowired fields.
 */
package cn.tellazo.basiclib;

import android.app.Application;
import android.content.Context;

import cn.tellazo.basiclib.widget.loadsir.EmptyCallback;
import cn.tellazo.basiclib.widget.loadsir.ErrorCallback;
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir;
import cn.tellazo.basiclib.widget.loadsir.NormalEmptyCallback;
import cn.tellazo.basiclib.widget.loadsir.TaskErrorCallBack;
import cn.tellazo.basiclib.widget.loadsir.WishErrorCallback;
import cn.tellazo.bzshparent.load.HomeRewardEmptyCallBack;
import cn.tellazo.bzshparent.load.HomeRewardUnbindCallBack;
import cn.tellazo.bzshparent.load.HomeTaskEmptyCallBack;
import cn.tellazo.bzshparent.load.HomeTaskUnbindCallBack;
import cn.tellazo.bzshparent.load.UserChildEmptyCallBack;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Method;

/**
 * The program's start: utilities, the router with the program's own route tables, and the
 * LoadSir callbacks that the screens show.
 */
public class TellazoApplication extends Application {

    /**
     * Assigned in onCreate and never cleared; getContext returns null if it is called before then.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Initialised before initRouter and LoadSir, so either of them may already use Utils.
        Utils.init(this);
        initRouter();
        // The LoadSir builder is committed once, with all ten callbacks a screen may switch to; a
        // callback not listed here is not registered.
        LoadSir.beginBuilder()
                .addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new TaskErrorCallBack())
                .addCallback(new WishErrorCallback())
                .addCallback(new NormalEmptyCallback())
                .addCallback(new HomeRewardEmptyCallBack())
                .addCallback(new HomeRewardUnbindCallBack())
                .addCallback(new HomeTaskEmptyCallBack())
                .addCallback(new HomeTaskUnbindCallBack())
                .addCallback(new UserChildEmptyCallBack())
                .commit();
    }

    /**
     * The route tables are registered before ARouter.init, which looks for them in dex files
     * that this program does not ship; init then finds its interceptor service among them.
     */
    private void initRouter() {
        try {
            // register is looked up by its declared name and made accessible, so this works
            // whatever its visibility; a missing method surfaces as NoSuchMethodException.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            // Each name is a generated route-table class: Root and Providers for the arouterapi
            // group, then the same pair for bzshparent.
            for (String table : new String[]{"ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi",
                    "ARouter$$Root$$bzshparent", "ARouter$$Providers$$bzshparent"}) {
                // Invoked with a null target because register is static; each name is prefixed
                // with the routes package to form the full class name.
                register.invoke(null, "com.alibaba.android.arouter.routes." + table);
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure aborts startup rather than starting the router without its
            // tables.
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
    }
}
