package com.vivo.email.ui.conversation_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.R;
import com.vivo.email.WindowTap;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.conversation_page.ConversationViewActivity;
import com.vivo.email.ui.main.InboxWithMessages;
import com.vivo.email.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The main screen's search, opened from the list's toolbar, finds a stored message by a word of
 * its subject, and not the other one; a tap on the found row opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ConversationSearchTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void searchFindsMessageBySubjectWord() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        InboxWithMessages.run(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View searchArea = main.findViewById(R.id.search_result_container);
        ConversationListOpenTest.waitFor(main.getWindow().getDecorView(), v -> hasText(v, "Quarterly report"));
        // the list's toolbar shows its search item once mail is listed
        View search = main.findViewById(R.id.email_tool_bar).findViewById(R.id.search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText edit = (EditText) ConversationListOpenTest.find(main.findViewById(R.id.searchview), v -> v instanceof EditText);
        edit.setText("lunch");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        View found = ConversationListOpenTest.waitFor(searchArea, v -> hasText(v, "Lunch on Friday"));
        assertNull(ConversationListOpenTest.find(searchArea, v -> hasText(v, "Quarterly report")));
        // a tap on the found row opens its message
        WindowTap.tap(ConversationListOpenTest.rowOf(found));
        assertEquals(ConversationViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean hasText(View v, String text) {
        return v instanceof TextView && ((TextView) v).getText().toString().equals(text);
    }
}
