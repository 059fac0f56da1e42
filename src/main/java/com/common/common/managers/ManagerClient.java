/*
 * A registry that maps an interface to one shared implementation object. registerManager loads a
 * class by name, wraps it in a dynamic proxy backed by CommonInvocationHandler and caches the
 * proxy. getManager returns the cached object. If nothing is cached, it falls back to creating the
 * interface name plus a Test suffix, unwrapped. Every cache access is guarded by a lock on the
 * map.
 */
package com.common.common.managers;

import androidx.annotation.Keep;

import com.common.common.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@Keep
public class ManagerClient {
    public static final String TAG = "COM-Client";

    private static final Map<Class<?>, Object> managerCache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> clazz) {
        // Only interfaces are accepted, since registered entries are Proxy instances and a Proxy
        // can only implement interfaces.
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }

        Object o;
        synchronized (managerCache) {
            o = managerCache.get(clazz);
            if (o == null) {
                // com.x.Foo becomes com.x.FooTest, which needs a public no-arg constructor.
                String className = clazz.getName() + "Test";
                o = newInstance(className);
                LogUtil.log(TAG, clazz.getName() + "的实现类还未注册或者没有被打入");
                if (o == null) {
                    // It throws rather than caching null, so each later call tries the lookup
                    // again.
                    throw new IllegalArgumentException(clazz.getName() + " miss " + "Test class");
                }
                managerCache.put(clazz, o);
            }
        }

        return (T) o;
    }

    private static Object newInstance(String className) {
        Object object;
        try {
            // A missing class, no public no-arg constructor or a throwing constructor all give
            // null here.
            Class cls = Class.forName(className);
            Constructor constructor = cls.getConstructor();
            object = constructor.newInstance();
        } catch (Exception e) {
            object = null;
            LogUtil.log(TAG, className + "没有配置 newInstance");
        }
        return object;
    }

    public static <T> void registerManager(Class<T> clazz, String className) {
        LogUtil.info(className + "正在注册");
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }
        Object o;
        synchronized (managerCache) {
            o = newInstance(className);
            if (o != null) {
                // The proxy is cached, not the raw object, so every interface call goes through
                // CommonInvocationHandler.
                o = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz},
                        new CommonInvocationHandler(o));
                // Registering again replaces the earlier entry, while a failed registration leaves
                // any existing entry in place.
                managerCache.put(clazz, o);
                LogUtil.log(TAG, className + "注册成功");
            } else {
                LogUtil.log(TAG, className + "没有配置");
            }
        }
    }

    /**
     * After removal, the next getManager falls back to the Test class.
     */
    public static <T> void unregisterManager(Class<T> clazz) { synchronized (managerCache) { managerCache.remove(clazz); } }
}
