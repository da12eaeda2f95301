package com.vivo.connect.discovery;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that is the kind of device a scan found (phone, pad, ...). */
@Retention(RetentionPolicy.SOURCE)
public @interface DeviceType {
}
