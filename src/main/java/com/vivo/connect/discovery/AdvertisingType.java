package com.vivo.connect.discovery;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that is the kind of customized data an advertisement carries. */
@Retention(RetentionPolicy.SOURCE)
public @interface AdvertisingType {
}
