package com.vivo.aiwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemProperties;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.vivo.ai.gpt.server.LoopbackGptServer;
import com.vivo.aiwriter.panel.CmdPanel;
import com.vivo.email.ai.EmailAIManagerFactory;
import com.vivo.email.R;
import com.vivo.email.WindowTap;
import com.vivo.email.content.CommonPreferencesKt;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.compose.rich.view.RichEditorSheet;
import com.vivo.email.ui.compose.rich.view.RichEditorToolbar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

/**
 * The compose screen's AI button opens the writing panel; a request typed there goes to the model's
 * server (the loopback stand-in) and its streamed answer shows in the panel, rendered from its markdown, and goes
 * into the body rendered the same way. A second request is asked with the body's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ComposeWritingPanelTest {
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());

    private LoopbackGptServer server;
    private ActivityController<EmailComposeActivity> compose;
    private EmailComposeActivity activity;

    /** The screen goes (and with it its panel) and the server stops. */
    @After
    public void close() throws Exception {
        compose.pause().stop().destroy();
        server.close();
    }

    /** Opens compose with the AI kit started as on the phone, and the panel of its AI writing button. */
    private CmdPanel openWritingPanel() throws Exception {
        return tapAiButton(openCompose());
    }

    /** Compose opened as the program opens it, with the AI kit started as on the phone: its tool row. */
    private RichEditorSheet openCompose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new LoopbackGptServer();
        SystemProperties.set("sys.copilot_ws_host", server.wsUrl());
        SystemProperties.set("sys.copilot_https_host", server.httpUrl());
        // The phone: online, the app signed with the platform key, its account signed in.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        Signature platform = new Signature("0102");
        PackageInfo system = new PackageInfo();
        system.packageName = "android";
        system.signatures = new Signature[]{platform};
        shadowOf(app.getPackageManager()).installPackage(system);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{platform};
        shadowOf(AccountManager.get(app)).addAccount(new android.accounts.Account("me", "BBKOnLineService"));
        // The privacy statement agreed as its agree button does, and a mail account stored.
        CommonPreferencesKt.setAppFirstLaunch(app, false);
        ProviderTestSupport.startEmailProvider();
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = "me@example.com";
        account.getOrCreateHostAuthRecv(app).setConnection("imap", "127.0.0.1", 1, 0);
        account.getOrCreateHostAuthSend(app).setConnection("smtp", "127.0.0.1", greenMail.getSmtp().getPort(), 0);
        account.save(app);
        Mailbox.forAccountAndType(app, account.getId(), Mailbox.TYPE_INBOX).save(app);
        // The conversation screens start the AI kit once the phone's account is signed in.
        EmailAIManagerFactory.getInstance().initAi(app, null);
        for (int i = 0; i < 50 && !EmailAIManagerFactory.getInstance().isGptKitInit(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        compose = Robolectric.buildActivity(EmailComposeActivity.class,
                EmailComposeActivity.getLaunchIntent(app, null, null, EmailComposeActivity.COMPOSE,
                        "friend@example.com", null, null, null, null, 1)).setup();
        activity = compose.get();
        // The screen's content shows once its state check (statement agreed, an account stored) passes.
        RichEditorSheet sheet = null;
        for (int i = 0; i < 50 && sheet == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            sheet = activity.findViewById(R.id.rich_edit_sheet);
        }
        return sheet;
    }

    private CmdPanel tapAiButton(RichEditorSheet sheet) {
        // The AI writing button is the tool row's last.
        RichEditorToolbar toolbar = sheet.getToolbar();
        WindowTap.tap(toolbar.getChildAt(toolbar.getChildCount() - 1));
        shadowOf(Looper.getMainLooper()).idle();
        CmdPanel panel = (CmdPanel) EmailAIManagerFactory.getInstance().getCmdPanel();
        assertTrue(panel.isShowing());
        return panel;
    }

    @Test
    public void panelShowsTheStreamedAnswer() throws Exception {
        CmdPanel panel = openWritingPanel();
        panel.getUserInputBox().setText("write a short reply");
        panel.mSendBtn.performClick();
        // The answer streams in; the panel's state 4 means the writing ended.
        for (int i = 0; i < 100 && panel.getPanelState() != 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(4, panel.getPanelState());
        String first = LoopbackGptServer.answerFor("write a short reply");
        assertEquals(first, panel.getResultStr());
        // the writing ended: its answer went into the body
        EditText body = activity.getBodyView();
        assertEquals(first, body.getText().toString());

        // A second request, with the body's text to write from: the model is asked the user's words with it, and
        // its markdown shows rendered.
        panel.getUserInputBox().setText("now say **hi**\n- desk");
        panel.mSendBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && panel.getPanelState() != 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        String second = LoopbackGptServer.answerFor(first + ": now say **hi**\n- desk");
        assertEquals(second.replace("**", "").replace("\n- ", "\n\n"), panel.getResultStr());
        Spanned shown = (Spanned) panel.getOutputView().getResultView().getText();
        StyleSpan[] bold = shown.getSpans(0, shown.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals("hi", shown.subSequence(shown.getSpanStart(bold[0]), shown.getSpanEnd(bold[0])).toString());
        // the second answer goes into the body on lines of its own, formatted as the panel shows it
        Spanned written = body.getText();
        assertEquals(first + "\n" + panel.getResultStr(), written.toString());
        bold = written.getSpans(0, written.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals("hi", written.subSequence(written.getSpanStart(bold[0]), written.getSpanEnd(bold[0])).toString());
        LeadingMarginSpan[] item = written.getSpans(0, written.length(), LeadingMarginSpan.class);
        assertEquals(1, item.length);
        assertEquals("desk", written.subSequence(written.getSpanStart(item[0]), written.getSpanEnd(item[0])).toString());
    }

    /**
     * Taps only: an answer with a heading, a bold and an italic word and a bullet list goes into the body in the
     * editor's own styles and out to the server as such; the panel's Send (showing its word) sends the prompt, its
     * Close (showing its word) closes the panel, and the body is written in again after.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void styledAnswerGoesOutAndBodyIsWrittenInAfter() throws Exception {
        styledAnswerSent();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void styledAnswerGoesOutAndBodyIsWrittenInAfterAtPhoneSize() throws Exception {
        styledAnswerSent();
    }

    private void styledAnswerSent() throws Exception {
        CmdPanel panel = openWritingPanel();
        ImageView send = panel.findViewById(R.id.ai_send_iv);
        View close = panel.findViewById(R.id.ai_close_btn);
        assertNotNull(send.getDrawable());
        assertNotNull(close.getBackground());
        WindowTap.tap(panel.getUserInputBox());
        type("Plan\n====\nBring **tents** and *maps*:\n\n- tents\n- stoves");
        WindowTap.tap(send);
        for (int i = 0; i < 100 && panel.getPanelState() != 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(4, panel.getPanelState());
        WindowTap.tap(close);
        assertFalse(panel.isShowing());
        WindowTap.tap(activity.getBodyView());
        type("See you there");
        WindowTap.tap(activity.findViewById(R.id.subject));
        type("Camp plan");
        // the sender picker fills from the stored accounts in the background: Send goes once it has
        for (int i = 0; i < 100 && greenMail.getReceivedMessages().length == 0; i++) {
            if (!activity.isFinishing()) {
                WindowTap.tap(activity.findViewById(R.id.tv_send));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        MimeMessage got = greenMail.getReceivedMessages()[0];
        Multipart alternative = (Multipart) ((Multipart) got.getContent()).getBodyPart(0).getContent();
        String html = String.valueOf(alternative.getBodyPart(1).getContent());
        // the heading in its size and bold, the words in bold and italic, the list's items, and what was typed after
        assertTrue(html, html.contains("<font style='font-size:20px;'><b>Loopback answer: Plan</b></font>"));
        assertTrue(html, html.contains("Bring <b>tents</b> and <i>maps</i>:"));
        assertTrue(html, html.matches("(?s).*<ul[^>]*>\\s*<li[^>]*>tents<br></li>.*<li[^>]*>stoves.*</li>\\s*</ul>.*"));
        assertTrue(html, html.contains("See you there"));
    }

    /**
     * Back with the panel open closes the panel and leaves compose open with its body; a second Back saves the
     * draft and leaves.
     */
    @Test
    public void backClosesThePanelFirst() throws Exception {
        backTwice();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void backClosesThePanelFirstAtPhoneSize() throws Exception {
        backTwice();
    }

    private void backTwice() throws Exception {
        RichEditorSheet sheet = openCompose();
        WindowTap.tap(activity.getBodyView());
        type("See you at noon");
        CmdPanel panel = tapAiButton(sheet);
        pressBack();
        assertFalse(panel.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("See you at noon", activity.getBodyView().getText().toString());
        pressBack();
        assertTrue(activity.isFinishing());
        long box = -1;
        for (int i = 0; i < 50 && box == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor c = activity.getContentResolver().query(EmailContent.Message.CONTENT_URI,
                    new String[]{"mailboxKey"}, "snippet=?", new String[]{"See you at noon"}, null)) {
                box = c.moveToFirst() ? c.getLong(0) : -1;
            }
            Thread.sleep(100);
        }
        assertEquals(Mailbox.TYPE_DRAFTS, Mailbox.restoreMailboxWithId(activity, box).mType);
    }

    /** The Back key as the system hands it to the window. */
    private void pressBack() {
        View window = activity.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Text the keyboard commits to the field that has the focus. */
    private void type(String text) {
        activity.getWindow().getDecorView().findFocus().onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The panel lists the commands it is handed: a heading row, then a row per command with its icon and name. */
    @Test
    public void panelListsItsCommands() throws Exception {
        CmdPanel panel = openWritingPanel();
        panel.loadData(DrariTiaUtils.parseCmdConfigs("{\"cmdConfig\":[{\"cmdName\":\"Write\",\"cmdType\":1,"
                + "\"config\":[{\"name\":\"Reply\"},{\"name\":\"Polish\"}]}]}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = panel.mRecyclerView;
        assertEquals(3, rows.getChildCount());
        assertEquals("Write", ((TextView) rows.getChildAt(0).findViewById(R.id.ai_item_title)).getText().toString());
        assertEquals("Polish", ((TextView) rows.getChildAt(2).findViewById(R.id.ai_item_content)).getText().toString());
        assertNotNull(((ImageView) rows.getChildAt(2).findViewById(R.id.ai_item_icon)).getColorFilter());
    }

    /**
     * More commands than the panel shows folded: the footer unfolds the rest, and the list is told that rows were
     * added after the folded ones, so that it lays them out as new rows.
     */
    @Test
    public void footerUnfoldsTheCommands() throws Exception {
        CmdPanel panel = openWritingPanel();
        StringBuilder configs = new StringBuilder("{\"name\":\"C1\"}");
        for (int i = 2; i <= 13; i++) {
            configs.append(",{\"name\":\"C").append(i).append("\"}");
        }
        panel.loadData(DrariTiaUtils.parseCmdConfigs("{\"cmdConfig\":[{\"cmdName\":\"Write\",\"cmdType\":1,"
                + "\"createSpecificFormat\":true,\"config\":[" + configs + "]}]}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = panel.mRecyclerView;
        List<String> told = new ArrayList<>();
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }
        });
        // the footer is the last row, after the title and twelve of the thirteen commands
        rows.scrollToPosition(13);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        WindowTap.tap(rows.findViewHolderForAdapterPosition(13).itemView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[inserted 13+1]", told.toString());
        assertEquals("C13", ((TextView) rows.findViewHolderForAdapterPosition(13).itemView
                .findViewById(R.id.ai_item_content)).getText().toString());
    }
}
