package com.vivo.email.ui.main.contact.v2;

import android.content.Intent;

import com.android.emailcommon.provider.Contact;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.ui.main.contact.ContactDetailActivity;
import com.vivo.email.ui.main.contact.ContactDetailFragment;
import com.vivo.email.util.OsProperties;
import com.vivo.library.eventbus.EventBus;

import java.util.List;

/**
 * Contact detail helper.
 *
 * <p>
 * A utility class for common Contact detail page operations.
 */
public class ContactDetailHelper {

    // A flag indicating whether the detail page is open.
    private boolean detailOpen = false;
    // A flag indicating whether contact detail open feature is open.
    private boolean enabled = true;

    // single instance
    private static volatile ContactDetailHelper mInstance = null;

    private ContactDetailHelper() {
    }

    /**
     * Get Singleton instance.
     *
     * @return ContactDetailHelper
     */
    public final static ContactDetailHelper getInstance() {
        // Double-checked locking: the volatile field makes the unlocked read see a fully built
        // instance, and the second check inside the lock keeps two racing threads from both
        // creating one.
        if (mInstance == null) {
            synchronized (ContactDetailHelper.class) {
                if (mInstance == null) {
                    mInstance = new ContactDetailHelper();
                }
            }
        }

        return mInstance;
    }

    /**
     * Starts the contact detail page.
     *
     * @param contact    The contact entity to display on the detail page.
     * @param component  The UI component from which the detail page is started.
     * @param openTypeInt The open method for the detail page (e.g., search results, normal contact
     *                    list).
     */
    private void startDetailActivity(Contact contact, EmailBaseFragment component, int openTypeInt) {
        Intent intent = new Intent(component.getHostActivity(), ContactDetailActivity.class);
        // A null contact still opens the page, with a contact id of -10 in place of a real one.
        if (contact == null) {
            intent.putExtra("contact_id", -10L);
        } else if (resolveContactType(contact.source) == 2) {
            intent.putExtra("name", contact.getName());
            List<String> emailAddresses = contact.getEmailAddresses();
            if (emailAddresses != null && emailAddresses.size() > 0) {
                intent.putExtra("address", emailAddresses.get(0));
            }
            intent.putExtra("account_id", contact.accountId);
        } else {
            intent.putExtra("contact_id", contact.id);
            intent.putExtra("from", contact.source);
        }

        // open types 8 and 9 keep the default launch mode
        if (8 != openTypeInt
            && 9 != openTypeInt) {
            // The OS 13 check wins over the foldable check, so a device matching both gets launch
            // mode 1.
            if (OsProperties.isOs13Supported()) {
                intent.putExtra("_M_launch_mode", 1);
            } else if (OsProperties.isFoldableDevice()) {
                // foldable is supported
                intent.putExtra("_M_launch_mode", 2);
            }
        }
        intent.putExtra("open_type_key", openTypeInt);
        component.startActivityWithSplit(intent, true);
    }

    /**
     * Marks the detail page as closed, allowing new operations.
     */
    public void markDetailClosed() {
        detailOpen = false;
    }

    /**
     * Marks the detail page as open, preventing new operations until it is closed.
     */
    public void markDetailOpened() {
        detailOpen = true;
    }

    /**
     * Maps the source of a contact to its contact type.
     *
     * @param source The source of the contact from its DB record.
     * @return The determined contact type.
     */
    public int resolveContactType(int source) {
        // Every source other than 2, including unknown values, maps to type 1.
        if (source == 2) {
            return 2;
        }
        return 1;
    }

    /**
     * Checks if new detail page operations can be performed.
     *
     * @return True if an operation can be initiated, false otherwise.
     */
    public boolean canOpenDetail() {
        // Opening is blocked both while a detail page is marked open and while the feature is
        // disabled.
        return enabled && !detailOpen;
    }

    /**
     * Initiates the opening of the detail page.
     *
     * @param contact    The contact entity to display on the detail page.
     * @param component  The UI component that triggers the detail page opening, used as the caller.
     * @param openTypeInt The type of detail page opening (e.g., search results, normal contact
     *                    list).
     */
    public void openDetail(Contact contact, EmailBaseFragment component, int openTypeInt) {
        // When a detail fragment is already showing on OS 13, the contact is posted to it as an
        // update instead of starting a second activity; detailOpen stays set.
        if (detailOpen && OsProperties.isOs13Supported()
            && (component.getContentFragment() instanceof ContactDetailFragment)) {
            EventBus.INSTANCE.post(new ContactDetailUpdateMessage(contact, openTypeInt));
        } else {
            // The flag is set before the start so a repeated tap sees the page as open; it is only
            // cleared by markDetailClosed.
            markDetailOpened();
            startDetailActivity(contact, component, openTypeInt);
        }
    }

    /**
     * Sets whether the feature is enabled.
     *
     * @param enabled True to enable the feature, false to disable it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
