package com.vivo.aiwriter.bean;

/**
 * What a button of the writing panel is: a writing command, a state button, or a recommendation
 * (local, or from the model before or after an answer).
 */
public enum ConfigBtnType {
    CMD,
    STATE_BTN,
    LOCAL_RECOMMEND,
    PRE_RECOMMEND,
    BACK_RECOMMEND
}
