package com.vivo.email.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.emailcommon.provider.User;
import com.vivo.email.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * The template list shows the signature templates; picking one (the page's setSign call) stores it for the user. The
 * signature screen lists the accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class SignListActivityTest {

    @Test
    public void pickedTemplateIsStored() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        User.currentUser = null;
        User.initCurrentUser(context);

        SignListActivity activity = Robolectric.buildActivity(SignListActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("id=\"vivo_2\""));

        // what the page runs when the second template is tapped
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        Method setSign = bridge.getClass().getMethod("setSign", String.class);
        setSign.setAccessible(true);
        setSign.invoke(bridge, "vivo_2");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, User.queryUser(context).signature);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signatureScreenListsTheAccounts() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application context = RuntimeEnvironment.getApplication();
        User.currentUser = null;
        User.initCurrentUser(context);
        for (String name : new String[]{"ann", "bob"}) {
            Account account = new Account();
            account.mEmailAddress = name + "@example.com";
            account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 143, 0);
            account.getOrCreateHostAuthSend(context).setConnection("smtp", "127.0.0.1", 25, 0);
            account.save(context);
        }

        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lv_account);
        TextView first = null;
        for (int i = 0; i < 100 && (first == null || first.getText().length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            first = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.tv_title) : null;
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("ann@example.com", first.getText().toString());
    }
}
