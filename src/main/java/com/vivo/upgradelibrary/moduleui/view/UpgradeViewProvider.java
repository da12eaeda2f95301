package com.vivo.upgradelibrary.moduleui.view;

/**
 * Gives the upgrade dialog its views; the dialog UI module builds them.
 */
public class UpgradeViewProvider {
}
