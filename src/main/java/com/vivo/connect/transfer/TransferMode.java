package com.vivo.connect.transfer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that is the transfer mode a connection asks for. */
@Retention(RetentionPolicy.SOURCE)
public @interface TransferMode {
}
