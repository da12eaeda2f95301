/*
 * In onPreCreate the fragment reads the account id, mailbox id, sync status and name from the
 * "data" bundle of the request intent. initView then sets the switch on when syncStatus is 1 and
 * writes each later toggle through MailboxSyncController. The switch position is kept across
 * recreation through saved instance state. onBackPressed posts the final position as a
 * SyncStatusChangedEvent, which MailboxSyncSettingFragment applies to its status map.
 */
package com.vivo.email.ui.main.home;

import android.annotation.NonNull;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.email.databinding.FragmentMailboxSyncStatusBinding;
import com.android.email.utils.CardHelper;
import com.android.emailcommon.provider.MailboxSyncController;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.data.events.SyncStatusChangedEvent;
import com.vivo.email.util.OsProperties;
import com.vivo.library.eventbus.EventBus;
import java.util.function.Function;
import android.view.LayoutInflater;

/**
 * Shows one mailbox's sync switch. A switch change is saved at once, and the final state is posted
 * to the list screen on leaving, by the back key or the toolbar's arrow.
 */
public class MailboxSyncStatusFragment extends EmailBaseFragment<FragmentMailboxSyncStatusBinding> {

    /**
     * These are filled by readArguments. They keep 0 or null if the intent or bundle is missing or
     * incomplete.
     */
    int accountId;
    int mailboxId;
    String mailboxName;
    int syncStatus;
    VLoadingMoveBoolButton switchButton;
    private MailboxSyncController syncController;

    public MailboxSyncStatusFragment() {
        super((Function<LayoutInflater, FragmentMailboxSyncStatusBinding>) FragmentMailboxSyncStatusBinding::inflate);
    }

    @Override
    protected void onPreCreate() {
        if (getRequestIntent() != null) {
            readArguments(getRequestIntent());
        }
    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    @Override
    protected void initView(View view) {
        final FragmentMailboxSyncStatusBinding binding = getBindingOrThrow();
        switchButton = (VLoadingMoveBoolButton) binding.syncMailbox.getSwitchView();
        switchButton.setNotWait(true);
        syncController = new MailboxSyncController(getContext());
        // From OS 15 the toolbar shows the general title, while older versions put the mailbox
        // name in it.
        vToolbar.setTitleWithBack(OsProperties.isOs15OrLater() ? getString(R.string.server_mailbox_sync_setting_title) : getString(R.string.mailbox_sync_option, mailboxName),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The arrow leaves the way the back key does: finish() alone closes the
                        // host without telling the list of the switch.
                        if (!onBackPressed()) {
                            MailboxSyncStatusFragment.this.finish();
                        }
                    }
                });
        // Only status 1 shows as on. The listener is attached after this, so the first state is
        // not written back to the controller.
        switchButton.setChecked(syncStatus == 1);
        switchButton.setOnBBKCheckedChangeListener((button, checked) -> onSwitchToggled(button, checked));
    }

    @Override
    protected void setupRootView(@NonNull View view, @NonNull FragmentMailboxSyncStatusBinding binding) {
        super.setupRootView(view, binding);
        getBindingOrThrow().syncMailboxSubtitle.getRoot().setVisibility(View.VISIBLE);
        getBindingOrThrow().syncMailboxSubtitle.serverFolder.setText(mailboxName);
        CardHelper.setListCardStyle(1, binding.syncMailbox);
        CardHelper.setMarginsDp(getContext(), 20, 0, 20, 0, getBindingOrThrow().syncMailbox);
        CardHelper.setToolbarCardStyle(getContext(), vToolbar);
    }

    private void onSwitchToggled(VMoveBoolButton button, boolean checked) {
        // Each toggle is saved at once, independently of the event posted on leaving.
        syncController.setMailboxSyncEnabled(accountId, mailboxId, checked);
    }


    @Override
    public boolean onBackPressed() {
        // The extra keys mailboxId and checkState match what onSyncStatusChanged reads.
        Intent intent = new Intent();
        intent.putExtra("mailboxId", mailboxId);
        intent.putExtra("checkState", switchButton.isChecked());
        EventBus.INSTANCE.post(new SyncStatusChangedEvent(intent));
        // The base result decides whether the back press was consumed, and the toolbar arrow calls
        // finish() only when it returns false.
        return super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The live switch position is saved so a recreated screen does not fall back to the
        // syncStatus argument.
        outState.putBoolean("isChecked", switchButton.isChecked());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            boolean isChecked = savedInstanceState.getBoolean("isChecked");
            // This restores the saved position over the one set from syncStatus in initView.
            switchButton.setChecked(isChecked);
        }
    }

    void readArguments(Intent intent) {
        final Bundle data = intent.getBundleExtra("data");
        // All four keys are needed. If any is missing, the screen finishes and the fields keep
        // their defaults.
        if (data == null || !data.containsKey("accountId") || !data.containsKey("mailboxId") || !data.containsKey("syncStatus") || !data.containsKey("mailboxName")) {
            //requires all argument to proceed
            finish();
            return;
        }
        accountId = data.getInt("accountId");
        mailboxId = data.getInt("mailboxId");
        syncStatus = data.getInt("syncStatus");
        mailboxName = data.getString("mailboxName");
    }
}
