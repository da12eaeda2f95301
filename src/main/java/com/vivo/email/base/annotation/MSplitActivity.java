/*
 * Runtime-retained annotation for classes, with one required element: a fragment class bounded to
 * EmailBaseFragment subclasses over any ViewBinding, readable by reflection.
 */
package com.vivo.email.base.annotation;

import androidx.viewbinding.ViewBinding;

import com.vivo.email.EmailBaseFragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) // 注解的生命周期 此处是运行时
@Target(ElementType.TYPE)  // 注解的作用目标 此处用在类上
public @interface MSplitActivity {
    Class<? extends EmailBaseFragment<? extends ViewBinding>> decorFragmentClass();
}
