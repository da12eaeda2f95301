/*
 * Runs a contact picker screen. It reads the request from the launching intent, lets a presenter
 * fill a recycler adapter with contacts, and keeps the toolbar's selection count and done button
 * in step with the checked rows. The memberFrom code changes the flow: 6 hides search and checks
 * the contact store only to choose between the list and a blank view, 5 disables the preselected
 * group contacts, and 7 takes VIP contacts as the preselection and writes the chosen set back to
 * the contacts store. Picks leave through an activity result plus saved preferences, or through a
 * ContactSelectResultEvent on the event bus. A child search fragment shown over the list sends its
 * picks back through that bus.
 */
package com.vivo.email.ui.main.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.MultipleSelectFragmentBinding;
import com.android.email.mail.app.AppPreferences;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.Contact;
import com.android.emailcommon.utility.IntentUtilities;
import com.google.gson.Gson;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.data.bean.content.ContactSelectResult;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.ContactSelectItem;
import com.vivo.email.data.bean.item.SecondaryIndexItem;
import com.vivo.email.data.events.ContactSelectResultEvent;
import com.vivo.email.data.events.EventTarget;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.base.BaseSearchAnimationFragment;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.TalkBackManager;
import com.vivo.email.view.SpaceNavigationView;
import com.vivo.email.widget.ContactToastThumb;
import com.vivo.email.widget.SpaceNestedScrollListenerAdapter;
import com.vivo.email.widget.search.CommonSearchViewController;
import com.vivo.email.widget.search.EmailSearchView;
import com.vivo.email.widget.search.ISearchQueryListener;
import com.vivo.email.widget.search.anim.ISearchAnimListener;
import com.vivo.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.function.Function;
import android.view.LayoutInflater;

/**
 * Serves as the presenter's view, the adapter's click listener and the search controller's query
 * and animation listener all at once. Callbacks from all of them therefore update the same fields,
 * mainly items, groupContacts and selectedResults.
 */
