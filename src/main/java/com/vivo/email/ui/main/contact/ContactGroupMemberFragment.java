/*
 * Lets the user create a contact group or edit an existing one, keeping the member list in memory
 * until the toolbar's done button calls saveGroup. onPreCreate reads the request intent and loads
 * members from the contacts database. initView then binds them to a RecyclerView with an index
 * thumb and section decoration. Picker results arrive through onActivityResult and
 * applyContactResult, and detail edits through onGroupContactChanged; both update memberContacts
 * and the pending lists addedContacts, deletedContacts and editedContacts, then rebuild listItems.
 * The group name is held in the adapter's filter keyword, and saving either inserts a new group
 * with its members or updates the existing one.
 */
package com.vivo.email.ui.main.contact;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.email.databinding.FragmentGroupMemberBinding;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.Contact;
import com.android.emailcommon.provider.ContactGroup;
import com.android.emailcommon.provider.ContactGroupMember;
import com.android.emailcommon.provider.EmailContent;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.data.bean.content.ContactSelectResult;
import com.vivo.email.data.bean.item.ContactItem;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.SecondaryIndexItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.ContactToastThumb;
import com.vivo.email.widget.EmailEmptyView;
import com.vivo.email.widget.SpaceNestedScrollListenerAdapter;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Emitter;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.Publisher;

import java.util.ArrayList;
import java.util.List;
import android.view.LayoutInflater;

public class ContactGroupMemberFragment extends EmailBaseFragment<FragmentGroupMemberBinding> {

    /**
     * ITEM_GROUP_LIST is both the intent extra that carries the current members to the pickers and
     * a saved-state key; the other three keys are used only for saved state.
     */
    private static final String ITEM_GROUP_MEMBER_ADD = "group_add_contact";
    private static final String ITEM_GROUP_MEMBER_DELETE = "group_delete_contact";
    private static final String ITEM_GROUP_MEMBER_EDIT = "group_edit_contact";
    private static final String ITEM_GROUP_LIST = "group_contactlistItem";

    private ContactGroupMemberAdapter adapter;
    private FragmentGroupMemberBinding memberBinding;
    private EmailBottomMenuView bottomMenuView;
    /**
     * True when creating a group. It defaults to true if the extra is absent, but stays false if
     * there is no request intent at all.
     */
    private boolean isAddMode;
    private String groupName = "";
    /**
     * Set only in edit mode; in add mode it stays 0, including when loadGroupMembers queries with
     * it.
     */
    private long groupId;
    private VRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ContactRecyclerDecoration recyclerDecoration;
    private EmailEmptyView emptyView;
    /**
     * Current members as shown, in the order the list was last built; every list rebuild reads
     * from it.
     */
    private List<Contact> memberContacts = new ArrayList<>();
    /**
     * Pending edit-mode changes that commitMemberChanges writes: additions not yet stored, stored
     * members to remove, and stored members whose details changed.
     */
    private List<Contact> addedContacts = new ArrayList<>();
    private List<Contact> deletedContacts = new ArrayList<>();
    private List<Contact> editedContacts = new ArrayList<>();
    private List<ContactListItem> listItems = new ArrayList<>();
    /**
     * Snapshot taken from the database at load time. It decides whether a removed contact needs a
     * database delete and whether the member count changed.
     */
    private List<Contact> originalContacts = new ArrayList<>();
    private ContactToastThumb toastThumb;
    private ContactListUIHelper listUiHelper;
    /**
     * Contact last opened in the detail screen; onGroupContactChanged uses it to find which entry
     * to replace or remove.
     */
    private Contact selectedContact = new Contact();

    public ContactGroupMemberFragment() {
        super((java.util.function.Function<LayoutInflater, FragmentGroupMemberBinding>) FragmentGroupMemberBinding::inflate);
    }

