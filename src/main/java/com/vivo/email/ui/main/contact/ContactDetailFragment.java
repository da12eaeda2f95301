/*
 * Shows one contact's details as a recycler list under a toolbar, with an edit or add-contact
 * menu, a back arrow and a scroll blur that depend on the open type and split-screen state. The
 * request intent holds the contact key (contact_id, from, address, name, account_id,
 * open_type_key): onCreate reads it, and initView builds the list and then calls loadContact,
 * which picks the presenter call. The presenter answers through showContactItems and
 * updateContactKey. Event handlers write new keys back into the intent before reloading, and
 * onSaveInstanceState saves that intent, so a restored fragment loads the same contact.
 */
package com.vivo.email.ui.main.contact;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.ContactDetailFragmentBinding;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.mail.Address;
import com.android.emailcommon.provider.Contact;
import com.android.mail.utils.EmailLog;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VRecycleViewScrollBlur;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.base.BaseSplitActivity;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.data.bean.item.ContactDetailBaseItem;
import com.vivo.email.data.events.ContactUpdateInsertEvent;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.main.ViewSelectorManager;
import com.vivo.email.ui.main.contact.v2.ContactDetailHelper;
import com.vivo.email.ui.main.contact.v2.ContactDetailUpdateMessage;
import com.vivo.email.ui.main.mine.ContactSyncHelp;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.OsProperties;
import com.vivo.email.view.SpaceNavigationView;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.library.eventbus.EventBus;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.function.Function;
import android.view.LayoutInflater;

