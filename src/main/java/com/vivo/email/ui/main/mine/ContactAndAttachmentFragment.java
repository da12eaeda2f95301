/*
 * Shows one of three lists, picked by the "FragmentIndex" intent extra: contacts, attachments, or
 * tnef attachment results, with a search bar above it and a contacts permission banner for the
 * contact list. The index is read on first creation and saved across restores. It decides which
 * child fragment fills the container, whether the search bar is built or hidden, and whether
 * contacts permission is checked. Opening the search bar puts a
 * ContactAndAttachmentSearchFragment, tagged "TAG_Search_Fragment", into the result layout and
 * cross-animates it with the list; closing reverses the animation and drops the reference.
 * Attachment clicks toggle entries in a position-keyed selection map that feeds the selection
 * callback, and back presses reach the search fragment before the content fragment.
 */
package com.vivo.email.ui.main.mine;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.email.databinding.FragmentContactAndAttachmentBinding;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.android.mail.utils.FontScaleHelper;
import com.vivo.common.animation.FakeView;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.app.OsProperties;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.base.annotation.MSplitFragment;
import com.vivo.email.ui.base.BaseSearchAnimationFragment;
import com.vivo.email.ui.main.ContactAndAttachmentSearchFragment;
import com.vivo.email.ui.main.ViewSelectorManager;
import com.vivo.email.ui.main.attachment.AttachmentFragment;
import com.vivo.email.ui.main.attachment.AttachmentMode;
import com.vivo.email.ui.main.attachment.OnAttachmentItemClick;
import com.vivo.email.ui.main.contact.ContactFragment;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The content child, the search fragment and the search bar call back through the interfaces
 * listed here, so this fragment is where their events meet.
 */
@MSplitFragment(type = 1)
public class ContactAndAttachmentFragment extends EmailBaseFragment<FragmentContactAndAttachmentBinding> implements View.OnClickListener, BaseSearchAnimationFragment.SearchCallback, AttachmentFragment.CallBack, OnAttachmentItemClick, ContactFragment.CallBack {
    private static final String TAG = "ContactAndAttachmentFragment";
    /**
     * Child shown in contactandattachment_framelayout; set only by initContentFragment, and still
     * null if the index matches none of its cases.
     */
    private EmailBaseFragment contentFragment;
    private View fragmentContainerView;
    /**
     * One of "Contact", "tnef" or "Attachment"; the constructor default is replaced from the
     * intent or saved state before any view setup.
     */
    public String fragmentIndex;
    private RelativeLayout contentLayout;
    private LinearLayout permissionLayout;
    /**
     * Becomes true only inside a permission request callback, so onResume rechecks the permission
     * only after the user has been asked at least once.
     */
    private boolean permissionRequested;
    private TextView permissionTipsView;
    private TextView openPermissionView;
    /**
     * Non-null only while search is open: set in showSearchResult and cleared when the search bar
     * starts closing; back presses and query changes go to it while it is set.
     */
    private BaseSearchAnimationFragment searchFragment;
    private SearchView searchView;
    private FrameLayout searchResultLayout;
    /**
     * Selected attachments keyed by adapter position; clicking the same position again removes it.
     * getSelectedAttachments returns this same map, not a copy.
     */
    private HashMap<Integer, Attachment> selectedAttachments;

    /**
     * Swaps the list and the search results at the start of the search bar's open and close
     * animations, so the swap runs alongside the bar's own movement.
     */
    private class SearchAnimationListener implements SearchControl.AnimationListener {
        private SearchView searchView;

        SearchAnimationListener(SearchView searchView) {
            this.searchView = searchView;
        }

