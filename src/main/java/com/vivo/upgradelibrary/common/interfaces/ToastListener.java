package com.vivo.upgradelibrary.common.interfaces;

/**
 * The host's own toasts for the upgrade messages, set through UpgrageModleHelper.setmToastListener.
 */
public interface ToastListener {
}
