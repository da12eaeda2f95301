/*
 * Shows search results for contacts or attachments in one list, swapping between a contact adapter
 * and an attachment adapter according to the current search scope. The scope comes from the
 * launching page argument, saved state or the tab strip, which is only visible when opened from
 * the Mine page. Text changes flow into performSearch, which attaches the matching adapter and
 * asks the contact or attachment presenter to query. The presenters answer through
 * showSearchResults, showExtraResults, onSearchComplete, setLoadingVisible and
 * onAttachmentsLoaded. The first search after the list is hidden posts a runnable that wires
 * scroll-driven blur, pads the list and only then makes it visible.
 */
package com.vivo.email.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.FragmentContactandattachmentSearchBinding;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.Contact;
import com.android.mail.providers.Attachment;
import com.android.mail.ui.ThumbnailLoadTask;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VRecycleViewScrollBlur;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.email.data.bean.item.ContactItem;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.ui.base.BaseSearchAnimationFragment;
import com.vivo.email.ui.conversation_list.ConversationSearchHelper;
import com.vivo.email.ui.main.attachment.AttachmentAdapter;
import com.vivo.email.ui.main.attachment.AttachmentListItemView;
import com.vivo.email.ui.main.attachment.AttachmentMode;
import com.vivo.email.ui.main.attachment.AttachmentPresenterImpl;
import com.vivo.email.ui.main.attachment.AttachmentPreviewCache;
import com.vivo.email.ui.main.contact.ContactFragmentAdapter;
import com.vivo.email.ui.main.contact.ContactSearchPresenterImpl;
import com.vivo.email.ui.main.contact.SearchContract;
import com.vivo.email.ui.main.contact.v2.ContactDetailHelper;
import com.vivo.email.ui.main.contact.v2.ContactListFragment;
import com.vivo.email.ui.main.contact.v2.ContactSearchSelector;
import com.vivo.email.ui.main.contact.vip.VipContactFragment;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.OsProperties;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import java.util.function.Function;
import android.view.LayoutInflater;

/**
 * 通讯录和附件搜索
 */
