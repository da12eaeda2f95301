/*
 * Feeds an autocomplete dropdown of email recipients from the contacts provider, the app's own
 * contact store, addresses in stored messages and extra contacts directories. Each non-empty
 * constraint starts a three-stage pipeline (default query, recent messages, directories), where
 * each stage is a query step followed by a step switched to the main dispatcher. Those
 * main-dispatcher steps merge results into the shared entryMap, cachedEntries and
 * existingAddresses state and post UpdateThread, which rebuilds the list with buildResultList and
 * publishes it into displayedEntries for getCount, getItem and getView. currentConstraint lets
 * stages drop stale work, and starting a new query ends the active pipeline. Photos load on
 * background jobs into a small LRU cache.
 */
package com.vivo.ex.chips;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.emailcommon.mail.Address;
import com.android.emailcommon.provider.Contact;
import com.android.emailcommon.provider.EmailContent;
import com.android.mail.utils.EmailLog;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.CollectionEx;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.library.coroutinex.Completable;
import com.vivo.library.coroutinex.Completion;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.Publisher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.text.StringsKt;

import kotlinx.coroutines.Dispatchers;

public abstract class BaseRecipientAdapter extends BaseAdapter implements Filterable {
    /**
     * Bound to the main looper; every post of updateThread is preceded by removeCallbacks, so
     * rapid result batches collapse into one pending rebuild.
     */
    private final Handler mainHandler;
    /**
     * One shared instance is required: removeCallbacks matches by identity, so a fresh Runnable
     * per post would let rebuilds pile up.
     */
    private final UpdateThread updateThread;
    private final Context context;
    private final ContentResolver contentResolver;
    private final LayoutInflater inflater;
    /**
     * Caps the entries buildResultList emits and is the starting budget for each query; reaching
     * it in the default stage ends the pipeline early.
     */
    private final int limit;
    /**
     * When set, provider queries carry this account as the primary account, and
     * buildDirectoryParams moves its directory to index 1.
     */
    private Account account;
    /**
     * Created lazily on the first non-empty constraint and reused for every later query, so only
     * one pipeline runs at a time.
     */
    private DefaultFilterTask filterTask;
    /**
     * The latest query text; stages compare their own query against it and discard or stop work
     * once the user has typed something else.
     */
    public CharSequence currentConstraint;
    public RecipientEditTextView recipientEditText;
    /**
     * Thumbnail bytes keyed by photo URI, limited to 20 entries; a hit spares a provider query on
     * the next rebuild.
     */
    private final LruCache<Uri, byte[]> photoCache;
    /**
     * Directories still awaited; while above zero, delayed rebuilds append the placeholder row and
     * the delayed handler keeps republishing.
     */
    private int remainingDirectories;
    private final DelayedMessageHandler delayedMessageHandler;
    /**
     * Created without a looper argument, so it posts photo results to the thread that built the
     * adapter.
     */
    private final Handler updateHandler;
    /**
     * Ranked results grouped by contact id in insertion order; the first entry of a group is
     * top-level, later ones second-level.
     */
    private LinkedHashMap<Long, List<RecipientEntry>> entryMap;
    /**
     * Unranked results (app contacts, recent messages, non-default directories), listed after the
     * ranked groups.
     */
    private List<RecipientEntry> cachedEntries;
    /**
     * Every address seen in the current round, checked first in addTemporaryEntry so an address is
     * added at most once.
     */
    private Set<String> existingAddresses;
    /**
     * What the adapter currently shows; replaced as a whole by publishEntries, never merged.
     */
    private List<RecipientEntry> displayedEntries;

    /**
     * Uses a limit of 100 entries.
     */
    public BaseRecipientAdapter(Context context) {
        this(context, 100);
    }

    /**
     * Empties the shown list in place without notifying, so views refresh only at the next
     * notifyDataSetChanged.
     */
    public void clearDisplayedEntries() {
        this.displayedEntries.clear();
    }

    /**
     * Ranked groups come first, then cached entries, each attaching a cached photo or starting a
     * load. The limit is checked only after a whole group, so a group is never split: with limit 3
     * and groups of 2 and 2, all 4 entries are kept and no cached entry follows.
     */
    private synchronized List<RecipientEntry> buildResultList(boolean isShowTail,
            LinkedHashMap<Long, List<RecipientEntry>> entryMap,
            List<RecipientEntry> cachedEntries, Set<String> existingAddresses) {
        List<RecipientEntry> entries = new ArrayList<>();
        int counter = 0;
        for (Map.Entry<Long, List<RecipientEntry>> mapEntry : entryMap.entrySet()) {
            List<RecipientEntry> groupEntries = mapEntry.getValue();
            int entryCount = groupEntries.size();
            for (int i = 0; i < entryCount; i++) {
                RecipientEntry entry = groupEntries.get(i);
                entries.add(entry);
                attachCachedPhoto(entry);
                counter++;
            }
            if (counter >= limit) {
                break;
            }
        }
        if (counter < limit) {
            // Iterates a snapshot, so additions to cachedEntries during the loop do not disturb
            // the iteration; null entries are skipped without using the budget.
            for (RecipientEntry entry : new ArrayList<>(cachedEntries)) {
                if (counter >= limit) {
                    break;
                }
                if (entry != null) {
                    entries.add(entry);
                    attachCachedPhoto(entry);
                    counter++;
                }
            }
        }
        // The placeholder is added after the limit check, so a tail list can hold limit plus one
        // rows.
        if (isShowTail && remainingDirectories > 0) {
            entries.add(RecipientEntry.PLACEHOLDER);
        }
        return entries;
    }

