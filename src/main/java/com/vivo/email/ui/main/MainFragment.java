/*
 * Runs the main mail screen. It holds a view pager of conversation-list pages with a bottom tab
 * bar and a navigation drawer. On regular phones the drawer is a DrawerLayout; on foldable devices
 * it is the split host activity's side view. A title search bar swaps a search-results child
 * fragment into place. On creation it attaches a presenter, builds extras from a notification or
 * widget launch intent, and asks the presenter to load accounts. Child list fragments call back
 * into the screen through the conversationListCallback adapter, which drives toolbar and menu blur
 * alpha, tab and edit menus, drawer locking and the welcome overlay. Drawer toggle events queue
 * callbacks in pendingDrawerActions that run when the DrawerLayout finishes opening or closing,
 * and the static fragmentRefs list and indexCache map are shared by every instance.
 */
package com.vivo.email.ui.main;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.email.EmailNotificationController;
import com.android.email.activity.setup.AccountSettingsUtils;
import com.android.email.ai.AIErrorCodeHandler;
import com.android.email.databinding.FragmentMainBinding;
import com.android.email.databinding.WelcomeLayoutBinding;
import com.android.email.mail.providers.Folder;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.mail.utils.NotificationUtils;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.SpaceSystemHelper;
import com.android.email.utils.WindowHelper;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.utility.AttachmentUtilities;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.mail.utils.EmailLog;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.draritia.panel.IPanel;
import com.vivo.draritia.panel.SummaryPanel;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.ai.EmailAIManagerFactory;
import com.vivo.email.app.AppUpgrade;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.base.BaseSplitActivity;
import com.vivo.email.base.annotation.MSplitFragment;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.common.request.UEIPUtil;
import com.vivo.email.content.CommonPreferences;
import com.vivo.email.data.events.AccountChangedEvent;
import com.vivo.email.data.events.AccountLoginSuccessfulEvent;
import com.vivo.email.data.events.DisplayDensityChangeEvent;
import com.vivo.email.data.events.FolderChangedEvent;
import com.vivo.email.data.events.NavigationPageChangedEvent;
import com.vivo.email.data.events.ToggleDrawerMenuEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.EmailName;
import com.vivo.email.libs.DispositionKt;
import com.vivo.email.ui.base.BaseSearchAnimationFragment;
import com.vivo.email.ui.conversation_list.ConversationListFragment;
import com.vivo.email.ui.conversation_list.ConversationSearchFragment;
import com.vivo.email.ui.conversation_list.callback.ConversationListCallback;
import com.vivo.email.ui.conversation_list.callback.ConversationListCallbackAdapter;
import com.vivo.email.ui.login.AccountSetupBasic;
import com.vivo.email.ui.login.WelcomeChoose;
import com.vivo.email.ui.main.attachment.AttachmentPreviewCache;
import com.vivo.email.ui.main.slider.NavigationFragment;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.TargetSdkAdapter;
import com.vivo.email.utils.Hints;
import com.vivo.email.utils.ScreenZoomManager;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.EmailTipsPopupWindowManager;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.email.widget.NoScrollViewPager;
import com.vivo.email.widget.search.EmailSearchView;
import com.vivo.email.widget.search.EmailTitleSearchViewController;
import com.vivo.email.widget.search.ISearchQueryListener;
import com.vivo.email.widget.search.anim.ISearchAnimListener;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.library.eventbus.EventBus;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

import icepick.State;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import java.util.function.Function;
import android.view.LayoutInflater;

/**
 * Acts as its own ViewPager page listener, and as the search query and search animation listener
 * that initSearchController registers on the title search controller.
 */
