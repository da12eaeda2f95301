package com.vivo.upgradelibrary.normal;

/**
 * Installs of the normal (non-silent) levels: the system installer is started by the install task.
 */
public class NormalInstallHandler {
}
