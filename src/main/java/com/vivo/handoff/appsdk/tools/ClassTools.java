/*
 * Finds, by reflection, the class bound to a generic type argument, walking up from an object's
 * class: getInterfaceT checks each generic interface and then the generic superclass at every
 * level, and argument pulls the class out of one parameterized type.
 */
package com.vivo.handoff.appsdk.tools;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassTools {
    /**
     * The class given as type argument number index of the first generic interface (or else the
     * generic superclass) of object's class; Object when there is none.
     */
    public static Class<?> getInterfaceT(Object object, int index) {
        Class<?> cls = object.getClass();
        while (cls != null) {
            for (Type type : cls.getGenericInterfaces()) {
                Class<?> found = argument(type, index);
                if (found != null) {
                    return found;
                }
            }
            Class<?> found = argument(cls.getGenericSuperclass(), index);
            if (found != null) {
                return found;
            }
            // Moving to the superclass finds a binding made by a parent class; the loop ends after
            // Object, whose superclass is null.
            cls = cls.getSuperclass();
        }
        return Object.class;
    }

    private static Class<?> argument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                Type arg = args[index];
                // A nested generic argument such as List<String> yields its raw class List; a type
                // variable or wildcard yields null, so the search goes on.
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return null;
    }
}
