/*
 * Creates or edits one mail rule. The presenter is attached in onCreate and fills the screen
 * through callbacks such as setConditionItems, setAccountItems and setDefaultFolder. The condition
 * rows and the account list live in two adapters, while the chosen action is kept in the shared
 * operation field: it starts as mark-read and switches to a move target once a folder is set.
 * saveRule reads the adapters and the operation, hands them to the presenter and closes the
 * screen. The presenter is detached in onDestroy.
 */
package com.vivo.email.ui.filter.email_rule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.email.databinding.EmailRuleEditFragmentBinding;
import com.android.emailcommon.provider.EmailRule;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.ConditionItem;
import com.vivo.email.data.bean.item.EmailRuleAccountItem;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

/**
 * 新建或编辑一条邮件规则：条件（主题、发件人、收件人包含或不包含）、应用的帐户、以及动作
 * （标为已读，或移动到某个文件夹）。编辑已有规则时规则由 "filter" 传入。
 */
public class EmailRuleEditFragment extends EmailBaseFragment<EmailRuleEditFragmentBinding>
        implements EmailRuleContract.EmailRuleEditView, ConditionAdapter.ConditionCallbackAdapter,
        AccountAdapter.RuleListCallbackAdapter {
    /**
     * Request code for the folder picker, matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_MAILBOX = 2;

    private EmailRuleEditPresenterImpl presenter;
    private ConditionAdapter conditionAdapter;
    private AccountAdapter accountAdapter;
    /**
     * Null for a new rule. Otherwise it is the rule passed as "filter", and saveRule writes to
     * that same object.
     */
    private EmailRule rule;
    private final Operation operation = new Operation();

    public EmailRuleEditFragment() {
        super((Function<LayoutInflater, EmailRuleEditFragmentBinding>) EmailRuleEditFragmentBinding::inflate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rule = getRequestIntent().getParcelableExtra("filter");
        // Until a folder is picked, a rule's action is to mark mail as read.
        operation.setMarkRead(true);
        presenter = new EmailRuleEditPresenterImpl(getContext());
        // The presenter is attached before initView calls loadRuleData, so its callbacks already
        // have a view to reach.
        presenter.attachView(this);
    }

    @Override
    protected void initView(View view) {
        EmailRuleEditFragmentBinding binding = requireBinding();
        conditionAdapter = new ConditionAdapter(getContext(), this);
        binding.lvConditions.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.lvConditions.setAdapter(conditionAdapter);
        accountAdapter = new AccountAdapter(getContext(), this);
        binding.applyToList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.applyToList.setAdapter(accountAdapter);
        binding.addButton.setOnClickListener(v -> addCondition());
        binding.moveTo.setOnClickListener(v -> selectMailbox());
        // Without a toolbar there is no Done item.
        if (mVToolbar != null) {
            mVToolbar.addMenuTextItem(getString(R.string.toolbar_button_done), R.id.done);
            // The listener returns true only for Done when saveRule succeeds. An empty condition
            // returns false, and the screen stays open.
            mVToolbar.setMenuItemClickListener(item -> item.getItemId() == R.id.done && saveRule());
        }
        // Called after both adapters exist, because the presenter's callbacks write into them.
        presenter.loadRuleData(rule);
    }

    /** Adds the next condition type not used yet; the button hides once all are used. */
    public void addCondition() {
        // Takes whichever type the available-types map yields first. With no types left, nothing
        // is added.
        Iterator<Integer> types = conditionAdapter.getAvailableTypes().keySet().iterator();
        if (types.hasNext()) {
            conditionAdapter.addItem(new ConditionItem(types.next(), ""));
        }
        // Checked after adding, so adding the last unused type hides the button. onItemRemoved
        // shows it again.
        requireBinding().addButton.setVisibility(conditionAdapter.getAvailableTypes().isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void selectMailbox() {
        Intent intent = new Intent(getContext(), SelectMailboxActivity.class);
        // The picker lists the selected account's folders and receives the current move target.
        intent.putExtra("account_id", accountAdapter.getSelectedAccountId());
        intent.putExtra("mailbox_id", operation.getMoveTo());
        startFragmentForResult(intent, REQUEST_SELECT_MAILBOX, true);
    }

    /**
     * Saves the rule for the selected account. A rule with no condition filled in is not saved;
     * a toast says so. Returns whether it was saved.
     */
    public boolean saveRule() {
        Condition condition = conditionAdapter.toCondition();
        if (condition.verifyIsEmpty()) {
            showToast(R.string.email_rule_condition_empty);
            return false;
        }
        long accountId = accountAdapter.getSelectedAccountId();
        // The rule list shows the title after "Move to": the picked folder's name, none for a
        // rule that only marks mail read.
        EmailRule target = rule == null ? new EmailRule() : rule;
        target.setTitle(operation.getMoveToName() != null ? operation.getMoveToName() : "");
        // A new rule goes through saveNewRule. An existing rule is updated on the same object that
        // just got its title.
        if (rule == null) {
            presenter.saveNewRule(target, condition, operation, accountId);
        } else {
            presenter.updateRule(rule, condition, operation, accountId);
        }
        // RESULT_OK is set before finish so the caller receives it.
        setResult(Activity.RESULT_OK, null);
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data is used. A missing mailbox_id becomes -1, which
        // setMoveToFolder treats as no folder.
        if (requestCode == REQUEST_SELECT_MAILBOX && resultCode == 1 && data != null) {
            setMoveToFolder(data.getStringExtra("mailbox_name"), data.getLongExtra("mailbox_id", -1L));
        }
    }

    @Override
    public void setConditionItems(List<ConditionItem> items) {
        conditionAdapter.setItems(items);
    }

    @Override
    public void setAccountItems(List<EmailRuleAccountItem> accountItems) {
        accountAdapter.setAccountItems(accountItems);
    }

    @Override
    public void onNoAccount() {
        requireBinding().applyToList.setVisibility(View.GONE);
    }

    /** A move target replaces marking as read. */
    @Override
    public void setMoveToFolder(String name, long mailboxId) {
        operation.setMoveTo(mailboxId);
        operation.setMoveToName(name);
        // Example: id 12 gives markRead false, while id -1 gives markRead true. The two actions
        // never hold at once.
        operation.setMarkRead(mailboxId < 0);
        // This can be called from presenter callbacks before the view exists. The operation is
        // still updated, and only the summary waits.
        if (viewReady) {
            requireBinding().moveTo.setSummary(name);
        }
    }

    @Override
    public void setDefaultFolder(String name, long mailboxId) {
        // The default folder replaces the target only if the user already chose a move target.
        // Otherwise it is only shown as the summary, and the rule stays mark-read.
        if (operation.getMoveToName() != null) {
            setMoveToFolder(name, mailboxId);
        } else if (viewReady) {
            requireBinding().moveTo.setSummary(name);
        }
    }

    @Override
    public void onNoDefaultFolder() {
        // Clears an earlier target to -1, which turns mark-read back on.
        if (operation.getMoveToName() != null) {
            setMoveToFolder(null, -1L);
        }
        if (viewReady) {
            requireBinding().moveTo.setSummary("");
        }
    }

    @Override
    public void onMailboxCreated(String name, long mailboxId) {
        // A folder created by the presenter becomes the move target straight away.
        setMoveToFolder(name, mailboxId);
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemRemoved() {
        // Removing a row frees its condition type, so another one can be added.
        requireBinding().addButton.setVisibility(View.VISIBLE);
    }

    /** Another account has other folders, so the move target is chosen again. */
    @Override
    public void onAccountSelected(long accountId) {
        // The presenter answers with setDefaultFolder or onNoDefaultFolder.
        presenter.loadDefaultFolder(accountId);
    }

    @Override
    public void onDestroy() {
        // The adapter is null if initView never ran.
        if (conditionAdapter != null) {
            conditionAdapter.unregisterEventBus();
        }
        presenter.detachView();
        super.onDestroy();
    }
}