@MSplitFragment(launchMode = -1)
public class MainFragment extends EmailBaseFragment<FragmentMainBinding>
        implements MainContract.MainView, ViewPager.OnPageChangeListener, BaseSearchAnimationFragment.SearchCallback, ISearchQueryListener, ISearchAnimListener {
    /**
     * Created in onPreCreate with the host activity and attached to this view in onCreate, so
     * onPreCreate must have run before onCreate uses it.
     */
    MainPresenterImpl presenter;
    /**
     * Built on the child fragment manager in onPreCreate; getFragment(viewPager, index) is how the
     * current page's fragment is looked up for back handling, new intents and binding teardown.
     */
    MainActivityPagerAdapter pagerAdapter;
    /**
     * Static, so it outlives any single MainFragment. Weak references let page fragments be
     * collected; clearConversationListRefs empties it at each onCreate after unregistering live
     * conversation lists from the event bus.
     */
    private final static ArrayList<WeakReference<EmailBaseFragment>> fragmentRefs = new ArrayList<>();
    /**
     * On foldable devices this is the split host's side fragment; otherwise a fresh instance is
     * placed into slideLayout by initView.
     */
    NavigationFragment navigationFragment;
    private FragmentMainBinding binding;

    /**
     * Assigned only when the welcome stub inflates, so it stays null on foldable devices and on
     * most later creations; it is passed as is to the host's welcome hide and exit-animation
     * calls.
     */
    private WelcomeLayoutBinding welcomeBinding;

    /**
     * Set to bottomOptionBar in initView; the callback methods that touch it expect initView to
     * have run.
     */
    private EmailBottomMenuView tabsMenuContainer;
    private NoScrollViewPager viewPager;
    public Account mCurrentAccount;
    /**
     * Callbacks from ToggleDrawerMenuEvent; the drawer listener runs and clears them on the next
     * opened or closed event.
     */
    private List<Function0<Unit>> pendingDrawerActions = new ArrayList<>();
    @State
    String mNotificationAccountUri = null;
    @State
    String mNotificationFolderUri = null;
    @State
    long mConversationId = -1;
    /**
     * Together with mTabIndexRestored, makes restoreTabIndex apply a widget's preset tab only once
     * per launch; getNotificationExtras resets the restored flag.
     */
    private boolean fromWidget = false;
    private boolean mTabIndexRestored = false;
    /**
     * Static map whose only key in use is "pager_index_key": written in onSaveInstanceState,
     * removed on non-widget resumes, and cleared when the launch intent carries
     * reset_nav_index_flag_key.
     */
    private static HashMap<String, Integer> indexCache = new HashMap<>();
    /**
     * Last page index this fragment recorded; setCurrentPageIndex returns early when asked for the
     * same value.
     */
    private int mCurrentPage = 0;
    /**
     * When true, the delayed check in initView may open the drawer and onDestroy keeps the
     * close-drawer preference; onSaveInstanceState and page scrolling reset it to false.
     */
    private boolean mNeedReload = false;
    private EmailTitleSearchViewController searchViewController;
    private ConversationSearchFragment searchFragment;
    private ValueAnimator animator;

    /**
     * The inflate method reference is cast to java.util.function.Function so the base class gets a
     * binding factory; the binding is fetched later in initView.
     */
    public MainFragment() {
        super((Function<LayoutInflater, FragmentMainBinding>) FragmentMainBinding::inflate);
    }

    /**
     * Handed to child list fragments through getConversationListCallback; most methods forward to
     * this fragment or to views in its binding.
     */
    private final ConversationListCallbackAdapter conversationListCallback = new ConversationListCallbackAdapter() {
        @Override
        public int getType() {
            // The value 1 matches the only type getSearchView answers.
            return 1;
        }

        @Override
        public void openDrawer() {
            MainFragment.this.openDrawer();
        }

        @Override
        public void onPageChanged(int pageIndex) {
            MainFragment.this.setCurrentPageIndex(pageIndex);
        }

        @Override
        public int getCurrentPageIndex() {
            return MainFragment.this.getCurrentPageIndex();
        }

        @Override
        public void onScrollTopCalculated(float progress) {
            // While full-screen search is active, scroll progress fades the search bar and its
            // status view instead of the toolbar. initView and onSearchSwitchOff reset it by
            // calling with 0.0f.
            if(searchActive) {
                VBlurUtils.setMaterialAlpha(binding.searchView, progress);
                VBlurUtils.setMaterialAlpha(binding.searchStatusView, progress);
                return;
            }
            if(vToolbar != null) {
                vToolbar.setVToolBarAlpha(progress);
            }
        }

        @Override
        public void onScrollBottomCalculated(float progress) {
            // Both the edit menu and the tab bar get the same alpha, so whichever one is showing
            // blurs with the list.
            binding.spaceBottomMenu.getRoot().setViewBlurAlpha(progress);
            tabsMenuContainer.setViewBlurAlpha(progress);
        }

        @Override
        public void unlockDrawer() {
            MainFragment.this.unlockDrawer();
        }

        @Override
        public void hideWelcomeView() {
            FragmentActivity activity = getHostActivity();
            if (activity instanceof BaseSplitActivity) {
                ((BaseSplitActivity) activity).hideWelcomeView(MainFragment.this.welcomeBinding);
            }
        }

        @Override
        public void showTabsMenu(boolean withAnim) {
            // Brought to front first so the tab bar draws over the edit menu while both are still
            // visible. The hide is posted 350 ms later when animating, leaving the animation time
            // to run, and 1 ms later otherwise.
            tabsMenuContainer.bringToFront();
            if (withAnim) {
                tabsMenuContainer.setVisibilityAnim(true);
            } else {
                tabsMenuContainer.setVisibility(View.VISIBLE);
            }

            // Hide the edit menu once the tabs menu is back in place
            MainDispatcher.postDelayed(withAnim ? 350L : 1L, () -> hideBottomMenu());
        }

        @Override
        public void showBottomMenu(boolean withAnim) {
            // The reverse of showTabsMenu: the edit menu is shown and raised at once, and the tab
            // bar is animated out or set to GONE.
            binding.spaceBottomMenu.getRoot().bringToFront();
            binding.spaceBottomMenu.getRoot().setVisibility(View.VISIBLE);

            if (withAnim) {
                tabsMenuContainer.setVisibilityAnim(false);
            } else {
                tabsMenuContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onHomeClick(boolean animation) {
        }

        @Override
        public void clearCurrentAccount() {
            mCurrentAccount = null;
        }

        @Override
        public void executeWelcomeExitAnim(Runnable triggerForChildFragment, boolean force) {
            // Nothing happens unless the host is a BaseSplitActivity; welcomeBinding may be null
            // here when the welcome stub never inflated.
            FragmentActivity activity = getHostActivity();
            if (activity instanceof BaseSplitActivity) {
                ((BaseSplitActivity) activity).executeWelcomeExitAnim(welcomeBinding, triggerForChildFragment, force);
            }
        }

        private void hideBottomMenu() {
            binding.spaceBottomMenu.getRoot().setVisibility(View.GONE);
        }

        @Override
        public void openSearch() {
            // The controller exists only after initSearchController, and isAdded keeps a detached
            // fragment from opening search.
            if (isAdded() && searchViewController != null) {
                searchViewController.openSearch();
            }
        }

        @Override
        public EmailVToolbar getToolbar() {
            return MainFragment.this.vToolbar;
        }

        @Override
        public EmailBottomMenuView getTabsMenu() {
            return tabsMenuContainer;
        }

        /** In edit mode the main bottom bar holds the list's actions on the rows picked. */
        @Override
        public EmailBottomMenuView getEditBottomMenu() {
            return tabsMenuContainer;
        }

        @Override
        public Account getCurrentAccount() {
            return mCurrentAccount;
        }
    };

    private boolean searchActive = false;
    private int savedTabIndex = 0;
    private final OnExitApplicationCallback exitCallback = () -> finish();

    /**
     * Returns true to consume a touch-down. The check runs only when the AI kit is initialised,
     * the split view is shown and the summary panel is showing. Panel state 1 cancels the panel
     * and lets the touch through, state 0 passes untouched, and any other state shows the stop
     * dialog and swallows the touch.
     */
    private boolean handleAiPanelTouch() {
        if (EmailAIManagerFactory.getInstance().isGptKitInit() && this.isSplitShow()) {
            IPanel panel = EmailAIManagerFactory.getInstance().getSummaryPanel();
            if (panel instanceof SummaryPanel) {
                SummaryPanel summaryPanel = (SummaryPanel) panel;
                if (summaryPanel.isShowing()) {
                    int state = summaryPanel.getPanelState();
                    if (state == 1) {
                        summaryPanel.cancel();
                    } else if (state != 0) {
                        AIErrorCodeHandler.showStopDialog(this.getContext());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void handleLoginNotification(Intent intent) {
        if (intent != null) {
            // The extra is removed after reading, so a later call with the same Intent object
            // finds no account and does nothing.
            Account account = IntentUtilities.getParcelableExtra(intent, "account",
                Account.class, requireContext());
            intent.removeExtra("account");
            if (account != null) {
                // The refresh and the settings commit run on a worker. mCurrentAccount is then set
                // on the main thread, so readers there can see the old value for a while.
                final Context appContext = requireContext().getApplicationContext();
                JobExecutor.run(() -> {
                    LocaleRequest.getInstance(appContext)
                        .s018_10047(EmailName.of(account.getEmailAddress()).getDomain());

                    account.refresh(appContext);
                    // The new last-show time reaches storage only through the commitSettings call
                    // that follows.
                    account.setLastShowTime(System.currentTimeMillis());
                    EmailLog.d("MainActivity", "re login notification clicked , update last show time");
                    AccountSettingsUtils.commitSettings(appContext, account);
                    MainDispatcher.post(() -> mCurrentAccount = account);
                });
            }
        }
    }

    private void addChildFragment(EmailBaseFragment fragment) {
        // Replace swaps out whatever was already in the drawer panel, so calling it again does not
        // stack navigation fragments.
        getChildFragmentManager().beginTransaction().replace(binding.slideLayout.getId(), fragment).commit();
    }

    private void loadPreferencesInBackground() {
        // The pending-permissions preference is read on a worker thread, and the request is
        // started from that worker.
        JobExecutor.run(new Runnable() {
            @Override
            public void run() {
                if (CommonPreferences.hasPendingPermissions(getContext())) {
                    getPermissionManager().requestPendingPermissions();
                }
            }
        });
    }

    // Consumes the sticky login event and asks for the permissions needed on the main page
    private void checkLoginPermissions() {
        // Removing the sticky event after reading it makes this run once per login instead of on
        // every resume. Apps targeting below SDK 33 ask only for the contact permission in the
        // ENTER_MAIN scene; newer targets check the full necessary set. Both results are ignored.
        EventBus eventBus = EventBus.INSTANCE;
        AccountLoginSuccessfulEvent event = eventBus.getStickyEvent(AccountLoginSuccessfulEvent.class);
        if (event != null && event.getAccount() != null) {
            eventBus.removeStickyEvent(AccountLoginSuccessfulEvent.class);
            if (getHostActivity() instanceof EmailBaseActivity) {
                if (!TargetSdkAdapter.isTargetSdkAtLeast(getContext(), 33)) {
                    EmailLog.e("MainActivity", "checkContactPermission on main when account login");
                    ((EmailBaseActivity)getHostActivity()).getPermissionManager().checkContactPermission(getHostActivity(), PermissionManager.ContactSceneType.ENTER_MAIN, (granted) -> null);
                } else {
                    EmailLog.e("MainActivity", "checkNecessaryPermissions on main when account login");
                    ((EmailBaseActivity)getHostActivity()).getPermissionManager().checkNecessaryPermissions(getHostActivity(), PermissionManager.Companion.getNecessaryPermissions(), (granted) -> null);
                }
            }
        }
    }

    /**
     * Wrap content (-2) is used on non-foldable, non-full-screen, two-column layouts; all other
     * cases get the zoom-scaled navigation_width dimension. Setting the params again applies the
     * new width. It is called from initView, configuration changes and density events.
     */
    private void updateNavigationWidth() {
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams)binding.slideLayout.getLayoutParams();
        if (layoutParams != null) {
            if (!OsProperties.isFoldableDevice() && !WindowHelper.isFullScreen(getHostActivity()) && WindowHelper.getColumnCount(this.getContext()) == 2) {
                layoutParams.width = -2;
            } else {
                layoutParams.width = ScreenZoomManager.getInstance().getDimensionPixelSize(R.dimen.navigation_width);
            }

            binding.slideLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the shared mutable list itself, so callers add their references directly to it.
     */
    public static ArrayList<WeakReference<EmailBaseFragment>> getFragmentRefs() {
        return fragmentRefs;
    }

    public ConversationListCallbackAdapter getConversationListCallback() {
        return conversationListCallback;
    }

    @Override
    public void showAccountList(Cursor c) {
        // A null cursor is only logged and is still handed to the navigation fragment.
        if (c == null) {
            EmailLog.d("MainActivity", " showAccountList null");
        } else {
            EmailLog.d("MainActivity", " showAccountList %d", c.getCount());
        }

        navigationFragment.loadAccountList(c);
    }

    @Override
    public void showNoAccount() {
        // Sends the user to basic setup or to the welcome chooser, resets the launcher badge to 0,
        // then finishAffinity closes the task's activities so none remain behind the setup screen.
        if (OsProperties.isBasicSetupMode()) {
            AccountSetupBasic.actionNoAccount(getHostActivity());
        } else {
            WelcomeChoose.actionNoAccount(getHostActivity(), -1);
        }
        EmailNotificationController.setBadgeCount(0);
        getHostActivity().finishAffinity();
    }

    private void reportWidgetLaunch(Intent intent) {
        boolean launchFromWidget = IntentUtilities.getBooleanExtra(intent, "from_widget", false);
        // Nothing is reported unless from_widget is true. Missing ids default to 0, and the
        // mailbox name may be null.
        if (launchFromWidget) {
            int widgetId = IntentUtilities.getIntExtra(intent, "widget_id", 0);
            int widgetType = IntentUtilities.getIntExtra(intent, "widget_type", 0);
            int actionType = IntentUtilities.getIntExtra(intent, "widget_bt_name", 0);
            String mailboxName = IntentUtilities.getStringExtra(intent, "mailbox_name");
            LocaleRequest.getInstance(getContext()).s018_10008(widgetId, mailboxName, widgetType, actionType);
        }
    }

    @SuppressLint({"WrongConstant"})
    public boolean isDrawerOpen() {
        // On foldable devices the split host's side view counts as the drawer, and a non-split
        // host counts as closed. Otherwise the DrawerLayout checks its start-edge drawer (8388611
        // is Gravity.START).
        if (OsProperties.isFoldableDevice()) {
            FragmentActivity activity = getHostActivity();
            if (activity instanceof BaseSplitActivity) {
                return ((BaseSplitActivity) activity).isSideViewShow();
            } else {
                return false;
            }
        } else {
            return binding.drawerLayout.isDrawerOpen(8388611);
        }
    }

    @Override
    public void onSearchSwitchOn() {
        // Clears searchActive so scroll alpha goes back to the toolbar, removes the results
        // fragment, which also unlocks the drawer, and on full-screen setups leaves the status
        // view INVISIBLE so it keeps its layout space.
        searchActive = false;
        removeSearchFragment();
        SpaceSystemHelper helper = SpaceSystemHelper.instance;
        if (helper.isFullScreenEnabled()) {
            binding.searchStatusView.setVisibility(View.INVISIBLE);
        }
    }

    public void removeSearchFragment() {
        // Unlocks even when no search fragment exists. commitAllowingStateLoss lets removal run
        // after state has been saved, and nulling the field makes repeat calls do nothing.
        conversationListCallback.unlockDrawer();
        if(searchFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(searchFragment);
            transaction.commitAllowingStateLoss();
            searchFragment = null;
        }
    }

    @Override
    public void onSearchSwitchOff() {
        // Runs before searchActive changes, so the zero alpha lands on the search views if
        // full-screen search had been shown, and on the toolbar otherwise.
        conversationListCallback.onScrollTopCalculated(0.0f);
        setSearchMode(false);
        binding.spaceBottomMenu.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchOpened() {
        showSearchViews();
    }

    @Override
    public void onSearchClosed() {
        // Goes through onBackPressed, so with a search fragment present the search fragment's own
        // back handling decides what closes.
        onBackPressed();
    }

    @Override
    public EmailSearchView getSearchView(int type) {
        if (type == 1) {
            return conversationListCallback.getSearchView();
        }
        return null;
    }

    /**
     * The list row height is derived from the digest line count plus one. For example, 1 digest
     * line gives 2 and 110 dp, 2 lines give 3 and 124 dp, and any other count, such as 0 or 3,
     * gives 98 dp. The dp value is converted to pixels, multiplied by the default font scale and
     * truncated to int. The results go into MailCursorAdapter's static fields, so every adapter
     * shares them; onResume recomputes them each time.
     */
    public static void updateMailListMetrics(Context context) {
        VivoPreferences preferences = VivoPreferences.getInstance(context);
        int newMailListH = preferences.getDigestLines() + 1;
        int nMailListT;
        if (newMailListH == 2) {
            nMailListT = 110;
        } else if (newMailListH == 3) {
            nMailListT = 124;
        } else {
            nMailListT = 98;
        }

        MailCursorAdapter.digestLines = newMailListH;
        MailCursorAdapter.itemHeight = (int) (DispositionKt.dpToPx(nMailListT) * FontScaleHelper.getInstance().getDefaultScale());
    }

    private void refreshFolderIfVisible() {
        if (isVisible()) {
            updateNavigationFolder();
        }
    }
    @Override
    public void onSearchFullShow() {
        // searchActive is set first so later scroll callbacks fade the search views. Then the
        // drawer is locked, the edit menu hidden, both search views blurred with the third key and
        // raised, and the results fragment shown.
        searchActive = true;
        setSearchMode(true);
        lockDrawer();
        binding.spaceBottomMenu.getRoot().setVisibility(View.GONE);
        binding.searchStatusView.bringToFront();
        SpaceSystemHelper instance = SpaceSystemHelper.instance;
        instance.applyBlurEffect(binding.searchStatusView, 2, instance.getThirdKey());
        instance.applyBlurEffect(binding.searchView, 2, instance.getThirdKey());
        showSearchFragment();
    }

    @Override
    protected void onPreCreate() {
        // Presenter and adapter must exist before onCreate attaches the presenter and before
        // initView gives the adapter to the pager.
        Intent intent = getRequestIntent();
        presenter = new MainPresenterImpl(getHostActivity());
        pagerAdapter = new MainActivityPagerAdapter(getChildFragmentManager());

        handleLoginNotification(intent);
    }

    @Override
    protected void initView(View root) {
        // Also kept in a field so the callback adapter and event handlers can reach the views.
        binding = getBindingOrThrow();

        boolean isNotification = IntentUtilities.getBooleanExtra(getRequestIntent(), "notification", false);

        SpaceSystemHelper helper = SpaceSystemHelper.instance;
        helper.applyBlurEffect(vToolbar, 2, helper.getFirstKey());

        ConversationListCallback callback = conversationListCallback;
        if (callback != null) {
            // Starts the toolbar fully transparent until a list reports scroll progress.
            callback.onScrollTopCalculated(0.0f);
        }

        // The welcome overlay appears only on non-foldable devices, and only the first time in the
        // process or when launched from a notification. Setting Hints.isForceSync makes later
        // creations skip it. The inflate listener is installed before inflate() so welcomeBinding
        // is assigned during inflation.
        if (!OsProperties.isFoldableDevice() && (!Hints.isForceSync || isNotification)) {
            Hints.isForceSync = true;
            binding.welcomeStub.setOnInflateListener((stub, inflated) -> {
                welcomeBinding = WelcomeLayoutBinding.bind(inflated);
                WelcomeLayoutBinding wb = welcomeBinding;
                wb.getRoot().setPadding(0, 0, 0, 0);
                Rom13FontWeightManager.getInstance().setFontWeight(wb.welcomeContent.welcomeTitle,
                        getContext().getResources().getInteger(R.integer.os_2_0_text_weight_70));
                Rom13FontWeightManager.getInstance().setFontWeight(welcomeBinding.welcomeContent.welcomeSummary,
                        getContext().getResources().getInteger(R.integer.os_2_0_text_weight_60));
            });
            binding.welcomeStub.inflate();
        }
        // After 100 ms the drawer opens once, but only if the close-drawer preference is set and
        // mNeedReload is true; the flag is then cleared so the drawer does not reopen.
        MainDispatcher.launchOnMainDelayed(100L, new Runnable() {
            @Override
            public void run() {
                if (VivoPreferences.getInstance(getContext()).isCloseDrawer()) {
                    if (mNeedReload) {
                        openDrawer();
                        mNeedReload = false;
                    }
                }
            }
        });
        // On foldable devices the split host shows the navigation fragment, so it is not added
        // here.
        if (!OsProperties.isFoldableDevice()) {
            addChildFragment(navigationFragment);
        }
        updateDrawerLockMode();

        tabsMenuContainer = binding.bottomOptionBar;
        viewPager = binding.viewPager;
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Swiping between pages is turned off; the pager is also marked not important for
        // accessibility (2).
        viewPager.setNoScroll(true);
        viewPager.setImportantForAccessibility(2);

        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Both the opened and the closed events drain the queue, so an action queued by
                // onToggleDrawerMenu runs when the drawer settles in either state.
                runPendingDrawerActions();
                if (navigationFragment != null) {
                    navigationFragment.onFragmentShown();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                runPendingDrawerActions();
                if (navigationFragment != null) {
                    navigationFragment.exitEditMode();
                }
                // A closed drawer resets the close-drawer preference and records that the
                // navigation page has been exposed.
                VivoPreferences.getInstance(getContext()).setCloseDrawer(false);
                VivoPreferences.getInstance(getContext()).setFirstExposureNavigationPage(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Tips are hidden as soon as the drawer starts settling, before it reaches its
                // final position.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    if (navigationFragment != null) {
                        navigationFragment.hideTipsPopup();
                    }
                }
            }
        });

        binding.drawerLayout.setScrimColor(getResources().getColor(R.color.drawerlalyout_background, null));
        updateNavigationWidth();

        // Runs last because the controller needs the search views from the binding.
        initSearchController();
    }

    /**
     * Notification and widget launches store the account and folder URIs and the conversation id,
     * clear the pending-notification flag, report widget use, and return the intent's extras.
     * Other launches return the shared Bundle.EMPTY, which onCreate replaces with a new Bundle
     * before adding to it. Resetting mTabIndexRestored lets restoreTabIndex apply a widget's tab
     * again.
     */
    protected Bundle getNotificationExtras() {
        Intent intent = getRequestIntent();
        fromWidget = IntentUtilities.getBooleanExtra(intent, "from_widget", false);
        mTabIndexRestored = false;
        if (IntentUtilities.getBooleanExtra(intent, "notification", false) || fromWidget) {
            this.mNotificationAccountUri = IntentUtilities.getStringExtra(intent, "accountUri");
            this.mNotificationFolderUri = IntentUtilities.getStringExtra(intent, "folderUri");
            this.mConversationId = IntentUtilities.getLongExtra(intent, "conversationUri", -1L);
            NotificationUtils.notificationPending = false;
            reportWidgetLaunch(intent);
            return intent.getExtras();
        }
        return Bundle.EMPTY;
    }

    @SuppressLint({"RtlHardcoded"})
    public void lockDrawer() {
        if (OsProperties.isFoldableDevice()) {
            FragmentActivity activity = getHostActivity();
            if (activity instanceof BaseSplitActivity) {
                ((BaseSplitActivity) activity).enableSlide(false);
            }
        } else {
            DrawerLayout drawerLayout = binding.drawerLayout;
            // An open drawer is closed before locking; mode 1 is LOCK_MODE_LOCKED_CLOSED.
            if (drawerLayout.isDrawerOpen(8388611)) {
                drawerLayout.closeDrawer(8388611);
            }

            drawerLayout.setDrawerLockMode(1);
        }
    }
    public void unlockDrawer() {
        if (OsProperties.isFoldableDevice()) {
            FragmentActivity activity = getHostActivity();
            if (activity instanceof BaseSplitActivity) {
                ((BaseSplitActivity) activity).enableSlide(true);
            }
        } else {
            // Mode 0 is LOCK_MODE_UNLOCKED. The foldable branch instead re-enables the host's
            // slide gesture.
            binding.drawerLayout.setDrawerLockMode(0);
        }
    }

    public void updateDrawerLockMode() {
        FragmentActivity activity = getHostActivity();
        BaseSplitActivity baseSplitActivity = activity instanceof BaseSplitActivity ? (BaseSplitActivity)activity : null;
        DrawerLayout drawerLayout = binding.drawerLayout;
        // Only one mechanism stays enabled. Foldable devices lock the DrawerLayout and allow the
        // host's side slide, and other devices do the reverse.
        if (OsProperties.isFoldableDevice()) {
            drawerLayout.setDrawerLockMode(1);
            if (baseSplitActivity != null) {
                baseSplitActivity.enableSlide(true);
            }
        } else {
            drawerLayout.setDrawerLockMode(0);
            if (baseSplitActivity != null) {
                baseSplitActivity.enableSlide(false);
            }
        }

    }
    @SuppressLint({"WrongConstant"})
    public void openDrawer() {
        if (OsProperties.isFoldableDevice()) {
            FragmentActivity activity = getHostActivity();
            if (activity instanceof BaseSplitActivity) {
                // Opening the side view while split is shown ends the first-launch tip state
                // before the view opens.
                if (((BaseSplitActivity) activity).isSplitShow() && EmailTipsPopupWindowManager.getInstance().isFirstLaunch()) {
                    EmailTipsPopupWindowManager.getInstance().setFirstLaunch(false);
                }
                ((BaseSplitActivity) activity).openSideView();
            }
        } else {
            binding.drawerLayout.openDrawer(8388611);
            // On the DrawerLayout path the drawer layout is marked not important for accessibility
            // (2) after opening.
            binding.drawerLayout.setImportantForAccessibility(2);
        }
    }

    @SuppressLint({"WrongConstant"})
    public void closeDrawer() {
        // The close-drawer preference is cleared before closing on both paths.
        VivoPreferences.getInstance(getContext()).setCloseDrawer(false);
        if (OsProperties.isFoldableDevice()) {
            FragmentActivity activity = getHostActivity();
            if (activity instanceof BaseSplitActivity) {
                ((BaseSplitActivity) activity).hideSideView();
            }
        } else {
            binding.drawerLayout.closeDrawer(8388611);
        }
    }

    public void setEditMode(final Boolean edited) {
        // Only the split host on foldable devices tracks edit mode; elsewhere the call does
        // nothing. The Boolean is passed through unchanged.
        if (OsProperties.isFoldableDevice()) {
            FragmentActivity activity = getHostActivity();
            if (activity instanceof BaseSplitActivity) {
                ((BaseSplitActivity) activity).setEditMode(this, edited);
            }
        }
    }

    public void runPendingDrawerActions() {
        // Actions run in the order they were queued, and the list is cleared after all have run.
        if (pendingDrawerActions.size() > 0) {
            for (Function0<Unit> action : pendingDrawerActions) {
                action.invoke();
            }
            pendingDrawerActions.clear();
        }
    }
    public void hideSearchViews() {
        binding.searchStatusView.setVisibility(View.GONE);
        binding.searchView.setVisibility(View.GONE);
    }

    public void showSearchViews() {
        binding.searchStatusView.setVisibility(View.VISIBLE);
        binding.searchView.setVisibility(View.VISIBLE);
    }

    public void showSearchFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Reuses an existing results fragment. The tag lets it be found in the child manager, and
        // commitAllowingStateLoss works after state save. The commit runs asynchronously, so the
        // fragment may not be attached yet when selectTabIfReady is called.
        if(searchFragment == null) {
            searchFragment = new ConversationSearchFragment();
        }
        fragmentTransaction.replace(R.id.search_result_container, searchFragment, "TAG_Search_Fragment");
        fragmentTransaction.commitAllowingStateLoss();
        tabsMenuContainer.setVisibility(View.GONE);
        binding.searchView.bringToFront();
        searchFragment.selectTabIfReady();
    }

    public void focusSearchEdit() {
        binding.searchView.getSearchEdit().requestFocus();
    }

    private void initSearchController() {
        SpaceSystemHelper.instance.setupStatusView(binding.searchStatusView);
        // Registering this fragment routes the query and animation callbacks it overrides, such as
        // onSearchTextChanged and onSearchFullShow, back here.
        searchViewController = new EmailTitleSearchViewController(binding.searchView, binding.searchResultContainer);
        searchViewController.addSearchQueryListener(this);
        searchViewController.addSearchAnimListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event != null) {
            // Only touch-down is checked. Returning true consumes it, so the gesture never reaches
            // the views below.
            if(event.getAction() ==  MotionEvent.ACTION_DOWN) {
                if(handleAiPanelTouch()) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing is synced while savedTabIndex is 0. Otherwise mCurrentPage takes the pager's
        // item and mNeedReload is cleared.
        if(savedTabIndex == 0) {
            return;
        }
        mCurrentPage = viewPager.getCurrentItem();
        refreshPagerState();
        if (mNeedReload) {
            mNeedReload = false;
        }

    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    private void refreshPagerState() {
        if (OsProperties.isOs13OrLater()) {
            return;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Other components learn the new page through NavigationPageChangedEvent rather than a
        // direct call.
        EventBus.INSTANCE.post(new NavigationPageChangedEvent(position));
        EmailLog.e("MainActivity", "onPageSelected:" + position);
        EmailLog.e("MainActivity", "onPageSelected: currentPage = " + getCurrentPageIndex());
    }

    public void setCurrentPageIndex(int pageIndex) {
        if (mCurrentPage == pageIndex) {
            return;
        }
        mCurrentPage = pageIndex;
        refreshPagerState();
    }

    public int getCurrentPageIndex() {
        // Returns -1 before initView has assigned the pager.
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    public Fragment getCurrentPageFragment() {
        return pagerAdapter == null ? null : pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
    }

    public VLinearMenuView getToolbarMenuView() {
        return binding.spaceBottomMenu.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        // Back is handled in layers. An open drawer leaves edit mode and closes, and the press is
        // consumed even with no navigation fragment. Next, a search fragment gets the press, and
        // if it does not handle it, search is closed while a conversation list is on the current
        // page. Then the current page's own handler gets a turn. Only after that are the request
        // state and UX observer released and back passed to the host. The method always returns
        // true.
        if (isDrawerOpen()) {
            if (navigationFragment != null) {
                navigationFragment.exitEditMode();
                closeDrawer();
            }
            return true;
        } else {
            boolean isClose;
            if(searchFragment != null) {
                isClose = searchFragment.onBackPressed();
                if(!isClose) {
                    Fragment fragment = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
                    if(fragment instanceof ConversationListFragment && searchViewController != null) {
                        searchViewController.closeSearch();
                    }
                }
                return true;
            }
            else {
                Fragment fragment2 = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
                if(fragment2 instanceof EmailBaseFragment) {
                    isClose = ((EmailBaseFragment)fragment2).onBackPressed();
                    if(isClose) {
                        return true;
                    }
                }
            }

            LocaleRequest.getInstance(getContext()).setOpen(false);
            UEIPUtil.unregisterUxObserver(getContext());
            if (getHostActivity() != null) {
                getHostActivity().onBackPressed();
            }
            return true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change leaves navigation edit mode, refreshes the edit menu for the
        // host, and recomputes the drawer width.
        super.onConfigurationChanged(newConfig);
        if (navigationFragment != null) {
            navigationFragment.exitEditMode();
        }
        binding.spaceBottomMenu.getRoot().refreshForActivity(getHostActivity());
        updateNavigationWidth();
    }

    @Override
    public void onSearchFullHide() {
        binding.searchStatusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchAnimFrame(int i) { }

    @Override
    public void onSearchTextChanged(String keyword) {
        if(searchFragment != null) {
            searchFragment.onSearchTextChanged(keyword);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The navigation fragment is resolved first, then the presenter
        // attaches, old list references are dropped, launch extras are built, and accounts load
        // last with those extras.
        super.onCreate(savedInstanceState);
        loadPreferencesInBackground();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        if(OsProperties.isFoldableDevice() &&  getHostActivity() instanceof BaseSplitActivity) {
            navigationFragment = (NavigationFragment) ((BaseSplitActivity) getHostActivity()).getSideFragment();
        } else {
            navigationFragment = NavigationFragment.newInstance();
        }
        presenter.attachView(this);
        clearConversationListRefs();
        Bundle extras = getNotificationExtras();
        Intent intent = getRequestIntent();
        boolean resetNavIndex = IntentUtilities.getBooleanExtra(intent, "reset_nav_index_flag_key", false);
        if (resetNavIndex) {
            // Writing false back means later reads of the same intent do not clear indexCache
            // again.
            intent.putExtra("reset_nav_index_flag_key", false);
            indexCache.clear();
        }
        if (savedInstanceState != null) {
            String folderUri = savedInstanceState.getString("currentFolderUri");
            if (!TextUtils.isEmpty(folderUri)) {
                // Bundle.EMPTY is a shared instance, so a new Bundle is created before the saved
                // folder URI is added as "folderUri".
                if (Bundle.EMPTY.equals(extras)) {
                    extras = new Bundle();
                }

                extras.putString("folderUri", folderUri);
            }
        }

        presenter.loadAccounts(getActivityLoaderManager(), extras);
        VivoPreferences preferences = VivoPreferences.getInstance(getHostActivity());
        long lastCheckTime = preferences.getCheckUpdateTime();
        long currentTime = System.currentTimeMillis();
        // The absolute difference also counts a clock set backwards as elapsed time. For example,
        // a last check 90,000,000 ms ago exceeds 86,400,000, so the upgrade check runs, the
        // current time is stored and the stored version code is reset.
        long timeDiff = Math.abs(currentTime - lastCheckTime);

        if (timeDiff > 86400000L || AppUpgrade.shouldCheckUpgrade()) { // 24小时的毫秒数
            AppUpgrade.checkForUpgrade(1, exitCallback, null);
            preferences.setCheckUpdateTime(currentTime);
            preferences.resetCheckUpdateCurrentAppVersionCode();
        }

        VivoPreferences.getInstance(getHostActivity()).setAllowSendNotification(true);
        // After 3 s the welcome overlay's exit animation is started without force and with no
        // child trigger.
        MainDispatcher.postDelayed(3000L, new Runnable() {
            @Override
            public void run() {
                conversationListCallback.executeWelcomeExitAnim(null, false);
            }
        });
    }

    @Override
    public LoaderManager getActivityLoaderManager() {
        // Uses the framework LoaderManager of the host activity, and returns null when no host is
        // attached.
        if(getHostActivity() != null) {
            return getHostActivity().getLoaderManager();
        }
        else {
            return null;
        }
    }
    @Override
    public void onDestroy() {
        // The close-drawer preference survives destruction only while mNeedReload is true.
        // Attachment caches and temp files are cleared, upgrade queries stop, and a running
        // animator is ended before super runs.
        if (!mNeedReload) {
            VivoPreferences.getInstance(getContext()).setCloseDrawer(false);
        }

        AttachmentPreviewCache.getInstance().clearCache();
        AttachmentUtilities.clearTempFiles();
        UpgrageModleHelper.getInstance().onMainActivityDestroy();
        UpgrageModleHelper.getInstance().doStopQuery();
        if (animator != null && animator.isRunning()) {
            animator.end();
            animator = null;
        }
        super.onDestroy();
    }
    private void clearConversationListRefs() {
        // Live conversation lists are unregistered from the event bus first; references already
        // cleared by GC are dropped with the rest by clear().
        Iterator<WeakReference<EmailBaseFragment>> ite = fragmentRefs.iterator();
        while (ite.hasNext()) {
            EmailBaseFragment fragment = ite.next().get();
            if (fragment instanceof ConversationListFragment) {
                ((ConversationListFragment) fragment).unregisterEventBus();
            }
        }
        fragmentRefs.clear();
    }
    @Override
    public void onDestroyBinding() {
        // Forwards to the one layer currently on top: the navigation fragment while the drawer is
        // open, else the search fragment, else the current page fragment.
        if(isDrawerOpen()) {
            if(navigationFragment != null){
                navigationFragment.onDestroyBinding();
            }
        } else {
            if(searchFragment != null){
                searchFragment.onDestroyBinding();
            } else {
                EmailBaseFragment fragment = (EmailBaseFragment) getCurrentPageFragment();
                fragment.onDestroyBinding();
            }
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posted to the main thread, so the folder check runs after this callback returns.
        MainDispatcher.post(() -> refreshFolderIfVisible());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume recomputes row metrics, consumes any pending login permission check, handles
        // the tab index, and selects the changed folder if the fragment is visible.
        updateMailListMetrics(getContext());
        checkLoginPermissions();
        restoreTabIndex();
        if (isVisible()) updateNavigationFolder();
    }
    public void onToggleDrawerMenu(ToggleDrawerMenuEvent event) {
        // The callback is queued before opening or closing, so it waits for the drawer listener's
        // next opened or closed event.
        if (event.getCallback() != null) {
            pendingDrawerActions.add(event.getCallback());
        }

        if (event.isToggleToOpen()) {
            openDrawer();
        } else {
            closeDrawer();
        }
    }

    public void onAccountChanged(AccountChangedEvent event) {
        // Events aimed at other classes are ignored; a matching event switches the presenter's
        // account and closes the drawer.
        if (!event.isTargetedAt(getClass())) {
            return;
        }

        presenter.switchAccount(event.getAccount());
        closeDrawer();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can carry a login-notification account too; it is then forwarded to the
        // current page fragment, and instanceof also rules out null.
        handleLoginNotification(intent);

        Fragment fragment = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
        if (fragment != null && fragment instanceof EmailBaseFragment) {
            ((EmailBaseFragment) fragment).onNewIntent(intent);
        }
    }

    public void onDisplayDensityChanged(DisplayDensityChangeEvent event) {
        if (event != null) {
            updateNavigationWidth();
        }
    }

    private void updateNavigationFolder() {
        // The navigation selects the changed folder's id; nothing happens when no folder has
        // changed.
        Folder folder = AppDataFactory.getMailboxDb().getChangedFolder();
        if (folder != null) {
            navigationFragment.selectFolder(folder.id);
        }
    }

    private void restoreTabIndex() {
        // Skipped on OS 13 and later. A widget launch applies extra_tab_index once and keeps the
        // old index when it is -1. Any other resume just drops the cached pager index.
        if (OsProperties.isOs13OrLater()) {
            return;
        }
        if (fromWidget && !mTabIndexRestored) {
            Intent intent = getRequestIntent();
            int presetTabIndex = intent.getIntExtra("extra_tab_index", -1);
            if (presetTabIndex != -1) {
                savedTabIndex = presetTabIndex;
            }

            mTabIndexRestored = true;
        } else {
            if(indexCache.get("pager_index_key") != null) {
                indexCache.remove("pager_index_key");
            }

        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tab index goes into the static cache, and the drawer state and current folder URI go
        // into the bundle. The folder URI is read from the sticky FolderChangedEvent and restored
        // in onCreate, and all of this happens before super saves Icepick state.
        mNeedReload = false;
        indexCache.put("pager_index_key", savedTabIndex);
        outState.putBoolean("isDrawerOpen", isDrawerOpen());
        FolderChangedEvent event = EventBus.INSTANCE.getStickyEvent(FolderChangedEvent.class);
        if (event != null && event.getFolder().folderUri != null && event.getFolder().folderUri.fullUri != null) {
            String folderUri = event.getFolder().folderUri.fullUri.toString();
            if (!TextUtils.isEmpty(folderUri)) {
                outState.putString("currentFolderUri", folderUri);
            }
        }
        super.onSaveInstanceState(outState);
    }

}
