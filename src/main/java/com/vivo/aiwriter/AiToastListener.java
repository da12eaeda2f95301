/*
 * Receives a message string; DrariTiaManager stores the listener in the static
 * DimenUtils.toastListener field.
 */
package com.vivo.aiwriter;

public interface AiToastListener {
    void onToast(String message);
}
