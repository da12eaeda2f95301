package com.vivo.aiwriter.bean;

/**
 * The panel's fixed buttons: close the panel, or stop the answer being written.
 */
public enum FixBtnType {
    CLOSE,
    TERMINATE
}
