/*
 * Shows contact search results for the selection screen in a recycler view backed by
 * ContactSelectAdapter. Text changes go to ContactSelectSearchPresenterImpl, which calls back
 * through the SearchView methods to replace or append rows, toggle a loading footer and refresh
 * the empty state. When it sits inside a ContactSelectFragment, it borrows that parent's blur
 * layout, navigation view and search view for scroll effects, and also closes the parent after a
 * contact is picked. The picked contact is published on the event bus as a
 * ContactSelectResultEvent.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.email.databinding.ContactSearchLayoutBinding;
import com.android.email.utils.SpaceSystemHelper;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.R;
import com.vivo.email.data.bean.content.ContactSelectResult;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.ContactSelectItem;
import com.vivo.email.data.events.ContactSelectResultEvent;
import com.vivo.email.ui.base.BaseSearchAnimationFragment;
import com.vivo.email.util.InputControl;
import com.vivo.email.view.SpaceNavigationView;
import com.vivo.email.widget.SpaceNestedScrollListenerAdapter;
import com.vivo.email.widget.search.EmailSearchView;
import com.vivo.library.eventbus.EventBus;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import android.view.LayoutInflater;

public class ContactSelectSearchFragment extends BaseSearchAnimationFragment<ContactSearchLayoutBinding> implements
        SearchContract.SearchView, ContactSelectAdapter.OnItemClickListener, SpaceNestedScrollListenerAdapter.OnScrollAlphaChangedListener {

    private Context context;
    ContactSelectSearchPresenterImpl presenter;
    private VRecyclerView recyclerView;
    private NestedScrollLayout nestedScrollLayout;
    private VBlankView blankView;
    /**
     * Last text passed to onSearchTextChanged; updateEmptyState shows the blank view only while it
     * is non-empty.
     */
    private String searchText;
    ContactSelectAdapter adapter;
    int selectType;
    /**
     * Read from the "member_from" argument, default 0. The value 7 marks every clicked result as
     * selected before it is published.
     */
    private int memberFrom;
    private VBlurLinearLayout blurLayout;
    private SpaceNavigationView spaceNavigationView;
    private EmailSearchView searchView;
    /**
     * Set only when the parent fragment is a ContactSelectFragment; otherwise the borrowed blur,
     * navigation and search views stay null.
     */
    private ContactSelectFragment contactFragment;

    public ContactSelectSearchFragment() {
        super((Function<LayoutInflater, ContactSearchLayoutBinding>) ContactSearchLayoutBinding::inflate);
    }

    /**
     * Starts the divider fully transparent and lets SpaceNestedScrollListenerAdapter drive the
     * divider and navigation effects from nestedScrollLayout. The list is then padded by the
     * status bar height plus the bottom offset.
     */
    private void setupScrollEffects() {
        // 设置分隔线透明度
        if (blurLayout != null) {
            blurLayout.setDividerAlpha(0);
        }

        // 使用 SpaceNestedScrollListenerAdapter 统一管理滚动效果
        SpaceNestedScrollListenerAdapter.createWithDivider(
                nestedScrollLayout,
                blurLayout,
                spaceNavigationView,
                true
        );

        int paddingTop = SpaceSystemHelper.instance.getStatusBarHeight() + SpaceSystemHelper.instance.getBottomOffset();

        // 应用 padding
        SpaceSystemHelper.instance.postFullScreenPaddingSimple(recyclerView, paddingTop, true);
    }

    /**
     * Stores both values as fragment arguments so they survive recreation. initView reads them
     * back, defaulting to type 1 and member source 0 when a key is absent.
     */
    public static ContactSelectSearchFragment newInstance(int type, int memberFrom) {

        Bundle args = new Bundle();
        args.putInt("select_type", type);
        args.putInt("member_from", memberFrom);
        ContactSelectSearchFragment fragment = new ContactSelectSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBottomAlphaChanged(float alpha) {

    }

    @Override
    public void appendItems(List<ContactListItem> items) {
        adapter.appendItems(items);
    }


    /**
     * Sends a one-element result list and hides the keyboard. It then closes this fragment and,
     * when present, the parent selection fragment too.
     */
    @Override
    public void onContactClick(ContactSelectResult result) {
        if (memberFrom == 7){
            result.setSelected(true);
        }
        ContactSelectResultEvent event = new ContactSelectResultEvent(Collections.singletonList(result));
        EventBus.INSTANCE.post(event);
        InputControl.hideSoftInput(getHostActivity());
        ContactSelectSearchFragment.this.onBackPressed();
        if (contactFragment != null) {
            contactFragment.onBackPressed();
        }
    }

    /**
     * The presenter must exist before onCreate attaches it, and its constructor already starts
     * reading the account flags.
     */
    @Override
    protected void onPreCreate() {
        presenter = new ContactSelectSearchPresenterImpl(requireContext());
    }

    @Override
    protected void onAttachContext(Context context) {
        super.onAttachContext(context);
        this.context = context;
        getParentFragment();
    }

    @Override
    public void setItems(List<ContactListItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void prepareSearch() {

    }

    @Override
    public void clearSearchResults() {
        if (adapter != null) {
            adapter.setItems(new ArrayList<>());
        }
    }

    @Override
    public void onTopAlphaChanged(float alpha) {
        if (searchView != null) {
            searchView.setTopBlurViewContainerBackgroundAlpha(alpha);
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = getBindingOrThrow().contactSearchRecyclerView;
        nestedScrollLayout = getBindingOrThrow().contactSearchNestedScrollLayout;
        blankView = new VBlankView.Builder(getBindingOrThrow().includeEmpty.blankView)
                .setIconResId(R.drawable.icon_empty_view_no_search_result_os2_0)
                .setBlankText(getString(R.string.search_result_empty)).build();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ContactSelectAdapter(context);
        recyclerView.setAdapter(adapter);
        Bundle bundle = getArguments();
        // Without arguments, selectType keeps 0 and the adapter's select mode is never set.
        if (bundle != null) {
            selectType = bundle.getInt("select_type", 1);
            memberFrom = bundle.getInt("member_from", 0);
            adapter.setSelectMode(selectType,this);
        }
        // Parent views are looked up before setupScrollEffects passes them on, and they may be
        // null when the parent is some other fragment.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ContactSelectFragment) {
            contactFragment = (ContactSelectFragment) parentFragment;
            blurLayout = contactFragment.getBlurLayout();
            spaceNavigationView = contactFragment.getSpaceNavigationView();
            searchView = contactFragment.getSearchView();
        }
        setupScrollEffects();
    }

    /**
     * Hides the blank view at once so an earlier empty result is not shown while the new search
     * runs. The search starts only when the presenter reports an active view, but the text is kept
     * either way.
     */
    @Override
    public void onSearchTextChanged(String searchText) {
        this.searchText = searchText;
        if (blankView!=null){
            blankView.setVisibility(View.GONE);
        }
        if (presenter.isViewActive()) {
            presenter.search(searchText);
        }
    }

    @Override
    public void updateEmptyState() {
        // For example, with text "ann" and zero adapter items, the blank view appears animated.
        // With empty text it stays hidden even though the list is empty.
        if (adapter != null && blankView != null) {
            boolean hasSearchResults = adapter.getItemCount() > 0;
            boolean hasSearchText = !TextUtils.isEmpty(searchText);
            if (!hasSearchResults && hasSearchText) {
                blankView.setVisibility(View.VISIBLE);
                blankView.showAnimated();
            } else {
                blankView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSelectedItemsChanged(List<ContactSelectItem> items) {

    }

    @Override
    public void onGroupClick() {

    }

    @Override
    public void onDestroyBinding() {
        // Resets the scroll position as the binding goes away.
        scrollToTop(recyclerView);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached after super.onCreate and detached in onDestroy, so its
        // callbacks follow the fragment's lifetime rather than its view's. Callbacks that use the
        // adapter, such as setItems, need initView to have run first.
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setLoadingState(boolean isLoading) {
        // The loading indicator is a footer row added to or removed from the adapter, not a
        // separate view.
        if(isLoading){
            adapter.addFootItem();
        }else{
            adapter.removeFootItem();
        }
    }

    public void onSearchAnimStart() {

    }
}
