/*
 * Drives a navigation drawer pane: a RecyclerView of account headers and folders fed by a
 * presenter, with a toolbar that switches an edit mode for choosing and reordering folders. The
 * presenter is built in onPreCreate, attached in onCreate and detached in onDestroy, while
 * initView wires up the adapter, drag helper, placeholder decoration, scroll blur and
 * navigation-gesture listener. Presenter callbacks put loaded cursors into the adapter's slots 0
 * and 1, and a separate third cursor from the folder list is used when edit mode ends. Header
 * clicks either start account setup or schedule a debounced account switch, and footer-style
 * actions post a ToggleDrawerMenuEvent carrying the work to run. Both list scrolling and nested
 * overscroll feed one VRecycleViewScrollBlur, which reports alphas back through
 * onScrollTopCalculated and onScrollBottomCalculated.
 */
package com.vivo.email.ui.main.slider;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailNotificationController;
import com.android.email.databinding.FragmentNavigationBinding;
import com.android.email.mail.provider.DBHelper;
import com.android.email.mail.providers.Folder;
import com.android.email.utils.CardHelper;
import com.android.email.utils.NavigationObserver;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.WidgetConfig;
import com.android.mail.providers.Account;
import com.android.mail.utils.EmailLog;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VRecycleViewScrollBlur;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.base.BaseSplitActivity;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.content.SharedProperties;
import com.vivo.email.data.events.AccountChangedEvent;
import com.vivo.email.data.events.FolderChangedEvent;
import com.vivo.email.data.events.FolderUnreadCountLoadedEvent;
import com.vivo.email.data.events.ToggleDrawerMenuEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.StringEx;
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper;
import com.vivo.email.ui.login.AccountSetupBasic;
import com.vivo.email.ui.login.WelcomeChoose;
import com.vivo.email.ui.main.MainContract;
import com.vivo.email.ui.main.MainFragment;
import com.vivo.email.ui.main.attachment.v2.AttachmentFilterListActivity;
import com.vivo.email.ui.main.attachment.v2.AttachmentFilterListFragment;
import com.vivo.email.ui.main.attachment.v2.AttachmentListParentActivity;
import com.vivo.email.ui.main.attachment.v2.AttachmentListParentFragment;
import com.vivo.email.ui.main.contact.v2.ContactActivity;
import com.vivo.email.ui.main.contact.v2.ContactListFragment;
import com.vivo.email.ui.main.slider.helper.ListDragAnim;
import com.vivo.email.ui.main.slider.helper.ListItemAnimator;
import com.vivo.email.ui.main.slider.helper.SimpleItemTouchHelperCallback;
import com.vivo.email.ui.settings.SettingActivity;
import com.vivo.email.ui.settings.SettingFragment;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.EmailLinearLayoutManager;
import com.vivo.email.utils.TalkBackManager;
import com.vivo.email.widget.EmailTipsPopupWindowManager;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.library.eventbus.EventBus;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Serves as the presenter's view, the adapter's listener for clicks and drags, and the scroll-blur
 * listener that receives toolbar and bottom-menu alphas.
 */
public class NavigationFragment extends EmailBaseFragment<FragmentNavigationBinding> implements MainContract.NavigationView, NavigationAdapter.NavigationAdapterListener, OnScrollCalculatedListener {
    private static final String TAG = NavigationFragment.class.getSimpleName();

    private EmailLinearLayoutManager layoutManager;
    /**
     * Set only in onViewStateRestored from the saved "isEditMode" flag; the live editing state is
     * adapter.isEditing(), and this flag decides whether switchAccount re-enters edit mode and
     * whether onFragmentShown skips the new-folder highlight.
     */
    private boolean editMode = false;

    private NavigationAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private ConstraintLayout backgroundLayout;
    /**
     * Assigned in initView; every method that touches it assumes initView has already run.
     */
    VRecyclerView recyclerView;

    private NavigationPresenterImpl presenter;
    /**
     * Starts empty and is replaced by loadAccountList or by getAccounts' blocking query;
     * onHeaderClicked treats its size as the adapter position of the add-account row.
     */
    private List<Account> accounts = new ArrayList<>();
    public static final int NO_FLAG = 0;
    /**
     * One shared instance so MainDispatcher.cancelCallbacks can drop a pending switch, both on a
     * repeat click and in onDestroy.
     */
    private final AccountChangeRunnable accountChangeRunnable = new AccountChangeRunnable();