        @Override
        public void onAnimationStart(boolean isClose) {
            // Skipped once the fragment has no host, since the steps below touch views and the
            // child fragment manager.
            if (ContactAndAttachmentFragment.this.getHost() != null) {
                // Closing: leave search mode, slide results away and bring the list back, then
                // notify and forget the search fragment so later back presses reach the content
                // fragment.
                if (isClose) {
                    ContactAndAttachmentFragment.this.setSearchMode(false);
                    ContactAndAttachmentFragment.this.animateSearchOut();
                    if (ContactAndAttachmentFragment.this.searchFragment != null) {
                        ContactAndAttachmentFragment.this.searchFragment.onSearchClosed();
                        ContactAndAttachmentFragment.this.searchFragment = null;
                    }
                    return;
                }
                ContactAndAttachmentFragment.this.setSearchMode(true);
                // Maps the index to a source page. For example "tnef" gives 1, which shares the
                // attachment page source with "Attachment". An unknown index stays -1 and shows no
                // search fragment, though the animation below still runs.
                int i = -1;
                switch (ContactAndAttachmentFragment.this.fragmentIndex) {
                    case "Contact":
                        i = 0;
                        break;
                    case "tnef":
                        i = 1;
                        break;
                    case "Attachment":
                        i = 2;
                        break;
                    default:
                        break;
                }
                switch (i) {
                    case 0:
                        ContactAndAttachmentFragment.this.showSearchResult("from_Contact_Page");
                        break;
                    case 1:
                    case 2:
                        ContactAndAttachmentFragment.this.showSearchResult("from_Attachment_Page");
                        break;
                    default:
                        break;
                }
                ContactAndAttachmentFragment.this.animateSearchIn();
            }
        }

        @Override
        public void onAnimationEnd(boolean isClose) {
        }
    }

    private class SearchListener implements SearchView.SearchLinstener {
        private SearchView searchView;

        SearchListener(SearchView searchView) {
            this.searchView = searchView;
        }

        @Override
        public void onSearchTextChanged(String text) {
            // Query changes that arrive while no search fragment is set are dropped.
            if (ContactAndAttachmentFragment.this.searchFragment != null) {
                ContactAndAttachmentFragment.this.searchFragment.onQueryChanged(text);
            }
        }

        @Override
        public boolean processSearchClick() {
            // Height exceeds bottom only when top is below 0: a height of 100 with a bottom of 60
            // means top is -40. In that case top is reset to 0 and false is returned; otherwise
            // the result is true.
            if (this.searchView.getHeight() > this.searchView.getBottom()) {
                this.searchView.setTop(0);
                return false;
            }
            return true;
        }
    }

