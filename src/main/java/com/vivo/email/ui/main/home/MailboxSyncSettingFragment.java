/*
 * Lists the server mailboxes of one account, and a tap on one opens its sync-status screen.
 * initView starts two loads side by side: a background job fills syncStatuses from
 * MailboxSyncController, and the presenter's loader delivers the mailbox cursor to showMailboxes.
 * The list becomes visible only after both loads have set their flags, and until then the loading
 * view stays up. A missing or empty cursor shows the empty view instead. When the status screen is
 * left, it posts a SyncStatusChangedEvent that updates the same map the adapter reads.
 */
package com.vivo.email.ui.main.home;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.email.databinding.FragmentMailboxSyncSettingBinding;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.MailboxSyncController;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.data.events.SyncStatusChangedEvent;
import com.vivo.email.ui.main.MainContract;
import com.vivo.email.widget.SpaceNestedScrollListenerAdapter;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.eventbus.EventBus;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import java.util.function.Function;
import android.view.LayoutInflater;

public class MailboxSyncSettingFragment extends EmailBaseFragment<FragmentMailboxSyncSettingBinding>
        implements MainContract.MailBoxListView {

    VRecyclerView recyclerView;

    RelativeLayout loadingView;

    RelativeLayout emptyView;

    private MailBoxListAdapter adapter;

    private MailboxSyncSettingPresenter presenter;

    private NestedScrollLayout scrollLayout;

    /**
     * The fragment owns this map and gives the adapter the same instance. The background job and
     * onSyncStatusChanged both write into it.
     */
    private final LongSparseArray<Integer> syncStatuses = new LongSparseArray<>();

    /**
     * Each load sets its own flag, and whichever finishes last reveals the list through
     * showContent.
     */
    private boolean mapLoaded = false;
    private boolean cursorLoaded = false;

    public MailboxSyncSettingFragment() {
        super((Function<LayoutInflater, FragmentMailboxSyncSettingBinding>) FragmentMailboxSyncSettingBinding::inflate);
    }

    private void loadSyncStatuses(Context context, long accountId) {
        // The query runs in call(), and the consumer then hands the map to the adapter and marks
        // it loaded. A null result leaves the map empty, yet the flag is still set, so every row
        // then reports status 0.
        JobExecutor.execute(new Callable<Object>() {
            @Override
            public Object call() {
                LongSparseArray<Integer> syncStatuses = MailboxSyncController.querySyncStatuses(context, accountId);
                int size = syncStatuses != null ? syncStatuses.size() : 0;
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        long mailboxId = syncStatuses.keyAt(i);
                        Integer syncStatus = syncStatuses.valueAt(i);
                        // Entries are copied into the fragment's own map rather than keeping the
                        // returned one, so the adapter and the event handler keep sharing one
                        // instance.
                        MailboxSyncSettingFragment.this.syncStatuses.put(mailboxId, syncStatus);
                    }
                }
                return null;
            }
        }, new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                adapter.setSyncStatusMap(syncStatuses);
                mapLoaded = true;
                showContent();
            }
        });
    }

    @Override
    protected void onPreCreate() {
        // The presenter and adapter must exist before initView uses them. The adapter starts
        // without a cursor until showMailboxes supplies one.
        presenter = new MailboxSyncSettingPresenter(getContext());
        MailBoxListAdapter.MailBoxItemClickCallback cb = new MailBoxListAdapter.MailBoxItemClickCallback() {
            @Override
            public void onSyncStatusRequested(Intent intent) {
                MailboxSyncSettingFragment.this.startActivityWithSplit(intent, true);
            }
        };
        adapter = new MailBoxListAdapter(getContext(), null, cb);
    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    @Override
    protected void initView(View view) {
        final FragmentMailboxSyncSettingBinding binding = getBindingOrThrow();
        recyclerView = binding.mailboxList;
        loadingView = binding.loadingLayout.getRoot();
        emptyView = binding.mailboxListEmpty;
        scrollLayout = binding.scrollLayout;
        // The id is -1 when the extra is absent. The same id drives both the status query and the
        // mailbox loader.
        long accountId = getRequestIntent().getLongExtra("accountId", -1L);
        loadSyncStatuses(getContext(), accountId);
        presenter.attachAccount(this, accountId);
        showLoading();
        vToolbar.setTitleWithBack(getString(R.string.server_mailbox_sync_setting_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailboxSyncSettingFragment.this.finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Registers for SyncStatusChangedEvent delivery to onSyncStatusChanged. The matching
        // unregister is in onDestroyView.
        EventBus.INSTANCE.register(this);
        vToolbar.bringToFront();
        SpaceSystemHelper.instance.applyTopPadding(recyclerView);
        SpaceNestedScrollListenerAdapter.createDefault(scrollLayout, vToolbar, binding.spaceBottomMenu.getRoot()).setOffsets(VPixelUtils.dp2Px(8.0F), 0);
    }

    @Override
    public void onDestroyBinding() {
        scrollToTop(recyclerView);
    }


    @Override
    public void showMailboxes(Cursor cursor) {
        // A null, closed or zero-row cursor shows the empty view and leaves cursorLoaded false, so
        // a later status load cannot reveal the list.
        if (cursor == null || cursor.isClosed() || cursor.getCount() == 0) {
            showEmpty();
            return;
        }
        adapter.changeCursor(cursor);
        cursorLoaded = true;
        showContent();
    }

    void showLoading() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        scrollLayout.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The top padding depends on the window, so it is applied again after a configuration
        // change.
        SpaceSystemHelper.instance.applyTopPadding(recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.INSTANCE.unregister(this);
    }

    @Override
    public LoaderManager provideLoaderManager() {
        // The host activity's LoaderManager is used, so the presenter's loader belongs to the
        // activity rather than this fragment.
        return requireActivity().getLoaderManager();
    }

    @Override
    protected void setupRootView(View view, FragmentMailboxSyncSettingBinding binding) {
        super.setupRootView(view, binding);
        CardHelper.setMarginsDp(getContext(), 20, 0, 20, 12, recyclerView);
        CardHelper.applyCardStyle(getContext(), vToolbar, binding.spaceBottomMenu.getRoot());
    }

    void showContent() {
        // Does nothing until both loads are done. A call from the first finished load is a no-op,
        // and the second one shows the list.
        if (cursorLoaded && mapLoaded) {
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.VISIBLE);
        }
    }

    void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        scrollLayout.setVisibility(View.GONE);
    }

    public void onSyncStatusChanged(SyncStatusChangedEvent event) {
        // Events that come before the background load finished are ignored.
        if (!mapLoaded) {
            return;
        }
        Intent intent = event.getIntent();
        // The id is -1 when the extra is absent, and the default checkState is false.
        final int mailboxId = intent.getIntExtra("mailboxId", -1);
        final boolean checkState = intent.getBooleanExtra("checkState", false);
        if (syncStatuses != null) {
            // On stores status 1, and off removes the entry, which the adapter then reads as 0.
            // For example, turning mailbox 12 off deletes key 12, so the next tap on that row
            // reports 0.
            if (checkState) {
                syncStatuses.put(mailboxId, 1);
            } else {
                syncStatuses.delete(mailboxId);
            }
            adapter.setSyncStatusMap(syncStatuses);
        }
    }
}
