/*
 * Hosts the mailbox picker. It reads the preselected mailbox id and the account id from the
 * request intent, attaches itself to the presenter, starts the load and feeds the results into
 * SelectMailBoxAdapter. Picking a row and creating a new folder both close the screen with result
 * code 1 and an Intent holding mailbox_id and mailbox_name. When nothing was preselected, the
 * first mailbox row is checked once the list arrives.
 */
package com.vivo.email.ui.filter.email_rule;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.email.databinding.SelectMailboxFragmentBinding;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.BaseMailBoxItem;
import com.vivo.email.data.bean.item.SelectMailBoxItem;
import com.vivo.email.widget.SpaceNestedScrollListenerAdapter;

import java.util.List;

public class SelectMailboxFragment extends EmailBaseFragment<SelectMailboxFragmentBinding> implements EmailRuleContract.SelectMailboxView, SelectMailBoxAdapter.SelectMailBoxFragmentCallBack {

    SelectMailboxPresenterImpl presenter;
    SelectMailBoxAdapter adapter;
    long mailboxId;
    long accountId;
    VRecyclerView mailboxList;

    public SelectMailboxFragment() {
        super((java.util.function.Function<android.view.LayoutInflater, SelectMailboxFragmentBinding>) SelectMailboxFragmentBinding::inflate);
    }

    @Override
    protected void onPreCreate() {
        this.presenter = new SelectMailboxPresenterImpl(getContext());
        // -1 marks a missing extra in both reads and is tested in initView and showMailboxes.
        mailboxId = getRequestIntent().getLongExtra("mailbox_id", -1L);
        accountId = getRequestIntent().getLongExtra("account_id", -1L);
    }

    @Override
    public void onMailboxSelected(int result, Intent data) {
        // Hands the adapter's Intent and result code back to the caller, then closes the screen.
        setResult(result, data);
        finish();
    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    @Override
    protected void initView(View root) {
        mailboxList = getBindingOrThrow().selectMailboxList;
        // The view is attached before loading so the presenter can deliver showMailboxes; without
        // an account id there is nothing to list, so the screen closes.
        presenter.attachView(this);
        if (accountId != -1) {
            presenter.loadMailboxes(accountId);
        } else {
            finish();
        }
        mailboxList.setLayoutManager(new LinearLayoutManager(getContext()));
        setupToolbar();
        adapter = new SelectMailBoxAdapter(getContext(), presenter, accountId, this);
        mailboxList.setAdapter(adapter);

        if (mailboxId != -1) {
            // Only an explicit preselection is applied here; the fallback to the first mailbox
            // happens in showMailboxes.
            adapter.setSelectedId(mailboxId);
        }

        vToolbar.bringToFront();
    }

    @Override
    protected void setupRootView(View root, SelectMailboxFragmentBinding binding) {
        super.setupRootView(root, binding);

        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20.0F), mailboxList);
        CardHelper.applyCardStyle(getContext(), vToolbar, binding.spaceBottomMenuBar.getRoot());
    }

    private void setupToolbar() {
        vToolbar.setTitleWithBack(
                getString(R.string.select_mailbox_title), 
                v -> finish());
    }

    /**
     * Applies top padding after layout. The isAdded check skips the rest when the callback runs
     * after the fragment has been detached. Only after that check is the list made visible and
     * nested scrolling wired to the toolbar and bottom bar.
     */
    private void applyFullScreenPadding() {
        SpaceSystemHelper.INSTANCE.postFullScreenPadding(mailboxList, SpaceSystemHelper.INSTANCE.getTopPadding(), true, () -> {
            if (isAdded()) {
                mailboxList.setVisibility(View.VISIBLE);
                SpaceNestedScrollListenerAdapter.createDefault(
                    getBindingOrThrow().myNestScroll, 
                    vToolbar, 
                    getBindingOrThrow().spaceBottomMenuBar.getRoot());
            }
            return null;
        });
    }

    @Override
    public void onDestroyBinding()
    {
        scrollToTop(mailboxList);
    }

    @Override
    public void showMailboxes(List<BaseMailBoxItem> mailboxItem) {
        // Example: with no preselection and items [add row, Inbox id 3, Sent id 5], the add row is
        // skipped and id 3 is selected. The id is set before setMailboxes so the rebind shows it.
        if (mailboxId == -1 && mailboxItem != null && mailboxItem.size() > 0) {
            for (BaseMailBoxItem baseMailBoxItem : mailboxItem) {
                if (baseMailBoxItem instanceof SelectMailBoxItem) {
                    SelectMailBoxItem item = (SelectMailBoxItem) baseMailBoxItem;
                    adapter.setSelectedId(item.getId());
                    break;
                }
            }
        }
        adapter.setMailboxes(mailboxItem);
        // Posted so the padding is computed after the new rows are laid out.
        mailboxList.post(this::applyFullScreenPadding);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SpaceSystemHelper.INSTANCE.applyTopPadding(
            getBindingOrThrow().selectMailboxList
        );
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching also unregisters the presenter's mailbox observer.
        this.presenter.detachView();
    }


    /**
     * Called by the presenter after an insert; the new folder is returned exactly as a picked row
     * would be.
     */
    @Override
    public void onMailboxCreated(long mailboxId, String name) {
        Intent result = new Intent();
        result.putExtra("mailbox_id", mailboxId);
        result.putExtra("mailbox_name", name);
        setResult(1, result);
        finish();
    }


}
