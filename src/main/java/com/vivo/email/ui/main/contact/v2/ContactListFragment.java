/*
 * Shows the contact list with a title search bar that can expand into a full contact and
 * attachment search page. A ContactFragment fills the contact container, while an
 * EmailTitleSearchViewController drives the search view and reports back through the query and
 * animation listener interfaces. Non-empty search text attaches or shows a
 * ContactAndAttachmentSearchFragment in the result container, and empty text removes it and clears
 * the blurred header. The searchFragment field is the shared state: it is non-null only while a
 * search page is attached, and destruction, text dispatch and back handling branch on it.
 */
package com.vivo.email.ui.main.contact.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.email.databinding.FragmentContactListBinding;
import com.android.email.utils.SpaceSystemHelper;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VBlurUtils;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.base.annotation.MSplitFragment;
import com.vivo.email.ui.base.BaseSearchAnimationFragment;
import com.vivo.email.ui.main.ContactAndAttachmentSearchFragment;
import com.vivo.email.ui.main.contact.ContactFragment;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.email.widget.search.EmailSearchView;
import com.vivo.email.widget.search.EmailTitleSearchViewController;
import com.vivo.email.widget.search.ISearchQueryListener;
import com.vivo.email.widget.search.SearchResultContainerLayout;
import com.vivo.email.widget.search.anim.ISearchAnimListener;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import java.util.function.Function;
import android.view.LayoutInflater;

/**
 * Contact list page
 *
 * 1. support full search {@link ContactAndAttachmentSearchFragment}
 * 2. with search animation
 *
 */
