package com.vivo.email.ai;

/** What an AI panel asks of the screen hosting it. */
public interface IAIModuleBridge {
    /** True when the host handled the error (a dialog or toast shown). */
    boolean handleAIError(int code, String message);

    /** The user picked a recommended reply: the host puts the text in. */
    void recommendClick(String text, int configId);
}
