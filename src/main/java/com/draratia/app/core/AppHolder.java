/*
 * The app's factory: keeps the Application and the map of interfaces to implementations the
 * Application gives init. An ICMMgr is made once per app, an ICMObj (or any other type) on every
 * call; an unmapped interface gives null and an unmapped class is made as itself.
 */
package com.draratia.app.core;

import android.app.Application;

import cm.lib.core.in.ICMFactory;
import cm.lib.core.in.ICMMgr;

import java.util.HashMap;
import java.util.Map;

public class AppHolder implements ICMFactory {
    private static final AppHolder INSTANCE = new AppHolder();
    private static Application application;

    private final Map<Class<?>, Class<?>> implementations = new HashMap<>();
    private final Map<Class<?>, Object> managers = new HashMap<>();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Also drops every cached manager, so a new Application starts with new ones.
     */
    public static void init(Application app, Map<Class<?>, Class<?>> impls) {
        synchronized (INSTANCE) {
            application = app;
            INSTANCE.implementations.clear();
            INSTANCE.implementations.putAll(impls);
            INSTANCE.managers.clear();
        }
    }

    @Override
    public synchronized <T> T createInstance(Class<T> clazz) {
        Class<?> impl = implementations.get(clazz);
        if (impl == null) {
            if (clazz.isInterface()) {
                return null;
            }
            impl = clazz;
        }
        return createInstance(clazz, impl);
    }

    @Override
    public synchronized <T> T createInstance(Class<T> clazz, Class<?> impl) {
        if (ICMMgr.class.isAssignableFrom(clazz)) {
            Object mgr = managers.get(clazz);
            if (mgr == null) {
                mgr = newInstance(impl);
                managers.put(clazz, mgr);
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
