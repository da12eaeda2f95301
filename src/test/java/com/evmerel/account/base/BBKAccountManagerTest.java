package com.evmerel.account.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The sign-in the AI error handler starts, on a phone without the account app: nobody signed in, the login says so. */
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
}