    public ContactAndAttachmentFragment() {
        // Hands the base class a binding factory; the default index, empty selection map and
        // cleared request flag are set before any lifecycle call.
        super(inflater -> FragmentContactAndAttachmentBinding.inflate((LayoutInflater) inflater));
        this.fragmentIndex = "Contact";
        this.selectedAttachments = new HashMap<>();
        this.permissionRequested = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Uses searchView, contentLayout and openPermissionView, so it must run after the findViewById
     * calls in onFragmentViewCreated.
     */
    private void initSearchView() {
        this.searchView.setButtonTextSize(FontScaleHelper.getInstance().scaleDimension(16, 6));
        this.searchView.setTextSize((int) FontScaleHelper.getInstance().scaleDimension(14, 6));
        this.searchView.setEnabled(true);
        this.searchView.setTextDirection(2);
        this.searchView.setSearchLinstener(new SearchListener(this.searchView));
        ViewGroup titleView = (ViewGroup) this.contentLayout.findViewById(R.id.ll_title_container);
        // An invisible FakeView mirroring the title container is added next to contentLayout in
        // its parent, which must be a ViewGroup. It is then given to the search control as the
        // fake title.
        FakeView searchFakeView = new FakeView(getContext());
        searchFakeView.setFakedView(titleView);
        searchFakeView.setVisibility(4);
        SearchControl searchControl = this.searchView.getSearchControl();
        searchControl.setTitleView(titleView);
        ((ViewGroup) this.contentLayout.getParent()).addView(searchFakeView);
        // A wrap-content ListView is created only to hand to the search control; the search
        // fragment itself is placed in searchresult_framelayout.
        ListView searchList = new ListView(getContext());
        searchList.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        searchControl.setSearchList(searchList);
        // The control moves contentLayout and reports open and close to SearchAnimationListener,
        // which swaps the list and the search results.
        searchControl.setMovingContainer(this.contentLayout);
        searchControl.setFakeTitleView(searchFakeView);
        searchControl.setAnimationListener(new SearchAnimationListener(this.searchView));
        searchControl.setSearchBarType(SearchControl.IN_CONTENTVIEW);
        this.searchView.setSearchHint(getString(R.string.search_hint));
        // Button text takes the app theme color when the OS property enables it; otherwise it uses
        // a fixed black shade.
        if (OsProperties.isThemeColorEnabled()) {
            this.searchView.setButtonTextColor(getContext().getColor(R.color.app_theme_color));
        } else {
            this.searchView.setButtonTextColor(getContext().getColor(R.color.common_text_color_black2));
        }
        // The permission button's listener is set only here, so under the "tnef" index, where this
        // method is skipped, the button has no listener.
        this.openPermissionView.setOnClickListener(this);
    }

    /**
     * Picks the child from fragmentIndex: a ContactFragment for "Contact", an AttachmentFragment
     * in tnef-results mode for "tnef", or in normal mode for "Attachment". Any other value leaves
     * contentFragment as it was.
     */
    private void initContentFragment() {
        FragmentTransaction transaction = getChildFragmentManager().a();
        String str = this.fragmentIndex;
        switch (str) {
            case "Contact":
                this.contentFragment = ContactFragment.newInstance();
                break;
            case "tnef":
                this.contentFragment = AttachmentFragment.newInstance(AttachmentMode.MODE_TNEF_RESULTS);
                break;
            case "Attachment":
                this.contentFragment = AttachmentFragment.newInstance(AttachmentMode.MODE_NORMAL);
                break;
            default:
                break;
        }
        transaction.b(R.id.contactandattachment_framelayout, this.contentFragment);
        transaction.b();
    }

    @Override
    public void onNewFragmentIntent(Intent intent) {
        super.onNewFragmentIntent(intent);
        EmailLog.debug(TAG, "onNewFragmentIntent");
        refreshViewSelector();
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            return;
        }
        // On a fresh start, meaning no bundle or an empty one, the index comes from the intent and
        // the screen finishes if it is missing or empty. On a restore it is read from the key that
        // onSaveInstanceState writes.
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            this.fragmentIndex = IntentUtilities.getStringExtra(getFragmentIntent(), "FragmentIndex");
            if (TextUtils.isEmpty(this.fragmentIndex)) {
                finish();
                return;
            }
        } else {
            this.fragmentIndex = savedInstanceState.getString("saved_state_fragment_index");
        }
        // All views are looked up before initContentFragment and initSearchView, which depend on
        // them.
        this.fragmentContainerView = view.findViewById(R.id.contactandattachment_framelayout);
        this.searchView = (SearchView) view.findViewById(R.id.contactandattachment_searchview);
        this.contentLayout = (RelativeLayout) view.findViewById(R.id.contactandattachment_layout);
        this.searchResultLayout = (FrameLayout) view.findViewById(R.id.searchresult_framelayout);
        this.permissionLayout = (LinearLayout) view.findViewById(R.id.contact_permission_layout);
        this.permissionTipsView = (TextView) view.findViewById(R.id.tv_contacts_permission_tips);
        this.openPermissionView = (TextView) view.findViewById(R.id.tv_open_contacts_permission);
        initContentFragment();
        // The tnef result list gets no search bar: the view is set GONE and initSearchView is
        // skipped.
        if (!"tnef".equals(this.fragmentIndex)) {
            initSearchView();
        } else {
            this.searchView.setVisibility(8);
        }
        // Contacts permission is checked only for the contact list; for other indexes the banner
        // keeps its layout state.
        if ("Contact".equals(this.fragmentIndex)) {
            checkContactPermission();
        }
        // The view selector is refreshed last, once contentFragment exists, so it registers under
        // the key that matches the child's type.
        onViewsInitialized();
        refreshViewSelector();
    }

    /**
     * Reports the size of the selection map, for example 2 after two distinct positions are
     * clicked once each.
     */
    public void updateSelectionCount() {
        getSelectionCallback().setSelectedCount(this.selectedAttachments.size());
    }

    public HashMap<Integer, Attachment> getSelectedAttachments() {
        return this.selectedAttachments;
    }

    /**
     * Toggles the position: an existing entry is removed, otherwise the attachment is stored. With
     * 3 items, clicking 0, 1 and 2 gives a size of 3 and select-all state 1; clicking 1 again
     * leaves 2 and state 0.
     */
    @Override
    public void onItemClick(int position, Attachment attachment) {
        if (this.selectedAttachments.containsKey(Integer.valueOf(position))) {
            this.selectedAttachments.remove(Integer.valueOf(position));
        } else {
            this.selectedAttachments.put(Integer.valueOf(position), attachment);
        }
        // The toggle above still happens when the child is not an AttachmentFragment, but then
        // neither the select-all state nor the count is reported.
        if (!(this.contentFragment instanceof AttachmentFragment)) {
            return;
        }
        if (((AttachmentFragment) this.contentFragment).getAdapter().getItemCount() == this.selectedAttachments.size()) {
            getSelectionCallback().setSelectAllState(1);
        } else {
            getSelectionCallback().setSelectAllState(0);
        }
        updateSelectionCount();
    }

    @Override
    public EmailVToolbar getToolBar() {
        return this.toolbar;
    }

    @Override
    public void emptyShow(boolean stillShowSearchEmptyView) {
        if (this.searchView != null) {
            this.searchView.setVisibility(stillShowSearchEmptyView ? 8 : 0);
        }
        if (this.toolbar != null) {
            if (stillShowSearchEmptyView) {
                this.toolbar.onEmptyShown();
            } else {
                this.toolbar.onEmptyHidden();
            }
        }
    }

    @Override
    public void setSearchViewEnable(boolean isEnable) {
        this.searchView.setEnabled(isEnable);
        // A disabled bar stays visible but is dimmed to 30% opacity.
        this.searchView.setAlpha(isEnable ? 1.0f : 0.3f);
    }

    /**
     * Search results slide up from one toolbar height below to 0 over 500 ms, while the list fades
     * from 1 to 0 in 250 ms. For example, a 120 px toolbar at animated value 0.25 gives a
     * translationY of 120 * 0.75 = 90.
     */
    private void animateSearchIn() {
        // The toolbar height is read once, when the animation starts; a later resize does not
        // change this run.
        final int toolBarHeight = this.toolbar.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (ContactAndAttachmentFragment.this.searchResultLayout != null) {
                    ContactAndAttachmentFragment.this.searchResultLayout.setTranslationY(((float) toolBarHeight) * (1.0f - ((Float) animation.getAnimatedValue()).floatValue()));
                }
            }
        });
        animator.setDuration(500);
        animator.setInterpolator(BaseSearchAnimationFragment.ANIMATION_INTERPOLATOR);
        animator.start();
        animator = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ContactAndAttachmentFragment.this.fragmentContainerView.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
            }
        });
        animator.setDuration(250);
        animator.setInterpolator(BaseSearchAnimationFragment.ANIMATION_INTERPOLATOR);
        animator.start();
    }

    /**
     * Reverses the slide: results move from 0 down to one toolbar height, so a 120 px toolbar at
     * value 0.5 gives 60. The list alpha runs from 0 to 1, and both animations last 500 ms.
     */
    private void animateSearchOut() {
        final int toolBarHeight = this.toolbar.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (ContactAndAttachmentFragment.this.searchResultLayout != null) {
                    ContactAndAttachmentFragment.this.searchResultLayout.setTranslationY(((float) toolBarHeight) * ((Float) animation.getAnimatedValue()).floatValue());
                }
            }
        });
        animator.setDuration(500);
        animator.setInterpolator(BaseSearchAnimationFragment.ANIMATION_INTERPOLATOR);
        animator.start();
        animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ContactAndAttachmentFragment.this.fragmentContainerView.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
            }
        });
        animator.setDuration(500);
        animator.setInterpolator(BaseSearchAnimationFragment.ANIMATION_INTERPOLATOR);
        animator.start();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Looks up the search fragment before the superclass restores view state; the actual
        // reopen is deferred inside restoreSearchFragment.
        restoreSearchFragment();
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onFragmentViewCreated reads on restore, so the same child type
        // is rebuilt.
        outState.putString("saved_state_fragment_index", this.fragmentIndex);
    }

    // After a restore, reopen the search bar, or drop the stale search fragment if it cannot be reopened.
    private void restoreSearchFragment() {
        FragmentManager fm = getChildFragmentManager();
        final FragmentTransaction transaction = fm.a();
        // Only a fragment still registered under "TAG_Search_Fragment" triggers anything; without
        // one this method does nothing.
        final BaseSearchAnimationFragment searchFragment = (BaseSearchAnimationFragment) fm.findFragmentByTag("TAG_Search_Fragment");
        if (searchFragment != null) {
            // Waits 500 ms on the main dispatcher before touching views. The transaction is
            // started before the delay and is used only when no edit text is found.
            MainDispatcher.postDelayed(500L, new Runnable() {
                @Override
                public void run() {
                    // If the fragment has lost its host during the delay, nothing is done.
                    if (ContactAndAttachmentFragment.this.getHost() != null) {
                        EditText editText = ContactAndAttachmentFragment.this.findSearchEditText(ContactAndAttachmentFragment.this.searchView);
                        if (editText != null) {
                            // When the search edit text exists it is clicked, and the method
                            // returns without using the transaction.
                            editText.performClick();
                            return;
                        }
                        transaction.a(searchFragment);
                        transaction.e();
                    }
                }
            });
        }
    }

    /**
     * Makes searchResultLayout visible and puts a search fragment for the given source page in it.
     * An existing ContactAndAttachmentSearchFragment under "TAG_Search_Fragment" is reused. A
     * fragment of any other type under that tag is passed to transaction.a, and a new instance
     * built from from is added under the tag.
     */
    public void showSearchResult(String from) {
        onSearchStart();
        this.searchResultLayout.setVisibility(0);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.a();
        this.searchFragment = (BaseSearchAnimationFragment) fragmentManager.findFragmentByTag("TAG_Search_Fragment");
        if (this.searchFragment instanceof ContactAndAttachmentSearchFragment) {
            transaction.c(this.searchFragment);
        } else {
            if (this.searchFragment != null) {
                transaction.a(this.searchFragment);
            }
            this.searchFragment = ContactAndAttachmentSearchFragment.newInstance(from);
            transaction.a(R.id.searchresult_framelayout, this.searchFragment, "TAG_Search_Fragment");
        }
        transaction.c();
        // onSearchShown is called on whichever fragment ends up in the field, whether reused or
        // new.
        this.searchFragment.onSearchShown();
    }

    @Override
    public SearchView getSearchView(int index) {
        return getSearchBar();
    }

    @Override
    public void onSearchCancelled() {
        onBackPressed();
    }

    /**
     * The open search fragment gets the press first; if it declines, the search bar is switched to
     * normal and the press counts as handled. The content fragment gets the press only when no
     * search fragment is set, and a null content fragment yields false.
     */
    @Override
    public boolean onBackPressed() {
        boolean backPressedConsumed = false;
        if (this.searchFragment != null) {
            backPressedConsumed = this.searchFragment.onBackPressed();
            if (!backPressedConsumed) {
                this.searchView.getSearchControl().switchToNormal();
                backPressedConsumed = true;
            }
        }
        if (!backPressedConsumed) {
            if (this.contentFragment == null) {
                return backPressedConsumed;
            }
            backPressedConsumed = this.contentFragment.onBackPressed();
        }
        return backPressedConsumed;
    }

    public SearchView getSearchBar() {
        return this.searchView;
    }

    /**
     * Looks at the bar's first child, which must be a ViewGroup, and returns the first direct
     * EditText among its children. Returns null when the bar or that child is null or no EditText
     * is found; nested layouts are not searched.
     */
    public EditText findSearchEditText(SearchView searchView) {
        if (searchView != null) {
            ViewGroup viewGroup = (ViewGroup) searchView.getChildAt(0);
            if (viewGroup != null) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View childView = viewGroup.getChildAt(i);
                    if (childView instanceof EditText) {
                        return (EditText) viewGroup.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Called at the start of showSearchResult, before the result layout is shown; empty here.
     */
    public void onSearchStart() {
    }

    @Override
    public void onSearchEnded() {
    }

    @Override
    public void onSearchClear() {
    }

    public void onSearchStateChanged(boolean isSearchOn) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a request has been made, each resume re-reads the permission, so a change made
        // while the fragment was paused updates the banner and, when granted, reloads contacts.
        if (this.permissionRequested) {
            boolean hasPermission = PermissionManager.Companion.hasContactsPermission(getContext());
            updatePermissionTips(hasPermission);
            if (hasPermission) {
                ((ContactFragment) this.contentFragment).reloadContacts();
            }
        }
    }

    /**
     * Registers the content view with the "MineFragment" selector as "contact_list" or
     * "attach_list", depending on the child's type; with no child or another type nothing is
     * registered.
     */
    private void refreshViewSelector() {
        if (this.contentFragment instanceof ContactFragment) {
            ViewSelectorManager.get("MineFragment").register("contact_list", getContentView());
        } else if (this.contentFragment instanceof AttachmentFragment) {
            ViewSelectorManager.get("MineFragment").register("attach_list", getContentView());
        }
    }

    /**
     * When permission is already granted, the banner is hidden. Otherwise a first-view
     * contact-list request is made, and its callback marks the request as made, updates the banner
     * and reloads contacts if granted. If there is no PermissionManager instance, nothing happens.
     */
    private void checkContactPermission() {
        if (PermissionManager.Companion.hasContactsPermission(getContext())) {
            this.permissionLayout.setVisibility(8);
            EmailLog.debug(TAG, "check contact permission ok");
            return;
        }
        PermissionManager permissionManager = PermissionManager.Companion.getInstance();
        if (permissionManager != null) {
            permissionManager.requestContactPermission(getActivity(), PermissionManager.ContactSceneType.CONTACT_LIST_FIRST, new Function1() {
                @Override
                public Object invoke(Object arg0) {
                    // The Kotlin Function1 callback receives the result boxed as a Boolean and
                    // casts it.
                    return onPermissionResult((Boolean) arg0);
                }

                public Unit onPermissionResult(Boolean hasPermission) {
                    ContactAndAttachmentFragment.this.permissionRequested = true;
                    ContactAndAttachmentFragment.this.updatePermissionTips(hasPermission.booleanValue());
                    if (hasPermission.booleanValue()) {
                        ((ContactFragment) ContactAndAttachmentFragment.this.contentFragment).reloadContacts();
                    }
                    EmailLog.debug(ContactAndAttachmentFragment.TAG, "contact permission: %s", hasPermission);
                    // The Unit return type is satisfied with null.
                    return null;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Reacts only to the open-permission button. It repeats the request with the click scene,
        // and its callback does the same banner update and reload as the first check.
        if (R.id.tv_open_contacts_permission == v.getId()) {
            PermissionManager permissionManager = PermissionManager.Companion.getInstance();
            if (permissionManager != null) {
                permissionManager.requestContactPermission(getActivity(), PermissionManager.ContactSceneType.CONTACT_LIST_CLICK, new Function1() {
                    @Override
                    public Object invoke(Object arg0) {
                        return onPermissionResult((Boolean) arg0);
                    }

                    public Unit onPermissionResult(Boolean hasPermission) {
                        ContactAndAttachmentFragment.this.permissionRequested = true;
                        ContactAndAttachmentFragment.this.updatePermissionTips(hasPermission.booleanValue());
                        if (hasPermission.booleanValue()) {
                            ((ContactFragment) ContactAndAttachmentFragment.this.contentFragment).reloadContacts();
                        }
                        EmailLog.debug(ContactAndAttachmentFragment.TAG, "check contact permission on user click, hasPermission: %s", hasPermission);
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Granted hides the banner. Denied shows it with either the default tips text or the
     * alternative text, whichever PermissionManager selects.
     */
    private void updatePermissionTips(boolean hasPermission) {
        if (hasPermission) {
            this.permissionLayout.setVisibility(8);
            return;
        }
        this.permissionLayout.setVisibility(0);
        if (PermissionManager.Companion.useDefaultPermissionTips()) {
            this.permissionTipsView.setText(getString(R.string.contact_permission_tips));
        } else {
            this.permissionTipsView.setText(getString(R.string.new_user_old_version_contacts_permission_tips));
        }
    }

    @Override
    public void scrollDivider(boolean toScroll) {
    }
}
