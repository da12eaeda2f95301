/*
 * Lists the mail rules. The presenter is attached with an observer in onCreate, so each change to
 * the rules delivers a new list to showEmailRules. initView builds the recycler view, wires the
 * new-rule button to the edit screen and asks for the first load. Opening a rule's detail goes
 * through onOpenDetail, and both screens open with startActivityWithSplit. The presenter is
 * detached in onDestroy.
 */
package com.vivo.email.ui.filter.email_rule;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.email.databinding.EmailRuleListFragmentBinding;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.EmailRuleBaseItem;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;

import java.util.List;
import java.util.function.Function;

/**
 * 邮件规则列表：按帐户列出规则，点开一条看详情；底部的“新建规则”打开编辑页。规则表变化时
 * 列表自动刷新。
 */
public class EmailRuleListFragment extends EmailBaseFragment<EmailRuleListFragmentBinding>
        implements EmailRuleContract.EmailRuleListView, EmailRuleListAdapter.EmailRuleViewCallback {
    private EmailRuleListPresenterImpl presenter;
    private EmailRuleListAdapter adapter;

    public EmailRuleListFragment() {
        super((Function<LayoutInflater, EmailRuleListFragmentBinding>) EmailRuleListFragmentBinding::inflate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new EmailRuleListPresenterImpl(getContext());
        // The observer keeps pushing lists to showEmailRules until detachView.
        presenter.attachViewWithObserver(this);
    }

    @Override
    protected void initView(View view) {
        EmailRuleListFragmentBinding binding = requireBinding();
        vToolbar.setTitleWithBack(getString(R.string.home_set_rule), v -> finish());
        adapter = new EmailRuleListAdapter(getContext(), this);
        binding.emailRuleList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.emailRuleList.setAdapter(adapter);
        binding.tvNewRuleInfo.setOnClickListener(v ->
                startActivityWithSplit(new Intent(getContext(), EmailRuleEditActivity.class), true));
        // The first load is triggered here, after the adapter exists.
        presenter.loadEmailRules();
    }

    @Override
    public void showEmailRules(List<EmailRuleBaseItem> items) {
        // A list that arrives before the view exists is dropped. The load started in initView
        // delivers it again.
        if (!viewReady) {
            return;
        }
        adapter.setItems(items);
        // The empty placeholder is visible only when the list has no items.
        requireBinding().emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onOpenDetail(Intent intent) {
        startActivityWithSplit(intent, true);
    }

    /**
     * Rows are redrawn when the split pane changes. The adapter is null before initView.
     */
    public void onSplitVisibilityChange(SplitVisibilityChangeEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Detaching stops observer callbacks after destroy.
        presenter.detachView();
        super.onDestroy();
    }
}
