/*
 * Runs a local mail search screen. Typed text arrives through onSearchTextChanged. The first
 * non-empty text attaches a child ConversationListFragment, and a debounced runnable asks
 * ConversationSearchPresenter to search with the current account, folder, query and scope. The
 * presenter answers through onFolderSelected, which gives the result folder to the list as its new
 * context. Four tabs map to the scope strings ALL, FROM, TO and SUBJECT, and picking a tab reruns
 * the search when a query exists. The list reports back through listCallback, which switches the
 * toolbar, tab strip, edit menu and bottom bar as search mode starts or ends.
 */
package com.vivo.email.ui.conversation_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.email.databinding.FragmentConversationSearchBinding;
import com.android.email.mail.providers.Folder;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.Account;
import com.android.mail.utils.EmailLog;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.base.BaseSplitActivity;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.base.BaseSearchAnimationFragment;
import com.vivo.email.ui.conversation_list.callback.ConversationListCallback;
import com.vivo.email.ui.conversation_list.callback.ConversationListCallbackAdapter;
import com.vivo.email.ui.main.MainFragment;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.InputManager;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.EVTabLayout;
import com.vivo.email.widget.EmailVToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ConversationSearchFragment extends EmailBaseFragment<FragmentConversationSearchBinding> implements ConversationContract.IConversationSearchView {

  /**
   * Keys for the saved instance state; the query is written only when non-empty, so a restore
   * without it leaves searchQuery null.
   */
  private static final String KEY_SEARCH_SCOPE = "bundle_key_search_scope";
  private static final String KEY_SEARCH_CONTENT = "bundle_key_search_content";

  /**
   * True once showSearchList has committed a list, which blocks a second attach;
   * removeListFragment, onBackPressed and onDestroyView set it back to false.
   */
  private boolean listAttached;
  /**
   * Holds one of ALL, FROM, TO or SUBJECT; scopeToTabIndex maps it to a tab position and
   * updateScopeFromTab maps a position back.
   */
  private String searchScope = "ALL";

  /**
   * Kept as typed, untrimmed; only searchRunnable trims it.
   */
  private String searchQuery;
  private ConversationListFragment listFragment;
  private MainFragment mainFragment;
  private BaseSearchAnimationFragment.SearchCallback searchCallback;
  private Folder folder;
  private com.android.mail.providers.Account account;

  EmailBottomMenuView menuView;
  private ConversationSearchPresenter presenter;
  private Handler handler;
  private FragmentConversationSearchBinding binding3;
  EVTabLayout tabLayout;

  EmailBottomMenuView bottomBar;
  View contentView;

  /**
   * Given to the list through getListCallback; type 2 here matches the type that showSearchList
   * passes to ConversationListFragment.newInstance.
   */
  private final ConversationListCallback listCallback = new ConversationListCallbackAdapter() {

    @Override
    public int getType() {
      return 2;
    }

    @Override
    public String getSearchQuery() {
      return searchQuery;
    }

    @Override
    public int getListMode() {
      return 0;
    }

    @Override
    public void setDividerVisible(boolean visible) {
      if (vToolbar != null) {
        vToolbar.setTitleDividerVisibility(visible);
      }
    }

    @Override
    public void onPrepareList() {

    }

    @Override
    public EmailBottomMenuView getBottomMenu() {
      return menuView;
    }

    @Override
    public String getSearchScope() {
      return searchScope;
    }

    @Override
    public void postRunnable(Runnable runnable, boolean direct) {

    }

    // One percentage drives the blur alpha of both the edit menu and the bottom bar, so both views
    // must already be bound by initView.
    @Override
    public void onScrollBottomCalculated(float percent) {
      menuView.setViewBlurAlpha(percent);
      bottomBar.setViewBlurAlpha(percent);
    }

    // Applies the same scroll value to the toolbar, the tab strip blur and its divider, then
    // passes it on to the main fragment so its header fades in step.
    @Override
    public void onScrollTopCalculated(float msgListScrollY) {
      getToolbar().setVToolBarAlpha(msgListScrollY);
      VBlurUtils.setMaterialAlpha(tabLayout, msgListScrollY);
      tabLayout.setDividerAlpha(msgListScrollY);
      if (mainFragment != null) {
        mainFragment.getConversationListCallback().onScrollTopCalculated(msgListScrollY);
      }
    }

    @Override
    public EmailVToolbar getToolbar() {
      return ConversationSearchFragment.this.getVToolbar();
    }

    @Override
    public void onListCleared() {

    }

    // The slide-out plays only when entering, but the bottom bar is hidden in both cases.
    @Override
    public void onSearchModeChanged(boolean enter) {
      updateMenuVisibility(enter);
      if (enter) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_bar_slide_out);
        bottomBar.startAnimation(animation);
      }
      bottomBar.setVisibility(View.GONE);
    }

    @Override
    public EmailBottomMenuView getBottomBar() {
      return bottomBar;
    }

    // Hides the keyboard and the toolbar and shows the tab strip; on OS 13 or later, while the
    // adapter is in search mode, the main fragment's edit mode is turned off.
    @Override
    public void onSearchEntered(boolean empty) {
      InputControl.hideSoftInput(getHostActivity());
      getToolbar().setVisibility(View.GONE);
      binding3.tabIndicator.setVisibility(View.VISIBLE);
      if (searchCallback != null) {
        searchCallback.onSearchOpened();
      }
      if (OsProperties.isOs13OrLater() && listFragment != null && listFragment.adapter != null
          && listFragment.adapter.isModeSearch() && mainFragment != null) {
        mainFragment.setEditMode(Boolean.FALSE);
      }
    }

    @Override
    public Account getAccount() {
      return null;
    }

    // Undoes onSearchEntered: the tab strip is hidden, the main fragment's search views are hidden
    // and its edit mode is restored on OS 13 or later, and the toolbar is shown again.
    @Override
    public void onSearchExited(boolean onSearchEmpty) {
      InputControl.hideSoftInput(getHostActivity());
      setBottomBarVisible(onSearchEmpty);
      binding3.tabIndicator.setVisibility(View.GONE);
      if (mainFragment != null) {
        mainFragment.hideSearchViews();
        if (OsProperties.isOs13OrLater()) {
          mainFragment.setEditMode(Boolean.TRUE);
        }
      }
      getToolbar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onListEmpty() {

    }

    @Override
    public void setBottomBarVisible(boolean visible) {
      showBottomBar(visible);
    }
  };

  /**
   * Does nothing without a list or a query. A whitespace-only query such as "  " trims to "", so
   * it clears the keyword and hides the edit menu instead of searching; the untrimmed query goes
   * to the presenter.
   */
  private final Runnable searchRunnable = new Runnable() {
    @Override
    public void run() {
      if (listFragment == null || searchQuery == null) return;
      listFragment.setSearchKeyword(searchQuery.trim());
      if (!TextUtils.isEmpty(searchQuery.trim())) {
        presenter.search(ConversationListContext.forSearch(account, folder, searchQuery,
            ConversationListContext.SearchMode.LOCAL_SEARCH, searchScope));
      } else {
        hideEditMenu(true);
      }
    }
  };

  public ConversationSearchFragment() {
    // Hands the base class the binding inflater that it uses to build the view.
    super((Function<LayoutInflater, FragmentConversationSearchBinding>) FragmentConversationSearchBinding::inflate);
  }

  /**
   * Replaces the list container with a new type-2 list on a white background;
   * commitAllowingStateLoss keeps the commit from throwing if state was already saved.
   */
  private void showSearchList() {
    if (listAttached) return;
    contentView.setBackgroundColor(getResources().getColor(R.color.white, null));
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    listFragment = ConversationListFragment.newInstance(2, folder);
    transaction.replace(R.id.conversation_list_fragment, listFragment);
    transaction.commitAllowingStateLoss();
    listAttached = true;
  }

  /**
   * Any string other than FROM, TO or SUBJECT falls through to tab 0.
   */
  private int scopeToTabIndex() {
    switch (searchScope) {
      case "FROM":
        return 1;
      case "TO":
        return 2;
      case "SUBJECT":
        return 3;
      case "ALL":
      default:
        return 0;
    }
  }

  /**
   * Builds a single Edit item with id 0; tapping it puts the list into edit mode.
   */
  private void initMenu() {
    List<Menu> menuList = new ArrayList<>();
    Menu menu = new Menu(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_bottombar_edit_select, null),
        getString(R.string.edit), 0);
    menuList.add(menu);
    menuView.setMenus(menuList);
    menuView.setItemClickListener(new VLinearMenuView.OnItemClickListener() {
      @Override
      public void onItemClick(int itemId) {
        if (itemId == 0) {
          listFragment.enterEditMode(true);
        }
      }
    });
  }

  /**
   * True when the host activity is missing, finishing or destroyed, or when this fragment is being
   * removed or is detached.
   */
  private boolean isActivityGone() {
    Activity activity = getHostActivity();
    return activity == null || activity.isFinishing() || activity.isDestroyed() || isRemoving() || isDetached();
  }

  /**
   * Pushes the tab strip down by the status bar height plus the bottom offset; the cast requires
   * the strip's parent to be a LinearLayout.
   */
  private void adjustTopMargin() {
    int statusBarHeight = SpaceSystemHelper.INSTANCE.getStatusBarHeight();
    int offset = SpaceSystemHelper.INSTANCE.getBottomOffset();
    LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
    lay.topMargin = statusBarHeight + offset;
    tabLayout.setLayoutParams(lay);
  }

  /**
   * A position outside 0 to 3 leaves the scope unchanged, but a pending query is still searched
   * again.
   */
  private void updateScopeFromTab(VTabLayoutInternal.Tab tab) {
    switch (tab.getPosition()) {
      case 0:
        searchScope = "ALL";
        break;
      case 1:
        searchScope = "FROM";
        break;
      case 2:
        searchScope = "TO";
        break;
      case 3:
        searchScope = "SUBJECT";
        break;
    }
    searchIfQueryPresent();
  }

  private void searchIfQueryPresent() {
    if (!TextUtils.isEmpty(searchQuery)) {
      scheduleSearch();
    }
  }

  /**
   * A failed commit is only logged; the fields are cleared anyway, so the next non-empty text
   * attaches a fresh list.
   */
  private void removeListFragment() {
    if (listFragment != null) {
      try {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(listFragment);
        transaction.commitAllowingStateLoss();
      } catch (Exception e) {
        EmailLog.error("ConversationSearchFragment", e, "remove Fragment error");
      }
    }
    listFragment = null;
    listAttached = false;
  }

  /**
   * Showing the bar hides the edit menu, and the slide-in starts 100 ms late; the content layout
   * is made visible whether the bar is shown or hidden.
   */
  private void showBottomBar(boolean visible) {
    bottomBar.bringToFront();
    hideEditMenu(visible);
    if (visible) {
      Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_bar_slide_in);
      animation.setStartOffset(100);
      bottomBar.startAnimation(animation);
    }
    bottomBar.setContentLayoutVisibility(View.VISIBLE);
    bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void scheduleSearch() {
    // 200ms 防抖，避免连续输入时频繁触发搜索
    if (handler == null) { handler = new Handler(); }
    // Dropping the pending run restarts the delay: typing "a" and then "ab" 100 ms later runs one
    // search, 200 ms after "ab".
    handler.removeCallbacks(searchRunnable);
    handler.postDelayed(searchRunnable, 200);
  }

  private void selectCurrentTab() {
    int index = scopeToTabIndex();
    tabLayout.setSelectTab(index);
  }

  /**
   * Posting defers the margin change until the tab strip has been laid out.
   */
  private void adjustTabMarginAfterLayout() {
    tabLayout.post(() -> adjustTopMargin());
  }

  public ConversationListCallback getListCallback() {
    return listCallback;
  }

  /**
   * Uses the list's view once it exists, otherwise the search root.
   */
  protected View getScrollTarget() {
    View target = contentView;
    if (listFragment != null && listFragment.getView() != null) {
      target = listFragment.getView();
    }
    return target;
  }

  public String getSearchQuery() {
    return searchQuery;
  }

  /**
   * Passing false does nothing; this method only ever hides the menu.
   */
  void hideEditMenu(boolean hide) {
    if (hide) {
      menuView.setVisibilityAnim(false);
    }
  }

  @Override
  protected void onPreCreate() {
    // The presenter must exist before onCreate calls attachView and before onDestroy calls
    // detachView.
    presenter = new ConversationSearchPresenter(getContext());
  }

  /**
   * The menu is shown only when the list has rows. If it is already visible nothing changes;
   * entering animates it in, otherwise only its content layout is shown. With no list or no rows
   * it is hidden.
   */
  void updateMenuVisibility(boolean enter) {
    if (listFragment != null && listFragment.adapter.getItemCount() > 0) {
      menuView.bringToFront();
      if (menuView.getVisibility() == View.VISIBLE) {
        return;
      }
      if (enter) {
        menuView.setVisibilityAnim(true);
      } else {
        menuView.setContentLayoutVisibility(View.VISIBLE);
      }
    } else {
      menuView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onAttachContext(Context context) {
    super.onAttachContext(context);
    // The parent fragment becomes searchCallback only if it implements SearchCallback; otherwise
    // the field stays null and the open and close notices are skipped.
    Fragment fragment = getParentFragment();
    if (fragment instanceof BaseSearchAnimationFragment.SearchCallback) {
      searchCallback = (BaseSearchAnimationFragment.SearchCallback) fragment;
    }
  }

  @Override
  protected void initView(View view) {
    binding3 = getBindingOrThrow();
    FragmentActivity activity = getHostActivity();
    if (activity instanceof BaseSplitActivity) {
      EmailBaseFragment<?> baseFragment = (EmailBaseFragment<?>) ((BaseSplitActivity) activity).getMainFragment();
      if (baseFragment instanceof MainFragment) {
        mainFragment = (MainFragment) baseFragment;
      }
    }
    tabLayout = binding3.tabIndicator;
    EmailVToolbar vToolbar = getVToolbar();
    vToolbar.setVisibility(View.GONE);
    adjustTabMarginAfterLayout();
    menuView = binding3.bottomOptionBarEdit;
    bottomBar = binding3.bottomOptionBar;
    SpaceSystemHelper spaceSystemHelper = SpaceSystemHelper.INSTANCE;
    boolean fullScreenEnabled = spaceSystemHelper.isFullScreenEnabled();
    if (!fullScreenEnabled) {
      vToolbar.setBackgroundColor(getResources().getColor(R.color.white));
    } else {
      spaceSystemHelper.applyBlurEffect(tabLayout, 2, spaceSystemHelper.getThirdKey());
      if (listCallback != null) {
        listCallback.onScrollTopCalculated(0);
      }
    }
    contentView = binding3.searchRoot;

    // On OS 15 or later the tabs use mode 1 with gravity 0; earlier versions use mode 0.
    if (OsProperties.isOs15OrLater()) {
      tabLayout.setTabMode(1);
      tabLayout.setTabGravity(0);
    } else {
      tabLayout.setTabMode(0);
    }

    tabLayout.setMoveType(1);
    // The order of these four tabs must match the positions in scopeToTabIndex and
    // updateScopeFromTab.
    tabLayout.addTab(getString(R.string.search_field_all));
    tabLayout.addTab(getString(R.string.search_field_sender));
    tabLayout.addTab(getString(R.string.search_field_receiver));
    tabLayout.addTab(getString(R.string.search_field_subject));
    // Reselecting a tab refocuses the edit field and searches again. Selecting a new tab
    // updates the scope, and searches only if a query is present.
    tabLayout.addOnTabSelectedListener(new VTabLayoutInternal.OnTabSelectedListener() {
      @Override
      public void onTabReselected(VTabLayoutInternal.Tab tab) {
        if (mainFragment != null) {
          mainFragment.focusSearchEdit();
        }
        scheduleSearch();
      }

      @Override
      public void onTabSelected(VTabLayoutInternal.Tab tab) {
        // The keyboard is hidden before the scope changes, and a search runs only when a query
        // exists.
        InputManager.INSTANCE.hideSoftInput(getHostActivity());
        updateScopeFromTab(tab);
      }

      @Override
      public void onTabUnselected(VTabLayoutInternal.Tab tab) {
      }
    });
    initMenu();
  }

  /**
   * Syncs the tab to the scope only after initView has set contentView and a parent callback is
   * present.
   */
  public void selectTabIfReady() {
    if (contentView != null && searchCallback != null) {
      selectCurrentTab();
    }
  }

  @Override
  public void onFolderSelected(Folder msgFolder) {
    if (isActivityGone()) {
      return;
    }
    if (listFragment != null) {
      listFragment.setListContext(ConversationListContext.forFolder(account, msgFolder), true);
    }
  }

  @Override
  public void onDestroyBinding() {
    if (listFragment != null) {
      listFragment.scrollToTop(true);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For request 1001 with RESULT_OK, the picked conversations, the target and the cache name are
    // passed to the list's move.
    if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
      ArrayList conversationArrayList =
          data.getParcelableArrayListExtra("select_result");
      ArrayList result =
          data.getParcelableArrayListExtra("result_target");
      String targetPath = data.getStringExtra("moving_cache_name");
      listFragment.startMove(result, conversationArrayList, targetPath);
    }
  }

  @Override
  public boolean onBackPressed() {
    if (listFragment == null || listFragment.adapter == null || !listFragment.adapter.isModeSearch()) {
      listAttached = false;
      return false;
    }
    listFragment.exitEditMode(true);
    return true;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Reapplies the scope's tab after a configuration change.
    selectCurrentTab();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter.attachView(this);
  }

  @Override
  public void onDestroy() {
    presenter.detachView();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removing the runnable keeps a pending search from running after the view is gone.
    if (handler != null) {
      handler.removeCallbacks(searchRunnable);
      handler = null;
    }
    mainFragment = null;
    listAttached = false;
    super.onDestroy();
    // Clears the shared search counter when the view is destroyed.
    ConversationSearchHelper.resetSearchCount();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // When shown again, the tab is set back to match the scope.
    if (!hidden) {
      selectCurrentTab();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString(KEY_SEARCH_SCOPE, searchScope);
    if (!TextUtils.isEmpty(searchQuery)) {
      outState.putString(KEY_SEARCH_CONTENT, searchQuery);
    }
    super.onSaveInstanceState(outState);
  }

  /**
   * Empty text hides the menu and drops the list; other text attaches the list once and schedules
   * a debounced search.
   */
  public void onSearchTextChanged(String query) {
    searchQuery = query;
    // A new word leaves edit mode as Back does, so no pick outlives the results it was made in.
    if (listFragment != null && listFragment.adapter != null && listFragment.adapter.isModeSearch()) {
      listFragment.exitEditMode(true);
    }
    if (TextUtils.isEmpty(query)) {
      hideEditMenu(true);
      removeListFragment();
    } else {
      showSearchList();
      scheduleSearch();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ConversationSearchHelper.resetSearchCount();
    account = AppDataFactory.getUiAccountDb().getCurrentAccount();
    folder = AppDataFactory.getMailboxDb().getChangedFolder();
    if (savedInstanceState != null) {
      searchScope = savedInstanceState.getString(KEY_SEARCH_SCOPE, "ALL");
      searchQuery = savedInstanceState.getString(KEY_SEARCH_CONTENT);
    } else {
      searchScope = "ALL";
    }
    getScrollTarget().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (searchCallback != null) {
          searchCallback.onSearchClosed();
        }
      }
    });

  }
}
