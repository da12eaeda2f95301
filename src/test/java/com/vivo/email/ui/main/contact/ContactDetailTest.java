/*
 * Robolectric tests for the contact screens, run against a fresh email provider that setUp fills
 * with an inbox and two contacts, Ann Lee and Bob Ray. Each test builds activities itself from the
 * intent the previous screen recorded, because started activities are only captured, not launched.
 * Progress is awaited with waitFor from the add-contact test, which idles the main looper until a
 * view shows the given text. VIP tests first install a package whose metadata offers email VIPs,
 * and the layout checks compare window-coordinate rectangles of a row's avatar, name and address.
 */
package com.vivo.email.ui.main.contact;

import static com.vivo.email.ui.main.contact.AppendAndEditContactPresenterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Contact;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.email.R;
import com.vivo.email.WindowTap;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.main.InboxWithMessages;
import com.vivo.email.ui.main.contact.v2.ContactActivity;
import com.vivo.email.ui.main.contact.vip.VipContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The contact list and the VIP list show each stored contact as a row, its avatar beside its name; one
 * found by the list's search opens on its detail screen, which mails it and marks it VIP; the VIP list's search finds a VIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ContactDetailTest {
    /**
     * Set anew in setUp for each test; every helper and query goes through this application's
     * content resolver.
     */
    private Application app;

    @Before
    public void setUp() {
        // Started before the inserts below, so that Contact.CONTENT_URI resolves to the email
        // provider.
        ProviderTestSupport.startEmailProvider();
        app = RuntimeEnvironment.getApplication();
        PrivacyAgreed.run(app);
        // granted at install on a phone
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        InboxWithMessages.store(app);
        // Each pair is a name and an address; neither contact is a VIP here, and the tests that
        // need one update Ann Lee afterwards.
        for (String[] stored : new String[][]{{"Ann Lee", "ann@example.com"}, {"Bob Ray", "bob@example.com"}}) {
            Contact contact = new Contact();
            contact.setNameWithSortKey(stored[0]);
            contact.addEmailAddress(stored[1]);
            app.getContentResolver().insert(Contact.CONTENT_URI, contact.buildValues());
        }
    }

    @Test
    public void contactFoundBySearchIsMailedFromItsDetail() throws Exception {
        Activity list = Robolectric.buildActivity(ContactActivity.class, new Intent(app, ContactActivity.class)).setup().get();
        // Waiting for a stored name means the list has loaded before the search is tapped.
        waitFor(list, "Bob Ray");
        // the search field slides in at the top and takes a finger's tap
        WindowTap.tap(list.findViewById(R.id.search));
        // Gives the slide-in a second of main-looper time, so the field is laid out where the
        // following tap lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText field = list.findViewById(R.id.vigour_search_edit);
        WindowTap.tap(field);
        // Focus shows that the tap dispatched through the window reached the field.
        assertTrue(field.isFocused());
        field.setText("bob");
        // Waiting for the address means the filtered results have been delivered; "bob" matches
        // only Bob Ray, so the adapter holds one item.
        waitFor(list, "bob@example.com");
        RecyclerView results = list.findViewById(R.id.fragment_search_contactrecyclerview);
        assertEquals(1, results.getAdapter().getItemCount());
        // The single laid-out child is Bob Ray's row, which is checked for layout and then tapped.
        View row = results.getChildAt(0);
        assertAvatarBesideName(row);
        // the address under the name
        assertTrue(below(row.findViewById(R.id.contact_item_address), row.findViewById(R.id.contact_item_name)));
        WindowTap.tap(row);

        // The row's tap recorded the detail intent, and the screen is built from it.
        Activity detail = Robolectric.buildActivity(ContactDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Clicking the address shown on the detail starts compose; the address must then appear in
        // the field whose id is to.
        waitFor(detail, "bob@example.com").performClick();
        Intent compose = shadowOf(detail).getNextStartedActivity();
        assertEquals(EmailComposeActivity.class.getName(), compose.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(EmailComposeActivity.class, compose).setup().get();
        assertEquals(R.id.to, waitFor(screen, "bob@example.com").getId());
    }

    /** On a phone, the list's rows and the VIP list's, opened from its header, show each avatar beside its name. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void rowsShowTheAvatarBesideTheName() throws Exception {
        offerEmailVips();
        ContentValues vip = new ContentValues();
        vip.put("is_vip", 1);
        // Marks Ann Lee as a VIP directly through the is_vip column, selecting her row by name.
        app.getContentResolver().update(Contact.CONTENT_URI, vip, "name=?", new String[]{"Ann Lee"});
        Activity list = Robolectric.buildActivity(ContactActivity.class, new Intent(app, ContactActivity.class)).setup().get();
        // rowOf climbs from the name's text view to the list row that holds it.
        assertAvatarBesideName(rowOf(waitFor(list, "Ann Lee")));
        assertAvatarBesideName(rowOf(waitFor(list, "Bob Ray")));
        // The VIP list opens from the header carrying the vip_contact label, and its intent is
        // recorded on the list.
        WindowTap.tap(waitFor(list, app.getString(R.string.vip_contact)));
        Activity vips = Robolectric.buildActivity(VipContactActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertAvatarBesideName(rowOf(waitFor(vips, "Ann Lee")));
    }

    /** The VIP list's search opens from its toolbar; its field takes a tap and a typed name shows that VIP's row, which opens. */
    @Test
    public void vipFoundByTheVipListsSearch() throws Exception {
        // Runs with the default device configuration; the phone-sized variant below repeats the
        // same steps.
        searchTheVipList();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void vipFoundByTheVipListsSearchOnAPhone() throws Exception {
        searchTheVipList();
    }

    private void searchTheVipList() throws Exception {
        offerEmailVips();
        ContentValues vip = new ContentValues();
        vip.put("is_vip", 1);
        app.getContentResolver().update(Contact.CONTENT_URI, vip, "name=?", new String[]{"Ann Lee"});
        Activity list = Robolectric.buildActivity(ContactActivity.class, new Intent(app, ContactActivity.class)).setup().get();
        WindowTap.tap(waitFor(list, app.getString(R.string.vip_contact)));
        Activity vips = Robolectric.buildActivity(VipContactActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(vips, "Ann Lee");
        WindowTap.tap(vips.findViewById(R.id.search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText field = vips.findViewById(R.id.vigour_search_edit);
        WindowTap.tap(field);
        assertTrue(field.isFocused());
        // "ann" matches only Ann Lee, the one VIP, so the results should hold one row.
        field.setText("ann");
        waitFor(vips, "ann@example.com");
        RecyclerView results = vips.findViewById(R.id.fragment_search_contactrecyclerview);
        assertEquals(1, results.getAdapter().getItemCount());
        WindowTap.tap(results.getChildAt(0));
        // Only the class of the started activity is checked, not its extras.
        assertEquals(ContactDetailActivity.class.getName(), shadowOf(vips).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipMarkedOnTheDetailIsStored() throws Exception {
        offerEmailVips();
        long id;
        // Looks up Bob Ray's id from the setUp insert; moveToFirst relies on that row existing.
        try (Cursor c = app.getContentResolver().query(Contact.CONTENT_URI, new String[]{"_id"}, "name=?", new String[]{"Bob Ray"}, null)) {
            c.moveToFirst();
            id = c.getLong(0);
        }
        // as the contact list opens a stored contact
        Activity detail = Robolectric.buildActivity(ContactDetailActivity.class, new Intent(app, ContactDetailActivity.class)
                .putExtra("contact_id", id).putExtra("from", 3)).setup().get();
        // The add label shows the detail has loaded with the contact not yet a VIP.
        waitFor(detail, app.getString(R.string.add_vip_contact_action));
        detail.findViewById(R.id.contact_detail_communicate_vip_button).performClick();
        // The label flips to remove once the screen has updated; the stored flag may follow later,
        // so the loop polls it for up to five seconds.
        waitFor(detail, app.getString(R.string.remove_vip_contact_action));
        long end = System.currentTimeMillis() + 5_000;
        while (!isVip(id) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(isVip(id));
    }

    /** A phone contact that the contact list has not loaded opens on its detail; its edit button starts no empty intent, which no activity answers. */
    @Test
    public void phoneContactMissingFromTheListIsNotEditedByAnEmptyIntent() throws Exception {
        // Registers the stub under the com.android.contacts authority, and the permissions let the
        // detail screen read from it.
        Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Activity detail = Robolectric.buildActivity(ContactDetailActivity.class, new Intent(app, ContactDetailActivity.class)
                .putExtra("contact_id", 7L).putExtra("from", 1)).setup().get();
        waitFor(detail, "eve@example.com");
        WindowTap.tap(detail.findViewById(R.id.edit));
        // Twenty rounds of 100 ms looper time give any started activity a chance to be recorded
        // before asserting that none was.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** The phone's contacts provider holding raw contact 7 (contact 42), Eve Park with one address. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A null projection is answered with data rows in mimetype and data1 columns: the name
            // row, then the email row.
            if (projection == null) {
                MatrixCursor data = new MatrixCursor(new String[]{"mimetype", "data1"});
                data.addRow(new Object[]{"vnd.android.cursor.item/name", "Eve Park"});
                data.addRow(new Object[]{"vnd.android.cursor.item/email_v2", "eve@example.com"});
                return data;
            }
            MatrixCursor rows = new MatrixCursor(projection);
            // When contact_id is the first column asked for, one row with 42 comes back, followed
            // by 0 for a longer projection; any other projection gets an empty cursor.
            if ("contact_id".equals(projection[0])) {
                rows.addRow(projection.length == 1 ? new Object[]{42L} : new Object[]{42L, 0});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // No type is reported for any URI.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert returns no URI, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The phone's contacts provider offers email VIPs. */
    private void offerEmailVips() {
        // Builds a package named after the phone's contacts provider, with support_email_vip true
        // in its application metadata.
        PackageInfo contacts = new PackageInfo();
        contacts.packageName = "com.android.providers.contacts";
        contacts.applicationInfo = new ApplicationInfo();
        contacts.applicationInfo.packageName = contacts.packageName;
        contacts.applicationInfo.metaData = new Bundle();
        contacts.applicationInfo.metaData.putBoolean("support_email_vip", true);
        // Installing it through the shadow package manager makes later lookups of that package see
        // the flag.
        shadowOf(app.getPackageManager()).installPackage(contacts);
    }

    private static View rowOf(View text) {
        View row = text;
        // Stops at the first ancestor whose parent is a RecyclerView, which is the row that list
        // lays out.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The row's avatar shows inside the row, left of its name and beside it. */
    static void assertAvatarBesideName(View row) {
        // All three rectangles are in window coordinates, so views with different parents compare
        // directly.
        Rect rowAt = at(row), icon = at(row.findViewById(R.id.contact_item_icon)), name = at(row.findViewById(R.id.contact_item_name));
        // The avatar must be non-empty, inside the row, end at or before the name's left edge, and
        // overlap it vertically; for example, an icon spanning 10..58 tall ending at x 48 passes
        // beside a name starting at x 60 spanning 20..40.
        assertTrue("avatar " + icon + " name " + name + " row " + rowAt, !icon.isEmpty() && rowAt.contains(icon) && rowAt.contains(name)
                && icon.right <= name.left && icon.top < name.bottom && name.top < icon.bottom);
    }

    private static boolean below(View lower, View upper) {
        Rect l = at(lower), u = at(upper);
        // Lower counts as below only when it is shown, starts at or under upper's bottom, and
        // shares its left edge.
        return lower.isShown() && l.top >= u.bottom && l.left == u.left;
    }

    private static Rect at(View view) {
        int[] xy = new int[2];
        // Window location, not screen or parent location, so rectangles from any views in the same
        // window line up.
        view.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    private boolean isVip(long id) {
        // Reads the single contact by id through the appended URI and restores it to read its VIP
        // flag.
        try (Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(Contact.CONTENT_URI, id), Contact.CONTENT_PROJECTION, null, null, null)) {
            c.moveToFirst();
            Contact contact = new Contact();
            contact.restore(c);
            return contact.isVip;
        }
    }
}
