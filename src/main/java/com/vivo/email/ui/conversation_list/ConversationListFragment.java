package com.vivo.email.ui.conversation_list;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailNotificationController;
import com.android.email.databinding.FragmentMailBinding;
import com.android.email.mail.providers.Conversation;
import com.android.email.mail.providers.Folder;
import com.android.email.service.EmailServiceUtils;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.mail.browse.ConversationCursor;
import com.android.mail.providers.Account;
import com.android.mail.providers.Message;
import com.android.mail.ui.FolderOperation;
import com.android.mail.ui.ConversationCursorLoader;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.sheet.VBottomSheet;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.data.events.AccountStateChangeEvent;
import com.vivo.email.data.events.ConversationViewPageSelectEvent;
import com.vivo.email.data.events.DeformerConfigChangedEvent;
import com.vivo.email.data.events.DeleteEmailEvent;
import com.vivo.email.data.events.DigestLinesNumChangeEvent;
import com.vivo.email.data.events.FolderChangedEvent;
import com.vivo.email.data.events.NavigationPageChangedEvent;
import com.vivo.email.data.events.SplitDragEvent;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.dataProxy.ConversationDatabase;
import com.vivo.email.listFilter.EmailListFilterElement;
import com.vivo.email.listFilter.EmailListFilterManager;
import com.vivo.email.listFilter.EmailListFilterSheetAdapter;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.conversation_list.callback.ConversationListCallback;
import com.vivo.email.ui.conversation_page.ConversationViewActivity;
import com.vivo.email.ui.main.MailCursorAdapter;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.WrapContentLinearLayoutManager;
import com.vivo.email.widget.swipe.SwipeMenuItem;
import com.vivo.email.widget.swipe.SwipeMenuRecyclerView;
import com.vivo.email.widget.swipetoload.SuperRefreshRecyclerViewV1;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.JobExecutor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * 邮件列表：显示一个帐户一个文件夹的会话，点开一封进入会话页。列表由邮件 provider 的会话
 * 游标加载，文件夹切换、帐户状态和发送成功的事件都会让它重新加载。
 */
