/*
 * Feeds the multiple-select contact screen: it builds list rows from the contacts database and
 * hands them to the attached view through updateItems. Depending on the mode, the constructor
 * loads either the non-empty contact groups or a contact list. That list is made of recent
 * contacts, an optional group entry, separator lines and the indexed rows built by
 * ContactListUIHelper. Building the indexed rows stores contactCount and indexLetters, which
 * insertIndexedItem later reads and extends when a selected contact is not yet in the list. After
 * bindView, a database listener reloads the contact list on every change until detachView removes
 * it.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.net.Uri;

import com.android.emailcommon.provider.Contact;
import com.android.emailcommon.provider.ContactGroup;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.ContactGroupItem;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.ContactSelectItem;
import com.vivo.email.data.bean.item.IndexItem;
import com.vivo.email.data.bean.item.LineItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.dataProxy.ContactsDatabase;
import com.vivo.email.lang.CharEx;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.Publisher;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

public class ContactSelectPresenterImpl extends BaseRxMvpPresenter<ContactSelectContract.MultipleSelectView> {

    private static final String logTag = "ContactSelectPresenterImpl";
    /**
     * Size of the last list ContactListUIHelper built. It stays 0 until contacts have been built
     * once, and insertIndexedItem does not update it.
     */
    private int contactCount =0;
    /**
     * Select mode passed at construction. The values 1008, 1009 and 1010 add the contact-group
     * entry in the non-loading branch of loadContacts.
     */
    private final int selectType;
    /**
     * One character per section present in the list, in list order. It is copied from the helper
     * on each build, then extended in place by insertIndexedItem, and is null before the first
     * build.
     */
    private String indexLetters;

    /**
     * Loading starts right away: mode 6 lists contact groups and every other mode lists contacts,
     * and the view receives items through updateItems when the query emits.
     */
    public ContactSelectPresenterImpl(Context context, int mode, int selectMode) {
        super(context);
        this.selectType = selectMode;
        if (mode != 6) {
            loadContacts(false);
        }else {
            loadContactGroups();
        }
    }

    /**
     * Turns all groups into selectable rows, skipping any group whose size is 0, and posts the
     * list to the view on the UI context. The change listener reloads only contacts, never groups.
     */
    private void loadContactGroups() {
        AppDataFactory.getContactsDb().queryAllGroups()
                .flatMap((Function<List<ContactGroup>, Publisher<List<ContactListItem>>>) contactGroups -> {
                    List<ContactListItem> list = new ArrayList<>();
                    for (ContactGroup contactGroup : contactGroups) {
                        int count = contactGroup.getSize();
                        if (count!=0){
                            ContactSelectItem groupItem = new ContactSelectItem(contactGroup.getId(),contactGroup.getName(),count);
                            list.add(groupItem);
                        }
                    }
                    return Publisher.just(list);
                })
                .withContext(CContext.ui())
                .subscribeNext(items -> getMvpView().updateItems(items));
    }

    /**
     * Delegates row building to a helper that is created on first use and kept for later loads. It
     * then records the row count and the helper's index string as state for insertIndexedItem.
     */
    private List<ContactListItem> buildContactItems(List<Contact> contacts){
        List<ContactListItem> listItems = new ArrayList<>();
        if (uiHelper == null) {
            uiHelper = new ContactListUIHelper();
        }
        List<ContactListItem> data = uiHelper.buildSelectList(contacts);
        contactCount = data.size();
        indexLetters = uiHelper.getIndexString();
        return data;
    }

    private ContactListUIHelper uiHelper;

    /**
     * Inserts a contact that is not yet shown into its alphabetical section of itemList, keeping
     * the first and end section flags and indexLetters in step. Returns the new position, or -1
     * when the list is null or the contact has neither a name nor an address.
     */
    private int insertIndexedItem(List<ContactListItem> itemList,ContactSelectItem selectItem){
        if (itemList==null){
            return -1;
        }
        // The section key comes from the name, or from the address only when the name is null. An
        // empty but non-null name is not replaced by the address, so it yields -1.
        String orig = selectItem.getName()==null?selectItem.getAddress():selectItem.getName();
        if (orig==null || orig.length()==0){
            return -1;
        }
        char firstLetter = orig.charAt(0);
        String indexStr;
        // Non-letters share the "#" section, and a letter is upper-cased, so "zoe" and "Zoe" both
        // go under "Z".
        if (!CharEx.isLetter(firstLetter)){
            indexStr = "#";
        }else {
            indexStr = String.valueOf(firstLetter).toUpperCase();
        }
        selectItem.setIndex(indexStr);
        int insertPosition;
        // Three cases follow: the section already exists; the section is new and sorts before some
        // existing one; or the section is new and sorts after all of them, or no sections are
        // known yet.
        if (indexLetters!=null && indexLetters.length()>0){
            if (indexLetters.indexOf(indexStr)!=-1){//indexLetters.contains(indexStr)存在这个索引
                // The item goes directly after the row found for this section. If that row carried
                // the end flag, the flag moves to the new item so it stays on the later of the
                // two.
                int fullPosition = ContactListUIHelper.findIndexPosition(itemList,indexStr);
                if (itemList.get(fullPosition) instanceof ContactSelectItem && ((ContactSelectItem) itemList.get(fullPosition)).isEndIndex()){
                    ((ContactSelectItem) itemList.get(fullPosition)).setEndIndex(false);
                    selectItem.setFirstIndex(false);
                    selectItem.setEndIndex(true);
                }
                insertPosition = fullPosition+1;
                itemList.add(insertPosition,selectItem);
            }else {
                // Walks the existing sections in order to find the first one that sorts after the
                // new key. Equality cannot occur here because the key is known to be absent, and
                // string comparison puts "#" before every upper-case letter.
                for (int index=0;index<indexLetters.length();index++){
                    String itemLetter = String.valueOf(indexLetters.charAt(index));
                    if (itemLetter.compareTo(indexStr)>=0){//itemLetter.compareTo(indexStr) >= 0  比当前字母大
                        int position = 0;
                        // When the new key sorts before the first existing section, position stays
                        // 0 and the item is placed at index 1.
                        if(index > 0){
                            // The new section goes right before the first row of itemLetter's
                            // section, so after the whole previous section.
                            position = ContactListUIHelper.findIndexPosition(itemList,itemLetter) - 1;
                        }
                        selectItem.setEndIndex(true);
                        selectItem.setFirstIndex(true);
                        itemList.add(position+1,selectItem);
                        insertPosition = position+1;
                        // Keeps indexLetters in list order by splicing the new key in before the
                        // section it now precedes. With "ACF" and a new "B", the loop stops at "C"
                        // and the string becomes "ABCF".
                        indexLetters = indexLetters.replace(itemLetter,indexStr+itemLetter);
                        return insertPosition;
                    }
                }
                //步骤4：比已有的字母要大
                indexLetters += indexStr;
                // A key larger than every existing one opens a section at the end of the list, and
                // the item is both its first and its last row.
                selectItem.setEndIndex(true);
                selectItem.setFirstIndex(true);
                itemList.add(selectItem);
                insertPosition = itemList.size()-1;
            }
        }else {
            // No sections are known yet, so this key becomes the whole index string and the item
            // its only row.
            indexLetters = indexStr;
            selectItem.setEndIndex(true);
            selectItem.setFirstIndex(true);
            itemList.add(selectItem);
            insertPosition = itemList.size()-1;
        }
        return insertPosition;
    }


    /**
     * Checks or inserts the chosen contact. The view reports the item's current position; an item
     * already listed is checked with its VIP flag, and one not listed is inserted by
     * insertIndexedItem. The last step, run with the main dispatcher, refreshes the row at the
     * resulting position.
     */
    public void onContactSelected(List<ContactListItem> items, final ContactSelectItem item) {
       Publisher.fromCallable(new Callable<Integer>() {
           @Override
           public Integer call() {
               return getMvpView().getItemPosition(item);
           }
       }).next(new Function<Publisher.Node<Integer>, Integer>() {
           @Override
           public  Integer apply(Publisher.Node<Integer> input) {
               //如果items有当前item,则获取item的位置，否则把当前Item插入到items中，并返回item的位置
               int position = input.getLastOrComplete();
               // A position of -1 from the view means the item is absent from the list, so it must
               // be inserted before it can be shown as changed.
               if (position != -1) {
                   getMvpView().setItemChecked(position, item.isVip());
               } else {
                   position = insertIndexedItem(items,item);
               }
               return position;
           }
       }).withContext(Dispatchers.getMain())
       .next(new Function<Publisher.Node<Integer>, Integer>() {
           @Override
           public Integer apply(Publisher.Node<Integer> input) {
                   int index = input.getLastOrComplete();
                   // insertIndexedItem returns -1 when nothing was inserted, and then no row is
                   // refreshed.
                   if (index>=0){
                       getMvpView().onItemChanged(index);
                   }
                   return index;
           }
       })
       .subscribe();
    }

    /**
     * Attaches the view before registering the listener, so change callbacks reload into an
     * attached view. detachView undoes the two steps in reverse order.
     */
    public void bindView(ContactSelectContract.MultipleSelectView view) {
        super.attachView(view);
        AppDataFactory.getContactsDb().addListener(contactChangedListener);
    }

    @Override
    public void detachView() {
        AppDataFactory.getContactsDb().removeListener(contactChangedListener);
        super.detachView();
    }

    /**
     * Any contact change triggers a full reload through the non-loading branch, whatever the
     * changed contacts or action are.
     */
    private final ContactsDatabase.ContactChangedListener contactChangedListener = new ContactsDatabase.ContactChangedListener() {
        @Override
        public void onContactsChanged(List<Contact> contacts, Uri action) {
            EmailLog.e(logTag, "contact onChange");
            loadContacts(false);
        }
    };

    public int getContactCount() {
        return contactCount;
    }

    /**
     * Both branches build the same shape of list, with recent contacts first and indexed contacts
     * last, but from different sources. Without showLoading the contacts come from the
     * queryContacts stream; with it they come from getAllContactsCopy inside
     * JobExecutor.executeAsyncWithErrors.
     */
    public void loadContacts(boolean showLoading) {
        if (!showLoading){
            AppDataFactory.getContactsDb().queryContacts()
                    .flatMap(new Function<List<Contact>, Publisher<List<ContactListItem>>>() {
                        @Override
                        public Publisher<List<ContactListItem>> apply(final List<Contact> contacts) {
                            return Publisher.fromCallable(new Callable<List<ContactListItem>>() {
                                @Override
                                public List<ContactListItem> call() {
                                    List<ContactListItem> items = new ArrayList<>();
                                    boolean shouldAppendLine = false;
                                    // The header count is the number of recent contacts, while one
                                    // row is added per email address. A contact with two addresses
                                    // therefore gives two rows under a header that counts it once.
                                    final List<Contact> recentList = AppDataFactory.getContactsDb().queryRecentContacts(5);
                                    if (recentList.size() > 0) {
                                        final String recentLabel = getContext().getResources().getString(R.string.recent_contacts);
                                        final IndexItem item = new IndexItem(recentLabel);
                                        item.setCount(recentList.size());
                                        items.add(item);

                                        for (Contact contact: recentList) {
                                            for (String email : contact.getEmailAddresses()) {
                                                final ContactSelectItem selItem = new ContactSelectItem(contact.id, email, contact.getName(),
                                                        contact.getId(), contact.portrait, contact.getSortKey(), contact.company, null, contact.companyTitle, contact.remark,recentLabel, contact.isVip);
                                                items.add(selItem);
                                            }
                                        }
                                        shouldAppendLine = true;
                                    }
                                    // For select types 1008, 1009 and 1010 a contact-group entry
                                    // follows the recent section. With recent contacts present,
                                    // the resulting order is header and rows, LineItem(22, 16),
                                    // group entry, LineItem(16, 6), then the indexed contacts.
                                    if (selectType == 1008
                                            ||selectType == 1009
                                            ||selectType == 1010){
                                        if (recentList.size()>0){
                                            if (shouldAppendLine) {
                                                items.add(new LineItem(22, 16));
                                            }
                                            shouldAppendLine =true;
                                        }
                                        ContactGroupItem groupItem = new ContactGroupItem(getContext().getResources().getString(R.string.contact_group));
                                        items.add(groupItem);
                                        shouldAppendLine = true;
                                    }
                                    // Separator lines are added only between sections. With no
                                    // recent contacts and another select type, the indexed rows
                                    // start the list with no line above them.
                                    if (contacts.size() >0){
                                        if (shouldAppendLine) {
                                            items.add(new LineItem(16, 6));
                                        }
                                        List<ContactListItem> contactItems = buildContactItems(contacts);
                                        if (contactItems != null) {
                                            items.addAll(contactItems);
                                        }
                                    }
                                    return items;
                                }
                            });
                        }
                    }).withContext(CContext.ui())
                    .subscribeWithError(new Consumer<List<ContactListItem>>() {
                        @Override
                        public void accept(List<ContactListItem> items) {
                            getMvpView().updateItems(items);
                        }
                    }, Functions.errorConsumer());
        }else {
            // This branch never adds the group entry and builds recent rows with the shorter
            // ContactSelectItem constructor. It adds LineItem(16, 6) before the indexed rows even
            // when there is no recent section.
            JobExecutor.executeAsyncWithErrors(new Callable<List<ContactListItem>>() {
                @Override
                public List<ContactListItem> call() {
                    List<ContactListItem> items = new ArrayList<>();
                    final List<Contact> recentList = AppDataFactory.getContactsDb().queryRecentContacts(5);
                    if (recentList.size() > 0) {
                        final String recentLabel = getContext().getResources().getString(R.string.recent_contacts);
                        final IndexItem item = new IndexItem(recentLabel);
                        item.setCount(recentList.size());
                        items.add(item);

                        for (Contact contact: recentList) {
                            for (String email : contact.getEmailAddresses()) {
                                final ContactSelectItem selItem = new ContactSelectItem(contact.id, email, contact.getName(),
                                        contact.getId(), contact.portrait);
                                items.add(selItem);
                            }
                        }
                    }
                    final List<Contact> allContactList = AppDataFactory.getContactsDb().getAllContactsCopy();
                    if (allContactList != null && allContactList.size() > 0){
                        items.add(new LineItem(16, 6));
                        items.addAll(buildContactItems(allContactList));
                    }
                    return items;
                }
            }, (Consumer<List<ContactListItem>>) items -> {
                getMvpView().updateItems(items);
            }, Functions.errorConsumer());
        }


    }

}
