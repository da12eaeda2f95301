/*
 * Builds the app's contact list from four sources and keeps caches of it. The sources are the
 * recent-recipient Contact2 table, the AddressInfo names, the email rows of the system contacts
 * provider and the local Contact table. blockingQueryAll combines them under a mutex and refreshes
 * the cached list, the VIP set and an address-to-name cache that resolveDisplayName and
 * findAddressesByName read. Two content observers feed changes through a conflated, throttled
 * ContactsUpdateChannel, which reloads and hands copies to the registered listeners on the main
 * dispatcher. A source number on each Contact (0, 1, 2, 3 or 5) records the table it came from,
 * and queryDetail and vipUpdateContacts branch on it. collectFromMessages scans messages newer
 * than a saved id and turns their recipients into contacted rows or last-chat updates.
 */
package com.vivo.email.dataProxy

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.SharedPreferences
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.provider.ContactsContract
import com.android.email.EmailApplication
import com.android.email.utils.EmailOsProperties
import com.android.emailcommon.mail.Address
import com.android.emailcommon.provider.AddressInfo
import com.android.emailcommon.provider.Contact
import com.android.emailcommon.provider.Contact2
import com.android.emailcommon.provider.ContactGroup
import com.android.emailcommon.provider.ContactGroupMember
import com.android.emailcommon.provider.EmailContent
import com.android.emailcommon.utility.PinyinUtil
import com.android.mail.utils.EmailLog
import com.vivo.email.app.PermissionManager
import com.vivo.email.content.buildPageableUri
import com.vivo.email.data.events.ContactUpdateInsertEvent
import com.vivo.email.lang.StringEx
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.extractUserName
import com.vivo.email.utils.merge
import com.vivo.library.coroutinex.CContext
import com.vivo.library.coroutinex.Completable
import com.vivo.library.coroutinex.Publisher
import com.vivo.library.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CancellationException

class ContactsDatabase {

    /**
     * Serializes whole reloads in blockingQueryAll, so two reloads never clear and refill the
     * caches at the same time.
     */
    private val mutex by lazy { Mutex() }
    /**
     * Maps each observer to whether it is currently registered. registerObservers and
     * unregisterObservers flip these flags so that neither call acts twice on the same observer.
     */
    private val observers: MutableMap<DataObserver, Boolean> by lazy {
        mutableMapOf(
            DataObserver.createContactsObserver() to false,
            DataObserver.createPhoneContactsObserver() to false
        )
    }
    /**
     * The set is synchronized for single calls, but iterating it still needs a lock on the set
     * itself; every loop over it below holds synchronized(listeners).
     */
    private val listeners by lazy { Collections.synchronizedSet(LinkedHashSet<ContactChangedListener>()) }

    // Where a cached address-to-name entry came from
    private val sourceAddressInfo = 1
    /**
     * Only sourceAddressInfo is compared against later, in resolveDisplayName; the other two
     * values just tag entries in addressToNameCache.
     */
    private val sourceContactsProvider = 2
    private val sourceLocalContacts = 3

    /**
     * Maps an email address to the name shown for it and where that name came from. It is cleared
     * and rebuilt on each reload, and each later source overwrites entries of earlier ones.
     */
    private val addressToNameCache: MutableMap<String, NameInfo> by lazy {
        Collections.synchronizedMap(HashMap<String, NameInfo>())
    }

    /**
     * Shared empty placeholder, so allContacts is never null before the first reload and search or
     * cached return an empty list then.
     */
    private val emptyContacts: Iterable<Contact> = ArrayList<Contact>(0)
    /**
     * Replaced with the merged list at the end of each successful blockingQueryAll; search,
     * cached, getAllContactsCopy and notifyContactChanged read it without taking the mutex.
     */
    private var allContacts: Iterable<Contact> = emptyContacts
    private val initialVipContacts = HashSet<Contact>()
    /**
     * Swapped for a new set on each reload rather than changed in place, so a set returned earlier
     * by getVipContactsSet keeps its old members.
     */
    private var vipContacts: HashSet<Contact> = initialVipContacts
    /**
     * Unlike vipContacts, this set is cleared and refilled in place on each reload, so the object
     * returned by getCachedVipAddresses changes under its holder.
     */
    private val mCachedVipContactAddresses by lazy { HashSet<String>() }

    companion object {
        // Projection for the email rows of the system contacts provider
        private val CONTACTS_CONTRACT_PROJECTION: Array<String> = run {
            // The column order fixes the indices read in fillEmailContactFromCursor: 1 name, 2
            // address, 4 account type, 6 raw contact id, 7 SIM indicator, 8 contact id. The VIP
            // flag can only be read at index 9 when it is appended here.
            var projection = arrayOf(
                "_id",
                "display_name",
                "data1",
                "sort_key",
                "account_type",
                "account_name",
                "raw_contact_id",
                "indicate_phone_or_sim_contact",
                "contact_id"
            )
            if (EmailOsProperties.isSupportVipContact()) {
                EmailLog.d("ContactsDatabase", "support vip , return new CONTACTS_CONTRACT_PROJECTION")
                projection += "is_email_vip"
            } else {
                EmailLog.d("ContactsDatabase", "not support vip , nothing to do")
            }
            projection
        }
    }

    /**
     * Moves a contacted entry into the local table: it inserts the contact, and only after a real
     * uri comes back does it soft-delete the Contact2 row with the given id. The contact takes the
     * new row id and source 3 before ContactUpdateInsertEvent is posted, with 1 as its second
     * argument when OsProperties.isVipStyle() is true and 0 otherwise.
     */
    fun insertVipContact(contact: Contact, id: Long) {
        insert(contact).observeOn(CContext.main()).subscribe(
            { uri ->
                if (uri == Uri.EMPTY) {
                    EmailLog.i("ContactsDatabase", "updateVipContact, insert returned no uri")
                    return@subscribe
                }
                // The soft delete runs only on a successful insert, so a failed insert leaves the
                // contacted row visible and nothing is lost.
                softDeleteContact(id)
                try {
                    contact.id = ContentUris.parseId(uri)
                    contact.source = 3
                    EventBus.post(
                        ContactUpdateInsertEvent(contact, if (OsProperties.isVipStyle()) 1 else 0)
                    )
                } catch (e: Exception) {
                    EmailLog.i(
                        "ContactsDatabase",
                        "updateVipContact, error:" + e.message + " "
                    )
                }
            },
            {
                EmailLog.i("ContactsDatabase", "updateVipContact Exception : " + it.message)
            })
    }

