/*
 * Tests the signature template page and the signature screen's account list. The template test
 * reads the HTML the WebView loaded and calls its "android" JavaScript bridge by reflection, as
 * the page would. It then checks the stored signature number and that the activity finishes. The
 * account tests go through openWithTwoAccounts, which saves two accounts and waits until the list
 * shows the first one. The tick test draws both check boxes into bitmaps and compares pixels by
 * luminance.
 */
package com.vivo.email.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.android.emailcommon.provider.User;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.email.R;
import com.vivo.email.WindowTap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The template list shows the signature templates; picking one (the page's setSign call) stores it for the user. The
 * signature screen lists the accounts, and an account's box ticked there draws its tick on its fill.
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
        // The loaded HTML must hold an element with the second template's id, which shows the
        // templates were rendered before the pick.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("id=\"vivo_2\""));

        // what the page runs when the second template is tapped
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        // setAccessible lets invoke reach the method even when the bridge's own class is not
        // public to this package.
        Method setSign = bridge.getClass().getMethod("setSign", String.class);
        setSign.setAccessible(true);
        setSign.invoke(bridge, "vivo_2");
        // Runs any work the bridge posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The id's trailing 2 is stored as signature number 2.
        assertEquals(2, User.queryUser(context).signature);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signatureScreenListsTheAccounts() throws Exception {
        RecyclerView list = openWithTwoAccounts().findViewById(R.id.lv_account);
        // The helper saved two accounts, so two items appear, and the first row shows the address
        // saved first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("ann@example.com", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /** A box tapped on the signature screen is ticked: a coloured fill with a light tick on it, unlike the box left unticked. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void tickedBoxDrawsItsTick() throws Exception {
        RecyclerView list = openWithTwoAccounts().findViewById(R.id.lv_account);
        VCheckBox ticked = list.getChildAt(0).findViewById(R.id.iv_check);
        VCheckBox unticked = list.getChildAt(1).findViewById(R.id.iv_check);
        // The tap goes through the window like a touch, not a direct setChecked call.
        WindowTap.tap(ticked);
        // One second of looper time lets timed or animated work on the box finish before it is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ticked.isChecked());
        assertFalse(unticked.isChecked());

        Bitmap on = draw(ticked);
        Bitmap off = draw(unticked);
        // the fill: the colour at the top of the round box, inside its edge; the tick: light pixels on that fill
        int fill = on.getPixel(on.getWidth() / 2, on.getHeight() / 2 - on.getHeight() / 3);
        assertEquals(255, Color.alpha(fill));
        // Luminance runs from 0 to 255, and values under 180 rule out white or near-white.
        assertTrue("the fill is a colour, not white", luminance(fill) < 180);
        int light = 0;
        for (int x = 0; x < on.getWidth(); x++) {
            for (int y = 0; y < on.getHeight(); y++) {
                int p = on.getPixel(x, y);
                // Counts opaque pixels more than 100 steps brighter than the fill. For a fill of
                // 80, only pixels above 180 count.
                if (Color.alpha(p) == 255 && luminance(p) - luminance(fill) > 100) light++;
            }
        }
        assertTrue("a tick lighter than its fill", light > 20);
        // The same point on the unticked box must show a different colour.
        assertTrue("unticked differs from ticked", off.getPixel(off.getWidth() / 2, off.getHeight() / 2 - off.getHeight() / 3) != fill);
    }

    /**
     * The view must already be laid out, because a zero width or height makes createBitmap throw.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int luminance(int color) {
        // Applies the weights 0.299, 0.587 and 0.114 in integer thousandths. White gives 255 and
        // pure red gives 255×299/1000 = 76.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /**
     * Each call restarts the provider and reloads the current user before saving the two accounts,
     * so the list holds just these two.
     */
    private static SignActivity openWithTwoAccounts() throws Exception {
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
        // Polls up to 100 times at 20 ms each, about 2 s, until the first row exists and its title
        // has text. After the last round the activity is returned even if that never happened.
        for (int i = 0; i < 100 && (first == null || first.getText().length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            first = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.tv_title) : null;
        }
        return activity;
    }
}