public class ContactAndAttachmentSearchFragment extends BaseSearchAnimationFragment<FragmentContactandattachmentSearchBinding>
        implements SearchContract.ContactSearchView, MainContract.AttachmentView, OnScrollCalculatedListener {

    private String searchText;
    private String fromPage;
    private ContactSearchPresenterImpl contactPresenter;
    private AttachmentPresenterImpl attachmentPresenter;
    private ContactFragmentAdapter contactAdapter;
    private AttachmentAdapter attachmentAdapter;
    /**
     * Current scope, one of the two SEARCH_SCOPE_ constants; starts as contact and decides which
     * adapter and presenter performSearch uses.
     */
    private String searchScope = SEARCH_SCOPE_CONTACT;//附件搜索和联系人搜索

    /**
     * Argument key under which newInstance stores the launching page; onCreate reads it back into
     * fromPage.
     */
    public static final String TAG_FROM = "Tag_from";
    public static final String FROM_CONTACT_PAGE = "from_Contact_Page";//联系人界面搜索
    public static final String FROM_ATTACHMENT_PAGE = "from_Attachment_Page";//附件界面搜索
    public static final String FROM_MINE_PAGE = "from_Mine_Page";//我的界面搜索
    public static final String FROM_VIPCONTACT_PAGE = "from_VipContact_Page";//星标联系人搜索

    public static final String SEARCH_SCOPE_CONTACT = "Tab_Type_Contact";//附件搜索和联系人搜索
    public static final String SEARCH_SCOPE_ATTACHMENT = "Tab_Type_Attachment";//附件搜索和联系人搜索
    /**
     * Saved-state key for searchScope; the content key below is written only when searchText is
     * non-empty.
     */
    public static final String BUNDLE_KEY_SEARCH_SCOPE = "bundle_key_search_scope";
    private static final String BUNDLE_KEY_SEARCH_CONTENT = "bundle_key_search_content";

    /**
     * Assigned in initView; the blur runnable checks it for null before touching views.
     */
    private FragmentContactandattachmentSearchBinding binding8;
    private RelativeLayout rootLayout;
    private VTabLayout tabLayout;
    VBlankView emptyView;
    VRecyclerView recyclerView;
    View backgroundView;
    private SearchCallback searchCallback;
    /**
     * Last cursor passed to onAttachmentsLoaded, kept so the next load can compare row counts
     * against it.
     */
    private Cursor attachmentCursor;
    /**
     * Created only on OS 13 and later; registered under the "contactSearch" model and cleared in
     * onDestroyView.
     */
    private ContactSearchSelector contactSelector;
    /**
     * Taken from a ContactListFragment or VipContactFragment parent in onViewCreated; stays null
     * under any other parent, and then top blur updates are skipped.
     */
    private VBlurLinearLayout blurLayout;

    public ContactAndAttachmentSearchFragment() {
        super((Function<LayoutInflater, FragmentContactandattachmentSearchBinding>) FragmentContactandattachmentSearchBinding::inflate);
    }

    protected View getBackgroundView() {
        return backgroundView;
    }

    /**
     * onCreate maps FROM_ATTACHMENT_PAGE to attachment scope and the contact or VIP pages to
     * contact scope, while any other value keeps the default contact scope.
     */
    public static ContactAndAttachmentSearchFragment newInstance(String from) {
        ContactAndAttachmentSearchFragment fragment = new ContactAndAttachmentSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_FROM, from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttachmentsLoaded(Cursor cursor, boolean forceLoadContent) {
        // A first cursor, a changed row count or a forced load lets the adapter rebind everything;
        // when only row contents changed, the visible rows are also refreshed in place below.
        if (attachmentCursor == null || attachmentCursor.getCount() != cursor.getCount() || forceLoadContent) {
            attachmentAdapter.changeCursor(cursor);
        } else {
            attachmentAdapter.changeCursor(cursor);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();//Cursor数量没有变化，直接更新对应的View

            // Both indices stay -1 unless the layout manager is a LinearLayoutManager, and either
            // can be RecyclerView.NO_POSITION (-1) when nothing is visible.
            int firstVisibleItem = -1;
            int endVisibleItem = -1;
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                endVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }

            // If either index is negative the end is set one below the start, so the loop runs
            // zero times; for example first = -1 gives end = -2.
            if (firstVisibleItem < 0 || endVisibleItem < 0) {
                endVisibleItem = firstVisibleItem - 1;
            }

            for (int i = firstVisibleItem; i <= endVisibleItem; i++) {
                // Children are matched to positions by their offset from the first visible item,
                // so with first = 3 and last = 7, positions 3 to 7 map to children 0 to 4.
                View child = recyclerView.getChildAt(i - firstVisibleItem);
                // Rows are skipped when the cursor is closed, cannot reach the position, or the
                // child is not an attachment row.
                if (cursor.isClosed() || !cursor.moveToPosition(i) || !(child instanceof AttachmentListItemView)) {
                    continue;
                }
                Attachment attachment = new Attachment();
                attachment.populateFromCursor(cursor);
                AttachmentListItemView attachmentListItemView = (AttachmentListItemView) child;
                // The attachment is set without a thumbnail first, then either an asynchronous
                // thumbnail load starts through the shared preview cache or any thumbnail left
                // from the earlier binding is cleared.
                attachmentListItemView.setAttachmentNoThumbnail(attachment);
                attachmentListItemView.updateDownloadStatus();
                if (attachment.canShowThumbnail()) {
                    ThumbnailLoadTask.loadThumbnail(AttachmentPreviewCache.getInstance(), attachmentListItemView.getThumbnailHandler(), attachment, null);
                } else {
                    attachmentListItemView.getThumbnailHandler().resetThumbnail();
                }
            }
        }
        // The empty view follows the attachment cursor's row count; with zero rows it is shown and
        // animated.
        if (cursor.getCount() > 0) {
            binding8.includeEmpty.getRoot().setVisibility(View.GONE);
        } else {
            binding8.includeEmpty.getRoot().setVisibility(View.VISIBLE);
            emptyView.showAnimated();
        }
        // Stored after the refresh so the next call compares against this cursor's count.
        attachmentCursor = cursor;
    }

    @Override
    public void clearResults() {

    }

    @Override
    protected void onPreCreate() {
        // Presenters are built before onCreate, which attaches this fragment to both.
        contactPresenter = new ContactSearchPresenterImpl(getHostActivity());
        attachmentPresenter = new AttachmentPresenterImpl(getHostActivity());
    }

    @Override
    public void showExtraResults(List<ContactListItem> items) {
        // Appends a further batch of contact results to those already shown rather than replacing
        // them.
        backgroundView.setBackgroundColor(getResources().getColor(com.vivo.email.R.color.white, null));
        contactAdapter.addItems(items);
    }

    @Override
    protected void onAttachContext(Context context) {
        super.onAttachContext(context);
        Fragment parent = getParentFragment();
        // Only a parent implementing SearchCallback is kept; otherwise searchCallback stays null
        // and prepareSearch and background taps do nothing.
        if (parent instanceof SearchCallback) {
            searchCallback = (SearchCallback) parent;
        }
    }

    @Override
    public AttachmentMode getAttachmentMode() {
        return AttachmentMode.MODE_SEARCH;
    }

    @Override
    protected void initView(View root) {
        binding8 = getBindingOrThrow();
        rootLayout = binding8.searchRootView;
        tabLayout = binding8.tabIndicator;
        backgroundView = binding8.contentRoot;

        recyclerView = binding8.fragmentSearchContactRecyclerView;
        emptyView = new VBlankView.Builder(binding8.includeEmpty.blankView)
                .setIconResId(com.vivo.email.R.drawable.icon_empty_view_no_search_result_os2_0)
                .setBlankText(getString(com.vivo.email.R.string.search_result_empty))
                .build();

        // Tabs are added in the order contact then attachment, matching positions 0 and 1 in
        // setSearchScope and getTabIndex.
        tabLayout.setScroll(false);
        if (!OsProperties.isOs15OrLater()) {
            tabLayout.setTabMode(1);
        }
        tabLayout.setMoveType(1);
        tabLayout.addTab(getString(com.vivo.email.R.string.title_contacts));
        tabLayout.addTab(getString(com.vivo.email.R.string.attachment_title));
        tabLayout.addOnTabSelectedListener(new VTabLayoutInternal.OnTabSelectedListener() {
            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
                // Reselecting a tab reruns the current search when there is a query.
                if (!TextUtils.isEmpty(searchText)) {
                    performSearch(searchText);
                }
            }

            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                setSearchScope(tab.getPosition());
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
            }
        });
        tabLayout.setIndicatorColor(AppThemeUtil.getThemeColor());
        // applyPendingSearch posts its search to the tab layout, so it runs after
        // setupRecyclerView below has created both adapters.
        applyPendingSearch();
        setupRecyclerView();
    }

    @Override
    public void onDestroyBinding() {
        scrollToTop(recyclerView);
    }

    @Override
    public void onSearchComplete() {
        // The loading footer is removed before counting so it is never taken as a result; the
        // empty view shows only when no items remain and the query is non-empty, so an empty query
        // never shows the no-result page.
        if (contactAdapter == null) {
            return;
        }
        contactAdapter.removeFootItem();
        int count = contactAdapter.getItemCount();
        if (binding8.includeEmpty.getRoot() == null) {
            return;
        }

        if (count <= 0 && !TextUtils.isEmpty(searchText)) {
            binding8.includeEmpty.getRoot().setVisibility(View.VISIBLE);
            emptyView.showAnimated();
        } else {
            binding8.includeEmpty.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingVisible(boolean paused) {
        if (contactAdapter == null) {
            return;
        }
        // True adds the loading footer row to the contact list, false removes it.
        if (paused) {
            contactAdapter.showFootItem();
        } else {
            contactAdapter.removeFootItem();
        }
    }

    @Override
    public LoaderManager getSupportLoaderManager() {
        return LoaderManager.getInstance(this);
    }

    @Override
    public void prepareSearch() {
        // Does nothing until both the content view and the parent callback exist.
        if (backgroundView == null || searchCallback == null) {
            return;
        }
        applyPendingSearch();
        if (!TextUtils.isEmpty(searchText)) {
            // Puts the stored query back into the parent's search field with the caret at its end,
            // then focuses it and shows the keyboard.
            EditText searchEdit = searchCallback.getSearchView(2).getSearchEdit();
            if (searchEdit != null) {
                searchEdit.setText(searchText);
                searchEdit.setSelection(searchText.length());
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                InputControl.showSoftInput(searchEdit);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the navigation bar padding for the new configuration.
        if (recyclerView != null) {
            SpaceSystemHelper.INSTANCE.applyNavigationBarPadding(recyclerView, getHostActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactPresenter.attachView(this);
        attachmentPresenter.attachView(this);
        // FROM_MINE_PAGE or a missing argument keeps the default contact scope.
        if (getArguments() != null) {
            fromPage = getArguments().getString(TAG_FROM);
            if (FROM_ATTACHMENT_PAGE.equals(fromPage)) {
                searchScope = SEARCH_SCOPE_ATTACHMENT;
            } else if (FROM_CONTACT_PAGE.equals(fromPage) || FROM_VIPCONTACT_PAGE.equals(fromPage)) {
                searchScope = SEARCH_SCOPE_CONTACT;
            }
        }
        // Saved state wins over the argument; a missing scope falls back to contact, and
        // searchText stays null when none was saved.
        if (savedInstanceState != null) {
            searchScope = savedInstanceState.getString(BUNDLE_KEY_SEARCH_SCOPE, SEARCH_SCOPE_CONTACT);
            searchText = savedInstanceState.getString(BUNDLE_KEY_SEARCH_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        contactPresenter.detachView();
        attachmentPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        super.onDestroy();
        cancelBlurRunnable();
        // contactSelector is non-null only when it was registered in setupRecyclerView, so the
        // shared "contactSearch" model is cleared only then.
        if (contactSelector != null) {
            ViewSelectorManager.forModel("contactSearch").clear();
            contactSelector = null;
        }

        ConversationSearchHelper.resetSearchCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The text is stored only when non-empty, so after restore onCreate leaves searchText null
        // for an empty query.
        outState.putString(BUNDLE_KEY_SEARCH_SCOPE, searchScope);
        if (!TextUtils.isEmpty(searchText)) {
            outState.putString(BUNDLE_KEY_SEARCH_CONTENT, searchText);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
        // Alpha comes from the scroll blur calculation installed by RecyclerViewBlurRunnable.
        binding8.spaceBottomMenuBar.getRoot().setViewBlurAlpha(alpha);
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        if (blurLayout != null) {
            // The divider is shown only for a positive alpha; the same alpha drives both the
            // divider and the blur material.
            blurLayout.setShowDivider(alpha > 0);
            blurLayout.setDividerAlpha(alpha);
            VBlurUtils.setMaterialAlpha(blurLayout, alpha);
        }
    }

    @Override
    public void onSearchTextChanged(String searchText) {
        this.searchText = searchText;
        // Clearing the text hides the list and empty view and cancels the blur runnable, so the
        // next non-empty query posts a fresh runnable whose last step makes the list visible
        // again. Contact items are cleared only while the contact list is showing.
        if (TextUtils.isEmpty(searchText)) {
            if (SEARCH_SCOPE_CONTACT.equals(searchScope) && contactAdapter != null && recyclerView.getVisibility() == View.VISIBLE) {
                contactAdapter.clearItems();
            }
            cancelBlurRunnable();
            recyclerView.setVisibility(View.GONE);
            binding8.includeEmpty.getRoot().setVisibility(View.GONE);
        } else {
            performSearch(searchText);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fragment parent = getParentFragment();
        // Only these two parent types supply a blur layout; they are checked separately and the
        // later match wins.
        if (parent instanceof ContactListFragment) {
            blurLayout = ((ContactListFragment) parent).getBlurLayout();
        }
        if (parent instanceof VipContactFragment) {
            blurLayout = ((VipContactFragment) parent).getBlurLayout();
        }
        // Tapping the background view closes the search through the parent callback, when there is
        // one.
        getBackgroundView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchCallback != null) {
                    searchCallback.onSearchClosed();
                }
            }
        });
    }

    @Override
    public void showSearchResults(List<ContactListItem> items, String keyword) {
        // Results turn the background white before the adapter is filled.
        backgroundView.setBackgroundColor(getResources().getColor(com.vivo.email.R.color.white, null));
        //星标联系人界面只显示星标联系人
        if (FROM_VIPCONTACT_PAGE.equals(fromPage)) {
            List<ContactListItem> list = new ArrayList<>();
            // Items that are not ContactItem are dropped as well, so only starred contact rows
            // reach the adapter.
            items.forEach((item) -> addStarredContact(list, item));
            contactAdapter.setItemsAndKeyword(list, keyword);
        } else {
            contactAdapter.setItemsAndKeyword(items, keyword);
        }
        // Runs after every result set to remove the footer and toggle the empty view.
        onSearchComplete();
    }

    private static void addStarredContact(List<ContactListItem> list, ContactListItem item) {
        if (item instanceof ContactItem) {
            if (((ContactItem) item).getContact().isVip) {
                list.add(item);
            }
        }
    }

    private void scheduleBlurRunnable() {
        // At most one runnable is pending or installed; later searches skip posting until
        // cancelBlurRunnable resets the field.
        if (blurRunnable == null) {
            blurRunnable = new RecyclerViewBlurRunnable();
            binding8.fragmentSearchContactRecyclerView.post(blurRunnable);
        }
    }

    private RecyclerViewBlurRunnable blurRunnable;

    private void cancelBlurRunnable() {
        // The field is reset only when the list view exists; removing a runnable that already ran
        // has no effect but still lets a new one be scheduled.
        if (blurRunnable != null && recyclerView != null) {
            recyclerView.removeCallbacks(blurRunnable);
            blurRunnable = null;
        }
    }

    /**
     * Installs scroll listeners on the list and the nested scroll layout so that every scroll or
     * content shift recomputes the top and bottom blur through this fragment's
     * OnScrollCalculatedListener methods, then applies full-screen padding and shows the list. It
     * runs from a post, after the current layout work.
     */
    private class RecyclerViewBlurRunnable implements Runnable {

        @Override
        public void run() {
            // The binding may be gone by the time the posted runnable runs.
            if (binding8 == null) {
                return;
            }
            VRecycleViewScrollBlur scrollBlur = new VRecycleViewScrollBlur();

            //注册RecyclerViewScrollListener
            binding8.fragmentSearchContactRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollBlur.calculateBlurForRecyclerViews(binding8.fragmentSearchContactRecyclerView,
                            blurLayout, binding8.spaceBottomMenuBar.getRoot(), ContactAndAttachmentSearchFragment.this);
                }
            });

            binding8.nestedLayout.setNestedListener(new NestedScrollListener() {
                @Override
                public void OnFlingOverScrollEnd() {

                }

                @Override
                public void OnFlingOverScrollStart() {

                }

                @Override
                public void OnScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollBlur.calculateBlurForRecyclerViews(binding8.fragmentSearchContactRecyclerView,
                            blurLayout, binding8.spaceBottomMenuBar.getRoot(), ContactAndAttachmentSearchFragment.this);
                }

                @Override
                public void OnTransContent(float v) {
                    // A negative child bottom padding is treated as 0 before computing blur for
                    // the content shift.
                    int bottomBarHeight = Math.max(binding8.nestedLayout.getChildBottomPadding(), 0);
                    scrollBlur.calculateBlurForScroll(v, bottomBarHeight, ContactAndAttachmentSearchFragment.this);
                }

                @Override
                public void OnUserInterruptScroll() {

                }
            });

            // The padding is the bottom offset plus the status bar height; setListVisible is the
            // callback handed to the helper, and it is what makes the hidden list visible.
            SpaceSystemHelper.INSTANCE.postFullScreenPadding(binding8.fragmentSearchContactRecyclerView,
                    SpaceSystemHelper.INSTANCE.getBottomOffset() + SpaceSystemHelper.INSTANCE.getStatusBarHeight(), true,
                    this::setListVisible);

        }

        /**
         * Returns Unit so it can be passed as a Kotlin function callback.
         */
        private Unit setListVisible() {
            recyclerView.setVisibility(View.VISIBLE);
            return null;
        }
    }

    private void setupRecyclerView() {
        // The list starts hidden; the blur runnable makes it visible after the first search.
        recyclerView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        boolean isFromMine = FROM_MINE_PAGE.equals(fromPage);
        contactAdapter = new ContactFragmentAdapter(getHostActivity(), isFromMine ? 3 : 2,
                new ContactFragmentAdapter.OnItemClickListener() {
                    @Override
                    public void onContactClick(Contact contact) {
                        // Opening a contact first leaves split edit mode and hides the keyboard;
                        // the source value passed to the detail helper differs for the VIP page.
                        setSplitEditMode(false);
                        InputControl.hideSoftInput(getHostActivity());
                        int from = FROM_VIPCONTACT_PAGE.equals(fromPage) ? 9 : 7;
                        ContactDetailHelper.getInstance().openDetail(contact, ContactAndAttachmentSearchFragment.this, from);
                    }
                });
        // On OS 13 and later a selector is attached to the list and registered under the
        // "contactSearch" model, which onDestroyView clears.
        if (OsProperties.isOs13Supported()) {
            contactSelector = new ContactSearchSelector(recyclerView);
            contactAdapter.setSearchSelector(contactSelector);
            ViewSelectorManager.forModel("contactSearch").register(contactSelector);
        }
        // Built with whatever cursor is stored now; later cursors arrive through changeCursor in
        // onAttachmentsLoaded.
        attachmentAdapter = new AttachmentAdapter(getHostActivity(), attachmentCursor, isFromMine ?
                AttachmentMode.MODE_MINE_SEARCH : AttachmentMode.MODE_SEARCH);
        if (recyclerView != null) {
            SpaceSystemHelper.INSTANCE.applyNavigationBarPadding(recyclerView, getHostActivity());
        }
    }

    private void setSearchScope(int newPosition) {
        // Positions other than 0 and 1 leave the scope unchanged but still rerun the search.
        switch (newPosition) {
            case 0:
                searchScope = SEARCH_SCOPE_CONTACT;
                break;
            case 1:
                searchScope = SEARCH_SCOPE_ATTACHMENT;
                break;
        }
        if (!TextUtils.isEmpty(searchText)) {
            performSearch(searchText);
        }
    }

    private void performSearch(String searchText) {
        if (SEARCH_SCOPE_CONTACT.equals(searchScope)) {
            // Detaching first makes the list drop the views of whichever adapter was shown before;
            // the contact adapter's source tag is set before it is attached.
            recyclerView.setAdapter(null);
            contactAdapter.setSourceTag(fromPage);
            recyclerView.setAdapter(contactAdapter);
            contactPresenter.onQueryChanged(searchText);
        } else if (SEARCH_SCOPE_ATTACHMENT.equals(searchScope)) {
            recyclerView.setAdapter(null);
            recyclerView.setAdapter(attachmentAdapter);
            attachmentAdapter.setSearchKeyword(searchText);
            attachmentPresenter.queryAttachments(searchText);
        }
        // Runs for both scopes, but posts only when no runnable is already scheduled.
        scheduleBlurRunnable();
    }

    private void applyPendingSearch() {
        // The tab strip and its divider stay visible only for searches from the Mine page.
        if (!FROM_MINE_PAGE.equals(fromPage)) {
            binding8.tabIndicator.setVisibility(View.GONE);
            binding8.dividerView.setVisibility(View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(searchText)) {
                        performSearch(searchText);
                    }
                    // A tab is selected only while the strip is visible, so pages without tabs
                    // keep the scope set in onCreate.
                    if (tabLayout != null && tabLayout.getVisibility() == View.VISIBLE) {
                        tabLayout.setSelectTab(getTabIndex());
                    }
                }
            });
        }
    }

    /**
     * Maps the scope back to its tab position; any unknown scope maps to the contact tab.
     */
    private int getTabIndex() {
        switch (searchScope) {
            case SEARCH_SCOPE_ATTACHMENT:
                return 1;
            case SEARCH_SCOPE_CONTACT:
            default:
                return 0;
        }
    }
}
