package com.evmerel.account.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.presenter.AccountInfoSysAppPresenter;
import com.evmerel.account.base.presenter.AccountLoginPresenter;
import com.evmerel.account.base.proxy.AccountLoginProxy;
import com.evmerel.account.base.proxy.AccountProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in the AI error handler starts, on a phone without the account app: nobody signed in, the login says so.
 * On a phone with it, the app's signature picks the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class BBKAccountManagerTest {
    @Test
    public void loginWithoutAccountAppIsRefused() {
        BBKAccountManager manager = BBKAccountManager.createInstance(RuntimeEnvironment.getApplication());
        manager.init(RuntimeEnvironment.getApplication());
        assertFalse(manager.isLogin2());
        assertNull(manager.getOpenId());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BBKAccountManager.getInstance().startLogin(activity.getPackageName(), "login", "1", activity);
        ShadowLooper.idleMainLooper();
        assertEquals("暂时不支持在其他手机上登录vivo账号", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A release build signed with the system key (which this package manager answers for every app), on a phone with
     * the account app: the system app's sign-in.
     */
    @Test
    public void releaseBuildSignedAsSystemUsesTheSystemAppSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("vivo");
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = "com.evmerel.account";
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        forgetSdk();
        try {
            AccountSdkInitHelper.init(app);
            assertEquals(AccountLoginPresenter.class, AccountProxy.getInstance().loginInterface.getClass());
            assertEquals(AccountInfoSysAppPresenter.class, AccountLoginProxy.getInstance().infoInterface.getClass());
        } finally {
            forgetSdk();
        }
    }

    /** The SDK's state kept from earlier tests, so that its next init looks at the phone again. */
    private static void forgetSdk() {
        AccountBaseLib.context = null;
        AccountSdkInitHelper.sdkInited = false;
        AppPackageInfo.sInstance = null;
        AccountProxy.instance = null;
        AccountLoginProxy.instance = null;
    }
}