@MSplitFragment(
    launchMode = -2
)
public class ContactListFragment
    extends EmailBaseFragment<FragmentContactListBinding>
    implements ContactFragment.CallBack, View.OnClickListener, ISearchQueryListener, ISearchAnimListener {

    /**
     * Created in setupSearchController, so onSearchClick and onBackPressed rely on
     * initViewWithBundle having run first.
     */
    private EmailTitleSearchViewController searchController;
    private EmailSearchView searchView;
    private SearchResultContainerLayout searchResultContainer;
    private TextView permissionTipView;
    /**
     * Set by showSearchFragment and cleared by hideSearchFragment; its value tells which child
     * receives onDestroyBinding.
     */
    private BaseSearchAnimationFragment searchFragment;
    /**
     * Set by addContactFragment; onDestroyBinding casts it back to ContactFragment.
     */
    private EmailBaseFragment contactFragment;

    private View contentLayout;

    public ContactListFragment() {
        super((Function<LayoutInflater, FragmentContactListBinding>) FragmentContactListBinding::inflate);
    }

    /**
     * Uses replace rather than add, so a repeated call swaps out whatever already sits in the
     * contact container instead of stacking a second list.
     */
    private void addContactFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        contactFragment = ContactFragment.newInstance();
        transaction.replace(
            R.id.contact_container,
            contactFragment);
        transaction.commit();
    }

    /**
     * The controller needs the search view, the result container and the content layout, so this
     * must run after they are looked up in initViewWithBundle.
     */
    private void setupSearchController() {
        searchController = new EmailTitleSearchViewController(searchView, searchResultContainer);
        searchController.addContentAnim(contentLayout);
        searchController.addSearchQueryListener(this);
        searchController.addSearchAnimListener(this);
    }

    /**
     * Rechecks for null because the call is posted, and the search page may have been removed
     * before it runs.
     */
    private void dispatchSearchText(String text) {
        if (searchFragment != null) {
            searchFragment.onSearchTextChanged(text);
        }
    }

    @Override
    public void onSearchClick() {
        searchController.openSearch();
    }

    @Override
    protected void initViewWithBundle(View view, Bundle savedInstanceState) {
        super.initViewWithBundle(view, savedInstanceState);
        contentLayout = view.findViewById(R.id.content_layout);
        searchView = view.findViewById(R.id.searchview);
        searchResultContainer = view.findViewById(R.id.search_result_container);
        permissionTipView = view.findViewById(R.id.tv_open_contacts_permission);
        permissionTipView.setOnClickListener(this);
        // Keeps the toolbar drawn above the content and search layers; onSearchSwitchOn repeats
        // this after search state changes.
        vToolbar.bringToFront();
        setupSearchController();
        addContactFragment();
        SpaceSystemHelper.INSTANCE
            .setViewHeightToStatusBar(view.findViewById(R.id.status_bar_placeholder));
    }

    @Override
    public void onSearchSwitchOff() {
        // Undoes onSearchFullShow: leaves split edit mode and hides the blurred header again.
        setSplitEditMode(false);
        getBindingOrThrow().searchviewHeaderLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSearchSwitchOn() {
        // Removes any search page left over from an earlier search, so opening search starts
        // without old results.
        hideSearchFragment();
        vToolbar.bringToFront();
    }

    @Override
    public void onDestroyBinding() {
        // Passes binding destruction to the child now on screen, the search page if one is
        // attached, else the contact list. The cast holds because showSearchFragment only keeps a
        // ContactAndAttachmentSearchFragment.
        if (searchFragment != null) {
            ((ContactAndAttachmentSearchFragment) searchFragment).onDestroyBinding();
        } else {
            ((ContactFragment) contactFragment).onDestroyBinding();
        }
    }

    @Override
    public void emptyShow(boolean show) {
    }

    @Override
    public void onSearchFullShow() {
        // The header is shown with its material alpha at 0, so it starts visible but fully
        // transparent.
        getBindingOrThrow().searchviewHeaderLayout.bringToFront();
        getBindingOrThrow().searchviewHeaderLayout.setVisibility(View.VISIBLE);
        VBlurUtils.setMaterialAlpha(getBindingOrThrow().searchviewHeaderLayout, 0.0f);
        setSplitEditMode(true);
    }

    @Override
    public EmailVToolbar getToolBar() {
        return vToolbar;
    }

    public VBlurLinearLayout getBlurLayout() {
        return getBindingOrThrow().searchviewHeaderLayout;
    }

    @Override
    public boolean onBackPressed() {
        // While search is showing, back only closes it and consumes the event; otherwise the base
        // handling runs.
        if (searchController != null && searchController.isSearchShowing()) {
            searchController.closeSearch();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSearchTextChanged(String text) {
        // Null or empty text removes the search page and resets the header divider and blur alpha
        // to 0; any other text attaches or shows the search page.
        if (TextUtils.isEmpty(text)) {
            hideSearchFragment();
            VBlurLinearLayout blurLayout = getBlurLayout();
            if (blurLayout != null) {
                blurLayout.setShowDivider(false);
                blurLayout.setDividerAlpha(0.0f);
                VBlurUtils.setMaterialAlpha(blurLayout, 0.0f);
            }
        } else {
            showSearchFragment();
        }
        if (searchFragment != null) {
            // The text is delivered on a later main-thread turn, after the current transaction
            // calls, rather than inside this callback.
            MainDispatcher.post(() -> dispatchSearchText(text));
        }
    }

    /**
     * commitAllowingStateLoss lets the removal go ahead even after state was saved; the field is
     * cleared at once, although the transaction itself runs later.
     */
    public void hideSearchFragment() {
        if (searchFragment != null) {
            FragmentTransaction transaction =
                getChildFragmentManager().beginTransaction();
            transaction.remove(searchFragment);
            transaction.commitAllowingStateLoss();
            searchFragment = null;
        }
    }

    public void showSearchFragment() {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Reuses a fragment found under the tag: one of the expected type is just shown, one of
        // another type is removed and replaced with a fresh search page.
        searchFragment = (BaseSearchAnimationFragment) manager.findFragmentByTag("TAG_ContactList_Fragment");
        if (searchFragment == null || !(searchFragment instanceof ContactAndAttachmentSearchFragment)) {
            if (searchFragment != null) {
                transaction.remove(searchFragment);
            }
            searchFragment = ContactAndAttachmentSearchFragment.newInstance("from_Contact_Page");
            transaction.add(R.id.search_result_container, searchFragment,
                "TAG_ContactList_Fragment");
        } else {
            transaction.show(searchFragment);
        }
        transaction.commitAllowingStateLoss();
        // Called right after commit on the chosen instance, whether it was new or reused.
        searchFragment.prepareSearch();
    }

    @Override
    public void onSearchFullHide() {

    }
}