public class ContactSelectFragment extends EmailBaseFragment<MultipleSelectFragmentBinding> implements ContactSelectContract.MultipleSelectView,
    ContactSelectAdapter.OnItemClickListener, ISearchQueryListener, ISearchAnimListener, SpaceNestedScrollListenerAdapter.OnScrollAlphaChangedListener {

    /**
     * Cached from getBindingOrThrow in initViewWithBundle and null before then, so no method
     * touching binding may run earlier.
     */
    private MultipleSelectFragmentBinding binding;
    private ContactSelectPresenterImpl presenter;
    private ContactSelectAdapter contactAdapter;
    private LinearLayoutManager layoutManager;
    private EmailSearchView searchView;
    private ContactToastThumb thumbView;
    /**
     * headerHeight comes from the toolbar plus search view heights, or from the measured top
     * layout in mode 6. It is used as the list's top padding and the thumb's top margin.
     */
    private int headerHeight, sideIndexBarWidth, sideIndexBarHeight, sideIndexBarMarginTop;

    /**
     * 1 is multi-select with a done button. 2 is a single pick that posts the result and finishes.
     * 1 is kept when the intent is missing.
     */
    private int selectType = 1;
    private int requestId = 0;
    private int memberFrom = 0;
    /**
     * Starts as the contacts to preselect. Each selection change rebuilds it from the checked
     * rows, and it is saved in onSaveInstanceState.
     */
    private List<Contact> groupContacts = new ArrayList<>();

    private BaseSearchAnimationFragment searchFragment;

    private CommonSearchViewController searchViewController;
    private float blurAlpha, dividerAlpha;

    /**
     * The fragment's own copy of the adapter rows. The decoration, the thumb and scrollToIndex
     * index into it, so it must be re-synced whenever the adapter list changes (updateItems,
     * onItemChanged).
     */
    private final List<ContactListItem> items = new ArrayList<>();
    private VRecyclerView recyclerView;
    ContactRecyclerDecoration decoration;

    /**
     * Results chosen before this screen opened, taken from the intent. They are merged into the
     * done result and counted in the toolbar title. Later code null-checks this field because it
     * takes whatever the extra lookup returns.
     */
    private List<ContactSelectResult> selectedResults = new ArrayList<>();
    /**
     * Snapshot of the initial group contacts. It survives state saving so mode 5 can disable them
     * again after a restore, since groupContacts itself is overwritten by selection changes.
     */
    private List<Contact> tempGroupContacts = new ArrayList<>();
    /**
     * When the target row lies below the visible range, scrollToIndex jumps to it and sets
     * scrollPending. The scroll listener then, on the next onScrolled, nudges the row to 100dp
     * below the list top.
     */
    private int scrollTargetPosition = 0;
    private boolean scrollPending = false;

    private SpaceNavigationView spaceNavigationView;

    public ContactSelectFragment() {
        // The cast fixes the method reference to a java.util.function.Function, which the base
        // class uses to inflate the view binding.
        super((Function<LayoutInflater, MultipleSelectFragmentBinding>) MultipleSelectFragmentBinding::inflate);
    }

    /**
     * While search is showing, the search fragment gets the first chance at back. If it declines,
     * search is closed and back is consumed anyway. Without search, back is consumed only on
     * split-capable devices, where the fragment finishes itself; otherwise false lets the host
     * handle it.
     */
    private boolean handleBackPress() {
        boolean interceptBack = false;
        if (searchFragment != null) {
            interceptBack = searchFragment.onBackPressed();
            if (!interceptBack) {
                searchViewController.closeSearch();
                interceptBack = true;
            }
            return interceptBack;
        } else {
            if (OsProperties.isSplitSupported()) {
                finish();
                interceptBack = true;
            }
            return interceptBack;
        }
    }

    /**
     * Rebuilds the section decoration over the current items list so section headers match fresh
     * content. It is called after every re-sync of items.
     */
    private void refreshItemDecoration() {
        int decCount = recyclerView.getItemDecorationCount();
        for (int i = 0; i < decCount; i++) {
            recyclerView.removeItemDecorationAt(i);
        }
        decoration = new ContactRecyclerDecoration(getHostActivity(), items);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    protected void onPreCreate() {
        readIntentArguments();
        presenter = new ContactSelectPresenterImpl(getContext(), memberFrom, requestId);
    }

    /**
     * With no intent, the defaults stay: selectType 1, memberFrom 0, requestId 0 and an empty
     * groupContacts.
     */
    private void readIntentArguments() {
        Intent intent = getRequestIntent();
        if (intent != null) {
            selectType = IntentUtilities.getIntExtra(intent, "select_type", 1);
            ArrayList<Contact> contacts = IntentUtilities.getParcelableArrayListExtra(intent, "group_contactlistItem", Contact.class);
            // An empty or absent contact list leaves groupContacts empty rather than replacing it.
            if  (contacts != null && contacts.size() > 0) {
                groupContacts.addAll(contacts);
            }
            memberFrom = IntentUtilities.getIntExtra(intent, "member_from", 0);
            requestId = IntentUtilities.getIntExtra(intent, "request_id_key", 0);
            selectedResults = IntentUtilities.getParcelableArrayListExtra(intent, "selected_contacts", ContactSelectResult.class);
        }
    }

    /**
     * Skips events that exclude this class, which are the ones this fragment posted itself, and
     * events with no results. Only the first result is used. In multi mode it becomes a
     * ContactSelectItem that the presenter marks in the current list. In single mode it is
     * re-posted and the screen finishes.
     */
    public void onContactSelectResultEvent(ContactSelectResultEvent event) {
        if (event.isExcluded(getClass())) {
            return;
        }
        if (event.getResults().size() == 0) {
            return;
        }
        if (selectType == 1) {
            ContactSelectResult result = event.getResults().get(0);
            ContactSelectItem item = new ContactSelectItem(null, result.getDisplayName(),
                result.getAddress(), result.getContactId(), result.getType(), result.isSelected());
            presenter.onContactSelected(contactAdapter.getItems(), item);
        } else if (selectType == 2) {
            ContactSelectResult result = event.getResults().get(0);
            // Excluding this class keeps the re-posted event from coming back into this handler.
            EventTarget target = new ContactSelectResultEvent(Collections.singletonList(result));
            target.addExcludes(getClass());
            EventBus.INSTANCE.post(target);
            finish();
        }
    }

    /**
     * In mode 7, split edit mode is re-entered on every visibility change, whatever the event
     * holds.
     */
    public void onSplitVisibilityChangeEvent(SplitVisibilityChangeEvent event) {
        if (memberFrom == 7) {
            setSplitEditMode(true);
        }
    }

    /**
     * Does nothing without a search fragment or once detached. commitAllowingStateLoss lets
     * removal run even after state was saved. Clearing the reference sends back presses and query
     * text to the list path again.
     */
    private void removeSearchFragment() {
        if (searchFragment != null && isAdded()) {
            binding.searchResult.setVisibility(View.GONE);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(searchFragment);
            transaction.commitAllowingStateLoss();
            searchFragment = null;
        }
    }

    /**
     * The controller ties the search view to the searchResult container. Layout is posted because
     * measured heights are zero before the first layout pass. The scroll adapter reports alpha
     * changes through onTopAlphaChanged and onBottomAlphaChanged.
     */
    private void initSearchView() {
        searchView.setVisibility(View.VISIBLE);
        searchView.setShowSearchView(true);
        searchView.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        searchView.setSearchHint(getResources().getString(R.string.contact_search_hint));
        searchViewController = new CommonSearchViewController(searchView, binding.searchResult);
        binding.myNestScroll.setAllowedListenOutOfChild(true);
        searchView.post(this::layoutSearchView);
        SpaceNestedScrollListenerAdapter.createWithAlphaListener(binding.myNestScroll, binding.topLayout, spaceNavigationView, true, this);
        searchViewController.addSearchQueryListener(this);
        searchViewController.addSearchAnimListener(this);
    }

    /**
     * Used only in mode 6, where no search view exists. Posting waits until topLayout has been
     * measured.
     */
    private void scheduleHeaderLayout() {
        binding.topLayout.post(this::updateHeaderHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateThumb(List<ContactListItem> items) {
        if (items == null || presenter.getContactCount() < 10 || memberFrom == 6) {
            thumbView.setVisibility(View.GONE);
            return;
        }
        thumbView.setVisibility(View.VISIBLE);
        thumbView.updateContacts(items);
        thumbView.setThumbCallBack(new ContactToastThumb.ThumbCallBack() {
            @Override
            public void onPositionSelected(int position) {
                scrollToIndex(position);
            }

            @Override
            public void onSecondaryItemSelected(SecondaryIndexItem item) {
                scrollToIndex(item.getSeceletIndex());
            }
        });
    }

    /**
     * The title stays empty, and the right label is "done" only in multi mode (selectType 1). The
     * right button starts disabled; onSelectedItemsChanged enables it once something is checked.
     */
    private void setupToolbar() {
        if (vToolbar != null) {
            String title = "";
            String right = "";
            if (selectType == 1){
                right = getString(R.string.toolbar_button_done);
            }
            vToolbar.setupEditModeButtons(title, getString(R.string.cancel), right
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // This local list hides the field of the same name, hence the qualified
                        // ContactSelectFragment.this below.
                        ArrayList<ContactSelectResult> selectedResults = new ArrayList<>(contactAdapter.getSelectedResults());
                        if (ContactSelectFragment.this.selectedResults != null) {
                            selectedResults.addAll(ContactSelectFragment.this.selectedResults);
                            // The LinkedHashSet drops duplicates by ContactSelectResult equality
                            // and keeps first-seen order. For example, adapter picks [A, B] plus
                            // preselected [B, C] give [A, B, C].
                            LinkedHashSet<ContactSelectResult> set = new LinkedHashSet<>(selectedResults);
                            selectedResults.clear();
                            selectedResults.addAll(set);
                        }
                        // Mode 7 also converts the checked rows to Contact objects and stores them
                        // through updateVipContacts before returning the result.
                        if (memberFrom == 7) {
                            intent.putParcelableArrayListExtra("selected_contacts", selectedResults);
                            intent.putExtra("request_id_key", requestId);
                            List<Contact> contacts = new ArrayList<>();
                            for (ContactSelectItem selectItem : contactAdapter.getSelectedItems()) {
                                contacts.add(contactAdapter.toContact(selectItem));
                            }
                            AppDataFactory.getContactsDb().updateVipContacts(contacts);
                            setResult(Activity.RESULT_OK, intent);
                        } else {
                            intent.putParcelableArrayListExtra("selected_contacts", selectedResults);
                            intent.putExtra("request_id_key", requestId);
                            setResult(Activity.RESULT_OK, intent);
                            //save data
                            AppPreferences appPreferences = AppPreferences.INSTANCE;
                            appPreferences.setContactSelectRequestId(requestId);
                            appPreferences.setContactSelectResults(new Gson().toJson(selectedResults));
                        }
                        finish();
                    }
                });
            // The initial title counts the preselected results, or shows 0 when there are none or
            // the list is null.
            if (this.selectedResults != null && this.selectedResults.size() > 0) {
                vToolbar.setSelectionTitle(this.selectedResults.size());
            } else {
                vToolbar.setSelectionTitle(0);
            }
            vToolbar.setRightButtonEnable(false);
            // Tapping the title smooth-scrolls the list back to the first row.
            vToolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            });
            vToolbar.setEditMode(true);
        }
    }

    private boolean isMemberSelectMode() {
        return memberFrom == 6;
    }

    @Override
    protected void initViewWithBundle(View view, Bundle savedInstanceState) {
        // Order matters here. Views are bound before setupToolbar, and the adapter is created
        // before group contacts are applied to it.
        binding = getBindingOrThrow();
        // Brought to the front so the header draws over the scrolling list.
        binding.topLayout.bringToFront();
        View contentView = binding.rlContent;
        // for the empty data
        VBlankView blankView = binding.blankView;
        spaceNavigationView = binding.spaceBottomMenuBar.getRoot();
        thumbView = binding.contactToastThumb;
        searchView = binding.searchView;
        recyclerView = binding.multipleSelectList;
        if (memberFrom != 6) {
            // Completes the deferred scroll that scrollToIndex starts for rows below the viewport.
            // It is not installed in mode 6.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);
                    if (scrollPending) {
                        scrollPending = false;
                        // Example: target 40 with first visible 35 gives child 5. The list scrolls
                        // by that child's top minus 100dp. Out of range it gives up, and since the
                        // flag is already cleared there is no retry.
                        int relativeIndex = scrollTargetPosition - layoutManager.findFirstVisibleItemPosition();
                        if (relativeIndex < 0 || relativeIndex >= view.getChildCount()) {
                            return;
                        }
                        view.scrollBy(0, view.getChildAt(relativeIndex).getTop()
                                - DensityUtilKt.dpToPx(getContext(), 100.0F));
                    }
                }
            });
        }
        setupToolbar();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        contactAdapter = new ContactSelectAdapter(getContext(), memberFrom);
        recyclerView.setAdapter(contactAdapter);
        recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        contactAdapter.setSelectMode(selectType, this);
        // Restored contacts override the intent's, so checks made before recreation survive.
        if (savedInstanceState != null && savedInstanceState.containsKey("group_contactlistItem")) {
            groupContacts = savedInstanceState.getParcelableArrayList("group_contactlistItem");
        }
        if (memberFrom == 7) {
            setSplitEditMode(true);
        }
        // Preselection applies only in multi mode.
        if (groupContacts != null && selectType == 1) {
            contactAdapter.addSelectedContacts(groupContacts);
            // In mode 5 the preselected group contacts are also handed to the adapter as disabled
            // contacts.
            if (memberFrom == 5) {
                contactAdapter.setDisabledContacts(groupContacts);
            }
            tempGroupContacts.clear();
            tempGroupContacts.addAll(groupContacts);
        }
        if (memberFrom == 6) {
            searchView.setVisibility(View.GONE);
            // Mode 6 shows the list or an animated blank view depending on whether the contacts
            // store copy is empty.
            if (!VCollectionUtils.isEmpty(AppDataFactory.getContactsDb().getAllContactsCopy())) {
                contentView.setVisibility(View.VISIBLE);
                blankView.setVisibility(View.GONE);
                scheduleHeaderLayout();
            } else {
                contentView.setVisibility(View.GONE);
                blankView.setVisibility(View.VISIBLE);
                blankView.showAnimated();
            }
        } else {
            initSearchView();
        }
    }

    /**
     * Runs after layout so measured sizes exist. For example, a 200px toolbar and a 150px search
     * view make headerHeight 350. That becomes both the list's top padding and the thumb's top
     * margin. The collapse distance is the toolbar height without the system bar.
     */
    private void layoutSearchView() {
        searchView.setTitleAndContainerFull(vToolbar, binding.moveContainer, binding.rlContent,
                binding.topLayout, R.color.white);
        int titleHeight = vToolbar.getMeasuredHeight();
        int searchHeight = searchView.getMeasuredHeight();
        headerHeight = titleHeight + searchHeight;
        int collapseDistance = vToolbar.getVToolbarMeasureHeightNoFitSystemBarHeight();
        searchView.setCollapseDistance(collapseDistance);
        SpaceSystemHelper.INSTANCE.postFullScreenPaddingSimple(recyclerView, headerHeight, true);

        // The thumb hugs the end edge, running from the header bottom down to just above the
        // bottom menu bar.
        RelativeLayout.LayoutParams thumbViewLayoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        thumbViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        thumbViewLayoutParams.topMargin = headerHeight;
        thumbViewLayoutParams.addRule(RelativeLayout.ABOVE, R.id.space_bottom_menu_bar);

        thumbView.setLayoutParams(thumbViewLayoutParams);
        int offset = VPixelUtils.dp2Px(16.0F); //16dp
        // For example, an 80px status bar, a 150px search view and 16dp at 3x density (48px) give
        // 182.
        int topMargin = SpaceSystemHelper.INSTANCE.getStatusBarHeight() + searchHeight - offset;
        VViewUtils.setHorizontalMargins(binding.searchResult, topMargin);
    }

    private void updateHeaderHeight() {
        // The isAdded guard matters because this runs from a posted runnable that can fire after
        // detach. Here the whole top layout height is used as the header.
        if (isAdded()) {
            headerHeight = binding.topLayout.getMeasuredHeight();
            SpaceSystemHelper.INSTANCE.postFullScreenPaddingSimple(recyclerView, headerHeight, true);
            SpaceNestedScrollListenerAdapter.createWithAlphaListener(binding.myNestScroll, binding.topLayout, spaceNavigationView, true, this);
        }
    }

    /**
     * Picks the scroll by where the target sits. At or above the first visible row, it scrolls
     * only for ContactSelectItem rows: straight to a section's first row, otherwise placing the
     * row top 72dp above the list top. Inside the visible range, it scrolls so the row sits just
     * under the decoration's section header. Below the range, it jumps and lets the scroll
     * listener finish.
     */
    private void scrollToIndex(int position) {
        scrollTargetPosition = position;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (position <= first) {
            if (items.get(position) instanceof ContactSelectItem) {
                if (((ContactSelectItem) items.get(position)).isFirstIndex()) {
                    recyclerView.scrollToPosition(position);
                } else {
                    layoutManager.scrollToPositionWithOffset(position, -DensityUtilKt.dpToPx(getHostActivity(), 72.0F));
                }
            }
        } else if (position <= last) {
            // Children map to visible positions starting at first. For example, first 10 and
            // position 14 give child 4.
            int top = recyclerView.getChildAt(position - first).getTop();
            if (decoration != null) {
                recyclerView.scrollBy(0, top - decoration.getSectionHeight());
            } else {
                layoutManager.scrollToPositionWithOffset(position, -DensityUtilKt.dpToPx(getHostActivity(), 72.0F));
            }
        } else {
            recyclerView.scrollToPosition(position);
            scrollPending = true;
        }
    }

    /**
     * Registers with the event bus so picks made in search reach onContactSelectResultEvent. A
     * ContactSelectSearchFragment found under the tag is reused. Any other fragment under that tag
     * is replaced with a new one.
     */
    private void showSearchFragment() {
        if(!EventBus.INSTANCE.isRegistered(this)){
            EventBus.INSTANCE.register(this);
        }
        binding.searchResult.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        searchFragment = (BaseSearchAnimationFragment) fragmentManager
            .findFragmentByTag("Search_Fragment");
        if (!(searchFragment instanceof ContactSelectSearchFragment)) {
            if (searchFragment != null) {
                transaction.remove(searchFragment);
            }
            searchFragment = ContactSelectSearchFragment.newInstance(2, memberFrom);
            transaction.add(R.id.search_result, searchFragment,
                "Search_Fragment");
        } else {
            transaction.show(searchFragment);
        }
        transaction.commitAllowingStateLoss();
        searchFragment.prepareSearch();
    }

    @Override
    public boolean onBackPressed() {
        return handleBackPress();
    }

    @Override
    public void onContactClick(ContactSelectResult result) {
        EventTarget target = new ContactSelectResultEvent(Collections.singletonList(result));
        target.addExcludes(getClass());
        EventBus.INSTANCE.post(target);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SpaceSystemHelper.INSTANCE.postFullScreenPaddingSimple(recyclerView, headerHeight, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window animation style is looked up by name and is 0 when absent. It is applied only
        // before OS 13.
        int animation = getResources().getIdentifier("vigourNewBuildActivity", "style", "android");
        if (animation != 0 && !OsProperties.isOs13OrLater()) {
            getHostActivity().getWindow().setWindowAnimations(animation);
        }
        presenter.bindView(this);
        // Outside mode 6, a missing contact permission is requested. Contacts are reloaded only if
        // it is granted, and the callback returns null as its Unit.
        if (!isMemberSelectMode()) {
            PermissionManager permissionManager = getPermissionManager();
            if (permissionManager != null && !PermissionManager.Companion.hasContactPermission(getContext())) {
                permissionManager.requestContactPermission(getHostActivity(), PermissionManager.ContactSceneType.WRITE_ADD_CONTACT, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean ok) {
                        if (ok) {
                            presenter.loadContacts(false);
                        }
                        return null;
                    }
                });
            }
        }
        Resources resources = getResources();
        sideIndexBarWidth = resources.getDimensionPixelOffset(R.dimen.side_index_bar_width);
        sideIndexBarHeight = resources.getDimensionPixelOffset(R.dimen.side_index_bar_height);
        sideIndexBarMarginTop = resources.getDimensionPixelOffset(R.dimen.side_index_bar_m_top);
    }

    @Override
    public void onDestroy() {
        // Unregistering is conditional because registration happens only once search has been
        // shown.
        if(EventBus.INSTANCE.isRegistered(this)){
            EventBus.INSTANCE.unregister(this);
        }
        if (searchViewController != null) {
            searchViewController.removeSearchAnimListener(this);
            searchViewController = null;
        }
        super.onDestroy();
        // Mode 7 leaves split edit mode, and the presenter is detached last.
        if (memberFrom == 7) {
            setSplitEditMode(false);
        }
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in initViewWithBundle and onViewStateRestored.
        outState.putParcelableArrayList("group_contactlistItem", (ArrayList) groupContacts);
        outState.putParcelableArrayList("tem_group_contactlistItem", (ArrayList) tempGroupContacts);
    }

    public void onSearchAnimStart() {
    }

    @Override
    public void onSearchFullShow() {
        showSearchFragment();
        searchViewController.focusSearchEdit();
    }

    @Override
    public void onSearchFullHide() {
    }

    @Override
    public void onSearchSwitchOn() {
        removeSearchFragment();
    }

    @Override
    public void onSearchSwitchOff() {
        spaceNavigationView.setViewBlurAlpha(blurAlpha);
        binding.topLayout.setDividerAlpha(dividerAlpha);
        VBlurUtils.setMaterialAlpha(binding.topLayout, dividerAlpha);
    }

    @Override
    public void onDestroyBinding() {
        // Forwards to the search fragment while it exists; otherwise the contact list scrolls to
        // the top.
        if (searchFragment != null) {
            searchFragment.onDestroyBinding();
        } else {
            scrollToTop(recyclerView);
        }
    }

    @Override
    public void onSearchTextChanged(String text) {
        // Text typed while no search fragment exists is dropped.
        if (searchFragment != null) {
            searchFragment.onSearchTextChanged(text);
        }
    }

    @Override
    public void updateItems(List<ContactListItem> items) {
        contactAdapter.setItems(items);
        this.items.clear();
        if (memberFrom == 7) {
            groupContacts.clear();
            for (ContactListItem item : items) {
                if (item instanceof ContactSelectItem && ((ContactSelectItem) item).isVip()) {
                    Contact contact = contactAdapter.toContact((ContactSelectItem) item);
                    groupContacts.add(contact);
                }
            }
            contactAdapter.addSelectedContacts(groupContacts);
            contactAdapter.setDisabledContacts(groupContacts);
            vToolbar.setSelectionTitle(groupContacts.size());
        }
        this.items.addAll(items);
        updateSearchEnabled(items.size());
        refreshItemDecoration();
        updateThumb(this.items);
    }

    @Override
    public void onItemChanged(int position) {
        if (position == -1 || contactAdapter == null) {
            return;
        }
        contactAdapter.notifyDataSetChanged();
        onSelectedItemsChanged(contactAdapter.getSelectedItems());
        items.clear();
        items.addAll(contactAdapter.getItems());
        refreshItemDecoration();
        scrollToIndex(position);
    }

    @Override
    public int getItemPosition(ContactSelectItem item) {
        // Returns -1 before the adapter exists; otherwise the adapter's index for the item.
        if (contactAdapter != null) {
            return contactAdapter.indexOfItem(item);
        }
        return -1;
    }

    @Override
    public void onSelectedItemsChanged(List<ContactSelectItem> items) {
        int totalCount = 0;
        boolean isButtonEnable = false;
        if (groupContacts != null) {
            groupContacts.clear();
        }
        if (items == null || items.size() <= 0) {
            if (selectedResults != null && selectedResults.size() > 0) {
                vToolbar.setSelectionTitle(selectedResults.size());
            } else {
                vToolbar.setSelectionTitle(0);
            }
            if (selectType == 1) {
                vToolbar.setRightButtonEnable(isButtonEnable);
            }
            vToolbar.setEditMode(true);
            return;
        }
        if (memberFrom == 6) {
            if (selectedResults != null) {
                totalCount += selectedResults.size();
            }
            List<Integer> sizes = new ArrayList<>();
            for (ContactSelectItem item : items) {
                sizes.add(item.getSize());
            }
            for (Integer size : sizes) {
                totalCount += size;
            }
        } else {
            totalCount = items.size();
        }
        // Each checked row becomes a Contact carrying its id, name, address, source and VIP flag.
        for (ContactSelectItem item : items) {
            Contact contact = new Contact();
            contact.id = item.getContactId();
            contact.setNameWithSortKey(item.getName());
            contact.addEmailAddress(item.getAddress());
            contact.source = item.getFrom();
            contact.isVip = item.isVip();
            // groupContacts may be null after a restore, so it is recreated here before adding.
            if (groupContacts == null) {
                groupContacts = new ArrayList<>();
            }
            groupContacts.add(contact);
        }
        isButtonEnable = items.size() > 0;
        vToolbar.setSelectionTitle(totalCount);
        // The full adapter refresh is skipped while TalkBack is enabled.
        if (!TalkBackManager.getInstance().isTalkbackEnabled(getContext())) {
            contactAdapter.notifyDataSetChanged();
        }
        if (selectType == 1) {
            vToolbar.setRightButtonEnable(isButtonEnable);
        }
        vToolbar.setEditMode(true);
    }

    public EmailSearchView getSearchView() {
        return searchView;
    }

    public VBlurLinearLayout getBlurLayout() {
        return binding.topLayout;
    }

    private void updateSearchEnabled(int size) {
        // This only ever enables search; a list that shrinks to one row leaves it as it was.
        if (size > 1) {
            searchView.setEnabled(true);
            searchView.setAlpha(1.0f);
        }
    }

    @Override
    public void setItemChecked(int position, boolean checked) {
        // Positions at or past the adapter's item count are ignored.
        if (contactAdapter != null && contactAdapter.getItemCount() > position) {
            contactAdapter.selectItem(position, checked);
        }
    }

    @Override
    public void onGroupClick() {
        Intent intent = new Intent(getContext(), ContactSelectActivity.class);
        intent.putExtra("member_from", 6);
        intent.putExtra("request_id_key", requestId);
        intent.putParcelableArrayListExtra("selected_contacts", contactAdapter.getSelectedResults());
        if (getHostActivity() instanceof ContactSelectActivity) {
            startActivityForResult(intent, 1001);
        } else {
            startFragmentForResult(intent, 1001, true);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The temp list is replaced by the saved snapshot, and mode 5 disables those contacts
        // again in the new adapter.
        if (savedInstanceState != null) {
            tempGroupContacts.clear();
            tempGroupContacts = (ArrayList) savedInstanceState.getParcelableArrayList("tem_group_contactlistItem");
            if (memberFrom == 5) {
                contactAdapter.setDisabledContacts((ArrayList) tempGroupContacts);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. A 1001 result is passed unchanged to this screen's caller
        // and the screen finishes, so a group pick closes both pickers.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
        }
    }

    public SpaceNavigationView getSpaceNavigationView() {
        return spaceNavigationView;
    }

    @Override
    public void onBottomAlphaChanged(float alpha) {
        this.blurAlpha = alpha;
    }

    @Override
    public void onTopAlphaChanged(float alpha) {
        this.dividerAlpha = alpha;
    }
}
