/*
 * Runtime-visible annotation for types that carries one string key, empty by default, readable
 * through reflection.
 */
package com.vivo.vsync.sdk.channel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解需要类的变量有唯一性
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReflexKey {
    String key() default "";
}
