package com.vivo.email.utils;

import java.lang.reflect.Proxy;

/**
 * Makes a do-nothing instance of an interface: every call returns the return type's default
 * value, so a presenter can talk to its view after the view is gone.
 */
public final class NoOp {
    private NoOp() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, (proxy, method, args) -> {
            Class<?> type = method.getReturnType();
            if (!type.isPrimitive() || type == void.class) {
                return null;
            }
            if (type == boolean.class) {
                return false;
            }
            if (type == char.class) {
                return '\0';
            }
            return type == long.class ? (Object) 0L : type == float.class ? (Object) 0f
                    : type == double.class ? (Object) 0d : type == int.class ? (Object) 0
                    : type == short.class ? (Object) (short) 0 : (Object) (byte) 0;
        });
    }
}
