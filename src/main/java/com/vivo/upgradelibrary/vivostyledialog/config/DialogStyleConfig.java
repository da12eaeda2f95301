package com.vivo.upgradelibrary.vivostyledialog.config;

/**
 * The host's choice of the dialog's width on a fold phone's inner screen, as a ratio of the screen; below 0 when the
 * host set none, and the plain dialog is used.
 */
public final class DialogStyleConfig {
    private static float sStyleRatio = -1f;

    private DialogStyleConfig() {
    }

    public static float getStyleRatio() {
        return sStyleRatio;
    }

    public static void setStyleRatio(float ratio) {
        sStyleRatio = ratio;
    }
}
