/*
 * Robolectric tests drive the contact group screens end to end against an email provider started
 * in-process. The first test stores two contacts and opens the group member screen in add mode. It
 * names the group, ticks both contacts in the picker, hands the picker's result back, saves, and
 * then polls the contacts store for the group and its members. The second test stores a two-member
 * group directly and walks from the contact list through the group, member and select screens.
 * Each screen is built from the intent its predecessor started, and the test ends by reading
 * compose's To field. Taps and text waits come from AppendAndEditContactPresenterTest; sendAction,
 * top and rowOf are local.
 */
package com.vivo.email.ui.main.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.emailcommon.mail.Address;
import com.android.emailcommon.provider.Contact;
import com.android.emailcommon.provider.ContactGroup;
import com.android.emailcommon.provider.ContactGroupMember;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.R;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.main.InboxWithMessages;
import com.vivo.email.ui.main.contact.v2.ContactActivity;
import com.vivo.email.view.EmailBottomMenuView;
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

/** A group named on the group member screen and given both stored contacts in its picker is stored with them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ContactGroupCreateTest {

    /**
     * The qualifiers pin a phone screen, 411 by 891 dp at xxhdpi, so the sp-based size and
     * stacking checks below measure a fixed density.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void groupIsCreatedWithItsMembers() throws Exception {
        // The provider must run before any insert. The two contacts go in through the resolver,
        // which is where the picker later lists them from.
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        // Each pair is a display name, which also sets the sort key, followed by that contact's
        // single address.
        for (String[] stored : new String[][]{{"Ann Lee", "ann@example.com"}, {"Bob Ray", "bob@example.com"}}) {
            Contact contact = new Contact();
            contact.setNameWithSortKey(stored[0]);
            contact.addEmailAddress(stored[1]);
            context.getContentResolver().insert(Contact.CONTENT_URI, contact.buildValues());
        }
        // as the group list's add item opens it
        ContactGroupMemberActivity activity = Robolectric.buildActivity(ContactGroupMemberActivity.class,
                new Intent(context, ContactGroupMemberActivity.class).putExtra("isFromAdd", true)).setup().get();
        // Advancing the main looper 100 ms lets work posted during startup run before the name
        // field is filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) activity.findViewById(R.id.et_group_name)).setText("Friends");
        // the add button opens the contact picker, where both stored contacts are ticked
        AppendAndEditContactPresenterTest.tap(activity.findViewById(R.id.img_add));
        // Robolectric records a started activity instead of launching it. Building the picker from
        // that intent gives it the same extras the member screen sent.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(ContactSelectActivity.class, pick).setup().get();
        for (String name : new String[]{"Ann Lee", "Bob Ray"}) {
            // waitFor returns the view showing the name. The climb to the RecyclerView's direct
            // child gives the whole row, so the address, divider and checkbox are looked up within
            // that same row.
            View row = AppendAndEditContactPresenterTest.waitFor(picker, name);
            View rowView = row;
            while (!(rowView.getParent() instanceof RecyclerView)) rowView = (View) rowView.getParent();
            // the row reads as list rows do: the name in 16sp over the address in 14sp, the divider below both
            View address = rowView.findViewById(R.id.select_contact_item_address);
            // scaledDensity converts sp to pixels. At xxhdpi with a font scale of 1 it is 3, so 16
            // sp is 48 px; the 0.5 tolerance absorbs rounding.
            float sp = picker.getResources().getDisplayMetrics().scaledDensity;
            assertEquals(16 * sp, ((TextView) row).getTextSize(), 0.5f);
            assertTrue(address.getHeight() >= 14 * sp);
            // top gives window y. The name must end at or above the address's top, and the address
            // at or above the divider's top, so the three stack in that order without overlap.
            assertTrue(top(row) + row.getHeight() <= top(address));
            assertTrue(top(address) + address.getHeight() <= top(rowView.findViewById(R.id.select_contact_item_divider)));
            AppendAndEditContactPresenterTest.tap(row);
            // the tick lands once the picker has taken the contact
            CheckBox tick = rowView.findViewById(R.id.item_checkbox);
            // The loop polls up to 100 times, each advancing looper time 100 ms and sleeping 20
            // ms. It stops as soon as the box is ticked; the name is the failure message.
            for (int i = 0; i < 100 && !tick.isChecked(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue(name, tick.isChecked());
        }
        // Done in the picker sets its result. The two activities were built separately, so the
        // result code and intent are delivered to the member screen by hand, keyed by the same
        // request intent.
        AppendAndEditContactPresenterTest.tap(AppendAndEditContactPresenterTest.waitFor(picker, activity.getString(R.string.toolbar_button_done)));
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The member screen's own done button is found by its text, and the first match is tapped.
        ArrayList<View> done = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(done, activity.getString(R.string.toolbar_button_done), View.FIND_VIEWS_WITH_TEXT);
        AppendAndEditContactPresenterTest.tap(done.get(0));
        // the group row goes in first, then its member rows
        long end = System.currentTimeMillis() + 10_000;
        // end is one 10-second deadline shared by both polls. If it passes, the assertions below
        // fail instead of the loop running on.
        while (AppDataFactory.getContactsDb().queryGroups().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        long groupId;
        // Columns are read by projection index: 0 is the row id, 1 the name and 2 the stored size,
        // which must count both picked contacts.
        try (Cursor c = context.getContentResolver().query(ContactGroup.CONTENT_URI, ContactGroup.CONTENT_PROJECTION, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            groupId = c.getLong(0);
            assertEquals("Friends", c.getString(1));
            assertEquals(2, c.getInt(2));
        }
        // Member rows can land after the group row, so this waits until the new group has two of
        // them.
        while (AppDataFactory.getContactsDb().queryGroupMembers(groupId).size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<Contact> members = AppDataFactory.getContactsDb().queryGroupMembers(groupId);
        assertEquals(2, members.size());
        // The assertions require Ann before Bob. Ann's addresses must come back as a one-element
        // list holding her single address.
        assertEquals("Ann Lee", members.get(0).getName());
        assertEquals(Collections.singletonList("ann@example.com"), members.get(0).getEmailAddresses());
        assertEquals("Bob Ray", members.get(1).getName());
    }

    /**
     * From the contact list: the group row, titled, opens the groups; the group's send action,
     * after "Select all", fills compose's To with both members, each name with its address.
     */
    @Test
    public void groupOfTwoIsMailedFromItsScreen() throws Exception {
        // Nothing carries over from the first test. This one stores its group and members directly
        // rather than through the screens.
        ProviderTestSupport.startEmailProvider();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        // Without a stored account, compose has nothing to send from.
        InboxWithMessages.store(app); // compose needs an account
        ContactGroup group = new ContactGroup();
        group.setName("Friends");
        group.setSize(2);
        // parseId takes the new group's id from the returned URI. Each member row below points at
        // it.
        long groupId = ContentUris.parseId(app.getContentResolver().insert(ContactGroup.CONTENT_URI, group.toContentValues()));
        // Each person is stored twice: as a contact row and as a group member row with the same
        // name and address.
        for (String[] stored : new String[][]{{"Cat Wu-Lin", "cat.wu@example.org"}, {"Dan Poe", "dan@example.org"}}) {
            Contact contact = new Contact(); // the list shows its rows once it holds contacts
            contact.setNameWithSortKey(stored[0]);
            contact.addEmailAddress(stored[1]);
            app.getContentResolver().insert(Contact.CONTENT_URI, contact.buildValues());
            ContactGroupMember member = new ContactGroupMember();
            member.setGroupId(groupId);
            member.setContactName(stored[0]);
            member.emailAddresses.add(stored[1]);
            app.getContentResolver().insert(ContactGroupMember.CONTENT_URI, member.toContentValues());
        }

        // Every screen below is built from the intent its predecessor recorded, so extras such as
        // the group id pass along as they would in the app.
        Activity list = Robolectric.buildActivity(ContactActivity.class, new Intent(app, ContactActivity.class)).setup().get();
        View title = AppendAndEditContactPresenterTest.waitFor(list, app.getString(R.string.contact_group));
        // Checking the id confirms that the matched text is the group row's title and not another
        // view with the same words.
        assertEquals(R.id.tv_group, title.getId());
        rowOf(title).performClick();
        Activity groups = Robolectric.buildActivity(ContactGroupActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        rowOf(AppendAndEditContactPresenterTest.waitFor(groups, "Friends")).performClick();
        Activity members = Robolectric.buildActivity(ContactGroupMemberActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        // Waiting for the second member's name means the member list has loaded before the bottom
        // bar is used.
        AppendAndEditContactPresenterTest.waitFor(members, "Dan Poe");
        sendAction(members);
        Activity select = Robolectric.buildActivity(ContactGroupSelectActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
        // Select all picks both members before send. Without it, the compose intent would not
        // carry them.
        AppendAndEditContactPresenterTest.waitFor(select, app.getString(R.string.toolbar_button_select_all)).performClick();
        sendAction(select);
        Activity compose = Robolectric.buildActivity(EmailComposeActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        // Waiting for the first address finds the To field. Address.parse splits its text into two
        // entries, each with the member's name as its personal part, and Cat must come first.
        TextView field = (TextView) AppendAndEditContactPresenterTest.waitFor(compose, "cat.wu@example.org");
        assertEquals(R.id.to, field.getId());
        Address[] to = Address.parse(field.getText().toString());
        assertEquals(2, to.length);
        assertEquals("cat.wu@example.org", to[0].getAddress());
        assertEquals("Cat Wu-Lin", to[0].getPersonal());
        assertEquals("dan@example.org", to[1].getAddress());
        assertEquals("Dan Poe", to[1].getPersonal());
    }

    /** The first item of the screen's bottom bar: send to the group. */
    private static void sendAction(Activity activity) {
        // Child 0 of the bar's RecyclerView is its first menu item. The click goes to its
        // item_root view.
        RecyclerView bar = ((EmailBottomMenuView) activity.findViewById(R.id.bottom_option_bar)).getRecyclerView();
        bar.getChildAt(0).findViewById(R.id.item_root).performClick();
    }

    private static int top(View view) {
        // getLocationInWindow fills x then y. Index 1 is the vertical position in the window,
        // which lets views under different parents be compared.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * The view must sit inside a RecyclerView. The climb stops at the RecyclerView's direct child,
     * which is the list row.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }
}