    /**
     * Column indexes follow EmailQuery.COLUMNS: name, address, type, label, contact id, data id,
     * thumbnail URI.
     */
    private TemporaryEntry cursorToTemporaryEntry(Cursor cursor) {
        return new TemporaryEntry(cursor.getString(0),
                cursor.getString(1),
                cursor.getInt(2),
                cursor.getString(3),
                cursor.getLong(4),
                cursor.getLong(5),
                cursor.getString(6));
    }

    /**
     * Matching uses case-sensitive String.contains. A contact whose name contains the filter
     * contributes all its non-empty addresses; otherwise only addresses containing the filter are
     * taken. Entries carry -1 ids and no photo. Example: maxResults 1 and a first contact whose
     * name matches with three addresses gives three entries and a count of -2, so scanning stops;
     * a zero or negative maxResults returns an empty list.
     */
    private List<TemporaryEntry> queryEmailContacts(CharSequence filter, int maxResults) {
        List<TemporaryEntry> entries = new ArrayList<>();
        for (Contact contact : AppDataFactory.getContactsDb().getAllContactsCopy()) {
            // The loop stops once the count reaches zero or drops below it. Contacts matched by name
            // spend one unit per address, including empty ones, so a single contact can take the
            // count past zero.
            if (maxResults <= 0) {
                break;
            }
            if (contact.getName().contains(filter)) {
                for (String addr : contact.getEmailAddresses()) {
                    maxResults--;
                    if (TextUtils.isEmpty(addr)) {
                        EmailLog.e(BaseRecipientAdapter.TAG,
                                "one address is null when doEmailContactQuery");
                    } else {
                        TemporaryEntry item = new TemporaryEntry();
                        item.displayName = contact.getName();
                        item.destination = addr;
                        entries.add(item);
                    }
                }
            } else {
                for (String addr : contact.getEmailAddresses()) {
                    if (addr != null && addr.contains(filter)) {
                        TemporaryEntry item = new TemporaryEntry();
                        item.displayName = contact.getName();
                        item.destination = addr;
                        entries.add(item);
                        maxResults--;
                    }
                }
            }
        }
        return entries;
    }