public class ConversationListFragment extends EmailBaseFragment<FragmentMailBinding>
        implements MailCursorAdapter.OnItemClickListener, LoaderManager.LoaderCallbacks<ConversationCursor> {
    private static final String TAG = "ConversationListFragment";
    private static final String ARG_CONTEXT_MODE = "context_mode";
    private static final int LOADER_CONVERSATIONS = 0;
    /**
     * The row actions by their place in a row's swipe menu and in the edit bar: read (or unread),
     * star, delete; MailCursorAdapter.bindCursor turns the first two to each row's state.
     */
    private static final int[] ACTION_ICONS = {R.drawable.ic_email_read, R.drawable.ic_drawer_starred_24dp,
            R.drawable.ic_bottombar_delete_os_2};
    private static final int[] ACTION_TITLES = {R.string.read_action, R.string.swipe_menu_star, R.string.delete};

    ConversationListCallback callback;
    private ConversationListContext listContext;
    MailCursorAdapter adapter;
    /** The list's filter tab chips narrow its rows: the adapter filters its cursor again. */
    private final Function3<Boolean, List<? extends EmailListFilterElement>, List<? extends Account>, Unit> filterStateListener =
            (updateAll, elements, accounts) -> {
                if (adapter != null && adapter.getCursor() != null) {
                    adapter.refreshFilter(true);
                }
                return Unit.INSTANCE;
            };
    /** The filter sheet's rows while it shows; they stop listening to the filters when it closes. */
    private EmailListFilterSheetAdapter filterSheetAdapter;
    private String searchKeyword;
    private int contextMode = 1;

    public ConversationListFragment() {
        super((Function<LayoutInflater, FragmentMailBinding>) FragmentMailBinding::inflate);
    }

    /** contextMode: 1 the mailbox list of the main screen, 2 search results, 3 a contact's mail. */
    public static ConversationListFragment newInstance(int contextMode) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle(1);
        args.putInt(ARG_CONTEXT_MODE, contextMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contextMode = getArguments().getInt(ARG_CONTEXT_MODE, 1);
        }
        callback = findCallback();
    }

    /** The host fragment (main screen, contact list, search) gives the list its callback. */
    private ConversationListCallback findCallback() {
        for (Fragment f = getParentFragment(); f != null; f = f.getParentFragment()) {
            if (f instanceof ConversationSearchFragment) {
                return ((ConversationSearchFragment) f).getListCallback();
            }
            try {
                Method method = f.getClass().getMethod("getConversationListCallback");
                return (ConversationListCallback) method.invoke(f);
            } catch (ReflectiveOperationException | ClassCastException e) {
                // Not a list host; look further up.
            }
        }
        return null;
    }

    @Override
    protected void initView(View view) {
        FragmentMailBinding binding = requireBinding();
        adapter = new MailCursorAdapter(getContext(), null, callback, true, view.getWidth());
        adapter.setOnItemClickListener(this);
        EmailListFilterManager.addFilterStateListener(filterStateListener);
        binding.listFilterTab.setOnMoreFilterClickListener(v -> openFilterSheet());
        // A pull syncs the shown folder; reaching the end loads its older mail.
        binding.mailList.setupRefreshLayout(this, new WrapContentLinearLayoutManager(getContext()),
                layout -> requestSync(), layout -> loadMore(), null);
        SwipeMenuRecyclerView rows = binding.mailList.getInnerRecycleView();
        rows.setSwipeMenuCreator((startMenu, endMenu, viewType) -> {
            for (int i = 0; i < ACTION_ICONS.length; i++) {
                endMenu.addMenuItem(i, new SwipeMenuItem().setImage(requireContext().getDrawable(ACTION_ICONS[i])));
            }
        });
        rows.setSwipeMenuItemClickListener((closeable, position, menuPosition, direction) -> {
            closeable.smoothClose(200);
            Cursor row = adapter.getCursorAt(position);
            if (row instanceof ConversationCursor) {
                runAction(menuPosition, Collections.singletonList(((ConversationCursor) row).getConversation()));
            }
        });
        binding.mailList.setAdapter(adapter);
        binding.newEmailButton.setOnClickListener(v -> startActivity(
                EmailComposeActivity.getLaunchIntent(getContext(), currentAccount(), null,
                        EmailComposeActivity.COMPOSE, null, null, null, null, null, 1)));
        // On the main screen the folder comes with the sticky FolderChangedEvent the navigation
        // posts once its folders are loaded.
        if (listContext != null) {
            load(false);
        }
    }

    /** The tab's filter button: the sheet of every filter, and in the all-accounts view of the accounts too. */
    private void openFilterSheet() {
        if (listContext != null && listContext.account != null && listContext.account.isCombinedView()) {
            AppDataFactory.getUiAccountDb().observeAccounts(true).withContext(CContext.ui())
                    .subscribe(accounts -> showFilterSheet(accounts));
        } else {
            showFilterSheet(null);
        }
    }

    /** A filter picked in the sheet narrows the list as the tab's chips do (filterStateListener). */
    private void showFilterSheet(List<Account> accounts) {
        if (!viewReady) {
            return;
        }
        VBottomSheet sheet = requireBinding().filterSheet;
        if (sheet.getContainer() == null) {
            sheet.setContentView(R.layout.layout_email_list_filter_sheet);
            sheet.setDimEnabled();
            sheet.build();
            sheet.getBehavior().addBottomSheetCallback(new VBottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == VBottomSheet.STATE_HIDDEN && filterSheetAdapter != null) {
                        filterSheetAdapter.unregisterFilterStateListener();
                        filterSheetAdapter = null;
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset, int targetOffset, int expend) {
                }

                @Override
                public void onHideRequested() {
                }

                @Override
                public void onLayoutCompleted(View bottomSheet, boolean canSheetHiding) {
                }

                @Override
                public void onScrollableChanged(boolean nestedScrollableTop) {
                }
            });
        }
        if (filterSheetAdapter != null) {
            filterSheetAdapter.unregisterFilterStateListener();
        }
        filterSheetAdapter = new EmailListFilterSheetAdapter(requireContext(), accounts);
        RecyclerView rows = sheet.findViewById(R.id.rv_list_filter_dialog);
        rows.setLayoutManager(new LinearLayoutManager(requireContext()));
        rows.setAdapter(filterSheetAdapter);
        sheet.show();
    }

    /**
     * Asks the system to sync the shown folder now, with the extras a move asks with
     * (MessageDatabase.move); the list reloads when the sync stores its mail.
     */
    private void requestSync() {
        final Folder folder = listContext == null ? null : listContext.folder;
        final Context context = requireContext().getApplicationContext();
        requireBinding().mailList.setRefreshing(false);
        if (folder == null) {
            return;
        }
        JobExecutor.run(() -> {
            Mailbox mailbox = Mailbox.restoreMailboxWithId(context, folder.id);
            com.android.emailcommon.provider.Account account = mailbox == null ? null
                    : com.android.emailcommon.provider.Account.restoreAccountWithId(context, mailbox.mAccountKey);
            EmailServiceUtils.EmailServiceInfo info = account == null ? null
                    : EmailServiceUtils.getServiceInfo(context, account.getProtocol(context));
            if (info == null) {
                EmailLog.w(TAG, "no account to sync folder " + folder.id);
                return;
            }
            Bundle extras = Mailbox.createSyncBundle(mailbox.mId);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(new android.accounts.Account(account.mEmailAddress, info.accountType),
                    EmailContent.AUTHORITY, extras);
        });
    }

    /** Loads the shown folder's older mail from the server. */
    private void loadMore() {
        if (listContext == null || listContext.folder == null) {
            requireBinding().mailList.stopLoadMore();
            return;
        }
        AppDataFactory.getMailboxDb().loadMore(listContext.folder).withContext(CContext.ui())
                .subscribeWithError(loaded -> stopLoadMore(), error -> stopLoadMore());
    }

    private void stopLoadMore() {
        if (viewReady) {
            requireBinding().mailList.stopLoadMore();
        }
    }

    private Account currentAccount() {
        return listContext != null ? listContext.account : AppDataFactory.getUiAccountDb().getChangedAccount();
    }

    /** A search result list (mode 2) of the folder searched in. */
    public static ConversationListFragment newInstance(int contextMode, Folder folder) {
        ConversationListFragment fragment = newInstance(contextMode);
        fragment.getArguments().putParcelable("folder", folder);
        return fragment;
    }

    /** The words searched for. */
    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
    }

    /** The search list is in its adapter's search mode while it edits, which its host's Back leaves. */
    public void enterEditMode(boolean animate) {
        if (contextMode == 2 && adapter != null) {
            adapter.setModeSearch();
        }
        if (callback != null) {
            callback.enterEditMode();
            // The host's edit bar holds the row actions, for the rows picked, and shows while it does.
            EmailBottomMenuView bar = editBar();
            if (bar != null) {
                List<Menu> menus = new ArrayList<>();
                for (int i = 0; i < ACTION_ICONS.length; i++) {
                    menus.add(new Menu(requireContext().getDrawable(ACTION_ICONS[i]), getString(ACTION_TITLES[i]), i));
                }
                bar.clearMenus();
                bar.setMenus(menus).setItemClickListener(new VLinearMenuView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int action) {
                        runAction(action, new ArrayList<>(adapter.getSelectedMap().values()));
                        exitEditMode(true);
                    }
                });
                if (callback.getEditBottomMenu() != null) {
                    bar.setVisibility(View.VISIBLE);
                } else {
                    // the search's action bar takes the place of its Edit item
                    callback.setBottomBarVisible(true);
                }
            }
        }
    }

    /** The host's edit bar; the search has none and gives its action bar (bottom_option_bar). */
    private EmailBottomMenuView editBar() {
        EmailBottomMenuView bar = callback.getEditBottomMenu();
        return bar != null ? bar : callback.getBottomBar();
    }

    public void exitEditMode(boolean animate) {
        if (adapter != null) {
            adapter.clearSelection();
            adapter.setModeNormal();
            adapter.notifyDataSetChanged();
        }
        if (callback != null) {
            callback.finishEditing();
            EmailBottomMenuView bar = editBar();
            if (bar != null) {
                bar.clearMenus();
                bar.refreshMenus();
                // nothing else fills the bar: it shows only while it holds the actions
                if (callback.getEditBottomMenu() != null) {
                    bar.setVisibility(View.GONE);
                } else {
                    // the search's action bar slides out and its Edit item comes back
                    callback.onSearchModeChanged(true);
                }
            }
        }
    }

    /**
     * A row action on the conversations, through the provider calls of the list's data; a delete
     * first collapses their rows (DeleteConversationAnimator), and deletes once they have.
     */
    private void runAction(int action, List<Conversation> targets) {
        if (targets.isEmpty()) {
            return;
        }
        ConversationDatabase conversations = AppDataFactory.getConversationDb();
        boolean allRead = true;
        boolean allStarred = true;
        for (Conversation conversation : targets) {
            allRead &= conversation.read;
            allStarred &= conversation.starred;
        }
        if (action == 0) {
            conversations.markRead(targets, !allRead, false);
        } else if (action == 1) {
            conversations.markConversationsStar(targets, !allStarred);
        } else if (action == 2) {
            List<Integer> positions = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                for (Conversation conversation : targets) {
                    if (adapter.getItemId(i) == conversation.id) {
                        positions.add(i);
                    }
                }
            }
            DeleteConversationAnimator animator = new DeleteConversationAnimator(requireBinding().mailList,
                    new DeleteConversationAnimator.ConvListDeleteCallback() {
                        @Override
                        public void onItemDeleted(SuperRefreshRecyclerViewV1 list, int position) {
                            conversations.deleteConversations((ConversationCursor) adapter.getCursor(), targets);
                        }

                        @Override
                        public void onItemsDeleted(SuperRefreshRecyclerViewV1 list, List<Integer> deleted) {
                            conversations.deleteConversations((ConversationCursor) adapter.getCursor(), targets);
                        }
                    });
            if (positions.size() == 1) {
                animator.animateDismiss(positions.get(0));
            } else {
                // the list has no select-all; the rows collapse as the swiped row does (style 1)
                animator.animateDismissBatch(positions, false, 1);
            }
        }
    }

    /**
     * Moves the conversations picked for a move by the folder operations the folder picker
     * returned (leave the current folder, join the picked one), then leaves edit mode. cacheName
     * names the picker's record of the move, only logged here.
     */
    public void startMove(ArrayList<? extends Parcelable> targets, ArrayList<? extends Parcelable> folderOps,
                          String cacheName) {
        final List<FolderOperation> ops = new ArrayList<>();
        final List<Conversation> conversations = new ArrayList<>();
        for (Parcelable op : folderOps) {
            if (op instanceof FolderOperation) ops.add((FolderOperation) op);
        }
        for (Parcelable target : targets) {
            if (target instanceof Conversation) conversations.add((Conversation) target);
        }
        EmailLog.d(TAG, "startMove " + conversations.size() + " conversations, record " + cacheName);
        JobExecutor.executeAsync(() -> {
            AppDataFactory.getConversationDb().moveConversations(ops, conversations);
            return conversations.size();
        }, moved -> exitEditMode(true));
    }

    public void scrollToTop(boolean smooth) {
        if (viewReady) {
            if (smooth) {
                requireBinding().mailList.getInnerRecycleView().smoothScrollToPosition(0);
            } else {
                requireBinding().mailList.getInnerRecycleView().scrollToPosition(0);
            }
        }
    }

    /** Shows another account, folder or search; forceLoad reloads even the same folder. */
    public void setListContext(ConversationListContext context, boolean forceLoad) {
        boolean changed = listContext == null || context.folder == null || listContext.folder == null
                || listContext.folder.id != context.folder.id;
        listContext = context;
        if ((changed || forceLoad) && viewReady) {
            load(true);
        }
    }

    public void startToLoad(ConversationListContext context, boolean forceLoad) {
        setListContext(context, forceLoad);
    }

    public ConversationListContext getListContext() {
        return listContext;
    }

    private void load(boolean restart) {
        if (listContext == null || listContext.folder == null || listContext.account == null) {
            EmailLog.w(TAG, "nothing to load: no account or folder");
            return;
        }
        setupToolbar();
        Bundle args = new Bundle();
        args.putParcelable("account", listContext.account);
        args.putParcelable("loader_params", loaderParams());
        LoaderManager manager = LoaderManager.getInstance(this);
        if (restart) {
            manager.restartLoader(LOADER_CONVERSATIONS, args, this);
        } else {
            manager.initLoader(LOADER_CONVERSATIONS, args, this);
        }
    }

    /**
     * On the main screen the host's toolbar names the shown folder; its navigation button opens
     * the drawer and its search item the search.
     */
    private void setupToolbar() {
        if (contextMode != 1 || callback == null || callback.getToolbar() == null) {
            return;
        }
        callback.getToolbar().setupListToolbar(listContext.folder.name, listContext.folder.unreadCount,
                listContext.account.getEmailAddress(), false, v -> callback.openDrawer(), item -> {
                    if (item.getItemId() == R.id.search) {
                        callback.openSearch();
                    }
                    return true;
                });
    }

    /** The title's count follows the folder's unread mail, read again with each load of its list (a sync, a mail read or deleted). */
    private void showUnreadCount(Folder folder) {
        final Context context = requireContext().getApplicationContext();
        JobExecutor.executeAsync(() -> {
            Mailbox mailbox = Mailbox.restoreMailboxWithId(context, folder.id);
            return mailbox == null ? folder.unreadCount : mailbox.getUnreadCount();
        }, count -> {
            folder.unreadCount = count;
            if (listContext.folder == folder && callback != null && callback.getToolbar() != null) {
                callback.getToolbar().setTitleWithCount(folder.name, count);
            }
        });
    }

    private ConversationCursorLoaderParams loaderParams() {
        return new ConversationCursorLoaderParams(listContext.folder.conversationListUri,
                listContext.account, listContext.folder.name, false);
    }

    @NonNull
    @Override
    public Loader<ConversationCursor> onCreateLoader(int id, Bundle args) {
        ConversationCursorLoaderParams params = args.getParcelable("loader_params");
        return new ConversationCursorLoader(getContext(), (Account) args.getParcelable("account"),
                params.uri, params.label, params.forceRefresh);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ConversationCursor> loader, ConversationCursor data) {
        if (adapter == null) {
            return;
        }
        adapter.changeCursor(data);
        if (data != null) {
            // A load brings its rows into the cursor the list already holds: the chips filter them again.
            adapter.refreshFilter(true);
        }
        if (contextMode == 1) {
            // The main list's rows are the ones the list actions change (ConversationDatabase).
            AppDataFactory.getConversationDb().setCursor(data);
        }
        // The empty page shows while the folder holds nothing; a load with rows hides it again.
        requireBinding().mailList.showEmptyPage(data != null && data.getCount() > 0);
        // setupListToolbar adds the search item hidden: there is something to search once mail is listed.
        if (contextMode == 1 && callback != null && callback.getToolbar() != null) {
            callback.getToolbar().setSearchMenuVisible(data != null && data.getCount() > 0);
            showUnreadCount(listContext.folder);
        }
        if (contextMode == 2 && callback != null && !adapter.isModeSearch()) {
            // the search's Edit item shows while it lists results, out of edit mode
            callback.onSearchModeChanged(true);
        }
        if (callback != null) {
            callback.onListReady();
            callback.updateEmptyState();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ConversationCursor> loader) {
        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onItemClick(View view, Conversation conversation, int position) {
        if (!adapter.getSelectedMap().isEmpty() || adapter.isModeSearch()) {
            // In edit mode a click picks the row for the edit bar's actions, or drops it; with the
            // last one dropped edit mode ends.
            adapter.toggleSelection(position, true);
            if (adapter.getSelectedMap().isEmpty()) {
                exitEditMode(true);
            }
            return;
        }
        if (listContext == null) {
            return;
        }
        if (listContext.folder != null && listContext.folder.isDraft()) {
            // A draft opens in compose, to be written on and sent.
            Message draft = new Message();
            draft.id = conversation.id;
            startActivity(EmailComposeActivity.getLaunchIntent(getContext(), listContext.account, draft,
                    EmailComposeActivity.EDIT_DRAFT, null, null, null, null, null, 1));
            return;
        }
        // The conversation pager reads its arguments from one bundle under "ARGS".
        Bundle args = new Bundle();
        args.putParcelable("account", listContext.account);
        args.putParcelable("folder", listContext.folder);
        args.putParcelable("conversation", conversation);
        args.putParcelable("loader_params", loaderParams());
        args.putInt(ARG_CONTEXT_MODE, contextMode);
        Intent intent = new Intent(getContext(), ConversationViewActivity.class);
        intent.putExtra("ARGS", args);
        // The list's launch (OpenConversationRunnable) waits for the host's animation; a contact's mail list has none
        // (ContactMessageFragment runs nothing after it), so its rows start at once.
        if (contextMode == 3) {
            startActivityWithSplit(intent, true);
        } else {
            new OpenConversationRunnable(this, intent).run();
        }
    }

    /** Back with rows picked leaves edit mode (as the search list's Back does), not the screen. */
    @Override
    public boolean onBackPressed() {
        if (adapter == null || adapter.getSelectedMap().isEmpty()) {
            return false;
        }
        exitEditMode(true);
        return true;
    }

    @Override
    public boolean onItemLongClick(View view, Conversation conversation, int position) {
        if (callback != null && editBar() == null) {
            // no bar could act on a picked row (a contact's mail list): the row stays unpicked
            return true;
        }
        enterEditMode(true);
        adapter.toggleSelection(position, true);
        return true;
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
    }

    /** Only the main list follows the picked folder; search results and a contact's mail show what their host hands them. */
    public void onFolderChanged(FolderChangedEvent event) {
        Account account = currentAccount();
        if (contextMode == 1 && account != null && event.getFolder() != null) {
            setListContext(ConversationListContext.forFolder(account, event.getFolder()), false);
        }
    }

    public void onConversationViewPageSelected(ConversationViewPageSelectEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onNavigationPageChanged(NavigationPageChangedEvent event) {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    public void onDeleteEmail(DeleteEmailEvent event) {
        if (adapter != null && event.getConversation() != null) {
            adapter.removeLatest(event.getConversation());
        }
    }

    public void onChangeDigestLinesNum(DigestLinesNumChangeEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onSplitVisibilityChange(SplitVisibilityChangeEvent event) {
        if (adapter != null && getView() != null) {
            adapter.updateDimensions(getView().getWidth());
            adapter.notifyDataSetChanged();
        }
    }

    public void onDeformerConfigChanged(DeformerConfigChangedEvent event) {
        onSplitVisibilityChange(null);
    }

    public void onAccountStateChange(AccountStateChangeEvent event) {
        load(true);
    }

    public void onMailSendSuccess(EmailNotificationController.OnMailSendSuccessEvent event) {
        load(true);
    }

    public void onSplitLineDrag(SplitDragEvent event) {
        onSplitVisibilityChange(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EmailListFilterManager.removeFilterStateListener(filterStateListener);
        if (filterSheetAdapter != null) {
            filterSheetAdapter.unregisterFilterStateListener();
            filterSheetAdapter = null;
        }
    }

    @Override
    public void onDestroyBinding() {
        // The scroll-to-top key's hook (as the attachment list's): the list goes back to its top.
        scrollToTop(true);
    }
}
