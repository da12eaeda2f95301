package com.vivo.rxui.view.sideview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A side view state: the side panel hidden, shown, or shown over compressed content. */
@Retention(RetentionPolicy.SOURCE)
public @interface SideState {
}
