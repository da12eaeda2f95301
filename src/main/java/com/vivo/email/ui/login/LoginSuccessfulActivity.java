/*
 * Shows the result of a finished account setup. On creation it takes the account from the last
 * AccountLoginSuccessfulEvent on the event bus and fills in the address, the sender name and the
 * check-interval label. The sender-name and frequency rows both open the account settings screen
 * for that account. The mailbox button starts the main screen and closes this one. When no event
 * is found, the account stays null, the fields keep their layout text and the two rows do nothing.
 */
package com.vivo.email.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.email.databinding.ActivityLoginSuccessfulBinding;
import com.android.emailcommon.provider.Account;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.R;
import com.vivo.email.data.events.AccountLoginSuccessfulEvent;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.library.eventbus.EventBus;

/**
 * 登录成功页：显示刚添加的帐户、发件人名称和收信频率，“进入邮箱”打开主界面。
 */
public class LoginSuccessfulActivity extends EmailBaseActivity {
    private static final String EXTRA_SCREEN = "sceen";

    // Views named by LoginSuccessfulActivity_ViewBinding.
    TextView mAccountTv;
    RelativeLayout mSenderNameLayout;
    TextView mSenderName;
    RelativeLayout mFrequencyLayout;
    TextView mFrequency;
    View mGotoMailBoxBtn;

    private ActivityLoginSuccessfulBinding binding;
    private Account account;

    /**
     * Callers pass a screen value that goes into the intent extra, but onCreate here does not read
     * it.
     */
    public static void startLoginSuccessfulActivity(Activity activity, int screen) {
        Intent intent = new Intent(activity, LoginSuccessfulActivity.class);
        intent.putExtra(EXTRA_SCREEN, screen);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = setupContent(ActivityLoginSuccessfulBinding.class);
        mAccountTv = binding.accountTv;
        mSenderName = binding.senderNameTv;
        mFrequency = binding.frequencyTv;
        mGotoMailBoxBtn = binding.gotoMailboxBtn;
        // The account just added was announced when its setup finished.
        AccountLoginSuccessfulEvent event = EventBus.INSTANCE.getLastEvent(AccountLoginSuccessfulEvent.class);
        // A missing event leaves account null, and openAccountSettings checks for that before
        // acting.
        account = event != null ? event.getAccount() : null;
        if (account != null) {
            mAccountTv.setText(account.getEmailAddress());
            mSenderName.setText(account.getSenderName());
            mFrequency.setText(frequencyLabel(account.getSyncInterval()));
        }
        binding.senderNameLayout.setOnClickListener(this::onSenderNameLayoutClick);
        binding.frequencyLayout.setOnClickListener(this::onFrequencyLayoutClick);
        mGotoMailBoxBtn.setOnClickListener(this::onGotoMailBoxBtnClick);
    }

    /** The label of the account's check interval (minutes; -1 is push, -2 manual). */
    private String frequencyLabel(int interval) {
        // The two arrays are parallel: the label at index i belongs to the interval string at the
        // same index, so for an interval of 15 the label is items[i] where values[i] is "15". The
        // loop stops at the shorter array, and an interval with no matching string gives an empty
        // label.
        String[] items = getResources().getStringArray(R.array.home_account_rev_frequency_item);
        String[] values = getResources().getStringArray(R.array.home_account_rev_frequency_interval);
        for (int i = 0; i < values.length && i < items.length; i++) {
            if (String.valueOf(interval).equals(values[i])) {
                return items[i];
            }
        }
        return "";
    }

    public void onSenderNameLayoutClick(View v) {
        openAccountSettings();
    }

    public void onFrequencyLayoutClick(View v) {
        openAccountSettings();
    }

    private void openAccountSettings() {
        if (account != null) {
            // Named by class name: the account settings screen is built apart from the login screens.
            startActivity(new Intent().setClassName(this, "com.vivo.email.ui.main.home.AccountActivity")
                    .putExtra("email", account));
        }
    }

    public void onGotoMailBoxBtnClick(View v) {
        // Finishing removes this screen, so going back from the main screen does not return here.
        MainActivity.actionStartMainActivityClear(this);
        finish();
    }
}
