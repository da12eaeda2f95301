package com.vivo.email.ui.main.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Contact;
import com.android.emailcommon.provider.ContactGroup;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.data.bean.content.ContactSelectResult;
import com.vivo.email.dataProxy.AppDataFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A group named and given a member on the group member screen is stored with that member. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ContactGroupCreateTest {

    @Test
    public void groupIsCreatedWithItsMember() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        // as the group list's add item opens it
        ContactGroupMemberActivity activity = Robolectric.buildActivity(ContactGroupMemberActivity.class,
                new Intent(context, ContactGroupMemberActivity.class).putExtra("isFromAdd", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) activity.findViewById(R.id.et_group_name)).setText("Friends");
        // the contact picker's answer: address first, then name, as ContactSelectAdapter builds it
        ArrayList<ContactSelectResult> picked = new ArrayList<>();
        picked.add(new ContactSelectResult("ann@example.com", "Ann Lee", -1L, -1));
        EmailBaseFragment<?> fragment = activity.getMainFragment();
        fragment.onActivityResult(1001, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_contacts", picked));

        ArrayList<View> done = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(done, activity.getString(R.string.toolbar_button_done), View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        // the group row goes in first, then its member rows
        long end = System.currentTimeMillis() + 10_000;
        while (AppDataFactory.getContactsDb().queryGroups().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        long groupId;
        try (Cursor c = context.getContentResolver().query(ContactGroup.CONTENT_URI, ContactGroup.CONTENT_PROJECTION, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            groupId = c.getLong(0);
            assertEquals("Friends", c.getString(1));
            assertEquals(1, c.getInt(2));
        }
        while (AppDataFactory.getContactsDb().queryGroupMembers(groupId).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<Contact> members = AppDataFactory.getContactsDb().queryGroupMembers(groupId);
        assertEquals(1, members.size());
        assertEquals("Ann Lee", members.get(0).getName());
        assertEquals(Collections.singletonList("ann@example.com"), members.get(0).getEmailAddresses());
    }
}