    /**
     * Each concrete observer only chooses which uri to watch. Registering replaces the update
     * channel, and a change is turned into a throttled full reload whose result goes to the
     * listeners of AppDataFactory.contactsDb.
     */
    protected abstract class DataObserver private constructor(handler: Handler?) :
        ContentObserver(handler) {

        private var updateChannel: ContactsUpdateChannel? = null

        companion object {
            fun createContactsObserver(): DataObserver = ContactsObserver()
            fun createPhoneContactsObserver(): DataObserver = PhoneContactsObserver()
        }

        open fun register(cr: ContentResolver) {
            // Cancelling the old channel before making a new one stops any pending reload of an
            // earlier registration, so a second register leaves a single receiver running.
            updateChannel?.cancel()
            updateChannel = ContactsUpdateChannel()
            registerObserver(cr)
        }

        /**
         * The channel is cancelled after the observer is detached, so no new change can reach a
         * dead channel; after this, offerUpdate on it returns false.
         */
        open fun unregister(cr: ContentResolver) {
            onUnregister()
            cr.unregisterContentObserver(this)
            updateChannel?.cancel()
        }

        protected open fun onUnregister() {
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            try {
                // The channel is conflated, so a burst of changes collapses into the latest
                // pending block, and only one reload follows once the pause after the previous
                // reload ends.
                updateChannel?.offerUpdate {
                    doOnChanged(uri)
                }
            } catch (e: Throwable) {
                EmailLog.i("ContactsDatabase", "DataObserver onChange error: " + e.message)
            }
        }

        // The contacts are queried again and handed to the listeners on the main thread, so the
        // screens show a contact stored after they loaded.
        private suspend fun doOnChanged(uri: Uri?) {
            val db = AppDataFactory.contactsDb
            // The reload result is emitted once and collected once; the flow only frames that
            // single blocking query.
            flow { emit(db.blockingQueryAll()) }.collect { contacts ->
                EmailLog.i("ContactsDatabase", "DataObserver changed: $uri")
                withContext(CContext.mainDispatcher()) {
                    synchronized(db.listeners) {
                        for (listener in db.listeners) {
                            // Each listener gets its own mutable copy, so a listener that edits
                            // its list cannot affect another listener or the cached contacts.
                            listener.onContactsChanged(contacts.toMutableList(), uri)
                        }
                    }
                }
            }
        }

        protected abstract fun registerObserver(cr: ContentResolver)

        class ContactsObserver : DataObserver(null) {
            override fun registerObserver(cr: ContentResolver) {
                // Passing true for the descendants flag makes changes under any child uri of the
                // notifier uri trigger a reload.
                cr.registerContentObserver(
                    Contact.NOTIFIER_URI,
                    true,
                    this
                )
            }
        }

        class PhoneContactsObserver : DataObserver(null) {
            override fun registerObserver(cr: ContentResolver) {
                cr.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this)
            }
        }
    }

    // Runs queued update blocks one by one, pausing between them
    private class ContactsUpdateChannel(
        private val delegate: Channel<suspend CoroutineScope.() -> Unit> = Channel(Channel.CONFLATED),
        private val delayMillis: Long = 3000L,
    ) : Channel<suspend CoroutineScope.() -> Unit> by delegate {

        companion object {
            /**
             * Shared channel for collectFromMessages; it lives outside any observer, so
             * registering or unregistering observers never cancels it.
             */
            val DEFAULT by lazy {
                ContactsUpdateChannel()
            }
        }

        private val coroutineScope by lazy {
            CoroutineScope(Dispatchers.Default)
        }

        /**
         * The receiver loop starts lazily on the first offerUpdate, so a channel that is never
         * offered to starts no coroutine.
         */
        private val receiveJob by lazy {
            launchReceiver()
        }

        fun offerUpdate(element: suspend CoroutineScope.() -> Unit): Boolean {
            receiveJob
            // trySend on a conflated channel replaces any pending block, and it fails once the
            // channel is cancelled. runCatching turns an exception into false too, so callers
            // always get a plain Boolean.
            return runCatching { delegate.trySend(element) }.getOrNull()?.isSuccess ?: false
        }

        /**
         * Cancelling the scope first stops the receiver loop along with any running update.
         * Cancelling the delegate then makes later sends fail.
         */
        override fun cancel(cause: CancellationException?) {
            coroutineScope.cancel()
            delegate.cancel(cause)
        }

        private fun launchReceiver() = coroutineScope.launch {
            while (isActive) {
                doReceive()
            }
        }

        private suspend fun doReceive() {
            // yield gives other coroutines on the dispatcher a turn before the loop blocks on
            // receive again.
            yield()
            try {
                // The inner coroutineScope makes the update wait for any child coroutines it
                // starts, so the pause in finally only begins after all of its work has ended.
                coroutineScope {
                    val update = delegate.receive()
                    update()
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the loop's isActive check and the scope cancel end
                // the receiver; any other exception is swallowed.
                throw e
            } catch (e: Exception) {
                EmailLog.i("ContactsDatabase", "ContactsUpdateChannel update error: " + e.message)
            } finally {
                // The pause runs even when the update fails, so at most one update runs every
                // three seconds; a failed update is logged and the receiver loop goes on.
                delay(delayMillis)
            }
        }
    }

    /**
     * Runs a full reload only for its side effects on the caches and observers; the list itself is
     * dropped.
     */
    fun reload(): Completable = queryAll().obsolescence()

    fun queryContacts(): Publisher<List<Contact>> = queryAll()

    fun queryAll(vipOnly: Boolean = false): Publisher<List<Contact>> =
        DataProxy.publishOnIo { blockingQueryAll(vipOnly) }

    /**
     * Reload order matters for the name cache. It is cleared first, AddressInfo names are loaded,
     * then provider contacts overwrite them, and local stored contacts (queried inside the merge
     * arguments, after queryEmailContacts) overwrite both. For one address the local contact's
     * name therefore wins over the provider's, which wins over AddressInfo.
     */
    private suspend fun blockingQueryAll(vipOnly: Boolean = false): List<Contact> {
        val comparator = DefaultComparator()
        mutex.withLock {
            addressToNameCache.clear()
            val activeContacts = queryActiveContacts()
            loadAddressInfoNames()
            val emailContacts = queryEmailContacts()
            // Three lists are combined with merge and DefaultComparator: the local table first,
            // then the Contact2 rows, then the provider contacts.
            val all = merge(
                merge(
                    queryStoredContacts(sortOrder = "LOWER(sort_key),email_address ASC"),
                    activeContacts,
                    comparator
                ),
                emailContacts,
                comparator
            )
            allContacts = all
            mCachedVipContactAddresses.clear()
            val vips = HashSet<Contact>()
            // A contact counts as VIP only when isVip is set on the merged entry; all of its
            // addresses go into the cached VIP address set.
            for (contact in all) {
                if (contact.isVip) {
                    vips.add(contact)
                    for (address in contact.emailAddresses) {
                        mCachedVipContactAddresses.add(address)
                    }
                }
            }
            // Widgets are refreshed while the mutex is still held, right after the new contact
            // list is in place.
            EmailOriginWidgetHelper.getInstance().updateWidgets(EmailApplication.instance)
            vipContacts = vips
            return if (vipOnly) vips.toList() else all
        }
    }

    /**
     * Reads the Contact2 rows not marked deleted and turns each into a source-0 contact. An empty
     * cursor, a null cursor or a failing query all give an empty list.
     */
    private fun queryActiveContacts(): List<Contact> {
        val cr = EmailApplication.instance.contentResolver
        return runCatching {
            cr.query(
                Contact2.CONTENT_URI,
                Contact2.CONTENT_PROJECTION,
                "is_delete != 1",
                null,
                "LOWER(sort_key),email_address ASC"
            )
        }.getOrNull()?.use { c ->
            c.takeIf { it.moveToFirst() }?.let { cursor ->
                ArrayList<Contact>(cursor.count).apply {
                    if (cursor.moveToFirst()) {
                        do {
                            add(fillContactFromCursor(Contact(), cursor))
                        } while (cursor.moveToNext())
                    }
                }.filterNotNull().takeIf { it.isNotEmpty() }
            }
        } ?: emptyList()
    }

    /**
     * Without the contacts permission the system provider is not queried at all and the list is
     * empty. The filter settings and the encrypt condition are passed in the query string of the
     * uri.
     */
    private fun queryEmailContacts(): List<Contact> {
        val context = EmailApplication.instance
        if (!PermissionManager.hasContactsPermission(context)) {
            return emptyList()
        }
        val cr = context.contentResolver
        return runCatching {
            cr.query(
                Uri.parse(
                    "content://com.android.contacts/data/emails/?follow_contacts_filter_settings=true&encrypt<2"
                ),
                CONTACTS_CONTRACT_PROJECTION, "data1 IS NOT NULL ", null, "LOWER(sort_key) ASC"
            )
        }.getOrNull()?.use { c ->
            c.takeIf { it.moveToFirst() }?.let { cursor ->
                ArrayList<Contact?>(cursor.count).apply {
                    if (cursor.moveToFirst()) {
                        do {
                            add(fillEmailContactFromCursor(Contact(), cursor))
                        } while (cursor.moveToNext())
                    }
                }.filterNotNull().takeIf { it.isNotEmpty() }?.let { contactList ->
                    // Rows of the same raw contact are merged into one contact
                    val groupedContacts = HashMap<Long, Contact>()
                    for (contact in contactList) {
                        // The key is the raw contact id set in fillEmailContactFromCursor. For
                        // example, rows (7, a@x) and (7, b@x) become one contact with both
                        // addresses, keeping the first row's name. The result follows HashMap
                        // order, not sort_key order.
                        val uniqueId = contact.id
                        val existingContact = groupedContacts.getOrPut(uniqueId) { contact }
                        if (existingContact !== contact) {
                            existingContact.addEmailAddress(contact.emailAddresses.firstOrNull())
                            groupedContacts[uniqueId] = existingContact
                        }
                    }
                    groupedContacts.values.toList().also {
                        // Provider names are written into the name cache after the AddressInfo
                        // names, so they replace them for the same address.
                        applyNameInfos(it, sourceContactsProvider)
                    }
                }
            }
        } ?: emptyList()
    }

    /**
     * Reads rows of the local Contact table as source-3 contacts and puts their names into the
     * name cache. It serves blockingQueryAll, which passes a sort order, and applyNamesToContacts,
     * which passes null.
     */
    private fun queryStoredContacts(
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        sortOrder: String?
    ): List<Contact> {
        val cr = EmailApplication.instance.contentResolver
        return runCatching {
            cr.query(Contact.CONTENT_URI, Contact.CONTENT_PROJECTION, selection, selectionArgs, sortOrder)
        }.getOrNull()?.use { c ->
            c.takeIf { it.moveToFirst() }?.let { cursor ->
                ArrayList<Contact?>(cursor.count).apply {
                    if (cursor.moveToFirst()) {
                        do {
                            add(
                                EmailContent.getContent(
                                    EmailApplication.instance, cursor,
                                    Contact::class.java
                                ) as Contact?
                            )
                        } while (cursor.moveToNext())
                    }
                }.filterNotNull().takeIf { it.isNotEmpty() }?.onEach {
                    // Source 3 marks rows of the local Contact table; queryDetail and
                    // vipUpdateContacts rely on it to route the contact back to this table.
                    it.source = 3
                }?.also {
                    applyNameInfos(it, sourceLocalContacts)
                }
            }
        } ?: emptyList()
    }

    /**
     * Returns null when no local row has that id or the query fails.
     */
    private fun queryLocalContact(id: Long): Contact? {
        val cr = EmailApplication.instance.contentResolver
        return runCatching {
            cr.query(Contact.CONTENT_URI, Contact.CONTENT_PROJECTION, "_id=$id", null, null)
        }.getOrNull()?.use { c ->
            c.takeIf { it.moveToFirst() }?.let { cursor ->
                Contact().apply {
                    restore(cursor)
                    source = 3
                }
            }
        }
    }

    /**
     * Returns null for a row with a missing or blank address, and the caller drops those nulls.
     */
    private fun fillEmailContactFromCursor(contact: Contact, c: Cursor): Contact? {
        val emailAddress = c.getString(2)?.trim()
        if (emailAddress.isNullOrBlank()) {
            return null
        }
        val name = c.getString(1)
        c.getString(3)
        val accountType = c.getString(4)
        val rawContactId = c.getLong(6)
        val simIndicator = c.getInt(7)
        val contactId = c.getLong(8)
        contact.source = 1
        // A contact with no display name is named from its address through extractUserName.
        contact.setDisplayNameWithSortKey(name ?: extractUserName(emailAddress, emailAddress))
        contact.addEmailAddress(emailAddress)
        // The sort name is the pinyin form of the name chosen just above.
        contact.setSortName(PinyinUtil.getInstance().toPinyin(contact.name))
        // The SIM indicator is taken only for rows whose account type is exactly USIM Account;
        // other rows keep the contact's current value.
        contact.simIndicator = simIndicator.takeIf { accountType == "USIM Account" } ?: contact.simIndicator
        // The raw contact id, not the aggregate contact id, becomes the contact id. That is the
        // key queryEmailContacts groups by and the id queryPhoneContact later receives.
        contact.id = rawContactId
        contact.phoneContactId = contactId
        if (EmailOsProperties.isSupportVipContact()) {
            // The column can be missing if the provider ignores the extra projection entry; then
            // isVip stays as it was and only a debug line is logged.
            if (c.getColumnIndex("is_email_vip") != -1) {
                contact.isVip = c.getInt(9) == 1
            } else {
                EmailLog.d(
                    "ContactsDatabase",
                    "support vip , but vip column is lost，columns count : %d",
                    c.columnCount
                )
            }
        }
        return contact
    }

    /**
     * Starts the stored update and, without waiting for it, sends listeners a copy of the cached
     * list on the calling thread. Entries equal to the given contact take its VIP flag.
     */
    fun notifyContactChanged(contact: Contact) {
        update(contact).obsolescence()
        val contactsList = mutableListOf<Contact>()
        contactsList.addAll(allContacts)
        for (it in contactsList) {
            if (it == contact) {
                it.isVip = contact.isVip
            }
        }
        synchronized(listeners) {
            for (listener in listeners) {
                listener.onContactsChanged(contactsList, null)
            }
        }
    }

    fun addListener(listener: ContactChangedListener): Boolean {
        synchronized(listeners) {
            return listeners.add(listener)
        }
    }

    fun removeListener(listener: ContactChangedListener): Boolean {
        synchronized(listeners) {
            return listeners.remove(listener)
        }
    }

    @Synchronized
    fun registerObservers() {
        // Flags are set before register runs. Because the method is synchronized, a concurrent
        // call sees them as registered and does not register them again.
        val newObservers = observers.filter { !it.value }.keys
        for (observer in newObservers) {
            observers[observer] = true
        }
        for (observer in newObservers) {
            val contentResolver = EmailApplication.instance.contentResolver
            observer.register(contentResolver)
        }
    }

    @Synchronized
    fun unregisterObservers() {
        // Only observers flagged as registered are detached, so calling this twice or before any
        // register does nothing the second time.
        val observedObservers = observers.filter { it.value }.keys
        for (observer in observedObservers) {
            val contentResolver = EmailApplication.instance.contentResolver
            observer.unregister(contentResolver)
        }
        for (observer in observedObservers) {
            observers[observer] = false
        }
    }

    /**
     * Unlike the other list queries, this reads the name from column 1 and the size from column 2
     * on top of what getContent fills. A null or failing cursor gives an empty list.
     */
    fun queryGroups(): List<ContactGroup> {
        val cr = EmailApplication.instance.contentResolver
        return runCatching {
            cr.query(
                ContactGroup.CONTENT_URI, ContactGroup.CONTENT_PROJECTION,
                null, null, null
            )
        }.getOrNull()?.use { c ->
            ArrayList<ContactGroup>(c.count).apply {
                if (c.moveToFirst()) {
                    do {
                        val group = EmailContent.getContent(
                            EmailApplication.instance, c,
                            ContactGroup::class.java
                        ) as ContactGroup
                        group.setName(c.getString(1))
                        group.setSize(c.getInt(2))
                        add(group)
                    } while (c.moveToNext())
                }
            }
        } ?: emptyList()
    }

    fun queryAllGroups(): Publisher<List<ContactGroup>> = DataProxy.publishOnIo { queryGroups() }

    fun insertGroup(group: ContactGroup): Publisher<Uri> =
        DataProxy.publishOnIo {
            EmailApplication.instance.contentResolver.insert(ContactGroup.CONTENT_URI, group.buildValues())
                ?: Uri.EMPTY
        }

    /**
     * Returns the count of deleted rows, or 0 when the delete throws.
     */
    fun deleteGroup(group: ContactGroup): Int {
        val context = EmailApplication.instance
        context.contentResolver
        return runCatching { EmailContent.delete(context, ContactGroup.CONTENT_URI, group.getId()) }
            .getOrDefault(0)
    }

    /**
     * Uses the contact's id as the member row id, matching fillContactFromGroupMember, which
     * copies the member id into the contact.
     */
    fun deleteGroupMember(contact: Contact): Int {
        val context = EmailApplication.instance
        context.contentResolver
        return runCatching { EmailContent.delete(context, ContactGroupMember.CONTENT_URI, contact.getId()) }
            .getOrDefault(0)
    }

    /**
     * Members of one group, sorted by lowercase sort key and then addresses, each turned into a
     * source-5 contact; rows that getContent cannot read are dropped.
     */
    fun queryGroupMembers(groupId: Long): List<Contact> {
        val cr = EmailApplication.instance.contentResolver
        return runCatching {
            cr.query(
                ContactGroupMember.CONTENT_URI, ContactGroupMember.CONTENT_PROJECTION,
                "groupId=$groupId", null, "LOWER(sort_key),email_addresses ASC"
            )
        }.getOrNull()?.use { c ->
            ArrayList<ContactGroupMember?>(c.count).apply {
                if (c.moveToFirst()) {
                    do {
                        add(
                            EmailContent.getContent(
                                EmailApplication.instance, c,
                                ContactGroupMember::class.java
                            ) as ContactGroupMember?
                        )
                    } while (c.moveToNext())
                }
            }
        }?.filterNotNull()?.map { fillContactFromGroupMember(Contact(), it) }
            ?: emptyList()
    }

    private fun fillContactFromGroupMember(contact: Contact, member: ContactGroupMember): Contact {
        contact.source = 5
        contact.id = member.id
        contact.setDisplayNameWithSortKey(member.getName())
        contact.setSortName(member.getSortKey())
        contact.emailAddresses.addAll(member.getEmailAddresses())
        contact.phoneNumbers.addAll(member.getPhoneNumbers())
        contact.company = member.getCompany()
        contact.companyTitle = member.getCompanyTitle()
        contact.remark = member.getRemark()
        return contact
    }

    fun insertGroupMember(contact: ContactGroupMember): Publisher<Uri> =
        DataProxy.publishOnIo {
            EmailApplication.instance.contentResolver.insert(ContactGroupMember.CONTENT_URI, contact.buildValues())
                ?: Uri.EMPTY
        }

    fun search(
        keyword: String,
        vipOnly: Boolean = false
    ): Publisher<List<Contact>> {
        return DataProxy.publishOnDefault {
            val source: Iterable<Contact> = if (vipOnly) vipContacts else allContacts
            source.filter { contact ->
                contact.name?.contains(keyword, ignoreCase = true) == true ||
                        contact.emailAddresses.any { it.contains(keyword, ignoreCase = true) }
            }
        }
    }

    /**
     * The limit is appended to the sort order, so limit 5 gives "last_send_time DESC limit 5" and
     * the five most recently used recipients come back.
     */
    fun queryRecentContacts(limit: Int): List<Contact> {
        val cr = EmailApplication.instance.contentResolver
        return runCatching {
            cr.query(
                Contact2.CONTENT_URI, Contact2.CONTENT_PROJECTION,
                "is_delete != 1",
                null, "last_send_time DESC limit $limit"
            )
        }.getOrNull()?.use { c ->
            c.takeIf { it.moveToFirst() }?.let { cursor ->
                ArrayList<Contact>(cursor.count).apply {
                    if (cursor.moveToFirst()) {
                        do {
                            add(fillContactFromCursor(Contact(), cursor))
                        } while (cursor.moveToNext())
                    }
                }.filterNotNull()
            }
        } ?: emptyList()
    }

    /**
     * The keyword is uri-encoded into the path. Every emission of the account list runs the
     * directory query again, and each row becomes a source-2 contact; a null cursor gives an empty
     * list.
     */
    fun searchOnServer(keyword: String): Publisher<List<Contact>> {
        val uri =
            Uri.parse("content://com.vivo.exchange.directory.provider/contacts/filter/" + Uri.encode(keyword))
        return AppDataFactory.uiAccountDb.observeAccounts(false).map {
            EmailApplication.instance.contentResolver.query(uri, null, null, null, null)?.use { c ->
                ArrayList<Contact>(c.count).apply {
                    while (c.moveToNext()) {
                        add(fillBasicContact(Contact(), c))
                    }
                }
            } ?: emptyList<Contact>()
        }
    }

    /**
     * Reads the directory cursor by position: 0 id, 1 display name, 2 address.
     */
    private fun fillBasicContact(contact: Contact, c: Cursor): Contact {
        contact.source = 2
        contact.id = c.getLong(0)
        contact.setDisplayNameWithSortKey(c.getString(1))
        contact.addEmailAddress(c.getString(2))
        return contact
    }

    /**
     * Picks the table from the source tag: 1 reads the system contacts provider by raw contact id,
     * 3 reads the local table, and any other value reads Contact2.
     */
    fun queryDetail(id: Long, source: Int): Publisher<Contact?> =
        DataProxy.publishOnIo {
            when (source) {
                1 -> queryPhoneContact(id)
                3 -> queryLocalContact(id)
                else -> queryContactById(id)
            }
        }

    private fun queryContactById(id: Long): Contact? {
        val cr = EmailApplication.instance.contentResolver
        return runCatching {
            cr.query(
                Contact2.CONTENT_URI, Contact2.CONTENT_PROJECTION,
                "_id=$id and is_delete!= 1", null, "LOWER(sort_key),email_address ASC"
            )
        }.getOrNull()?.use { c ->
            if (c.moveToFirst()) {
                fillContactFromCursor(Contact(), c)
            } else {
                null
            }
        }
    }

    /**
     * Always returns a contact carrying the raw contact id and source 1. Without the contacts
     * permission nothing more is filled; otherwise the email row gives the aggregate id and VIP
     * flag, and the data rows give the other fields.
     */
    private fun queryPhoneContact(rawContactId: Long): Contact {
        val contact = Contact()
        contact.id = rawContactId
        contact.source = 1
        val context = EmailApplication.instance
        if (!PermissionManager.hasContactsPermission(context)) {
            return contact
        }
        val selection = "raw_contact_id=$rawContactId"
        val columns = arrayOf("contact_id")
        // The VIP column is asked for only when the platform supports it, so index 1 is read only
        // in that case.
        val projection = if (EmailOsProperties.isSupportVipContact()) columns + "is_email_vip" else columns
        val cr = context.contentResolver
        runCatching {
            cr.query(
                Uri.parse(
                    "content://com.android.contacts/data/emails/?follow_contacts_filter_settings=true&encrypt<2"
                ),
                projection, selection, null, "contact_id"
            )
        }.getOrNull()?.use { c ->
            if (c.moveToFirst()) {
                contact.phoneContactId = c.getLong(0)
                if (EmailOsProperties.isSupportVipContact()) {
                    contact.isVip = c.getInt(1) == 1
                }
            }
        }
        val dataResolver = EmailApplication.instance.contentResolver
        runCatching {
            dataResolver.query(ContactsContract.Data.CONTENT_URI, null, selection, null, "raw_contact_id")
        }.getOrNull()?.use { c ->
            if (c.moveToFirst()) {
                if (c.moveToFirst()) {
                    do {
                        // Each data row is sorted by mimetype. Email rows add addresses, phone
                        // rows add numbers, and a later name, postal or organization row
                        // overwrites an earlier one.
                        when (getStringOrEmpty(c, c.getColumnIndex("mimetype"))) {
                            "vnd.android.cursor.item/email_v2" ->
                                contact.addEmailAddress(getStringOrEmpty(c, c.getColumnIndex("data1")))
                            "vnd.android.cursor.item/name" ->
                                contact.setDisplayNameWithSortKey(getStringOrEmpty(c, c.getColumnIndex("data1")))
                            "vnd.android.cursor.item/postal-address_v2" -> {
                                val type = getIntOrDefault(c, c.getColumnIndex("data2"), -1)
                                // Only these three type values are kept; a row with no type column
                                // gets -1 and is skipped.
                                if (type == 1 || type == 2 || type == 3) {
                                    // Parts data7, data6 and data4 are joined in that order with
                                    // no separator, and empty parts are skipped. For example "A",
                                    // "" and "C" give "AC", and three empty parts leave
                                    // postalAddress unchanged.
                                    val address = buildString {
                                        StringEx.emptyToNull(getStringOrEmpty(c, c.getColumnIndex("data7")))
                                            ?.let { append(it) }
                                        StringEx.emptyToNull(getStringOrEmpty(c, c.getColumnIndex("data6")))
                                            ?.let { append(it) }
                                        StringEx.emptyToNull(getStringOrEmpty(c, c.getColumnIndex("data4")))
                                            ?.let { append(it) }
                                    }
                                    StringEx.emptyToNull(address)?.let { contact.postalAddress = it }
                                }
                            }
                            "vnd.android.cursor.item/phone_v2" -> {
                                val type = getIntOrDefault(c, c.getColumnIndex("data2"), -1)
                                if (type == 1 || type == 2 || type == 3) {
                                    contact.addPhoneNumber(getStringOrEmpty(c, c.getColumnIndex("data1")))
                                }
                            }
                            "vnd.android.cursor.item/organization" -> {
                                val type = getIntOrDefault(c, c.getColumnIndex("data2"), -1)
                                // Only organization rows of type 0 or 1 set company and title, and
                                // both are set from the same row.
                                if (type == 0 || type == 1) {
                                    contact.company = getStringOrEmpty(c, c.getColumnIndex("data1"))
                                    contact.companyTitle = getStringOrEmpty(c, c.getColumnIndex("data4"))
                                }
                            }
                            else -> {
                            }
                        }
                    } while (c.moveToNext())
                }
            }
        }
        return contact
    }

    /**
     * A missing column has index -1, so the default stands in instead of a cursor error.
     */
    private fun getIntOrDefault(c: Cursor, index: Int, defaultValue: Int): Int {
        return if (index >= 0) c.getInt(index) else defaultValue
    }

    /**
     * Turns both a missing column and a null value into "".
     */
    private fun getStringOrEmpty(c: Cursor, index: Int): String {
        var value = ""
        if (index >= 0) {
            val string = c.getString(index)
            if (string != null) {
                value = string
            }
        }
        return value
    }

    /**
     * Reads Contact2 rows by position: 0 id, 1 name, 2 address, 4 last send time, 5 account id.
     * Such contacts are source 0 and never VIP.
     */
    private fun fillContactFromCursor(contact: Contact, c: Cursor): Contact {
        val emailAddress = c.getString(2)
        val id = c.getLong(0)
        val displayName = c.getString(1)
        val accountId = c.getLong(5)
        val lastChatTime = c.getLong(4)
        contact.source = 0
        contact.id = id
        contact.setDisplayNameWithSortKey(displayName)
        contact.addEmailAddress(emailAddress)
        contact.accountId = accountId
        contact.lastChatTime = lastChatTime
        contact.isVip = false
        return contact
    }

    /**
     * A null cursor counts as not existing.
     */
    fun exists(id: Long): Publisher<Boolean> =
        DataProxy.publishOnIo {
            EmailApplication.instance.contentResolver
                .query(Contact.CONTENT_URI, arrayOf("_id"), "_id=$id", null, null)
                ?.use { it.count > 0 } ?: false
        }

    /**
     * A null insert result becomes Uri.EMPTY, which insertVipContact checks before acting.
     */
    fun insert(contact: Contact): Publisher<Uri> =
        DataProxy.publishOnIo {
            EmailApplication.instance.contentResolver.insert(Contact.CONTENT_URI, contact.buildValues())
                ?: Uri.EMPTY
        }

    fun delete(contact: Contact): Publisher<Int> =
        DataProxy.publishOnIo {
            EmailApplication.instance.contentResolver.delete(contact.contactUriRaw, null, null)
        }

    fun deleteContacted(contact: Contact): Publisher<Int> =
        DataProxy.publishOnIo {
            softDeleteContact(contact.id)
        }

    /**
     * Marks a Contact2 row as deleted instead of removing it; every Contact2 query here filters on
     * is_delete != 1. Returns the updated row count, or 0 on failure.
     */
    fun softDeleteContact(id: Long): Int {
        val cr = EmailApplication.instance.contentResolver
        return runCatching {
            cr.update(
                Contact2.CONTENT_URI,
                ContentValues().apply {
                    put("is_delete", 1)
                },
                "_id=$id", null
            )
        }.getOrDefault(0)
    }

    /**
     * Writes the VIP changes, then soft-deletes the contacted entries that vipUpdateContacts
     * copied into the local table, so each appears once.
     */
    fun updateVipContacts(contacts: List<Contact>) {
        vipUpdateContacts(contacts).subscribeNext {
            deleteContacted(it).obsolescence()
        }
    }

    /**
     * One batch marks every given contact as deleted in Contact2, addressed by id in the uri.
     */
    fun deleteContacted(contacts: List<Contact>): Publisher<Array<ContentProviderResult>> =
        DataProxy.publishOnIo {
            val operations = ArrayList<ContentProviderOperation>()
            for (contact in contacts) {
                operations.add(
                    ContentProviderOperation.newUpdate(ContentUris.withAppendedId(Contact2.CONTENT_URI, contact.id))
                        .withValue("is_delete", 1).build()
                )
            }
            EmailApplication.instance.contentResolver.applyBatch(EmailContent.AUTHORITY, operations)
        }

    fun insertContacts(contacts: List<Contact>): Publisher<Array<ContentProviderResult>> =
        DataProxy.publishOnIo {
            val operations = ArrayList<ContentProviderOperation>()
            for (contact in contacts) {
                operations.add(
                    ContentProviderOperation.newInsert(Contact.CONTENT_URI)
                        .withValues(contact.buildValues()).build()
                )
            }
            EmailApplication.instance.contentResolver.applyBatch(EmailContent.AUTHORITY, operations)
        }

    fun updateContacts(contacts: List<Contact>): Publisher<Array<ContentProviderResult>> {
        return DataProxy.publishOnIo {
            applyContactUpdates(contacts)
        }
    }

    /**
     * Runs one update per contact on its own row uri in a single batch; this is not wrapped, so it
     * runs on the caller's thread.
     */
    fun applyContactUpdates(contacts: List<Contact>): Array<ContentProviderResult> {
        return arrayListOf<ContentProviderOperation>().apply {
            for (contact in contacts) {
                add(
                    ContentProviderOperation.newUpdate(contact.contactUriRaw)
                        .withValues(contact.buildValues()).build()
                )
            }
        }.let {
            EmailApplication.instance.contentResolver.applyBatch(EmailContent.AUTHORITY, it)
        }
    }

    fun update(contact: Contact): Publisher<Int> {
        return DataProxy.publishOnIo {
            EmailApplication.instance.contentResolver
                .update(contact.contactUriRaw, contact.buildValues(), null, null)
        }
    }

    // Returns the contacts that were moved into the local table and should leave the contacted list
    fun vipUpdateContacts(contacts: List<Contact>): Publisher<List<Contact>> {
        // Lists are built fresh on each call, before the publisher runs, so two calls never share
        // them.
        var storedContacts = ArrayList<Contact>()
        var contactedContacts = ArrayList<Contact>()
        var phoneContacts = ArrayList<Contact>()
        return DataProxy.publishOnIo {
            for (contact in contacts) {
                // Source-3 contacts are updated in place and source-0 contacts are inserted into
                // the local table. Any other source is collected but not written here.
                when (contact.source) {
                    3 -> storedContacts.add(contact)
                    0 -> contactedContacts.add(contact)
                    else -> phoneContacts.add(contact)
                }
            }
            if (storedContacts.isNotEmpty()) {
                applyContactUpdates(storedContacts)
            }
            if (contactedContacts.isNotEmpty()) {
                val operations = ArrayList<ContentProviderOperation>()
                for (contact in contactedContacts) {
                    operations.add(
                        ContentProviderOperation.newInsert(Contact.CONTENT_URI)
                            .withValues(contact.buildValues()).build()
                    )
                }
                EmailApplication.instance.contentResolver.applyBatch(EmailContent.AUTHORITY, operations)
            }
            contactedContacts.toList()
        }
    }

    /**
     * Stamps the current time on every Contact2 row whose address is in the list. Each address is
     * passed as an argument, so three addresses give "email_address IN (?,?,?)". An empty list
     * writes nothing and returns 0.
     */
    fun updateContactLastChatTime(addresses: List<String>): Publisher<Int> {
        return DataProxy.publishOnIo {
            if (addresses.isEmpty()) {
                0
            } else {
                val values = ContentValues().apply {
                    put("last_send_time", System.currentTimeMillis())
                }
                EmailApplication.instance.contentResolver.update(
                    Contact2.CONTENT_URI,
                    values,
                    "email_address IN (" + addresses.joinToString(",") { "?" } + ")",
                    addresses.toTypedArray()
                )
            }
        }
    }

    fun getCachedVipAddresses(): HashSet<String> {
        return mCachedVipContactAddresses
    }

    fun cached(): Publisher<List<Contact>> {
        return DataProxy.publishOnDefault { allContacts.toList() }
    }

    fun getAllContactsCopy(): List<Contact> {
        return allContacts.toList()
    }

    /** Every address of the cached contacts, for "is this a contact" checks. */
    fun getContactAddresses(): HashSet<String> {
        // Addresses are deduplicated, so two contacts sharing an address add it once.
        return allContacts.flatMapTo(HashSet()) { it.emailAddresses ?: emptyList() }
    }

    fun getVipContactsSet(): HashSet<Contact> {
        return vipContacts
    }

    /**
     * Runs on the shared channel, so repeated calls while a scan is pending collapse into one, and
     * scans are spaced by the channel's pause.
     */
    fun collectFromMessages() {
        ContactsUpdateChannel.DEFAULT.offerUpdate { doCollectFromMessages() }
    }

    /**
     * Scans sent and inbox messages with ids above the saved id. Inbox recipient names are given
     * to matching sent addresses, and the sent addresses update or create contacts. The saved id
     * moves forward only when at least one sent address was found.
     */
    private fun doCollectFromMessages() {
        val prefs = EmailApplication.instance.getSharedPreferences("last_message_id", 0)
        var lastId = -1L
        val lastMessageId = prefs.getLong("last_message_id", -1L)
        val addressToContact = arrayOf(EmailContent.SentMessage.CONTENT_URI, EmailContent.InboxMessage.CONTENT_URI).map {
            queryMessageAddresses(it, "_id>$lastMessageId")
        }
        val sentAddresses = addressToContact[0]
        val inboxAddresses = addressToContact[1]
        // Only names are taken from inbox recipients; their addresses never create contacts.
        val namesToApply = inboxAddresses.mapValues { it.value.getName() }
        val sizes = applyNamesToContacts(sentAddresses, namesToApply)
        if (sizes[0] != 0) {
            lastId = queryAndSaveLastMessageId(prefs)
        }
        EmailLog.e(
            "ContactsDatabase", "doCollectFromMessages: sentSize=%d, inboxSize=%d, " +
                    "beforeLastId=%d, lastId=%d", sizes[0], sizes[1], lastMessageId, lastId
        )
    }

    // Reads the recipients of the matching messages page by page; per address the newest one wins
    private fun queryMessageAddresses(
        messageUri: Uri, selection: String
    ): Map<String, Contact2> {
        // Pages are read while a page holds at least 10 rows; a shorter page or a null cursor ends
        // the loop. list.toMap keeps the last pair read for each address, so a later page or
        // message replaces an earlier one.
        val list = ArrayList<Pair<String, Contact2>>()
        var index = 0
        while (true) {
            val cursor = EmailApplication.instance.contentResolver.query(
                messageUri.buildPageableUri(10, index),
                EmailContent.Message.CONTENT_PROJECTION, selection, null, null
            )
            if (cursor != null) {
                val count = try {
                while (cursor.moveToNext()) {
                    val message = EmailContent.getContent(
                        EmailApplication.instance, cursor,
                        EmailContent.Message::class.java
                    ) as EmailContent.Message?
                    if (message != null) {
                        val addresses = arrayOf(
                            *Address.fromHeader(message.mTo),
                            *Address.fromHeader(message.mCc),
                            *Address.fromHeader(message.mBcc)
                        )
                        val pairs = addresses.filter { !it.address.isNullOrBlank() }
                            .map { it.address to Contact2(it.name, it.address, message.mTimeStamp, message.mAccountKey) }
                        val byAddress = HashMap<String, Pair<String, Contact2>>()
                        for (pair in pairs) {
                            val key = pair.first
                            val exist = byAddress.getOrPut(key) { pair }
                            // Within one message an address seen in To, Cc and Bcc is kept once.
                            // All pairs of a message share its timestamp, so maxOf keeps the first
                            // one.
                            if (exist !== pair) {
                                byAddress[key] = maxOf(exist, pair, Comparator { first, second ->
                                    compareValues(first.second.getLastSendTime(), second.second.getLastSendTime())
                                })
                            }
                        }
                        list.addAll(byAddress.values.toList())
                    }
                }
                cursor.count
                } finally {
                    cursor.close()
                }
                index++
                if (count >= 10) {
                    continue
                }
            }
            return list.toMap()
        }
    }

    /**
     * Returns the sent and inbox map sizes. The caller uses the sent size to decide whether to
     * advance the saved message id.
     */
    private fun applyNamesToContacts(
        sentAddresses: Map<String, Contact2>, namesToApply: Map<String, String>
    ): IntArray {
        val contacts = queryStoredContacts(sortOrder = null)

        val sentContactsSet = sentAddresses.keys
        // Only inbox names for addresses that also appear in sent messages are used. For example,
        // inbox "Li" for a@x renames the sent entry for a@x, while an inbox-only b@x is ignored.
        val recipientsMap = namesToApply.filter { sentContactsSet.contains(it.key) }
        for (entry in sentAddresses.entries) {
            recipientsMap[entry.key]?.let {
                entry.value.setName(it)
            }
            val matched = ArrayList<Contact>()
            // Every stored contact holding the address gets the message's send time as its last
            // chat time, and all of them are written in one batch.
            for (contact in contacts) {
                if (contact.emailAddresses.contains(entry.key)) {
                    contact.lastChatTime = entry.value.getLastSendTime()
                    matched.add(contact)
                }
            }
            if (matched.size > 0) {
                applyContactUpdates(matched)
                continue
            }
            // A sent address matching no stored contact is saved as a Contact2 row; one already
            // there (email_address is unique) is kept as it is.
            runCatching { entry.value.save(EmailApplication.instance) }
        }
        return intArrayOf(sentAddresses.size, namesToApply.size)
    }

    /**
     * Saves the highest message id in the whole table, not only in the two scanned views. It
     * stores -1 when there are no messages, so the next scan then reads everything.
     */
    private fun queryAndSaveLastMessageId(prefs: SharedPreferences): Long {
        val cr = EmailApplication.instance.contentResolver
        val lastId = runCatching {
            cr.query(
                EmailContent.Message.CONTENT_URI, arrayOf("_id"),
                null, null, "_id desc limit 0,1"
            )
        }.getOrNull().use { c ->
            c?.takeIf { it.moveToFirst() }?.getLong(0) ?: -1L
        }
        // apply writes the preference without waiting for it to reach disk.
        prefs.edit().putLong("last_message_id", lastId).apply()
        return lastId
    }

    /**
     * Fills the name cache from AddressInfo first, so provider and local names loaded later in the
     * same reload can replace these.
     */
    private fun loadAddressInfoNames() {
        val cr = EmailApplication.instance.contentResolver
        runCatching {
            cr.query(
                AddressInfo.CONTENT_URI, AddressInfo.CONTENT_PROJECTION,
                "name IS NOT NULL and email_address IS NOT NULL", null, null
            )
        }.getOrNull()?.use { c ->
            if (c.moveToFirst()) {
                do {
                    cacheNameInfo(c)
                } while (c.moveToNext())
            }
        }
    }

    /**
     * Reads column 0 as the address and column 1 as the name; rows with either empty are skipped.
     */
    private fun cacheNameInfo(c: Cursor) {
        val address: String = c.getString(0)
        val name: String = c.getString(1)
        if (address.isNotEmpty() && name.isNotEmpty()) {
            addressToNameCache[address] = NameInfo(name, sourceAddressInfo)
        }
    }

    /**
     * When contacts share an address, the later contact in the list sets its name. putAll then
     * replaces entries left by earlier sources.
     */
    private fun applyNameInfos(contacts: List<Contact>, source: Int) {
        val names = LinkedHashMap<String, NameInfo>()
        for (contact in contacts) {
            contact.emailAddresses?.forEach { address ->
                names[address] = NameInfo(contact.name, source)
            }
        }
        addressToNameCache.putAll(names)
    }

    fun resolveDisplayName(address: String?, currentName: String?): String? {
        val info = address?.let { addressToNameCache[it] }
        if (info != null && info.name.isNotEmpty()) {
            if (info.source == sourceAddressInfo && !currentName.isNullOrEmpty() && address != currentName) {
                val userName = address?.let { StringEx.toEmailName(it) }?.userName
                if (userName != currentName) {
                    return currentName
                }
            }
            return info.name
        }
        return currentName
    }

    fun findAddressesByName(names: Array<String>?): List<String> {
        if (names == null || names.isEmpty()) {
            return emptyList()
        }
        // Iteration over the synchronized map needs its lock held. Matching is case-sensitive
        // substring search, so "Li" finds "Li Lei" but not "li lei".
        return synchronized(addressToNameCache) { addressToNameCache.filter { (_, info) ->
            names.any { nameFragment ->
                info.name.contains(nameFragment, ignoreCase = false)
            }
        }.keys.toList() }
    }

    /**
     * Called with a fresh copy of the contacts; changedUri is null when the change came from
     * notifyContactChanged.
     */
    fun interface ContactChangedListener {
        fun onContactsChanged(contacts: @JvmSuppressWildcards List<Contact>, changedUri: Uri?)
    }

    /**
     * Cached display name for an address plus a code for where it came from; resolveDisplayName
     * reads the code.
     */
    data class NameInfo(val name: String, val source: Int)

    /**
     * Orders contacts by lowercase sort key, falling back to the first address when there is no
     * sort key. Null keys sort before non-null ones.
     */
    private class DefaultComparator : Comparator<Contact> {
        override fun compare(v1: Contact?, v2: Contact?): Int {
            return compareValues(
                (v1?.getSortKey() ?: v1?.emailAddresses?.firstOrNull())?.lowercase(Locale.ROOT),
                (v2?.getSortKey() ?: v2?.emailAddresses?.firstOrNull())?.lowercase(Locale.ROOT)
            )
        }
    }
}
