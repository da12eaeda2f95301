package com.vivo.email.activity;

import android.app.Application;

import com.vivo.email.content.CommonPreferencesKt;

/** Test support: agrees to the privacy statement as PermissionStatementActivity.onAgreeClick stores it. */
public final class PrivacyAgreed {
    private PrivacyAgreed() {
    }

    public static void run(Application app) {
        CommonPreferencesKt.setAppFirstLaunch(app, false);
    }
}
