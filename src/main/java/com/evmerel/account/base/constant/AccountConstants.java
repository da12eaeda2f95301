package com.evmerel.account.base.constant;

import java.util.Arrays;
import java.util.List;

public class AccountConstants {
    /**
     * Packages that may start before the user unlocks a file-encrypted device and so ask the
     * account service for the openid up front.
     */
    public static final List<String> FBE_PACKAGE_NAMES = Arrays.asList("com.android.settings", "com.android.systemui");
}
