package com.vivo.vsync.sdk.channel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public field of an IParcelData that is packed for the other device, in ascending order. type 4 marks a
 * field whose value is a list of file paths sent as files.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PackField {
    int order();

    int type() default 0;
}
