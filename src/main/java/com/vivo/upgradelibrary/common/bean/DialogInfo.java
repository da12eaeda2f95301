package com.vivo.upgradelibrary.common.bean;

/** What the upgrade dialog shows, set by the level handler before the dialog comes up. */
public class DialogInfo {
}
