/*
 * Shows the settings screen as one RecyclerView driven by SettingAdapter: a signature card, one
 * row per account and the general settings rows. Accounts are queried off the main thread on
 * creation and on every resume, and the cursor is handed to the adapter. Clicks from all rows
 * arrive in onClick, which routes them by view id to a screen, a dialog or the update check. The
 * digest-lines choice and the update check write VivoPreferences and then redraw every row with
 * notifyDataSetChanged, so rows read their state from the preferences when they bind.
 */
package com.vivo.email.ui.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.User;
import com.android.mail.content.ObjectCursor;
import com.android.mail.providers.MailAppProvider;
import com.android.mail.providers.UIProvider;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.app.AppUpgrade;
import com.vivo.email.data.events.DigestLinesNumChangeEvent;
import com.vivo.email.data.events.EventTarget;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.eml.EmlListActivity;
import com.vivo.email.ui.conversation_list.ConversationListFragment;
import com.vivo.email.ui.filter.black_list.BlackListActivity;
import com.vivo.email.ui.filter.email_rule.EmailRuleListActivity;
import com.vivo.email.ui.login.AccountSetupBasic;
import com.vivo.email.ui.login.AccountSetupBasicOS2_0;
import com.vivo.email.ui.main.home.AboutActivity;
import com.vivo.email.ui.main.home.AccountActivity;
import com.vivo.email.ui.main.home.EmailFAQActivity;
import com.vivo.email.ui.main.home.SetNotifyActivity;
import com.vivo.email.ui.main.home.SignListActivity;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.eventbus.EventBus;

import java.util.function.Function;

/**
 * 设置页：顶部个人签名卡片，其下每个帐户一行，最后是通用设置（通知、规则、黑名单、摘要行数、
 * 已保存邮件、帮助、检查更新、关于）。点击各行打开对应的设置页面。
 */
public class SettingFragment extends EmailBaseFragment<ViewBinding> implements View.OnClickListener {
    private SettingAdapter adapter;

    public SettingFragment() {
        // The layout is inflated without a parent, and ViewBinding's single method getRoot is
        // supplied by a lambda returning that root.
        super((Function<LayoutInflater, ViewBinding>) inflater -> {
            View root = inflater.inflate(R.layout.fragment_setting, null);
            return () -> root;
        });
    }

    @Override
    protected void initView(View view) {
        // The signature card reads User.currentUser when it binds.
        if (User.currentUser == null) {
            User.initCurrentUser(getContext());
        }
        vToolbar.setTitleWithBack(getString(R.string.nav_setting), v -> finish());
        RecyclerView list = view.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no cursor; the account rows appear once loadAccounts delivers
        // one.
        adapter = new SettingAdapter(null, getContext(), this);
        adapter.setSelector(new SettingSelector(list));
        adapter.setAccount(AppDataFactory.getUiAccountDb().getChangedAccount());
        list.setAdapter(adapter);
        loadAccounts();
    }

    private void loadAccounts() {
        // The accounts URI carries the query parameter suppress_combined set to true.
        final Uri uri = MailAppProvider.getAccountsUri().buildUpon()
                .appendQueryParameter("suppress_combined", "true").build();
        JobExecutor.executeAsync(() -> {
            Cursor cursor = requireContext().getContentResolver().query(uri, UIProvider.ACCOUNTS_PROJECTION, null, null, null);
            // A null query result is passed on as null; otherwise rows are read as mail provider
            // Account objects.
            return cursor == null ? null : new ObjectCursor<>(cursor, com.android.mail.providers.Account.CURSOR_CREATOR);
        }, cursor -> {
            // The adapter takes the cursor. If there is no adapter, the cursor is closed here
            // because nothing else holds it.
            if (adapter != null) {
                adapter.changeCursor(cursor);
            } else if (cursor != null) {
                cursor.close();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying again on resume lets accounts added or removed on other screens show up in the
        // list.
        if (adapter != null) {
            loadAccounts();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Account rows carry their account id as a Long tag; a root view without such a tag is
        // ignored.
        if (id == R.id.rl_account_root && v.getTag() instanceof Long) {
            openAccount((Long) v.getTag());
        } else if (id == R.id.bt_sign) {
            open(SignListActivity.class);
        } else if (id == R.id.account_add_layout) {
            AccountSetupBasic.actionNewAccount(requireActivity(), "", AccountSetupBasicOS2_0.EXTRA_FROM_PAGE_SETTING);
        } else if (id == R.id.ll_notify) {
            open(SetNotifyActivity.class);
        } else if (id == R.id.rl_rule) {
            open(EmailRuleListActivity.class);
        } else if (id == R.id.rl_black_list) {
            open(BlackListActivity.class);
        } else if (id == R.id.rl_digest_lines) {
            chooseDigestLines();
        } else if (id == R.id.rl_saved_eml_layer) {
            open(EmlListActivity.class);
        } else if (id == R.id.rl_faq) {
            startActivityWithSplit(EmailFAQActivity.onCreateIntent(getContext()), true);
        } else if (id == R.id.rl_check_update) {
            checkForUpdate();
        } else if (id == R.id.rl_about) {
            open(AboutActivity.class);
        }
    }

    /**
     * The manual check (AppUpgrade's type 0, checked by the user): the row shows its progress until the update
     * server answers, then its version and badge again; an offered update opens the upgrade dialog.
     */
    private void checkForUpdate() {
        VivoPreferences preferences = VivoPreferences.getInstance(getContext());
        // State 1 marks the check as running, so rows drawn by the notifyDataSetChanged that
        // follows show its progress.
        preferences.setCheckUpdateVersionState(1);
        adapter.notifyDataSetChanged();
        // The first callback finishes the hosting activity, but only while the fragment is still
        // added. The second callback resets the state to 0 and redraws the rows.
        AppUpgrade.checkForUpgrade(0, () -> {
            if (isAdded()) {
                requireActivity().finish();
            }
        }, info -> {
            preferences.setCheckUpdateVersionState(0);
            adapter.notifyDataSetChanged();
        });
    }

    private void open(Class<?> screen) {
        startActivityWithSplit(new Intent(getContext(), screen), true);
    }

    /** The account screen takes the stored account under "email". */
    private void openAccount(long accountId) {
        // The stored account is loaded off the main thread. Nothing opens when no account has that
        // id, or when the fragment was detached before the load finished.
        JobExecutor.executeAsync(() -> Account.restoreAccountWithId(requireContext(), accountId), account -> {
            if (account != null && isAdded()) {
                startActivityWithSplit(new Intent(getContext(), AccountActivity.class).putExtra("email", account), true);
            }
        });
    }

    /** How many lines of each message the list shows; the list is told to redraw. */
    private void chooseDigestLines() {
        VivoPreferences preferences = VivoPreferences.getInstance(getContext());
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(R.array.home_set_digest_lines_item, preferences.getDigestLines(), (dialog, which) -> {
                    preferences.setDigestLines(which);
                    dialog.dismiss();
                    adapter.notifyDataSetChanged();
                    EventTarget event = new DigestLinesNumChangeEvent();
                    // addIncludes limits the event to ConversationListFragment, so only that list
                    // redraws with the new line count.
                    event.addIncludes(ConversationListFragment.class);
                    EventBus.INSTANCE.post(event);
                })
                .show();
    }

    public void onSplitVisibilityChange(SplitVisibilityChangeEvent event) {
        // Rows are redrawn because their look depends on the split state; before initView has run
        // there is no adapter to notify.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
