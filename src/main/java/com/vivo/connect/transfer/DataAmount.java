package com.vivo.connect.transfer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that is the expected amount of data of a connection (small or large). */
@Retention(RetentionPolicy.SOURCE)
public @interface DataAmount {
}
