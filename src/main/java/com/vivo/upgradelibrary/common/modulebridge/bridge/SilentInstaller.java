package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.app.Application;

/** Installs a downloaded update without asking, where the host is allowed to. */
public interface SilentInstaller {
    void install(Application application);
}
