package com.vivo.upgradelibrary.moduleui.toast;

import com.vivo.upgradelibrary.common.interfaces.ToastListener;

/**
 * The upgrade messages' toasts; a host that shows its own registers a listener.
 */
public class ToastManager {
    private static volatile ToastListener toastListener;

    public static void setToastListener(ToastListener listener) {
        toastListener = listener;
    }
}
