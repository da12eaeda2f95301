package com.vivo.connect.discovery;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that is a scan mode of ScanOptions (how hard the radio scans). */
@Retention(RetentionPolicy.SOURCE)
public @interface ScanMode {
}
