/*
 * Runtime-retained class annotation with two optional elements: an integer launch mode defaulting
 * to 2 and a Glide preload flag defaulting to false.
 */
package com.vivo.email.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) // 注解的生命周期 此处是运行时
@Target(ElementType.TYPE)  // 注解的作用目标 此处用在类上
public @interface MSplitFragment {
    int launchMode() default 2;
    boolean preLoadGlide() default false;
}