    /**
     * Handles taps on list rows and on the adapter's add entry.
     */
    private final ContactGroupMemberAdapter.OnItemClickListener itemClickListener = new ContactGroupMemberAdapter.OnItemClickListener() {
        /**
         * 普通联系人
         * @param item 联系人对象
         */
        @Override
        public void onContactClick(Contact item) {
                // Remembered so that a later change event can replace or remove this entry.
                selectedContact = item;
                Intent intent = new Intent(getContext(),ContactDetailActivity.class);
                intent.putExtra("contact_group_member",item);
                intent.putExtra("from",item.source);
                intent.putExtra("open_type_key", 4);
                startActivityWithSplit(intent,true);
        }

        /**
         * 打开联系人选择页添加成员
         */
        @Override
        public void onAddClick() {
            InputControl.hideSoftInput(requireActivity());
            Intent intent = new Intent(getContext(),ContactSelectActivity.class);
            intent.putExtra("member_from",5);
            // The current members travel under ITEM_GROUP_LIST, and the result comes back to
            // onActivityResult as request 1001, which adds contacts.
            intent.putParcelableArrayListExtra(ITEM_GROUP_LIST, (ArrayList<? extends Parcelable>) memberContacts);
            startFragmentForResult(
                    intent,
                    1001,
                    true
            );
        }

    };

    /**
     * Reads the trimmed name from the adapter's filter keyword and stops with a toast if it is
     * empty. In add mode the group row is inserted first and its id is parsed from the returned
     * Uri. One member insert is then emitted per contact, and the screen closes on the main
     * thread. In edit mode the group row is updated synchronously when needed, pending member
     * changes are committed, and the screen closes.
     */
    private void saveGroup() {
        ContactGroup group = new ContactGroup();
        String newName = adapter.getFilterKeyword().trim();

        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(getContext(), getString(R.string.contact_group_name_edit), Toast.LENGTH_SHORT).show();
            return;
        }

        InputControl.hideSoftInput(requireActivity());