public class ContactDetailFragment extends EmailBaseFragment<ContactDetailFragmentBinding>
        implements ContactDetailContract.ContactDetailView, ContactSyncHelp.ISyncContactListener, OnScrollCalculatedListener {

    /**
     * Read from the intent with -1 as the default and passed to the presenter only on the address
     * path of loadContact.
     */
    long accountId = -1;
    /**
     * Holds -1 when the intent gives no id, and -10 after emptyShow(true), which loadContact
     * treats as "keep showing empty" until a new id is written.
     */
    long contactId;
    /**
     * The contact's source value: 1 edits by id, 4 makes hasExistingAddress search the database,
     * and 5 changes the back and empty-state handling.
     */
    int fromType;
    /**
     * Chooses which selector events showSelectorForOpenType posts and, on OS13, whether the back
     * arrow is hidden.
     */
    int openType;
    String name;
    String address;
    private VRecyclerView recyclerView;
    private NestedScrollLayout nestedScrollLayout;
    ContactDetailAdapter adapter;
    private VBlankView blankView;
    private SpaceNavigationView spaceNavigationView4;
    ContactDetailPresenterImpl presenter;
    /**
     * Guards finishOnce so that several finish signals post a single finish; onCreate clears it.
     */
    private boolean finishPending = false;
    /**
     * Handles only the edit item: source 1 edits the stored contact by id, and every other source
     * opens the editor with fromType.
     */
    private final VToolbarInternal.OnMenuItemClickListener menuItemClickListener = new VToolbarInternal.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.edit) {
                if (fromType == 1) {
                    presenter.editContactById(contactId);
                } else if (fromType == 4) {
                    presenter.openEditor(fromType);
                } else {
                    presenter.openEditor(fromType);
                }
            }
            return true;
        }
    };

    /**
     * Registers as a sync listener at construction; onDestroy unregisters it, so the two must stay
     * paired.
     */
    public ContactDetailFragment() {
        super((Function<LayoutInflater, ContactDetailFragmentBinding>) ContactDetailFragmentBinding::inflate);
        ContactSyncHelp.INSTANCE.register(this);
    }

    /**
     * Posts a selection event named after openType to the contactV2 model; types 7 and 9 also post
     * to contactSearch. Types 4 and 8 post an empty bundle without the contact, and unknown types
     * post nothing.
     */
    private void showSelectorForOpenType() {
        Bundle bundle = new Bundle();
        switch (openType) {
            case 1: // 打开最近联系人
                bundle.putParcelable("SELECT_CONTACT_KEY", presenter.getContact());
                ViewSelectorManager.forModel("contactV2")
                        .postSelect("SELECT_NAME_RECENTLY_CONTACT", isSplitShow(), bundle);
                break;
            case 2: // 打开普通联系人
                bundle.putParcelable("SELECT_CONTACT_KEY", presenter.getContact());
                ViewSelectorManager.forModel("contactV2")
                        .postSelect("SELECT_NAME_CONTACT", isSplitShow(), bundle);
                break;
            case 4: // 打开分组联系人
                ViewSelectorManager.forModel("contactV2")
                        .postSelect("SELECT_NAME_CONTACT_GROUP", isSplitShow(), bundle);
                break;
            case 7: //搜索
                bundle.putParcelable("SELECT_CONTACT_KEY", presenter.getContact());
                ViewSelectorManager.forModel("contactSearch")
                        .postSelect("SELECT_NAME_CONTACT_FOR_SEARCH", isSplitShow(), bundle);
                ViewSelectorManager.forModel("contactV2")
                        .postSelect("SELECT_NAME_CONTACT", isSplitShow(), bundle);
                break;
            case 8: // 打开所有涉及Vip状态修改的页面
                ViewSelectorManager.forModel("contactV2")
                        .postSelect("SELECT_NAME_CONTACT_VIP", isSplitShow(), bundle);
                break;
            case 9: // 打开所有相关页面实例
                bundle.putParcelable("SELECT_CONTACT_KEY", presenter.getContact());
                ViewSelectorManager.forModel("contactSearch")
                        .postSelect("SELECT_NAME_CONTACT_FOR_SEARCH", isSplitShow(), bundle);
                ViewSelectorManager.forModel("contactV2")
                        .postSelect("SELECT_NAME_CONTACT_VIP", isSplitShow(), bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPreCreate() {
        // readIntentExtras and loadContact dereference presenter, so it has to exist before they
        // run.
        presenter = new ContactDetailPresenterImpl(getContext());
    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // On OS13 a new intent does not reload here; contact changes reach the fragment through
        // the update handlers instead.
        if (!OsProperties.isOs13Supported()) {
            reloadContact();
        }
    }

    @Override
    protected void initView(View view) {
        // Runs after onCreate has read the extras, which hasExistingAddress (through setupToolbar)
        // and loadContact need.
        InputControl.hideSoftInput(getHostActivity());
        nestedScrollLayout = getBindingOrThrow().nestedScrollLayout;
        recyclerView = getBindingOrThrow().contactDetailList;
        spaceNavigationView4 = getBindingOrThrow().spaceBottomMenuBar.getRoot();
        // Must follow the two bindings above, because the init path adds listeners to recyclerView
        // and nestedScrollLayout.
        setupToolbar(true, isSplitShow());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is set before loadContact so that presenter callbacks into showContactItems
        // find it.
        adapter = new ContactDetailAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        blankView = getBindingOrThrow().noContactText;
        sendLocaleRequest();
        loadContact();
    }

    @Override
    public void onDestroyBinding() {
        // Resets the list position when the binding goes away.
        if (recyclerView != null) {
            scrollToTop(recyclerView);
        }
    }

    @Override
    protected void setupRootView(View view, ContactDetailFragmentBinding binding) {
        super.setupRootView(view, binding);
        // Uses spaceNavigationView4, which initView binds; a null here would throw.
        spaceNavigationView4.setCardStyle(true);
        CardHelper.applyCardStyle(getContext(), vToolbar);
    }

    /**
     * With init true it sets the title, menu item and scroll listeners, so it must run once per
     * view; a second init call would add another scroll listener. With init false it only
     * re-evaluates back-arrow visibility, as split or open-type changes need.
     */
    private void setupToolbar(boolean init, Boolean isSplitScreen) {
        if (init) {
            vToolbar.setTitleWithBack(getString(R.string.contact_detail_title), v -> {
                finish();
            });
            // Labels the same R.id.edit item "edit" when the contact exists and "add contact"
            // otherwise; onContactUpdateInsert relabels it to edit later.
            if (hasExistingAddress()) {
                vToolbar.addMenuTextItem(getString(R.string.toolbar_button_edit), R.id.edit);
            } else {
                vToolbar.addMenuTextItem(getString(R.string.menu_add_contact), R.id.edit);
            }
            vToolbar.setMenuItemClickListener(menuItemClickListener);
            //toolbar图层一致置于顶层
            vToolbar.bringToFront();
            // onConfigurationChanged reapplies this padding.
            SpaceSystemHelper.INSTANCE.applyTopPadding(recyclerView);
            // One blur instance is shared by both listeners so that list scrolling and nested
            // over-scroll update the same blur state.
            VRecycleViewScrollBlur mVRvScrollBlur = new VRecycleViewScrollBlur();
            recyclerView.addOnScrollListener(new MOnScrollChangeListener(this, mVRvScrollBlur));
            nestedScrollLayout.setNestedListener(new MNestedScrollListener(this, mVRvScrollBlur));
        }

        if (isSplitScreen) {
            FragmentActivity atyItem4 = getHostActivity();
            // os13上支持大搜索主页面跳转详情，但是详情界面如果是从大搜索跳转的，则需要隐藏返回键
            if (shouldHideNavigation()) {
                vToolbar.setNavigationVisible(false);
            } else if (atyItem4 instanceof BaseSplitActivity) {
                BaseSplitActivity activity = (BaseSplitActivity) atyItem4;
                if (!activity.isBackStackEmpty()) {
                    vToolbar.setNavigationVisible(true);
                }
            }
        } else {
            vToolbar.setNavigationVisible(true);
        }

        // Applies only on foldable devices.
        if (OsProperties.isFoldableDevice()) {
            vToolbar.onWindowFocusChanged(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On OS13 it tracks whether the detail is showing; only recent (1) and normal (2) open
        // types also toggle the helper's enabled flag.
        if (OsProperties.isOs13Supported()) {
            if (hidden) {
                ContactDetailHelper.getInstance().markDetailClosed();
                if (openType == 2 || openType == 1) {
                    ContactDetailHelper.getInstance().setEnabled(false);
                }
            } else {
                ContactDetailHelper.getInstance().markDetailOpened();
                if (openType == 2 || openType == 1) {
                    ContactDetailHelper.getInstance().setEnabled(true);
                }

            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        if (OsProperties.isOs13Supported()) {
            ContactDetailHelper.getInstance().markDetailClosed();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (OsProperties.isOs13Supported()) {
            ContactDetailHelper.getInstance().markDetailOpened();
        }
        super.onResume();
    }

    private void sendLocaleRequest() {
        LocaleRequest.getInstance(getHostActivity()).t018_16_2_7(openType);
    }

    @Override
    public void onContactSyncChanged() {
        reloadContact();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is logged and ignored, including results for other request codes.
        if (resultCode != Activity.RESULT_OK) {
            EmailLog.e("ContactDetailFragment", "activity result error");
            return;
        }
        EmailLog.e("ContactDetailFragment", "activity result ok");
        switch (requestCode) {
            case 1002:
                // The avatar refresh is flagged for any OK edit result, deleted or not.
                adapter.avatarRefreshPending = true;
                if (data.getBooleanExtra("isDelete", false)) {
                    // In split mode on OS13, outside source 5, a delete posts update type 2 with a
                    // blank Contact instead of finishing; onContactUpdateInsert treats type 2 in
                    // split mode as a finish request.
                    if (isSplitShow() && OsProperties.isOs13Supported()
                            && fromType != 5) {
                        // 分屏且detail界面可见时，通知其他二级界面刷新
                        EventBus.INSTANCE.post(new ContactUpdateInsertEvent(new Contact(), 2));
                    } else {
                        finishOnce();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // On foldables a source-5 detail closes itself and consumes the back press.
        if (OsProperties.isFoldableDevice() && fromType == 5) {
            finish();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SpaceSystemHelper.INSTANCE.applyTopPadding(recyclerView);
    }

    private boolean hasExistingAddress() {
        if (fromType != 4) {
            return true;
        }
        List<Contact> contactEntityList = AppDataFactory.getContactsDb().getAllContactsCopy();
        for (Contact contact : contactEntityList) {
            for (String email : contact.emailAddresses) {
                if (email.equals(address)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recent (1), normal (2) and search (7) entries count as first-level pages on OS13.
     */
    private boolean shouldHideNavigation() {
        // os13及以上一级入口不需要展示返回按钮
        return OsProperties.isOs13Supported() &&
                (openType == 1
                        || openType == 2
                        || openType == 7);

    }


    private class MNestedScrollListener implements NestedScrollListener {
        private WeakReference<ContactDetailFragment> fragmentRef;
        private VRecycleViewScrollBlur mTmpBlur;

        public MNestedScrollListener(ContactDetailFragment messageFragment,
                                     VRecycleViewScrollBlur blur) {
            fragmentRef = new WeakReference<>(messageFragment);
            mTmpBlur = blur;
        }

        @Override
        public void OnTransContent(float offset) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            ContactDetailFragment messageFragment = fragmentRef.get();
            // Negative child padding is clamped to 0 before the blur calculation.
            int paddingBottom = nestedScrollLayout.getChildBottomPadding();
            paddingBottom = Math.max(paddingBottom, 0);
            mTmpBlur.calculateBlurForScroll(offset, paddingBottom, messageFragment);
            // At the top of the list the divider follows the pull offset: -12 shows it, -5 hides
            // it.
            if (!messageFragment.recyclerView.canScrollVertically(-1)) {
                messageFragment.vToolbar.setTitleDividerVisibility(offset < -10);
            }
        }

        @Override
        public void OnScrollChange(View target, int x, int y, int oldx, int lody) {
            // 空实现
        }

        @Override
        public void OnFlingOverScrollStart() {

        }

        @Override
        public void OnFlingOverScrollEnd() {

        }

        @Override
        public void OnUserInterruptScroll() {

        }
    }

    /**
     * Runs on every list scroll. The fragment is passed to the blur as its callback, so the
     * results come back through onScrollTopCalculated and onScrollBottomCalculated.
     */
    private class MOnScrollChangeListener extends RecyclerView.OnScrollListener {
        private WeakReference<ContactDetailFragment> fragmentRef;
        private VRecycleViewScrollBlur mTmpBlur;

        public MOnScrollChangeListener(ContactDetailFragment messageFragment,
                                       VRecycleViewScrollBlur blur) {
            fragmentRef = new WeakReference<>(messageFragment);
            mTmpBlur = blur;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            ContactDetailFragment messageFragment = fragmentRef.get();
            // The divider shows whenever the list can still scroll up, meaning it is not at the
            // top.
            messageFragment.vToolbar.setTitleDividerVisibility(messageFragment.recyclerView.canScrollVertically(-1));
            //滚动时对toolbar做高斯模糊处理
            mTmpBlur.calculateBlurForRecyclerViews(messageFragment.recyclerView, messageFragment.vToolbar,
                    messageFragment.spaceNavigationView4, messageFragment);
        }
    }

    @Override
    public void onScrollTopCalculated(float progress) {
        // The top blur progress becomes the toolbar alpha.
        vToolbar.setVToolBarAlpha(progress);
    }

    @Override
    public void onScrollBottomCalculated(float progress) {
        // The bottom blur progress becomes the bottom bar's blur alpha.
        spaceNavigationView4.setViewBlurAlpha(progress);
    }

    /**
     * Re-evaluates the back arrow for the new split state. On OS13, becoming visible re-posts the
     * selection; becoming hidden resets contactV2, and resets contactSearch only for open type 7.
     */
    public void onSplitVisibilityChanged(SplitVisibilityChangeEvent event) {
        if (event != null) {
            setupToolbar(false, event.isVisible());
            if (OsProperties.isOs13Supported()) {
                if (event.isVisible()) {
                    showSelectorForOpenType();
                } else {
                    ViewSelectorManager.forModel("contactV2").reset();
                    if (openType == 7) {
                        ViewSelectorManager.forModel("contactSearch").reset();
                    }
                }
            }
        }
    }

    /**
     * Re-reads the intent first, so extras written by putContactExtras or the update handlers
     * decide what loads.
     */
    private void reloadContact() {
        readIntentExtras();
        loadContact();
    }

    //向这个fragment来自的intent中放入contact相关的数据
    //这样下次loadcontact时就是用intent里的新数据进行加载了
    private void putContactExtras(Contact contact) {
        // A source-5 contact is stored whole under contact_group_member; other sources store id,
        // source and openType. contact_id is not cleared for source 5, so an earlier id with a
        // valid source still takes precedence in loadContact.
        Intent theRequestIntent = getRequestIntent();
        if (contact.source == 5) {
            theRequestIntent.putExtra("contact_group_member", contact);
        } else {
            theRequestIntent.putExtra("contact_id", contact.id);
            theRequestIntent.putExtra("from", contact.source);
            theRequestIntent.putExtra("open_type_key", openType);
        }
    }

    private void readIntentExtras() {
        // With no intent the fields keep their values and the presenter is not attached. Missing
        // extras become -1 or null.
        if (getRequestIntent() != null) {
            contactId = getRequestIntent().getLongExtra("contact_id", -1);
            fromType = getRequestIntent().getIntExtra("from", -1);
            address = getRequestIntent().getStringExtra("address");
            name = getRequestIntent().getStringExtra("name");
            accountId = getRequestIntent().getLongExtra("account_id", -1);
            openType = getRequestIntent().getIntExtra("open_type_key", -1);
            presenter.attachView(this);
        }
    }

    /**
     * Precedence is empty marker, then id plus source, then valid address, then group-member
     * parcel, then finish. For example, contact_id 7 with from -1 and a valid address loads by
     * address; contact_id -1 with no address or parcel finishes the fragment.
     */
    private void loadContact() {
        Contact contact = getRequestIntent().getParcelableExtra("contact_group_member");
        if (contactId == -10) {
            emptyShow(true);
        } else if (contactId != -1 && fromType != -1) {
            presenter.loadContactDetail(contactId, fromType);
        } else if (address != null && Address.isValidAddress(address)) {
            presenter.loadContactItems(address, name, accountId);
        } else if (contact != null) {
            presenter.refreshContact(contact);
        } else {
            EmailLog.i("ContactDetailFragment", "invalid contact params ignore.");
            finish();
        }
    }

    /**
     * Setting contactId to -10 makes later loadContact calls stay empty until an update writes a
     * new id; both selector models are cleared.
     */
    private void emptyShow(boolean emptyShow) {
        if (emptyShow) {  // 二级界面全部empty
            contactId = -10;
            ViewSelectorManager.forModel("contactV2").resetSelectors(true);
            if (ViewSelectorManager.forModel("contactSearch") != null) {
                ViewSelectorManager.forModel("contactSearch").resetSelectors(true);
            }
        }
        // In split mode the blank view stays hidden even when empty; the toolbar is hidden
        // whenever the page is empty.
        if (isSplitShow()) {
            blankView.setVisibility(View.GONE);
        } else {
            blankView.setVisibility(emptyShow ? View.VISIBLE : View.GONE);
            if (emptyShow) {
                blankView.showAnimated();
            }
        }
        vToolbar.setVisibility(emptyShow ? View.GONE : View.VISIBLE);
    }

    /**
     * The new key goes into the intent first, so later reloads and saved state use it. Resolved
     * type 2 stores name, first address and account, and any other type stores the id.
     */
    public void onContactDetailUpdate(ContactDetailUpdateMessage message) {
        if (message.contact != null) {
            if (getRequestIntent() != null) {
                int fromM = message.contact.source;
                int type = ContactDetailHelper.getInstance().resolveContactType(fromM);
                if (type == 2) {
                    getRequestIntent().putExtra("name", message.contact.getName());
                    List<String> emails = message.contact.getEmailAddresses();
                    if (emails != null && emails.size() > 0) {
                        getRequestIntent().putExtra("address", emails.get(0));
                    }
                    getRequestIntent().putExtra("account_id", message.contact.accountId);
                } else {
                    getRequestIntent().putExtra("contact_id", message.contact.id);
                }
                getRequestIntent().putExtra("from", message.contact.source);
                getRequestIntent().putExtra("open_type_key", message.openType);
            }

            // When the open type changes it is adopted, except that a VIP contact moving from type
            // 3 to 2 keeps 3; the toolbar is re-evaluated either way.
            if (openType != message.openType) {
                if (!(openType == 3
                        && (message.openType == 2) && message.contact.isVip)) {
                    openType = message.openType;
                }
                setupToolbar(false, isSplitShow());
            }

            // Setting these directly replaces a -10 empty marker. A contact with a valid id and
            // source therefore loads by id even when type 2 also wrote an address.
            fromType = message.contact.source;
            contactId = message.contact.id;

            loadContact();
            sendLocaleRequest();
        } else {
            emptyShow(true);
        }
    }

    /**
     * The extras are written on every OS, but the reload happens here only on OS13; older OS
     * versions pick them up on the next onNewIntent.
     */
    public void onGroupContactChanged(AppendAndEditContactPresenterImpl.OnGroupContactChangedEvent event) {
        putContactExtras(event.contact);
        if (OsProperties.isOs13Supported()) {
            reloadContact();
        }
    }

    public void onContactUpdateInsert(ContactUpdateInsertEvent event) {
        VToolbar toolbar = vToolbar;
        if (toolbar != null) {
            // Once a contact is updated or inserted, the menu item reads "edit" rather than "add
            // contact".
            if (toolbar.getMenuItemImpl(R.id.edit) != null) toolbar.getMenuItemImpl(R.id.edit).setTitle(getString(R.string.toolbar_button_edit));
        }
        Contact contact = event.getContact();
        // In split mode a non-zero type is a command: 2 finishes, and 1 applies the contact only
        // when the shown contact has source 4. Any other type, or any event outside split mode,
        // applies the contact.
        if (event.getType() != 0 && isSplitShow()) {
            if (event.getType() == 2 && isSplitShow()) {
                finishOnce();
            } else if (event.getType() == 1 && presenter.getContact().source == 4) {
                putContactExtras(contact);
                presenter.setContact(contact);
                ContactSyncHelp.INSTANCE.notifySyncChanged();
            }
        } else {
            // A recent contact whose last chat time drops from non-zero to 0 becomes a normal
            // contact (open type 2).
            if (presenter.getContact().lastChatTime != 0 && contact.lastChatTime == 0 && openType == 1) {
                // 最近联系人变为普通联系人，修改openType
                openType = 2;
            }
            // The extras are written before the sync notification so that a reload triggered
            // through onContactSyncChanged reads the new contact.
            putContactExtras(contact);
            presenter.setContact(contact);
            ContactSyncHelp.INSTANCE.notifySyncChanged();
        }
        EmailLog.e("ContactDetailFragment", "Contact Update Vip Status, isVip = " + contact.isVip + " ,Update Type = " + event.getType());
    }

    @Override
    public void updateContactKey(long id, int fromM) {
        // -1 means "keep the current value" for both arguments.
        if (id != -1) {
            this.contactId = id;
        }
        if (fromM != -1) {
            this.fromType = fromM;
        }
    }

    /**
     * The name and address head the list itself, bound from the contact with the items; only the
     * source of the contact is kept here.
     */
    @Override
    public void showContactHeader(String address, int source) {
        // Passing -1 as the id leaves contactId alone and updates only the source.
        updateContactKey(-1, source);
    }

    @Override
    public void startEditActivity(Intent intent, int requestCode, boolean animated) {
        // For request code 1002, results reach onActivityResult.
        startFragmentForResult(intent, requestCode, animated);
    }

    @Override
    public void showContactItems(List<ContactDetailBaseItem> items) {
        // Null items mean the contact could not be shown: in split mode on OS13, outside source 5,
        // the page goes empty; otherwise it finishes once.
        if (items == null) {
            if (this.isSplitShow()
                    && OsProperties.isOs13Supported()
                    && fromType != 5) {
                emptyShow(true);
            } else {
                EmailLog.i("ContactDetailFragment", "showContact error items null");
                finishOnce();
            }
        } else {
            emptyShow(false);
            // The contact is set before the items so that items are bound against the current
            // contact.
            adapter.setContact(presenter.getContact());
            adapter.setItems(items);
            if (OsProperties.isOs13Supported()) {
                showSelectorForOpenType();
            } else {
                int source = presenter.getContact().source;
            }
        }
    }

    /**
     * Synchronized with the flag so that concurrent or repeated calls from onActivityResult,
     * onContactUpdateInsert and showContactItems post one finish to the main dispatcher, after the
     * current call returns.
     */
    private synchronized void finishOnce() {
        if (!finishPending) {
            finishPending = true;
            MainDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the request intent, including extras written by event handlers.
        outState.putParcelable("save_params_key", getRequestIntent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 恢复保存的状态
        if (savedInstanceState != null) {
            // The restored intent replaces the current one before readIntentExtras, so the saved
            // contact key is used.
            setIntent(savedInstanceState.getParcelable("save_params_key"));
        }
        finishPending = false;
        readIntentExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and ends the sync registration made in the constructor.
        presenter.detachView();
        ContactSyncHelp.INSTANCE.unregister(this);
    }
}
