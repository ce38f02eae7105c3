/*
 * Lets a presenter call its screen through a dynamic proxy rather than through the screen itself.
 * attachView keeps the view in a WeakReference, gathers the public BaseView interfaces found along
 * its class hierarchy, and builds a proxy whose handler looks the view up again on every call.
 * After detachView drops the reference, proxy calls return null, false or zero. getProxyView
 * returns null until attachView has run.
 */
package cn.tellazo.basiclib.base.mvp;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds its view weakly. getProxyView() hands out a stand-in that forwards to the view while it
 * is attached and does nothing once it has been detached or collected, so late network results
 * cannot reach a finished screen.
 */
public class BasePresenter<V extends BaseView> {

    /**
     * The proxy handler reads this field at call time rather than capturing it, so a second
     * attachView also redirects proxies handed out earlier to the new view.
     */
    private WeakReference<V> viewRef;
    private V proxyView;

    @SuppressWarnings("unchecked")
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            collectViewInterfaces(c, interfaces);
        }
        InvocationHandler handler = (proxy, method, args) -> {
            // Object methods such as equals, hashCode and toString are answered by the presenter
            // itself, so they still work when no view is attached.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            V target = viewRef == null ? null : viewRef.get();
            if (target == null) {
                return defaultValue(method.getReturnType());
            }
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the view's own exception rather
                // than an InvocationTargetException.
                throw e.getCause();
            }
        };
        proxyView = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(),
                interfaces.toArray(new Class<?>[0]), handler);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getProxyView() {
        return proxyView;
    }

    /**
     * Only the public view interfaces (BaseView and what extends it) go into the proxy.
     */
    private static void collectViewInterfaces(Class<?> c, Set<Class<?>> out) {
        // Recursing into every superinterface lets the public BaseView parents of a non-public
        // sub-interface still be proxied. The set drops an interface reached by two paths, which
        // Proxy would reject as a duplicate.
        for (Class<?> i : c.getInterfaces()) {
            if (BaseView.class.isAssignableFrom(i) && Modifier.isPublic(i.getModifiers())) {
                out.add(i);
            }
            collectViewInterfaces(i, out);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == int.class) {
            return 0;
        }
        return type == short.class ? (Object) (short) 0 : (Object) (byte) 0;
    }
}