    /**
     * Kept so applyNavigationGesture can remove the old decoration before adding a rebuilt one.
     */
    private NavigationPlaceHoderItemDecoration placeholderDecoration;

    /**
     * Kept so onDestroy can unregister the same instance from NavigationObserver.
     */
    private NavigationObserver.OnNavigationGestureChangeListener gestureChangeListener;

    /**
     * Hands the base class the inflater function it uses to create the view binding.
     */
    public NavigationFragment() {
        super(new Function<LayoutInflater, FragmentNavigationBinding>() {
            @Override
            public FragmentNavigationBinding apply(LayoutInflater inflater) {
                return FragmentNavigationBinding.inflate(inflater);
            }
        });
    }

    /**
     * Creates one blur calculator shared by both listeners, so recycler scrolling and nested
     * overscroll feed the same state; results come back through onScrollTopCalculated and
     * onScrollBottomCalculated because this fragment is passed as the listener.
     */
    private void setupScrollBlur(final FragmentNavigationBinding binding) {
        final VRecycleViewScrollBlur scrollBlur = new VRecycleViewScrollBlur();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shows the title divider whenever the list can still scroll up, that is, whenever
                // it is not at the top.
                vToolbar.setTitleDividerVisibility(recyclerView.canScrollVertically(-1));
                scrollBlur.calculateBlurForRecyclerOffset(NavigationFragment.this.recyclerView, SpaceSystemHelper.extraPadding, SpaceSystemHelper.extraPadding, NavigationFragment.this.getVToolbar(), binding.spaceBottomMenu.getRoot(), NavigationFragment.this);
            }
        });
        binding.scrollLayout.setNestedListener(new NestedScrollListener() {
            @Override
            public void OnFlingOverScrollStart() {
            }

            @Override
            public void OnFlingOverScrollEnd() {

            }

            @Override
            public void OnScrollChange(View target, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollBlur.calculateBlurForRecyclerOffset(NavigationFragment.this.recyclerView, SpaceSystemHelper.extraPadding, SpaceSystemHelper.extraPadding, NavigationFragment.this.getVToolbar(), binding.spaceBottomMenu.getRoot(), NavigationFragment.this);
            }

            @Override
            public void OnUserInterruptScroll() {

            }

            @Override
            public void OnTransContent(float targetMove) {
                // During overscroll translation the blur is computed from targetMove rather than
                // the list offset.
                scrollBlur.calculateBlurForRecyclerScroll(NavigationFragment.this.recyclerView, SpaceSystemHelper.extraPadding, SpaceSystemHelper.extraPadding, NavigationFragment.this.getVToolbar(), binding.spaceBottomMenu.getRoot(), targetMove, NavigationFragment.this);
                // Only at the top of the list, since otherwise onScrolled already drives the
                // divider; for example targetMove -12 shows it, while -5 or any positive value
                // hides it.
                if (!NavigationFragment.this.recyclerView.canScrollVertically(-1)){
                    NavigationFragment.this.vToolbar.setTitleDividerVisibility(targetMove < -10);
                }
            }
        });
    }

    /**
     * Cancel simply leaves edit mode; Done saves the selection first when there is one.
     */
    private void setupEditButtons() {
        vToolbar.setupEditModeButtons(null, getString(R.string.cancel), getString(R.string.toolbar_button_done), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditMode();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EmailTipsPopupWindowManager.getInstance().dismissPopup();
                final Context context = v.getContext();
                LocaleRequest.getInstance(context).t013_001_01_018();
                final LocaleRequest.Attributes attributes = LocaleRequest.Attributes.INSTANCE;
                // Each Attributes flag works once: if it is set, it is cleared and its matching
                // LocaleRequest call is made, so a later Done does not repeat it.
                if (attributes.getOpen()) {
                    attributes.setOpen(false);
                    LocaleRequest.getInstance(context).s00007_018();
                }
                if (attributes.getEnabled()) {
                    attributes.setEnabled(false);
                    LocaleRequest.getInstance(context).s00008_018();
                }
                List<Folder> folders = adapter.getSelectedFolders();
                // With no selected folders there is nothing to save, so Done acts like Cancel.
                if (folders != null && folders.size() > 0) {
                    // Saves the selected folders in bulk and passes whether their order changed;
                    // the UI is reset only after the write reports back on the main context.
                    AppDataFactory.getMailboxDb().bulkUpdate(folders, adapter.isOrderChanged())
                            .observeOn(CContext.main())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    // Clears the "displaynodes" preferences, as exitEditMode also
                                    // does, so both ways out of edit mode drop them.
                                    SharedProperties.getPreferences("displaynodes").edit().clear().apply();
                                    // With prepare and forceLoad both false, the adapter resets
                                    // its cursor without forcing, and the presenter's loaders are
                                    // always reloaded.
                                    reloadFolders(false, false, null);
                                    vToolbar.setEditMode(false);
                                }
                            }, Functions.errorConsumer());
                } else {
                    exitEditMode();
                }
            }
        });
    }

    /**
     * Skipped when the fragment is not attached, because getString needs a host.
     */
    private void setupToolbarMenu() {
        if (!isAdded()) {
            EmailLog.i(TAG, "fragment not attached, ignore");
            return;
        }
        // Keeps the toolbar drawn above the list, which gets top space from the placeholder
        // decoration equal to the toolbar's height.
        vToolbar.bringToFront();
        vToolbar.setupTitleMenu(getString(R.string.app_name), getString(R.string.sliding_header_edit), R.id.edit, new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.edit) {
                    EmailTipsPopupWindowManager.getInstance().dismissPopup();
                    // Edit mode is entered only when not already editing and the close-drawer
                    // preference is true; onFragmentShown sets it true and resetEditState sets it
                    // false.
                    if (!adapter.isEditing() && VivoPreferences.getInstance(getContext()).isCloseDrawer()) {
                        // prepare=true, forceLoad=true: prepareNavigation(true) runs, and the
                        // loaders reload only if it returns false.
                        reloadFolders(true, true, null);
                        recyclerView.smoothScrollToPosition(0);
                        vToolbar.setEditMode(true);
                    }
                }
                return true;
            }
        });
        setupEditButtons();
    }

    /**
     * Makes the toolbar exactly as wide as the measured navigation layout.
     */
    private void adjustToolbarWidth() {
        VViewUtils.setLayoutWidth(vToolbar, getBindingOrThrow().navigationLayout.getMeasuredWidth());
    }

    /**
     * Attaches an empty argument bundle; no arguments are read.
     */
    public static NavigationFragment newInstance() {
        NavigationFragment fragment = new NavigationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses prepareNavigation or resetCursor, then reloads the loaders when that call fails or
     * when forceLoad is false. For example, (false, true) with a successful reset skips the
     * reload, while (false, false) always reloads.
     */
    private void reloadFolders(boolean prepare, boolean forceLoad, Bundle bundle) {
        boolean ok = prepare ? adapter.prepareNavigation(forceLoad) : adapter.resetCursor(forceLoad);
        if (!ok || !forceLoad) {
            presenter.reloadLoaders(bundle);
        }
    }

    /**
     * Rebuilds the list's top and bottom placeholder space from the current toolbar and
     * navigation-bar heights after a gesture-mode or configuration change.
     */
    private void applyNavigationGesture(Context context, int mode, FragmentNavigationBinding binding) {
        if (context instanceof Activity) {
            binding.spaceBottomMenu.getRoot().refreshForActivity((Activity) context);
        }
        // Removing the old decoration first keeps the padding from stacking on each call.
        recyclerView.removeItemDecoration(placeholderDecoration);
        // The extra padding is added only on OS 15 or later; otherwise both spacings use the raw
        // heights.
        int extraPadding = OsProperties.isOs15OrLater() ? SpaceSystemHelper.extraPadding : 0;
        placeholderDecoration = new NavigationPlaceHoderItemDecoration(vToolbar.getVToolbarMeasureHeight() + extraPadding, SpaceSystemHelper.INSTANCE.getNavigationBarHeight() + extraPadding);
        recyclerView.addItemDecoration(placeholderDecoration);
        // Resets the bottom menu blur to full alpha; the next scroll event recomputes it.
        binding.spaceBottomMenu.getRoot().setViewBlurAlpha(1.0f);

    }

    // Widgets that were showing the deleted folder are reset and refreshed
    private void resetWidgetsForDeletedFolder(final long folderId) {
        // Queries widget configs for the folder off the main thread, writes state 0 to each one
        // whose state is not already 0, and returns whether any row changed.
        JobExecutor.executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<WidgetConfig> configs = AppDataFactory.getWidgetConfigDatabase().queryByFolderId(folderId);
                boolean changed = false;
                if (configs != null && !configs.isEmpty()) {
                    for (WidgetConfig config : configs) {
                        if (config.getState() != 0) {
                            config.setState(0);
                            config.update(getContext(), config.toContentValues());
                            changed = true;
                        }
                    }
                }
                return changed;
            }
        }, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean changed) {
                // Widgets are refreshed only when at least one config was actually rewritten.
                if (changed) {
                    EmailOriginWidgetHelper.getInstance().refreshWidgets(getContext());
                }
            }
        });
    }

    /**
     * Tells the base fragment that this pane uses the full window.
     */
    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    /**
     * Leaves edit mode if it is active, or otherwise dismisses the tips popup, then clears the
     * close-drawer flag so the toolbar's edit item is ignored until onFragmentShown sets it again.
     */
    public void resetEditState() {
        if (adapter.isEditing()) {
            exitEditMode();
        } else {
            hideTipsPopup();
        }
        VivoPreferences.getInstance(getContext()).setCloseDrawer(false);
        VivoPreferences.getInstance(getContext()).setFirstExposureNavigationPage(true);
    }

    /**
     * Marks the drawer as open so edit mode can start, shows the tips popup anchored to the
     * adapter's folder binder view, and highlights a new folder unless edit mode was restored.
     */
    public void onFragmentShown() {
        VivoPreferences.getInstance(getContext()).setCloseDrawer(true);
        EmailTipsPopupWindowManager.getInstance().showPopup(getContext(), adapter.getFolderBinder().getAnchorView(), EmailTipsPopupWindowManager.PopwindowType.NAVIGATION_OTHER_FOLDER, null);
        if (!editMode && adapter != null) {
            adapter.highlightNewFolder();
        }
        // Reports the changed account off the main thread: "ALL" for the combined account,
        // otherwise the domain of its email address; the result consumer does nothing.
        JobExecutor.executeAsync(new Callable<Void>() {
            @Override
            public Void call() {
                // requireNonNull makes a missing changed account throw here instead of passing
                // null on.
                LocaleRequest.getInstance(getContext()).t018_34_3_7(Objects.requireNonNull(AppDataFactory.getUiAccountDb().getChangedAccount()).isCombinedAccount() ? "ALL" : StringEx.toEmailName(AppDataFactory.getUiAccountDb().getChangedAccount().getEmailAddress()).getDomain());
                return null;
            }
        }, new Consumer<Void>() {
            @Override
            public void accept(Void aVoid) {

            }
        });
    }

    /**
     * Forwards the event's folder id to selectFolder, which applies its own visibility checks.
     */
    public void onFolderChanged(FolderChangedEvent event) {
        selectFolder(event.getFolder().id);
    }

    /**
     * Builds a map from column 0 (a long) to column 1 (an int) for each row; a null, closed or
     * empty cursor yields an empty map, which is still handed to the adapter.
     */
    public void onUnreadCountLoaded(FolderUnreadCountLoadedEvent event) {
        Cursor cursor = event.getCursor();
        HashMap<Long, Integer> savedPositions = new HashMap<>();
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                do {
                    savedPositions.put(cursor.getLong(0), cursor.getInt(1));
                } while (cursor.moveToNext());
            }
        }
        adapter.setCachedPositions(savedPositions);
    }

    /**
     * Refreshes only the first sent folder in the adapter's list; the loop breaks after starting
     * one refresh, whose outcome is only logged.
     */
    public void onMailSendSuccess(EmailNotificationController.OnMailSendSuccessEvent event) {
        EmailLog.e(TAG, "onMailSendSuccess: " + event.accountId + " > " + event.messageId);
        if (adapter == null) return;
        final List<Folder> folders = adapter.getFolders();
        for (Folder folder : folders) {
            if (folder != null && (folder.isSentFolder())) {
                AppDataFactory.getMailboxDb().refresh(folder.folderUri.fullUri).observeOn(CContext.main())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                EmailLog.e(TAG, "Refresh sent folder success");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                EmailLog.e(TAG, "Refresh sent folder failed");
                            }
                        });
                break;
            }
        }
    }


    @Override
    protected void initView(View view) {
        // Also captured by the gesture listener below, which keeps this context until the listener
        // is removed in onDestroy.
        final Context context = requireContext();
        final FragmentNavigationBinding binding = getBindingOrThrow();
        recyclerView = getBindingOrThrow().accountFolders;
        backgroundLayout = getBindingOrThrow().navigationLayout;
        // Runs before the decoration is built, since the decoration uses the toolbar's measured
        // height.
        setupToolbarMenu();
        // Tells the RecyclerView that adapter changes never change its own size.
        recyclerView.setHasFixedSize(true);
        // Turns off the platform edge glow for the list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        layoutManager = new EmailLinearLayoutManager(context);
        adapter = new NavigationAdapter(context, recyclerView);
        adapter.setLayoutManager(layoutManager);
        adapter.setListener(this);
        // The drag callback is driven by the adapter, and the drag animation needs the helper, so
        // the helper must exist before setDragAnim and must be attached afterwards.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        callback.setDragAnim(new ListDragAnim(itemTouchHelper));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        ListItemAnimator itemAnimator = new ListItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(adapter);
        // Same spacing rule as applyNavigationGesture: extra padding only on OS 15 or later.
        int extraPadding = OsProperties.isOs15OrLater() ? SpaceSystemHelper.extraPadding : 0;
        placeholderDecoration = new NavigationPlaceHoderItemDecoration(vToolbar.getVToolbarMeasureHeight() + extraPadding, SpaceSystemHelper.INSTANCE.getNavigationBarHeight() + extraPadding);
        recyclerView.addItemDecoration(placeholderDecoration);
        recyclerView.setLayoutManager(layoutManager);

        ViewProperties.resetNightMode(recyclerView);
        getBindingOrThrow().navigationLayout.setBackgroundColor(getResources().getColor(R.color.navigation_bg_color));
        setupScrollBlur(binding);

        // Rebuilds the placeholder spacing whenever the system navigation gesture mode changes.
        gestureChangeListener = new NavigationObserver.OnNavigationGestureChangeListener() {
            @Override
            public void onNavigationGestureChange(int navigationMode) {
                applyNavigationGesture(context, navigationMode, binding);
            }
        };
        NavigationObserver.getInstance(context).addListener(gestureChangeListener);
    }

    /**
     * When TalkBack is on, moves accessibility focus to the toolbar after 1000 ms.
     */
    public void focusForTalkBack() {
        if (TalkBackManager.getInstance().isTalkbackEnabled(getContext())) {
            vToolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vToolbar.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                }
            }, 1000);
        }
    }

    /**
     * Selects the folder only when the host is a split activity whose main fragment is a visible
     * MainFragment; otherwise it does nothing.
     */
    public void selectFolder(long folderId) {
        BaseSplitActivity activity = getSplitActivity();
        if (activity == null) return;
        Object mainFragment = activity.getMainFragment();
        if (!(mainFragment instanceof MainFragment && ((MainFragment) mainFragment).isVisible())) return;
        adapter.selectFolderById(folderId);
    }

    /**
     * Opens the folder editor with request code 10000, which onActivityResult matches.
     */
    @Override
    public void onFolderEdit(Folder folder) {
        Intent i = new Intent(getHostActivity(), FolderEditActivity.class);
        i.putExtra("EXTRA_FOLDER", folder);
        startActivityForResult(i, 10000);
    }

    /**
     * Looks up the adapter position of the id parsed from the URI; a negative index means no
     * match, and then nothing scrolls.
     */
    @Override
    public void scrollToUri(Uri mailboxUri) {
        int index = adapter.findFolderPosition(ContentUris.parseId(mailboxUri));
        if (index < 0 || index > adapter.getItemCount()) {
            return;
        }
        recyclerView.smoothScrollToPosition(index);
    }

    /**
     * Loads the given account through the presenter; if edit mode was restored, it re-enters edit
     * mode for the new account's folders and scrolls to the top.
     */
    public void switchAccount(Account account) {
        if (account != null) {
            presenter.setAccountAndLoad(account);
            if (editMode) {
                reloadFolders(true, true, null);
                recyclerView.smoothScrollToPosition(0);
                vToolbar.setEditMode(true);
            }
        } else {
            EmailLog.e(TAG, "account is null");
        }
    }

    /**
     * Applies a 20 dp shadow level to the folder list and the card style to the toolbar and bottom
     * menu.
     */
    @Override
    protected void setupRootView(final View view, FragmentNavigationBinding binding) {
        super.setupRootView(view, binding);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20), binding.accountFolders);
        CardHelper.applyCardStyle(getContext(), vToolbar, binding.spaceBottomMenu.getRoot());
    }

    /**
     * Posts a drawer-toggle event whose callback opens settings in the split layout, unless
     * settings is already the main fragment.
     */
    @Override
    public void onFooterAction() {
        ToggleDrawerMenuEvent toggleDrawerMenuEvent = new ToggleDrawerMenuEvent(false, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (getMainFragment() instanceof SettingFragment) {
                    return null;
                }
                Intent intent = new Intent();
                LocaleRequest.getInstance(getContext()).t027_003_01_018(2);
                intent.setClass(getContext(), SettingActivity.class);
                startActivityWithSplit(intent, true);
                return null;
            }
        });
        EventBus.INSTANCE.post(toggleDrawerMenuEvent);
    }

    public void hideTipsPopup() {
        EmailTipsPopupWindowManager.getInstance().dismissPopup();
    }

    /**
     * Lets the adapter start a drag through the ItemTouchHelper created in initView.
     */
    @Override
    public void startItemDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    /**
     * Does nothing unless the adapter is editing. Otherwise a background job clears "displaynodes"
     * and updates folder states from the adapter's third cursor, and 100 ms later the main thread
     * reloads with a forced cursor reset and turns off the toolbar's edit mode.
     */
    public void exitEditMode() {
        if (adapter.isEditing()) {
            EmailTipsPopupWindowManager.getInstance().dismissPopup();
            JobExecutor.run(new Runnable() {
                @Override
                public void run() {
                    SharedProperties.getPreferences("displaynodes").edit().clear().apply();
                    if (adapter != null) {
                        adapter.updateFolderStates(adapter.getThirdCursor());
                    }
                }
            });
            MainDispatcher.launchOnMainDelayed(100, new Runnable() {
                @Override
                public void run() {
                    // prepare=false, forceLoad=true: resetCursor(true) runs, and the loaders
                    // reload only if it returns false.
                    reloadFolders(false, true, null);
                    vToolbar.setEditMode(false);
                }
            });
        }
    }

    /**
     * Uses the cursor only as a null check; the account list is queried again off the main thread,
     * and the whole field is replaced in the callback.
     */
    public void loadAccountList(Cursor mAccountCursor) {
        if (mAccountCursor == null) {
            return;
        }
        JobExecutor.executeAsync(new Callable<List<Account>>() {
            @Override
            public List<Account> call() {
                return AppDataFactory.getUiAccountDb().queryAllBlocking(true);
            }
        }, new Consumer<List<Account>>() {
            @Override
            public void accept(List<Account> accounts) {
                NavigationFragment.this.accounts = accounts;
                EmailLog.e(TAG, "showAccountList, account size = " + NavigationFragment.this.accounts.size());
            }
        });
    }

    /**
     * Scrolls the list back to the top when the binding is destroyed.
     */
    @Override
    public void onDestroyBinding() {
        scrollToTop(recyclerView);
    }

    /**
     * Creates the presenter here because onCreate attaches the view to it without a null check.
     */
    @Override
    protected void onPreCreate() {
        final Context context = requireContext();
        presenter = new NavigationPresenterImpl(context);
    }

    /**
     * Clears the adapter's dirty flag before switching, so the switch works from a clean state.
     */
    public void onAccountChanged(AccountChangedEvent event) {
        adapter.setDirty(false);
        switchAccount(event.getAccount());
    }

    // Debounces account switches triggered by header clicks
    private class AccountChangeRunnable implements Runnable {
        /**
         * Holds the header view from the latest click; scheduleChange cancels any pending run and
         * posts again after 100 ms, so only the last of several quick clicks switches the account.
         */
        View targetView;

        public void scheduleChange(View view) {
            if (view == null) {
                return;
            }
            targetView = view;
            MainDispatcher.cancelCallbacks(this);
            MainDispatcher.postDelayed(100, this);
        }

        @Override
        public void run() {
            // Maps the clicked header position into the adapter's reversed account order; for
            // example, with 3 accounts, position 1 picks index 1 of the reversed list, and a
            // position outside 0 to 2 is ignored.
            int index = recyclerView.getChildAdapterPosition(targetView);
            if (index >= 0 && index < accounts.size()) {
                List<Account> reversedAccounts = adapter.reverseAccounts(accounts);
                Account account = reversedAccounts.get(index);
                // Posts the account change through the presenter, then reports "ALL" or the
                // account's email domain.
                presenter.postAccountChangedEvent(account);
                LocaleRequest.getInstance(getContext()).t018_34_9_10(account.isCombinedAccount() ? "ALL" : StringEx.toEmailName(account.getEmailAddress()).getDomain());
            }
        }
    }

    /**
     * Reloads the loaders with a folder bundle built from the changed mailbox URI.
     */
    @Override
    public void onAvatarChanged(Uri mailboxUri) {
        presenter.reloadLoaders(NavigationPresenterImpl.createFolderBundle(mailboxUri));
    }

    /**
     * Puts the cursor in adapter slot 0, then starts the async duplicate check for other folders
     * and logs the count it returns.
     */
    @Override
    public void onOtherFoldersLoaded(Cursor cursor) {
        adapter.setCursorForKey(0, cursor);
        AppDataFactory.getMailboxDb().checkAndRemoveDuplicateOtherFoldersAsync().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                EmailLog.d(TAG, "other Folders count = " + integer);
            }
        });
    }

    /**
     * Puts the cursor in slot 1, closes the previous third cursor, and stores
     * DBHelper.copyCursor's result as the new one; exitEditMode reads it back.
     */
    @Override
    public void onFolderListLoaded(Cursor cursor) {
        adapter.setCursorForKey(1, cursor);
        DBHelper.closeCursor(adapter.getThirdCursor());
        adapter.setThirdCursor(DBHelper.copyCursor(cursor));
    }

    /**
     * If the list is empty, it is filled by a blocking query on the calling thread; while the
     * query keeps returning nothing, every call queries again.
     */
    @Override
    public List<Account> getAccounts() {
        if (accounts.size() == 0) {
            accounts = AppDataFactory.getUiAccountDb().queryAllBlocking(true);
            EmailLog.e(TAG, "getAccounts, validate accounts by blockingQuery");
        }
        EmailLog.e(TAG, "getAccounts, mAccounts size = " + accounts.size());
        return accounts;
    }

    /**
     * Same column 0 to column 1 mapping as onUnreadCountLoaded, but passed to setSavedPositions.
     */
    @Override
    public void onUnreadCountsCursor(Cursor cursor) {
        HashMap<Long, Integer> savedPositions = new HashMap<>();
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                do {
                    savedPositions.put(cursor.getLong(0), cursor.getInt(1));
                } while (cursor.moveToNext());
            }
        }
        adapter.setSavedPositions(savedPositions);
    }

    /**
     * Handles only results from the folder editor; a deleted folder resets its widgets and leaves
     * the adapter, while an edited one refreshes widgets and updates in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            Folder folder = data.getParcelableExtra("EXTRA_FOLDER");
            if (data.getBooleanExtra("EXTRA_FOLDER_DELETED", false)) {
                resetWidgetsForDeletedFolder(folder.id);
                adapter.removeFolder(folder);
                // The open folder was deleted, so fall back to another one
                if (folder.equals(AppDataFactory.getMailboxDb().getChangedFolder())) {
                    // Opens the folder returned by findFolderByType(2, false), if any, in place of
                    // the deleted one.
                    Folder fallbackFolder = adapter.findFolderByType(2, false);
                    if (fallbackFolder != null) {
                        presenter.openFolder(fallbackFolder);
                    }
                }
            } else {
                EmailOriginWidgetHelper.getInstance().refreshWidgets(getContext());
                adapter.updateFolder(folder);
            }
        }
    }

    /**
     * Example: with 2 accounts, header positions 0 and 1 switch accounts and position 2 starts
     * account setup.
     */
    @Override
    public void onHeaderClicked(View v) {
        // The position after the last account is the add-account entry
        if (recyclerView.getChildAdapterPosition(v) == accounts.size()) {
            // Overseas builds open the basic setup screen; others open the welcome chooser.
            if (OsProperties.isOverseaEnabled()) {
                AccountSetupBasic.actionNewAccount(getHostActivity());
            } else {
                WelcomeChoose.actionNewAccount(getHostActivity(), 1, 4);
            }
        } else {
            // Schedules the debounced switch, then returns the split stack to its root and hides
            // the side view.
            accountChangeRunnable.scheduleChange(v);
            FragmentActivity activity = getHostActivity();
            if (activity instanceof BaseSplitActivity) {
                BaseSplitActivity baseSplitActivity = (BaseSplitActivity) activity;
                baseSplitActivity.backToMainSplitStackRoot();
                baseSplitActivity.hideSideView();
            }
        }
    }

    /**
     * Posts a drawer-toggle event whose callback opens the contact screen in the split layout,
     * unless it is already the main fragment.
     */
    @Override
    public void onManageAccounts() {
        ToggleDrawerMenuEvent toggleDrawerMenuEvent = new ToggleDrawerMenuEvent(false, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (getMainFragment() instanceof ContactListFragment) {
                    return null;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), ContactActivity.class);
                startActivityWithSplit(intent, true);
                return null;
            }
        });
        EventBus.INSTANCE.post(toggleDrawerMenuEvent);
    }

    /**
     * The width adjustment is posted so it runs after the new layout pass has set the measured
     * width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final FragmentNavigationBinding binding = getBindingOrThrow();
        if (binding != null && binding.navigationLayout != null) {
            getBindingOrThrow().navigationLayout.post(() -> adjustToolbarWidth());
        }
        SpaceSystemHelper spaceHelper = SpaceSystemHelper.INSTANCE;
        // Rebuilds the spacing only when the navigation observer has a value.
        if (spaceHelper.getNavigationObserverValue() != null) {
            applyNavigationGesture(getContext(), spaceHelper.getNavigationObserverValue(), binding);
        }
    }

    /**
     * Attaches this view to the presenter created in onPreCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
    }

    /**
     * Cancels a pending account switch, releases the adapter's cursors, detaches from the
     * presenter and unregisters the gesture listener, so none of them act on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MainDispatcher.cancelCallbacks(accountChangeRunnable);
        if (adapter != null) {
            adapter.releaseCursors();
        }
        presenter.detachView();
        NavigationObserver.getInstance(getContext()).removeListener(gestureChangeListener);
    }

    /**
     * Saves the adapter's live editing state; onViewStateRestored reads it back into editMode.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isEditMode", adapter.isEditing());
        super.onSaveInstanceState(outState);
    }

    /**
     * Called by the scroll blur with the alpha for the bottom menu.
     */
    @Override
    public void onScrollBottomCalculated(float alpha) {
        getBindingOrThrow().spaceBottomMenu.getRoot().setViewBlurAlpha(alpha);
    }

    /**
     * Called by the scroll blur with the alpha for the toolbar.
     */
    @Override
    public void onScrollTopCalculated(float alpha) {
        getVToolbar().setVToolBarAlpha(alpha);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * editMode becomes false when there is no saved state.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        editMode = savedInstanceState != null
                && savedInstanceState.getBoolean("isEditMode", false);
    }

    /**
     * Ignores placeholder rows; otherwise it returns the split stack to its root and selects the
     * folder.
     */
    @Override
    public void onFolderClick(Folder folder) {
        if (folder.isPlaceholder()) return;
        BaseSplitActivity activity2 = getSplitActivity();
        if (activity2 != null) {
            activity2.backToMainSplitStackRoot();
        }
        selectFolder(folder.id);
        // The adapter hands the inbox row here alone, without the drawer's close and folder
        // change that the other rows get: the drawer closes, then the list goes back to the inbox.
        if (folder.isInbox()) {
            EventBus.INSTANCE.post(new ToggleDrawerMenuEvent(false, () -> {
                presenter.openFolder(folder);
                return Unit.INSTANCE;
            }));
        }
    }

    /**
     * Posts a drawer-toggle event whose callback opens the attachment list, or does nothing if
     * there is no host or the filter list is already the main fragment.
     */
    @Override
    public void onAddFolderRequested() {
        ToggleDrawerMenuEvent toggleDrawerMenuEvent = new ToggleDrawerMenuEvent(false, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Activity activity = getHostActivity();
                if (activity == null) {
                    return null;
                }
                if (getMainFragment() instanceof AttachmentFilterListFragment) {
                    return null;
                }
                Intent intent = new Intent();
                // Foldable devices with a split host open the filter list in the split and update
                // the focus type when the split is not shown; all other devices start the parent
                // list activity with the list launch type.
                if (OsProperties.isFoldableDevice() && (activity instanceof BaseSplitActivity)) {
                    BaseSplitActivity splitActivity = (BaseSplitActivity) activity;
                    intent.setClass(getContext(), AttachmentFilterListActivity.class);
                    startActivityWithSplit(intent, true);
                    if (!isSplitShow()) {
                        splitActivity.updateFocusType(2, false);
                    }
                } else {
                    intent.setClass(getContext(), AttachmentListParentActivity.class);
                    intent.putExtra(AttachmentListParentFragment.KEY_LAUNCH_TYPE,
                            AttachmentListParentFragment.ATTACHMENT_LIST_TYPE_VALUE);
                    activity.startActivity(intent);
                }
                return null;
            }
        });
        EventBus.INSTANCE.post(toggleDrawerMenuEvent);
    }
}
