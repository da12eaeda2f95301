package com.vivo.connect.discovery;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that is a discovery strategy (which radios scan or advertise). */
@Retention(RetentionPolicy.SOURCE)
public @interface Strategy {
}