        if (isAddMode) {
            groupName = newName;
            group.setName(newName);
            group.setSize(memberContacts.size());

            AppDataFactory.getContactsDb()
                    .insertGroup(group)
                    .flatMap(
                            new Function<Uri, Publisher<Uri>>() {
                                @Override
                                public Publisher<Uri> apply(Uri uri) {
                                    // parseId takes the trailing number of the inserted row's Uri,
                                    // so a Uri ending in /12 gives group id 12 for every member.
                                    final long id = ContentUris.parseId(uri);
                                    return Publisher.create(
                                            new Consumer<Emitter<Publisher<Uri>>>() {
                                                @Override
                                                public void accept(Emitter<Publisher<Uri>> emitter) {
                                                    // Reads memberContacts when the emitter runs, so
                                                    // each current member gets its own insert publisher.
                                                    for (Contact item : memberContacts) {
                                                        ContactGroupMember member = buildGroupMember(item, id, false);
                                                        Publisher<Uri> memberPublisher = AppDataFactory.getContactsDb().insertGroupMember(member);
                                                        emitter.emit(memberPublisher);
                                                    }
                                                }
                                            }
                                    );
                                }
                            }
                    )
                    .observeOn(CContext.main())
                    .next(
                            new Function<Publisher.Node<Uri>, Uri>() {
                                @Override
                                public Uri apply(Publisher.Node<Uri> node) {
                                    // This runs once on the main thread, with every member node,
                                    // after all inserts are done (also when there are none), so
                                    // finish() is called once.
                                    finish();
                                    return null;
                                }
                            }
                    )
                    .subscribe(
                            Functions.emptyConsumer(),        //返回数据，但界面不处理，所以为空
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // A failure is logged and the screen still closes, so the user
                                    // leaves the editor in both outcomes.
                                    EmailLog.i("ContactGroupMemberActivity", "Save group and members error.", throwable);
                                    finish();
                                }
                            }
                    );
        } else {
            // The group row is rewritten only if the name changed or the count differs from the
            // loaded one. For example, with 3 loaded members, one removed, one added and the same
            // name, 3 == 3 and the group is not updated, while the member changes below are still
            // committed.
            if(!newName.equals(groupName) || originalContacts.size() != memberContacts.size()){
                groupName = newName;
                group.setName(newName);
                group.setSize(memberContacts.size());
                EmailContent.update(getContext(), ContactGroup.contactGroupUri, groupId, group.toContentValues());
            }
            commitMemberChanges();
            finish();
        }
    }


    /**
     * Group name and id come from the intent only in edit mode; in add mode groupName keeps its
     * empty default.
     */
    private void readIntentArguments() {
        Intent intent = getRequestIntent();
        if (intent != null) {
            isAddMode = intent.getBooleanExtra("isFromAdd", true);
            if (!isAddMode) {
                groupName = intent.getStringExtra("groupName");
                groupId = intent.getLongExtra("groupId", 0L);
            }
        }
    }
    
    private void loadGroupMembers() {
        // Runs in both modes; a null result leaves memberContacts and listItems empty.
        originalContacts = AppDataFactory.getContactsDb().queryGroupMembers(groupId);
        if (originalContacts != null) {
            memberContacts.addAll(originalContacts);
            listItems.clear();
            // buildListItems returns a new list, so the cleared list is replaced rather than
            // filled.
            listItems = buildListItems(memberContacts);
        }
    }

    /**
     * With no members the empty view is shown and both bottom menu actions are disabled.
     */
    private void updateEmptyState() {
        if (memberContacts != null && memberContacts.size() > 0) {
            emptyView.setVisibility(View.GONE);
            setMenuEnabled(true);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmpty();
            setMenuEnabled(false);
        }
    }

    /**
     * The third Menu argument is the key that onItemClick later receives.
     */
    private void initBottomMenu() {
        List<Menu> menuList = new ArrayList<>();
        menuList.add(new Menu(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_contact_os_2, null), getString(R.string.tv_send_group_action), 0));
        menuList.add(new Menu(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_bottombar_user_delete_select_os_2, null), getString(R.string.tv_delete_action), 1));
        bottomMenuView
                .setMenus(menuList)
                .setMaxItemCount(menuList.size())
                .setItemClickListener(new VLinearMenuView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int itemKey) {
                        switch (itemKey) {
                            case 0:
                                openMemberSelect();
                                break;
                            case 1:
                                openDeleteMemberSelect();
                                break;
                        }
                    }
                });
    }

    /**
     * Creates the helper on first use. The indexed list it returns is what the adapter, the thumb
     * and the decoration all index into.
     */
    private List<ContactListItem> buildListItems(List<Contact> contactItemList) {
        if (null == listUiHelper) {
            listUiHelper = new ContactListUIHelper();
        }
        return listUiHelper.buildIndexedList(contactItemList);
    }

    private void setupIndexThumb() {
        // The index thumb appears only with 10 or more members, so 9 members hide it and 10 show
        // it.
        if (memberContacts.size() < 10) {
            toastThumb.setVisibility(View.GONE);
        } else {
            toastThumb.setVisibility(View.VISIBLE);
            toastThumb.updateContacts(listItems);
            toastThumb.setThumbCallBack(new ContactToastThumb.ThumbCallBack() {
                @Override
                public void onPositionSelected(int position) {
                    // Thumb positions count within listItems; adding the header count turns them
                    // into adapter positions for scrollToIndex.
                    scrollToIndex(position + adapter.getHeaderCount());
                }

                @Override
                public void onSecondaryItemSelected(SecondaryIndexItem item) {
                    scrollToIndex(item.getSeceletIndex() + adapter.getHeaderCount());
                }
            });
        }
    }

    private void setupToolbar() {
        // The title depends on isAddMode, so readIntentArguments must have run first, which
        // onPreCreate ensures.
        if (vToolbar != null) {
            String title = getString(R.string.contact_group_create);
            if (!isAddMode) {
                title = getString(R.string.contact_group_edit);
            }
            vToolbar.setupTitleAndButtons(
                    title,
                    getString(R.string.cancel),
                    getString(R.string.toolbar_button_done),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            saveGroup();
                        }
                    }
            );
            vToolbar.setEditMode(true);        //设置标题栏为编辑模式
        }
    }

    /**
     * Takes an adapter position. A target at or above the first visible row jumps there, with a
     * 24dp negative offset unless the item starts an index section. A target already on screen
     * scrolls by its distance from the top minus the section header height. A target below the
     * screen uses a plain jump.
     */
    private void scrollToIndex(int position) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        if (position <= firstVisible) {
            // The adapter position includes the header count, so it is removed to index listItems.
            if (((ContactItem) listItems.get(position - adapter.getHeaderCount())).isFirstIndex()){
                recyclerView.scrollToPosition(position);
            }else{
                layoutManager.scrollToPositionWithOffset(position, -DensityUtilKt.dpToPx(requireActivity(),24f));
            }
        } else if (position <= lastVisible) {
            // Child views are counted from the first visible row, so with rows 4 to 9 visible a
            // target of 7 is child 3.
            int top = recyclerView.getChildAt(position - firstVisible).getTop();
            if (null != recyclerDecoration) {
                recyclerView.scrollBy(0, top - recyclerDecoration.getSectionHeight());
            } else {
                layoutManager.scrollToPositionWithOffset(position, -DensityUtilKt.dpToPx(requireActivity(),72f));
            }
        }else {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Opens the delete picker; its result returns as request 1002, which removes the selected
     * contacts.
     */
    private void openDeleteMemberSelect() {
        Intent intent = new Intent(getContext(),ContactGroupSelectActivity.class);
        intent.putExtra("groupName",groupName);
        intent.putExtra("isFromDelete",true);
        intent.putParcelableArrayListExtra(ITEM_GROUP_LIST, (ArrayList<? extends Parcelable>) memberContacts);
        startFragmentForResult(
                intent,
                1002,
                true
        );
    }

    private void setMenuEnabled(boolean enabled) {
        bottomMenuView.setAllMenusEnable(enabled);
    }

    /**
     * Opens the same picker in add mode but without a request code, so onActivityResult here
     * receives no result for it.
     */
    private void openMemberSelect() {
        Intent intent = new Intent(getContext(),ContactGroupSelectActivity.class);
        intent.putExtra("groupName",groupName);
        intent.putExtra("isFromDelete",false);
        intent.putParcelableArrayListExtra(ITEM_GROUP_LIST, (ArrayList<? extends Parcelable>) memberContacts);
        startActivityWithSplit(intent,true);
    }

    /**
     * Applies the edit-mode pending lists in a fixed order: deletes first, then inserts as fresh
     * member rows, then updates addressed by the existing member id.
     */
    private void commitMemberChanges() {
        for (Contact item : deletedContacts) {
            AppDataFactory.getContactsDb().deleteGroupMember(item);
        }

        for (Contact item : addedContacts) {
            ContactGroupMember member = buildGroupMember(item, groupId, false);
            AppDataFactory.getContactsDb().insertGroupMember(member).obsolescence();
        }

        for (Contact item : editedContacts) {
            ContactGroupMember member = buildGroupMember(item, groupId, true);
            EmailContent.update(getContext(), ContactGroupMember.contactGroupMemberUri, member.id, member.toContentValues());
        }
    }

    /**
     * With origin true the contact id becomes the member id, so an update targets the existing
     * row; with false the id is left unset for a new row. Emails and phone numbers are appended to
     * the member's own lists.
     */
    private ContactGroupMember buildGroupMember(Contact item, long groupId, boolean origin) {
        ContactGroupMember member = new ContactGroupMember();
        if (origin) {
            member.id = item.id;
        }
        member.setGroupId(groupId);
        member.setContactName(item.getName());
        member.setSortKey(item.getSortKey());
        member.emailAddresses.addAll(item.getEmailAddresses());
        member.phoneNumbers.addAll(item.getPhoneNumbers());
        member.setCompany(item.company);
        member.setCompanyTitle(item.companyTitle);
        member.setRemark(item.remark);
        return member;
    }

    /**
     * 根据选择结果增加或删除成员，并刷新列表
     */
    private void applyContactResult(List<Contact> list, boolean isDeleteMode) {
        if (isDeleteMode) {
            memberContacts.removeAll(list);
            for (int i = 0; i < list.size(); i++) {
                Contact rc = list.get(i);
                addedContacts.remove(rc);

                // 如果删除的联系人是已经保存的联系人，加入deletedContacts
                if (originalContacts.contains(rc)) {
                    deletedContacts.add(rc);
                }
            }

        } else {
            if (isAddMode) {
                memberContacts.clear();
                memberContacts.addAll(list);
            } else {
                List<Contact> afterRefresh = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Contact con = list.get(i);

                    if (!memberContacts.contains(con) && !addedContacts.contains(con)) {
                        afterRefresh.add(con);
                    }
                }
                addedContacts.addAll(afterRefresh);
                memberContacts.addAll(afterRefresh);
            }
        }

        // Sorting happens here but not in onGroupContactChanged, so picker results always appear
        // in index order.
        if (null == listUiHelper) {
            listUiHelper = new ContactListUIHelper();
        }
        listItems = buildListItems(listUiHelper.sortContactsByIndex(memberContacts));
        adapter.setItems(listItems);
        setupIndexThumb();
        refreshItemDecoration();
    }

    /**
     * Replaces the old decoration with one built from the current listItems and header count, so
     * section headers match the rebuilt list.
     */
    private void refreshItemDecoration() {
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        for (int i = 0; i < itemDecorationCount; i++) {
            recyclerView.removeItemDecorationAt(i);
        }
        recyclerDecoration = new ContactRecyclerDecoration(requireActivity(), listItems, adapter.getHeaderCount());
        recyclerView.addItemDecoration(recyclerDecoration);
    }

    /**
     * Kind 1 is an edit and kind 2 a delete of the contact opened from this list. An id of -1
     * marks a contact that exists only in addedContacts; any other id is a stored member, which
     * goes to editedContacts or deletedContacts. In both kinds selectedContact is dropped from
     * memberContacts, and an edited contact is appended at the end without re-sorting.
     */
    public void onGroupContactChanged(AppendAndEditContactPresenterImpl.OnGroupContactChangedEvent event) {
        EmailLog.e("ContactGroupMemberActivity", "onGroupContactChanged: type<" + event.kind + ">." );
        switch (event.kind) {
            case 1:
                //  编辑联系人
                if (event.contact != null) {
                    if (event.contact.id != -1) {
                        editedContacts.add(event.contact);
                    } else {
                        addedContacts.remove(selectedContact);
                        addedContacts.add(event.contact);
                    }
                    memberContacts.remove(selectedContact);
                    memberContacts.add(event.contact);
                }
                break;
            case 2:
                //  删除联系人
                if (event.contact != null) {
                    // 如果不是新增联系人，添加到需要删除的列表中
                    if (event.contact.id != -1) {
                        deletedContacts.add(event.contact);
                    }
                    addedContacts.remove(selectedContact);
                    memberContacts.remove(selectedContact);
                }
                break;
        }

        listItems = buildListItems(memberContacts);
        adapter.setItems(listItems);
        setupIndexThumb();
        refreshItemDecoration();
    }

    /**
     * Runs before initView, so groupName, isAddMode and listItems are ready when the adapter and
     * toolbar are set up.
     */
    @Override
    protected void onPreCreate() {
        readIntentArguments();
        loadGroupMembers();
    }

    @Override
    protected void initView(View view) {
        memberBinding = getBindingOrThrow();
        recyclerView = memberBinding.recyclerViewGroupMember;
        toastThumb = memberBinding.contactToastThumb;
        emptyView = memberBinding.layoutEmpty;
        bottomMenuView = memberBinding.bottomOptionBar;

        // 布局管理器
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 适配器
        adapter = new ContactGroupMemberAdapter(getContext(), itemClickListener);
        // The group name is kept as the adapter's filter keyword; saveGroup and
        // onSaveInstanceState read it back from there.
        adapter.setFilterKeyword(groupName);
        adapter.setItems(listItems);
        refreshItemDecoration();

        initBottomMenu();
        setupToolbar();

        // Paired with setSplitEditMode(false) in onDestroy.
        setSplitEditMode(true);
        //设置字母索引提示
        setupIndexThumb();

        vToolbar.bringToFront();
        // Blur, padding and the adapter are applied in a posted runnable, and the adapter is
        // attached only after the recycler padding is set.
        bottomMenuView.post(new Runnable() {
            @Override
            public void run() {
                bottomMenuView.setViewBlurAlpha(0);

                SpaceSystemHelper.instance.applyRecyclerPaddingAndScroll(
                        recyclerView, 0,
                        SpaceSystemHelper.instance.getTopPadding(),
                        0,
                        SpaceSystemHelper.instance.getNavBarHeight(),
                        true);
                recyclerView.setAdapter(adapter);
            }
        });
        // Keeps the thumb 100dp below the top padding.
        toastThumb.setSmallMarginTop(SpaceSystemHelper.instance.getTopPadding() + DensityUtilKt.dpToPx(getContext(), 100f));

        SpaceNestedScrollListenerAdapter.createDefault(memberBinding.nestedScrollLayout, vToolbar, bottomMenuView).setOffsets(SpaceSystemHelper.extraPadding, 0);

    }


    @Override
    public void onDestroyBinding() {
        // Scrolls the list back to the top when the binding is torn down.
        scrollToTop(recyclerView);    //回到顶部
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. Request 1002 comes from the delete picker and 1001
        // from the add path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                case 1002:
                    boolean isDeleteMode = (requestCode == 1002);
                    // Each picker result is copied into a new Contact, field by field as paired
                    // below, and the email address is added only when present.
                    ArrayList<ContactSelectResult> list = data.getParcelableArrayListExtra("selected_contacts");
                    List<Contact> cList = new ArrayList<>();
                    for (ContactSelectResult selectResult : list) {
                        Contact con = new Contact();
                        con.id = selectResult.getContactId();
                        con.setNameWithSortKey(selectResult.getAddress());
                        con.setSortKey(selectResult.getLabel());
                        String emailAddress = selectResult.getDisplayName();
                        if (emailAddress != null) {
                            con.addEmailAddress(emailAddress);
                        }
                        con.phoneNumsJson = selectResult.getPhotoUri();
                        con.company = selectResult.getPhoneticName();
                        con.companyTitle = selectResult.getSortKey();
                        con.remark = selectResult.getExtra();
                        // Source 5 matches the member_from value sent when onAddClick opens the
                        // picker.
                        con.source = 5;

                        cList.add(con);
                    }

                    applyContactResult(cList, isDeleteMode);
                    updateEmptyState();
                    break;
            }
        }
    }

    @Override
    public boolean  onBackPressed() {
        // On foldable devices, back closes this screen directly and reports the event as consumed.
        if(OsProperties.isFoldableDevice()){
            finish();
            return true;
        }else{
            return super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SpaceSystemHelper.instance.applyTopPadding(recyclerView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 when the style does not exist, so the animation is set only when
        // the style exists and isOs13OrLater is false.
        int identifier =  getResources().getIdentifier("vigourNewBuildActivity", "style", "android");
        if (identifier != 0 && !OsProperties.isOs13OrLater()) {        // 只在vigourNewBuildActivity存在时设置 windowAnimationStyle
            requireActivity().getWindow().setWindowAnimations(identifier);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the split edit mode that initView switched on.
        setSplitEditMode(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the empty view and menu state each time the screen resumes.
        updateEmptyState();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The four lists and the trimmed name from the adapter are saved so that pending,
        // uncommitted changes survive recreation.
        outState.putParcelableArrayList(ITEM_GROUP_LIST, (ArrayList<? extends Parcelable>) memberContacts);
        outState.putParcelableArrayList(ITEM_GROUP_MEMBER_DELETE, (ArrayList<? extends Parcelable>) deletedContacts);
        outState.putParcelableArrayList(ITEM_GROUP_MEMBER_ADD, (ArrayList<? extends Parcelable>) addedContacts);
        outState.putParcelableArrayList(ITEM_GROUP_MEMBER_EDIT, (ArrayList<? extends Parcelable>) editedContacts);
        outState.putString("groupName",adapter.getFilterKeyword().trim());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Saved lists replace the current ones, and the list, decoration and empty state are
        // rebuilt; originalContacts is not part of the saved state.
        if (null != savedInstanceState) {
            memberContacts = savedInstanceState.getParcelableArrayList(ITEM_GROUP_LIST);
            deletedContacts = savedInstanceState.getParcelableArrayList(ITEM_GROUP_MEMBER_DELETE);
            addedContacts = savedInstanceState.getParcelableArrayList(ITEM_GROUP_MEMBER_ADD);
            editedContacts = savedInstanceState.getParcelableArrayList(ITEM_GROUP_MEMBER_EDIT);

            listItems = buildListItems(memberContacts);
            String groupName = savedInstanceState.getString("groupName");
            adapter.setFilterKeyword(groupName);
            adapter.setItems(listItems);
            refreshItemDecoration();
            updateEmptyState();
        }
    }

}