    /**
     * Requests resultLimit plus five rows through the provider's limit parameter; without a
     * directory id the provider searches its default directory. The filter is appended as an
     * encoded path segment. The caller owns and closes the returned cursor, which may be null.
     */
    private Cursor queryContactsCursor(CharSequence filter, int resultLimit, Long directoryId) {
        Uri.Builder queryBuilder = ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI.buildUpon()
                .appendPath(filter.toString())
                .appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY,
                        String.valueOf(resultLimit + 5));
        if (directoryId != null) {
            queryBuilder.appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY,
                    String.valueOf(directoryId));
        }
        if (account != null) {
            queryBuilder.appendQueryParameter(ContactsContract.PRIMARY_ACCOUNT_NAME,
                    account.name);
            queryBuilder.appendQueryParameter(ContactsContract.PRIMARY_ACCOUNT_TYPE,
                    account.type);
        }
        System.currentTimeMillis();
        Cursor cursor = contentResolver.query(queryBuilder.build(), EmailQuery.COLUMNS, null, null, null);
        System.currentTimeMillis();
        return cursor;
    }

    /**
     * The query runs on a JobExecutor job and sets the bytes on the entry there; caching and
     * notifyDataSetChanged are posted to updateHandler. With no row nothing is cached, so every
     * later rebuild starts another load for that URI.
     */
    private void loadPhotoAsync(RecipientEntry entry, final Uri photoThumbnailUri) {
        JobExecutor.run(new Runnable() {
            @Override
            public void run() {
                Cursor photoCursor = contentResolver.query(photoThumbnailUri, PhotoQuery.COLUMNS, null, null, null);
                if (photoCursor != null) {
                    try {
                        if (photoCursor.moveToFirst()) {
                            byte[] photoBytes = photoCursor.getBlob(PhotoQuery.PHOTO_BYTES);
                            entry.setPhotoBytes(photoBytes);
                            updateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    photoCache.put(photoThumbnailUri, photoBytes);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    } finally {
                        photoCursor.close();
                    }
                }
            }
        });
    }

    /**
     * Compares exact, case-sensitive destinations of the chips spanning the whole field text;
     * false when no field is attached.
     */
    private boolean isAlreadyChipped(TemporaryEntry entry) {
        if (recipientEditText != null) {
            RecipientChip[] chips = recipientEditText.getSpannable().getSpans(
                    0, recipientEditText.getText().length(), RecipientChip.class);
            if (chips.length > 0) {
                for (int i = 0; i < chips.length; i++) {
                    String destination = chips[i].getEntry().getDestination();
                    if (!TextUtils.isEmpty(destination) && destination.equals(entry.destination)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The address is recorded before the chip check, so a chipped address still blocks later
     * duplicates for this round. Unranked entries go to cachedEntries as top-level. Ranked entries
     * join the existing group of a known contact id as second-level, while id -1 or a new id puts
     * a fresh group with one top-level entry under that id.
     */
    private synchronized void addTemporaryEntry(TemporaryEntry entry, boolean isRanked,
            LinkedHashMap<Long, List<RecipientEntry>> entryMap,
            List<RecipientEntry> cachedEntries, Set<String> existingAddresses) {
        if (existingAddresses.contains(entry.destination)) {
            return;
        }
        existingAddresses.add(entry.destination);
        if (isAlreadyChipped(entry)) {
            return;
        }
        if (!isRanked) {
            cachedEntries.add(RecipientEntry.createTopLevelEntry(entry.displayName,
                    entry.destination, entry.destinationType, entry.destinationLabel,
                    entry.contactId, entry.dataId, entry.photoThumbUri));
        } else {
            if (entry.contactId != -1 && entryMap.containsKey(entry.contactId)) {
                entryMap.get(entry.contactId).add(RecipientEntry.createSecondLevelEntry(entry.displayName,
                        entry.destination, entry.destinationType, entry.destinationLabel,
                        entry.contactId, entry.dataId, entry.photoThumbUri));
            } else {
                List<RecipientEntry> newEntries = new ArrayList<>();
                newEntries.add(RecipientEntry.createTopLevelEntry(entry.displayName,
                        entry.destination, entry.destinationType, entry.destinationLabel,
                        entry.contactId, entry.dataId, entry.photoThumbUri));
                entryMap.put(entry.contactId, newEntries);
            }
        }
    }

    /**
     * Reads each directory row, skipping the invisible local one and the excluded account domain,
     * and resolves the directory label from its package's resources. The row matching the
     * adapter's account is moved to index 1; since queryDirectories drops index 0, it becomes the
     * first directory searched. Example: rows A, B, C with C matching give A, C, B.
     */
    private List<DirectorySearchParams> buildDirectoryParams(Cursor directoryCursor) {
        PackageManager packageManager = context.getPackageManager();
        List<DirectorySearchParams> paramsList = new ArrayList<>();
        DirectorySearchParams matchingParams = null;
        while (directoryCursor.moveToNext()) {
            long directoryId = directoryCursor.getLong(DirectoryListQuery.ID);
            if (directoryId == ContactsContract.Directory.LOCAL_INVISIBLE) {
                continue;
            }
            DirectorySearchParams params = new DirectorySearchParams();
            String packageName = directoryCursor.getString(DirectoryListQuery.PACKAGE_NAME);
            int resourceId = directoryCursor.getInt(DirectoryListQuery.TYPE_RESOURCE_ID);
            params.directoryId = directoryId;
            params.displayName = directoryCursor.getString(DirectoryListQuery.DISPLAY_NAME);
            params.accountName = directoryCursor.getString(DirectoryListQuery.ACCOUNT_NAME);
            // Directories of 163.com accounts are not searched
            if (params.accountName != null) {
                String[] emailParts = params.accountName.split("@");
                if (emailParts != null && emailParts.length > 1 &&
                        "163.com".equals(emailParts[1].trim())) {
                    continue;
                }
            }
            params.accountType = directoryCursor.getString(DirectoryListQuery.ACCOUNT_TYPE);
            // A resource id of 0 means the row names no label, so directoryName stays null.
            if (packageName != null && resourceId != 0) {
                try {
                    Resources packageResources = packageManager.getResourcesForApplication(packageName);
                    params.directoryName = packageResources.getString(resourceId);
                    if (params.directoryName == null) {
                        EmailLog.i(BaseRecipientAdapter.TAG,
                                "Cannot resolve directory name: " + resourceId + "@" + packageName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    EmailLog.i(BaseRecipientAdapter.TAG,
                            "Cannot resolve directory name: " + resourceId + "@" + packageName, e);
                }
            }
            // The name is compared before the type, and both must be equal for a match.
            if (account != null && account.name.equals(params.accountName) &&
                    account.type.equals(params.accountType)) {
                matchingParams = params;
            } else {
                paramsList.add(params);
            }
        }
        if (matchingParams != null) {
            paramsList.add(1, matchingParams);
        }
        return paramsList;
    }

    /**
     * A cache hit sets the bytes at once; a miss starts loadPhotoAsync, which notifies the adapter
     * when the bytes arrive.
     */
    private void attachCachedPhoto(RecipientEntry entry) {
        Uri photoUri = (entry == null) ? null : entry.getThumbnailUri();
        if (photoUri != null) {
            byte[] cachedPhoto = photoCache.get(photoUri);
            if (cachedPhoto != null) {
                entry.setPhotoBytes(cachedPhoto);
            } else {
                loadPhotoAsync(entry, photoUri);
            }
        }
    }

    /**
     * Defaults are the framework ids; subclasses may point them at their own views, and getView
     * tolerates any of the three being absent.
     */
    protected int getTitleViewId() { return android.R.id.title; }
    protected int getDisplayNameViewId() { return android.R.id.text1; }
    protected int getSecondaryTextViewId() { return android.R.id.text2; }
    /**
     * Layout for contact rows, those whose entry type is not 1.
     */
    protected abstract int getItemLayoutId();
    /**
     * Layout inflated for entries of type 1, which get no binding here.
     */
    protected abstract int getSecondaryLayoutId();
    /**
     * Called on OS 15 or later in place of the fixed padding rules.
     */
    protected abstract void bindView(View view, int position);

    /**
     * Both new Handler() calls bind to the calling thread's looper, so the adapter must be built
     * on a looper thread, normally the main one. The photo cache holds 20 URIs.
     */
    public BaseRecipientAdapter(Context context, int maxLimit) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.updateThread = new UpdateThread();
        this.updateHandler = new Handler();
        this.entryMap = new LinkedHashMap<>();
        this.cachedEntries = new ArrayList<>();
        this.existingAddresses = new HashSet<>();
        this.displayedEntries = new ArrayList<>();
        this.delayedMessageHandler = new DelayedMessageHandler();
        this.context = context;
        this.contentResolver = context.getContentResolver();
        this.inflater = LayoutInflater.from(context);
        this.limit = maxLimit;
        this.photoCache = new LruCache<>(20);
    }

    /**
     * Posted on mainHandler to rebuild the list without the placeholder row and publish it as not
     * complete.
     */
    public class UpdateThread implements Runnable {
        @Override
        public void run() {
            List<RecipientEntry> entries = buildResultList(false, entryMap,
                    cachedEntries, existingAddresses);
            publishEntries(entries, false);
        }
    }

    /**
     * The list is replaced and observers notified when it is non-empty or its size differs from
     * the current count. The dropdown is forced open only while a constraint is set and the popup
     * is hidden; a failure there is logged. Example: showing 0 rows and receiving an empty list
     * leaves the list as is, and when the field text is empty the input method is restarted.
     */
    private void publishEntries(List<RecipientEntry> entries, boolean complete) {
        boolean dataChanged = complete || getCount() != entries.size();
        if ((entries != null && entries.size() > 0) || dataChanged) {
            displayedEntries = entries;
            notifyDataSetChanged();
            try {
                if (recipientEditText != null &&
                        !recipientEditText.isPopupShowing() &&
                        currentConstraint != null) {
                    recipientEditText.showDropDown();
                }
            } catch (Exception e) {
                EmailLog.i(BaseRecipientAdapter.TAG, "Activity closed.");
            }
        } else if (TextUtils.isEmpty(recipientEditText.getText())) {
            InputMethodManager imeManager = (InputMethodManager)
                    recipientEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imeManager != null) {
                imeManager.restartInput(recipientEditText);
            }
        }
    }

    /**
     * Cancels only an active pipeline; queued UpdateThread posts and delayed messages still run.
     */
    public void cancelFilterTask() {
        if (filterTask != null) {
            filterTask.cancelTask();
        }
    }

    @Override
    public int getCount() {
        return displayedEntries != null ? displayedEntries.size() : 0;
    }

    /**
     * A new filter per call, but every instance shares this adapter's state and single filterTask.
     */
    @Override
    public Filter getFilter() {
        return new DefaultFilter();
    }

    /**
     * No bounds check, unlike getItemViewType and isEnabled.
     */
    @Override
    public Object getItem(int position) {
        return displayedEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Entry types serve as view types; positions past the list report -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= displayedEntries.size()) {
            return -1;
        }
        return displayedEntries.get(position).getEntryType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= getCount()) {
            return new TextView(context);
        }
        RecipientEntry entry = displayedEntries.get(position);
        if (entry.getEntryType() != 1) {
            String displayName = entry.getDisplayName();
            String emailAddress = entry.getDestination();
            if (TextUtils.isEmpty(displayName) || TextUtils.equals(displayName, emailAddress)) {
                displayName = emailAddress;
                emailAddress = null;
            }
            View view = convertView;
            if (convertView == null) {
                view = inflater.inflate(getItemLayoutId(), parent, false);
            }
            TextView titleView = (TextView) view.findViewById(getTitleViewId());
            TextView displayNameView = (TextView) view.findViewById(getDisplayNameViewId());
            TextView emailView = (TextView) view.findViewById(getSecondaryTextViewId());
            if (titleView != null) {
                titleView.setText(displayName);
            }
            if (displayNameView != null) {
                if (!TextUtils.isEmpty(emailAddress)) {
                    displayNameView.setText(emailAddress);
                } else {
                    displayNameView.setText(null);
                }
            }
            if (emailView != null) {
                // Email.getTypeLabel turns the stored type and custom label into the localized
                // text.
                CharSequence emailTypeLabel = ContactsContract.CommonDataKinds.Email.getTypeLabel(
                        context.getResources(), entry.getDestinationType(), entry.getDestinationLabel());
                String emailTypeLabelString = emailTypeLabel.toString();
                emailView.setText(emailTypeLabelString.toUpperCase());
            }
            // Before OS 15 the padding depends on position: 32/32 dp for a single row, 32/15 for
            // the first, 15/32 for the last and 15/15 for the rest.
            if (OsProperties.isOs15OrLater()) {
                bindView(view, position);
            } else if (displayedEntries.size() == 1) {
                view.setPadding(0, DensityUtilKt.dpToPx(context, 32F), 0, DensityUtilKt.dpToPx(context, 32F));
            } else {
                if (position == 0) {
                    view.setPadding(0, DensityUtilKt.dpToPx(context, 32F), 0, DensityUtilKt.dpToPx(context, 15F));
                } else if (position == displayedEntries.size() - 1) {
                    view.setPadding(0, DensityUtilKt.dpToPx(context, 15F), 0, DensityUtilKt.dpToPx(context, 32F));
                } else {
                    view.setPadding(0, DensityUtilKt.dpToPx(context, 15F), 0, DensityUtilKt.dpToPx(context, 15F));
                }
            }
            return view;
        }
        // Type 1 rows reuse convertView unchanged, since they carry no data.
        if (convertView == null) {
            return inflater.inflate(getSecondaryLayoutId(), parent, false);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two layouts getView inflates.
        return 2;
    }

    /**
     * Only contact entries are selectable; null entries and positions beyond the list are not.
     */
    @Override
    public boolean isEnabled(int position) {
        if (position >= displayedEntries.size()) {
            return false;
        }
        RecipientEntry entry = displayedEntries.get(position);
        return entry != null ? entry.isContact() : false;
    }

    /**
     * Android runs performFiltering on a worker thread. This filter only launches the task and
     * returns whatever is shown now; publishResults is empty because new results reach the view
     * through publishEntries.
     */
    private final class DefaultFilter extends Filter {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            RecipientEntry entry = (RecipientEntry) resultValue;
            String displayName = entry.getDisplayName();
            String emailAddress = entry.getDestination();
            if (!TextUtils.isEmpty(displayName) && !TextUtils.equals(displayName, emailAddress)) {
                return new Rfc822Token(displayName, emailAddress, null).toString();
            }
            return emailAddress;
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // A null or empty constraint starts nothing, and the current list is returned
            // unchanged.
            if (constraint != null && constraint.length() != 0) {
                if (filterTask == null) {
                    filterTask = new DefaultFilterTask();
                }
                filterTask.startFiltering(constraint.toString());
            }
            Filter.FilterResults filterResults = new Filter.FilterResults();
            filterResults.values = displayedEntries;
            filterResults.count = displayedEntries.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        }
    }

    /**
     * resultLimit is the budget shared by the three stages and completable is the handle of the
     * pipeline now running.
     */
    private final class DefaultFilterTask {
        private int resultLimit;
        private Completable completable;

        private DefaultFilterTask() {
            resultLimit = 0;
        }

        /**
         * Skips the first directory and queries the rest in order, keeping rows whose address
         * parses. Keys combine data id and directory id so the same data id from two directories
         * is kept twice. checkActive failures are rethrown to end the stage; other errors are
         * logged and the next directory is tried. Any result sets remainingDirectories to 0 and
         * returns the map; none returns null.
         */
        private FilterData queryDirectories(List<DirectorySearchParams> directories,
                String query, Completable completable) {
            HashMap<String, TemporaryEntry> resultMap = new HashMap<>();
            for (DirectorySearchParams params : CollectionEx.dropFirst(directories, 1)) {
                try {
                    try (Cursor cursor = queryContactsCursor(query, resultLimit, params.directoryId)) {
                        // Checked right after the query returns, so a cancel during the query
                        // discards its rows.
                        checkActive(completable.isActive());
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                String addressString = cursor.getString(EmailQuery.EMAIL_ADDRESS);
                                if (Address.parse(addressString).length > 0) {
                                    TemporaryEntry entry = cursorToTemporaryEntry(cursor);
                                    // Key is "<dataId>#<directoryId>"
                                    resultMap.put(entry.dataId + "#" + params.directoryId, entry);
                                }
                            } while (cursor.moveToNext() && completable.isActive());
                        }
                    }
                } catch (IllegalStateException e) {
                    throw e;
                } catch (Exception e) {
                    EmailLog.i(BaseRecipientAdapter.TAG, "Directory filter by <" + query + "> error: " + e.getMessage());
                }
                if (!completable.isActive()) {
                    break;
                }
            }
            checkActive(completable.isActive());
            if (resultMap.size() > 0) {
                remainingDirectories = 0;
                return new FilterData(null, resultMap, true);
            }
            return null;
        }

        /**
         * Scans messages with flagLoaded 1 or 2, newest first, feeding the from, to, cc and bcc
         * lists to addMatchingAddresses, which writes straight into the adapter's shared state. It
         * stops when the budget is spent, the query goes stale or the pipeline ends. It then lists
         * directories of the two named packages and returns them for the directory stage.
         */
        private FilterData queryRecentContacts(String query, Completable completable) {
            // Lowercased because addMatchingAddresses requires it to equal the lowercased
            // currentConstraint and matches against lowercased names and addresses.
            String normalizedQuery = query.toLowerCase();
            try (Cursor recentCursor = contentResolver.query(
                    EmailContent.Message.CONTENT_URI, RecentContactQuery.COLUMNS,
                    "flagLoaded IN (2,1)", null, "timeStamp DESC")) {
                checkActive(completable.isActive());
                if (recentCursor != null) {
                    while (recentCursor.moveToNext() &&
                            resultLimit > 0 &&
                            TextUtils.equals(query, currentConstraint) &&
                            completable.isActive()) {
                        addMatchingAddresses(recentCursor.getString(0), normalizedQuery);
                        addMatchingAddresses(recentCursor.getString(1), normalizedQuery);
                        addMatchingAddresses(recentCursor.getString(2), normalizedQuery);
                        addMatchingAddresses(recentCursor.getString(3), normalizedQuery);
                    }
                    checkActive(completable.isActive());
                }
            } catch (IllegalStateException e) {
                throw e;
            } catch (Exception e) {
                EmailLog.i(BaseRecipientAdapter.TAG, "Recent contacts # query contacts filter by <" + query + "> error: " + e.getMessage());
            }
            try {
                try (Cursor directoryCursor = contentResolver.query(
                        DirectoryListQuery.CONTENT_URI, DirectoryListQuery.COLUMNS,
                        "packageName IN (?,?)",
                        new String[]{"com.vivo.email", "com.android.providers.contacts"}, null)) {
                    checkActive(completable.isActive());
                    List<DirectorySearchParams> directoryList = null;
                    if (directoryCursor != null &&
                            resultLimit > 0 &&
                            TextUtils.equals(query, currentConstraint)) {
                        directoryList = buildDirectoryParams(directoryCursor);
                        checkActive(completable.isActive());
                    }
                    // hasResults is true even when directoryList is null, since the result object
                    // itself is non-null.
                    return new FilterData(new DefaultFilterResult(null, null, null, null, directoryList), true);
                }
            } catch (IllegalStateException e) {
                throw e;
            } catch (Exception e) {
                EmailLog.i(BaseRecipientAdapter.TAG, "Recent contacts # query directory filter by <" + query + "> error: " + e.getMessage());
                return null;
            }
        }

        /**
         * Builds fresh local state, not the adapter fields: provider rows are added as ranked,
         * then app contacts as unranked with a budget of limit minus the row count. Example: limit
         * 100 and 30 rows give a budget of 70; 105 rows give -5, so the app store adds nothing.
         * The main-dispatcher step later swaps this state into the adapter.
         */
        private FilterData buildFilterData(Cursor cursor, String query, Completable completable) {
            LinkedHashMap<Long, List<RecipientEntry>> entryMap = new LinkedHashMap<>();
            ArrayList<RecipientEntry> cachedEntries = new ArrayList<>();
            HashSet<String> addresses = new HashSet<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TemporaryEntry entry = cursorToTemporaryEntry(cursor);
                    addTemporaryEntry(entry, true, entryMap, cachedEntries, addresses);
                } while (cursor.moveToNext() && completable.isActive());
                checkActive(completable.isActive());
            }
            int cursorSize = cursor == null ? 0 : cursor.getCount();
            int remaining = limit - cursorSize;
            List<TemporaryEntry> emailEntries = queryEmailContacts(query, remaining);
            for (TemporaryEntry entry : emailEntries) {
                addTemporaryEntry(entry, false, entryMap, cachedEntries, addresses);
            }
            List<RecipientEntry> entries = buildResultList(false, entryMap, cachedEntries, addresses);
            return new FilterData(new DefaultFilterResult(entries, entryMap, cachedEntries, addresses, null), true);
        }

        /**
         * Expects a lowercase query; matches when the personal name or the address contains it,
         * ignoring case.
         */
        private boolean matchesAddress(Address address, CharSequence query) {
            String name = address.getPersonal();
            if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(query)) {
                return true;
            }
            String addrStr = address.getAddress();
            return !TextUtils.isEmpty(addrStr) && addrStr.toLowerCase().contains(query);
        }

        private void addMatchingAddresses(String addressString, CharSequence query) {
            Address[] addresses = Address.parseList(addressString);
            TemporaryEntry item = new TemporaryEntry();
            for (Address address : addresses) {
                // Matching uses the lowercased query while it still matches currentConstraint, and
                // an address already collected in this round is skipped before any work.
                if (currentConstraint != null && TextUtils.equals(query, currentConstraint.toString().toLowerCase()) && matchesAddress(address, query) && !existingAddresses.contains(address.getAddress())) {
                    item.displayName = address.getPersonal();
                    item.destination = address.getAddress();
                    if (TextUtils.isEmpty(address.getAddress())) {
                        EmailLog.e(BaseRecipientAdapter.TAG, "one address is null when parseAddressList");
                    } else {
                        if (TextUtils.isEmpty(item.displayName)) {
                            item.displayName = address.getAddress().split("@")[0].trim();
                        }
                        addTemporaryEntry(item, false, entryMap, cachedEntries, existingAddresses);
                        resultLimit--;
                        if (resultLimit <= 0) {
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Unwinds a stage with IllegalStateException; stage bodies catch or rethrow it so the step
         * returns null rather than stale data.
         */
        private void checkActive(boolean isActive) {
            if (!isActive) {
                throw new IllegalStateException("Task not active!");
            }
        }

        /**
         * The query step needs contacts permission and otherwise yields null. On the main
         * dispatcher, results replace the shared state and a rebuild is posted 200 ms later. If
         * the address set already holds limit addresses the pipeline is cancelled, otherwise the
         * data flows on. No results clear cachedEntries and existingAddresses but keep entryMap.
         */
        private Publisher<FilterData> createDefaultPublisher(final String query,
                Publisher<FilterData> publisher) {
            currentConstraint = query;
            return publisher.next(new Function<Publisher.Node<FilterData>, FilterData>() {
                @Override
                public FilterData apply(Publisher.Node<FilterData> node) {
                    if (PermissionManager.Companion.hasContactsPermission(EmailApplication.INSTANCE)) {
                        SystemClock.elapsedRealtime();
                        try {
                            try (Cursor cursor = getAdapter().queryContactsCursor(query, resultLimit, null)) {
                                checkActive(node.isActive());
                                return buildFilterData(cursor, query, node.getCompletable());
                            }
                        } catch (IllegalStateException e) {
                            return null;
                        } catch (Exception e) {
                            EmailLog.i(BaseRecipientAdapter.TAG, "Default filter by <" + query + "> error: " + e.getMessage());
                            return null;
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    return null;
                }
            }).withContext(Dispatchers.getMain()).next(new Function<Publisher.Node<FilterData>, FilterData>() {
                @Override
                public FilterData apply(Publisher.Node<FilterData> node) {
                    FilterData filterData = node.last();
                    if (filterData != null && filterData.hasResults) {
                        LinkedHashMap<Long, List<RecipientEntry>> newEntryMap = filterData.result.entryMap;
                        if (newEntryMap != null) {
                            // A null map leaves the previous ranked groups in place.
                            entryMap = newEntryMap;
                        }
                        cachedEntries = filterData.result.extraEntries;
                        existingAddresses = filterData.result.addressSet;
                        mainHandler.removeCallbacks(updateThread);
                        mainHandler.postDelayed(updateThread, 200L);
                        // Example: limit 100 and 100 distinct addresses found cancels the recent
                        // and directory stages.
                        if (filterData.result.addressSet.size() >= limit) {
                            node.getCompletable().cancel();
                        } else {
                            return filterData;
                        }
                    } else {
                        cachedEntries.clear();
                        existingAddresses.clear();
                    }
                    return null;
                }
            });
        }

        /**
         * No previous data counts as one directory, so nothing runs; zero directories cancels the
         * pipeline. With more, remainingDirectories is set to the count minus the skipped first
         * one, a placeholder update is scheduled for one second later, and the directories are
         * queried. The main-dispatcher step merges results only for the current query and decides
         * whether to keep waiting.
         */
        private Publisher<FilterData> createDirectoryPublisher(final String query,
                Publisher<FilterData> publisher) {
            currentConstraint = query;
            return publisher.next(new Function<Publisher.Node<FilterData>, FilterData>() {
                @Override
                public FilterData apply(Publisher.Node<FilterData> node) {
                    SystemClock.elapsedRealtime();
                    int directorySize;
                    FilterData data = node.last();
                    if (data == null) {
                        directorySize = 1;
                    } else {
                        directorySize = data.result.directoryParams.size();
                    }
                    if (directorySize > 1) {
                        remainingDirectories = directorySize - 1;
                        delayedMessageHandler.scheduleDelayedUpdate();
                        try {
                            return queryDirectories(data.result.directoryParams, query, node.getCompletable());
                        } catch (IllegalStateException e) {
                            return null;
                        } catch (Exception e) {
                            EmailLog.i(BaseRecipientAdapter.TAG, "Directory filter by <" + query + "> error: " + e.getMessage());
                            return null;
                        } catch (Throwable th) {
                            throw th;
                        }
                    } else if (directorySize == 0) {
                        node.getCompletable().cancel();
                        return null;
                    } else {
                        return null;
                    }
                }
            }).withContext(Dispatchers.getMain()).next(new Function<Publisher.Node<FilterData>, FilterData>() {
                @Override
                public FilterData apply(Publisher.Node<FilterData> node) {
                    FilterData data = node.last();
                    delayedMessageHandler.cancelDelayedUpdate();
                    if (data != null && data.hasResults) {
                        if (TextUtils.equals(query, currentConstraint)) {
                            HashMap<String, TemporaryEntry> map = (HashMap<String, TemporaryEntry>) data.mapResult;
                            if (map != null && map.size() > 0) {
                                for (Map.Entry<String, TemporaryEntry> mapEntry : map.entrySet()) {
                                    // The part after "#" is the directory id; a key without "#"
                                    // yields an empty string, which marks the entry unranked.
                                    String dataKey = StringsKt.substringAfter(mapEntry.getKey(), '#', "");
                                    TemporaryEntry entry = mapEntry.getValue();
                                    addTemporaryEntry(entry,
                                            String.valueOf(ContactsContract.Directory.DEFAULT).equals(dataKey),
                                            entryMap, cachedEntries, existingAddresses);
                                }
                            }
                            remainingDirectories--;
                            if (remainingDirectories > 0) {
                                delayedMessageHandler.scheduleDelayedUpdate();
                            }
                            mainHandler.removeCallbacks(updateThread);
                            mainHandler.postDelayed(updateThread, 200L);
                        }
                        // Once any rows are shown the pipeline is cancelled, ending further
                        // directory work.
                        if (displayedEntries != null && !displayedEntries.isEmpty()) {
                            node.getCompletable().cancel();
                        }
                    } else if (remainingDirectories > 0) {
                        mainHandler.removeCallbacks(updateThread);
                        mainHandler.postDelayed(updateThread, 200L);
                    }
                    return null;
                }
            });
        }

        /**
         * The query step subtracts addresses already found from the budget, so with limit 100 and
         * 40 addresses 60 remain, and scans recent messages only with budget left and a non-empty
         * query. The main-dispatcher step rebuilds at once for the current query. It passes the
         * data to the directory stage only when budget remains and a directory list exists, and
         * cancels the pipeline when budget and data exist but no list.
         */
        private Publisher<FilterData> createRecentPublisher(final String query,
                Publisher<FilterData> publisher) {
            currentConstraint = query;
            return publisher.next(new Function<Publisher.Node<FilterData>, FilterData>() {
                @Override
                public FilterData apply(Publisher.Node<FilterData> node) {
                    FilterData data = node.last();
                    if (data != null && data.hasResults) {
                        resultLimit -= data.result.addressSet.size();
                    }
                    if (resultLimit > 0) {
                        System.currentTimeMillis();
                        if (!query.isEmpty()) {
                            try {
                                return queryRecentContacts(query, node.getCompletable());
                            } catch (IllegalStateException e) {
                                return null;
                            } catch (Throwable th) {
                                throw th;
                            }
                        }
                        return null;
                    }
                    return null;
                }
            }).withContext(Dispatchers.getMain()).next(new Function<Publisher.Node<FilterData>, FilterData>() {
                @Override
                public FilterData apply(Publisher.Node<FilterData> node) {
                    FilterData data = node.last();
                    if (TextUtils.equals(query, currentConstraint)) {
                        mainHandler.removeCallbacks(updateThread);
                        mainHandler.post(updateThread);
                        if (resultLimit > 0 && data != null && data.hasResults) {
                            if (data.result.directoryParams != null) {
                                return data;
                            }
                            node.getCompletable().cancel();
                            return null;
                        }
                        return null;
                    }
                    return null;
                }
            });
        }

        /**
         * Gives the query step the outer adapter, whose queryContactsCursor it calls.
         */
        final BaseRecipientAdapter getAdapter() {
            return BaseRecipientAdapter.this;
        }

        /**
         * Ends any active pipeline with an exceptional completion before resetting the budget,
         * then chains default, recent and directory stages and subscribes. Every stage-building
         * call sets currentConstraint to the query first, so stages of the old query see
         * themselves as stale. Synchronized so two calls cannot interleave.
         */
        synchronized void startFiltering(String query) {
            if (query.isEmpty()) {
                return;
            }
            if (completable != null && completable.isActive()) {
                completable.completeExceptionally(new Completion((String) null));
            }
            resultLimit = limit;
            Publisher<FilterData> publisher = createDefaultPublisher(query, Publisher.empty());
            publisher = createRecentPublisher(query, publisher);
            completable = createDirectoryPublisher(query, publisher).subscribe();
        }

        void cancelTask() {
            if (completable != null && completable.isActive()) {
                completable.cancel();
            }
        }
    }

    /**
     * Carries either a DefaultFilterResult or a directory result map between stages; hasResults is
     * true only when at least one payload is non-null and the flag is set.
     */
    private final class FilterData {
        final DefaultFilterResult result;
        final Object mapResult;
        final boolean hasResults;

        FilterData(DefaultFilterResult result, boolean hasResult) {
            this(result, null, hasResult);
        }

        FilterData(DefaultFilterResult result, Object mapResult, boolean hasResult) {
            this.result = result;
            this.mapResult = mapResult;
            this.hasResults = (result != null || mapResult != null) && hasResult;
        }
    }

    /**
     * Uses message code 1 with a one-second delay and runs on the looper of the thread that built
     * the adapter. While directories are pending it republishes with the placeholder row so the
     * dropdown shows that more results are coming.
     */
    private final class DelayedMessageHandler extends Handler {
        public void cancelDelayedUpdate() {
            removeMessages(1);
        }

        public void scheduleDelayedUpdate() {
            sendMessageDelayed(obtainMessage(1, 0, 0, null), 1000L);
        }

        @Override
        public void handleMessage(Message msg) {
            if (remainingDirectories > 0) {
                List<RecipientEntry> entries = buildResultList(true, entryMap, cachedEntries, existingAddresses);
                publishEntries(entries, false);
            }
        }
    }

    /**
     * Result of one stage: grouped ranked entries, unranked extras, the addresses seen and, for
     * the recent stage, the directories still to search.
     */
    private static class DefaultFilterResult {
        public final List<RecipientEntry> entries;
        public final LinkedHashMap<Long, List<RecipientEntry>> entryMap;
        public final List<RecipientEntry> extraEntries;
        public final Set<String> addressSet;
        public final List<DirectorySearchParams> directoryParams;

        DefaultFilterResult(List<RecipientEntry> entries,
                LinkedHashMap<Long, List<RecipientEntry>> entryMap,
                List<RecipientEntry> extraEntries, Set<String> addressSet,
                List<DirectorySearchParams> directoryParams) {
            this.entries = entries;
            this.entryMap = entryMap;
            this.extraEntries = extraEntries;
            this.addressSet = addressSet;
            this.directoryParams = directoryParams;
        }
    }

    /**
     * displayName and destination stay mutable so addMatchingAddresses can reuse one instance; the
     * no-argument form uses -1 for type, contact id and data id.
     */
    private static class TemporaryEntry {
        public String displayName;
        public String destination;
        public final int destinationType;
        public final String destinationLabel;
        public final long contactId;
        public final long dataId;
        public final String photoThumbUri;

        TemporaryEntry(String displayName, String destination,
                int destinationType, String destinationLabel,
                long contactId, long dataId, String photoThumbUri) {
            this.displayName = displayName;
            this.destination = destination;
            this.destinationType = destinationType;
            this.destinationLabel = destinationLabel;
            this.contactId = contactId;
            this.dataId = dataId;
            this.photoThumbUri = photoThumbUri;
        }

        TemporaryEntry() {
            this(null, null, -1, null, -1, -1, null);
        }
    }

    /**
     * The index constants match the order of COLUMNS.
     */
    private static class DirectoryListQuery {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                ContactsContract.AUTHORITY_URI, "directories");
        public static final String[] COLUMNS = new String[] {
                ContactsContract.Directory._ID,
                ContactsContract.Directory.ACCOUNT_NAME,
                ContactsContract.Directory.ACCOUNT_TYPE,
                ContactsContract.Directory.DISPLAY_NAME,
                ContactsContract.Directory.PACKAGE_NAME,
                ContactsContract.Directory.TYPE_RESOURCE_ID
        };
        public static final int ID = 0;
        public static final int ACCOUNT_NAME = 1;
        public static final int ACCOUNT_TYPE = 2;
        public static final int DISPLAY_NAME = 3;
        public static final int PACKAGE_NAME = 4;
        public static final int TYPE_RESOURCE_ID = 5;
    }

    private static class PhotoQuery {
        /**
         * Only the thumbnail blob is read, at index PHOTO_BYTES.
         */
        public static final String[] COLUMNS = new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO };
        public static final int PHOTO_BYTES = 0;
    }

    /**
     * cursorToTemporaryEntry reads these columns by position, so reordering them breaks it;
     * EMAIL_ADDRESS is the DATA column.
     */
    static class EmailQuery {
        public static final String[] COLUMNS = new String[] {
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.LABEL,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.CommonDataKinds.Email.PHOTO_THUMBNAIL_URI
        };
        public static final int EMAIL_ADDRESS = 1;
    }

    static class RecentContactQuery {
        /**
         * Read by index 0 to 3 in queryRecentContacts, one address list per column.
         */
        private static final String[] COLUMNS = new String[] {
                "fromList", "toList", "ccList", "bccList"
        };
    }

    private static final String TAG = "BaseRecipientAdapter";

    /**
     * Filled by buildDirectoryParams; directoryId goes into provider queries and into the keys of
     * the directory result map, and directoryName stays null when the label cannot be resolved.
     */
    public static final class DirectorySearchParams {
        public long directoryId;
        public String directoryName;
        public String displayName;
        public String accountName;
        public String accountType;
    }
}
