/*
 * Stand-in for the cm.lib SDK's CMLibFactory: keeps the Application and creates the SDK's
 * thread pool, timer and HTTP client. An ICMMgr is made once per app, an ICMObj on every call;
 * an unmapped interface gives null.
 */
package cm.lib;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import cm.lib.core.im.CMHttp;
import cm.lib.core.im.CMThreadPool;
import cm.lib.core.im.CMTimer2;
import cm.lib.core.in.ICMFactory;
import cm.lib.core.in.ICMHttp;
import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMTimer;

public class CMLibFactory implements ICMFactory {
    private static final CMLibFactory INSTANCE = new CMLibFactory();
    private static Application application;

    private final Map<Class<?>, Class<?>> impls = new HashMap<>();
    private final Map<Class<?>, Object> mgrs = new HashMap<>();

    private CMLibFactory() {
        impls.put(ICMThreadPool.class, CMThreadPool.class);
        impls.put(ICMTimer.class, CMTimer2.class);
        impls.put(ICMHttp.class, CMHttp.class);
    }

    public static CMLibFactory getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    @Override
    public <T> T createInstance(Class<T> clazz) {
        Class<?> impl = impls.get(clazz);
        return impl == null ? null : createInstance(clazz, impl);
    }

    @Override
    public synchronized <T> T createInstance(Class<T> clazz, Class<?> impl) {
        if (ICMMgr.class.isAssignableFrom(clazz)) {
            Object mgr = mgrs.get(clazz);
            if (mgr == null) {
                mgr = newInstance(impl);
                mgrs.put(clazz, mgr);
            }
            return clazz.cast(mgr);
        }
        return clazz.cast(newInstance(impl));
    }

    private static Object newInstance(Class<?> impl) {
        try {
            return impl.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
