/*
 * Shows and edits the settings of one mail account: sender name, signature mode and text, sync
 * frequency, mail and calendar sync windows, the Exchange-only sync switches, the avatar, and
 * account deletion. initView reads the account from the request intent, binds the rows, loads the
 * option arrays and fills each row's summary. The refresh methods keep the index fields in step
 * with the account's values, so each single-choice dialog opens on the current entry. A choice
 * first changes the in-memory Account, then writes to the account provider. Avatar changes go
 * through pick or capture, crop in onActivityResult, a local file and an upload. Deletion runs in
 * a background callable, then navigates on the main thread.
 */
package com.vivo.email.ui.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.email.EmailApplication;
import com.android.email.EmailNotificationController;
import com.android.email.activity.setup.SetupDataFragment;
import com.android.email.databinding.FragmentHomeAccountBinding;
import com.android.email.mail.provider.EmailProvider;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.provider.AccountReconciler;
import com.android.email.service.EmailServiceUtils;
import com.android.email.utils.CardHelper;
import com.android.email.utils.EmailOsProperties;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.AddressInfo;
import com.android.emailcommon.provider.Credential;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.WidgetConfig;
import com.android.emailcommon.utility.AttachmentUtilities;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.exchange.service.EasService;
import com.android.mail.bitmap.ContactDrawable;
import com.android.mail.utils.ContentProviderTask;
import com.android.mail.utils.EmailLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VScrollViewScrollBlur;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListContent;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.app.AppPreferences;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.app.SignatureContent;
import com.vivo.email.base.BaseSplitActivity;
import com.vivo.email.base.annotation.MSplitFragment;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.data.ws.UserInfoData;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.Name;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.originWidget.utils.EmailOriginWidgetHelper;
import com.vivo.email.secure.Digests;
import com.vivo.email.ui.login.AccountSetupBasic;
import com.vivo.email.ui.login.WelcomeChoose;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.TargetSdkAdapter;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.ContinuousClickControl;
import com.vivo.email.utils.FileUtils;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.ImageUtils;
import com.vivo.email.utils.ListItemBackgroundHelper;
import com.vivo.email.utils.MSALHelp;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

import icepick.State;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.Dispatchers;
import java.util.function.Function;

@MSplitFragment(launchMode = 1)
public class AccountFragment extends EmailBaseFragment<FragmentHomeAccountBinding> implements OnScrollCalculatedListener {

    private static final String logTag = "AccountFragment";
    /**
     * Labels for the signature modes. refreshSignatureSummary indexes this array directly with the
     * account's sign type, so position i must be the label for sign type i.
     */
    private String[] signTypeItems;
    /**
     * Labels and values for sync frequency form parallel arrays. loadSettingArrays removes the
     * same positions from both, so the label at index i always pairs with the value at index i.
     */
    private String[] syncFrequencyItems;
    private String[] syncFrequencyValues;
    /**
     * Each index holds the position of the account's current value in its array. It is passed as
     * the checked item when a dialog opens. A refresh that finds no match leaves the old index in
     * place.
     */
    private int signTypeIndex = 0;
    private int syncFrequencyIndex = 0;
    private int mailWindowIndex = 0;
    private int calendarWindowIndex = 0;
    /**
     * Labels and values for the mail and calendar sync windows, paired by index. The values are
     * numeric strings and are parsed with Integer.parseInt.
     */
    private String[] mailWindowItems;
    private String[] calendarWindowItems;
    private String[] mailWindowValues;
    private String[] calendarWindowValues;

    /**
     * Shared by the sign-type, frequency, mail-window and calendar-window dialogs. Each of them
     * refuses to open while this dialog is showing, so only one of the four can be open at a time.
     */
    private Dialog currentDialog;

    ImageView avatarView;
    LinearLayout avatarProgress;
    VListContent nameItem;
    VListContent signTypeItem;
    VListContent signatureItem;
    VListContent syncFrequencyItem;
    VListContent mailWindowItem;
    VListContent calendarWindowItem;
    VListContent mailboxItem;
    VListContent emailSwitchItem;
    VLoadingMoveBoolButton emailSwitch;
    VListContent calendarSwitchItem;
    VLoadingMoveBoolButton calendarSwitch;
    VButton deleteAccountButton;
    TextView tipText;
    VListContent serverItem;
    /**
     * Set in initView and used for dialogs, toasts and content resolver calls. It is null until
     * initView has run.
     */
    private Context hostContext;
    /**
     * Set by ImageUtils.takePhoto on a background job. onActivityResult uses it to delete the
     * content entry when the camera was cancelled and no temp file was written.
     */
    private Uri avatarUri;
    private ScrollView scrollView;

    /**
     * Obtained in initView. The rename and signature dialogs use it to show the keyboard, and the
     * toolbar back action uses it to hide the keyboard.
     */
    InputMethodManager inputMethodManager;
    /**
     * Holds the sender-name dialog so that its dismiss listener can detach the text watcher and
     * then clear itself.
     */
    private Dialog folderDialog;
    private Dialog signatureDialog;
    @State
    String mTempPath;
    /**
     * Saved by Icepick and also under "account" in onSaveInstanceState. onViewStateRestored reads
     * it back only when it is still null.
     */
    @State
    Account mAccount;
    /**
     * Read from the "scenario" intent extra, default 0. After a deletion, a value of 1 makes the
     * screen just finish instead of choosing a navigation path.
     */
    private int scenario;

    /**
     * Hands the base class the generated binding's inflate method. The cast fixes the method
     * reference to a Function from LayoutInflater to the binding.
     */
    public AccountFragment() {
        super((Function<LayoutInflater, FragmentHomeAccountBinding>) FragmentHomeAccountBinding::inflate);
    }

    /**
     * Handler for emailSwitch, which sits on the calendar row. It ignores the button and checked
     * arguments and asks the permission manager to toggle calendar sync for this address. The
     * callback then rereads the stored flags, so the switch shows the persisted result rather than
     * the tap.
     */
    private void setEmailSyncEnabled(VMoveBoolButton switchButton, boolean checked) {
        PermissionManager pm = getPermissionManager();
        // Without a permission manager nothing is toggled, and the switch is not refreshed from
        // the stored flags.
        if (pm == null) {
            return;
        }

        pm.toggleCalendarSyncSwitch(getHostActivity(), mAccount.getEmailAddress(), hasPermission -> {
            refreshSyncSwitches();
            // The callback is a function type that must return a value, so it returns null after
            // refreshing.
            return null;
        });
    }

    /**
     * Handler for calendarSwitch, which sits on the contacts row. It toggles contact sync through
     * the permission manager and then refreshes both switches from the stored flags.
     */
    private void setCalendarSyncEnabled(VMoveBoolButton switchButton, boolean checked) {
        PermissionManager pm = getPermissionManager();
        if (pm == null) {
            return;
        }

        pm.toggleContactSyncSwitch(getHostActivity(), mAccount.getEmailAddress(), hasPermission -> {
            refreshSyncSwitches();
            return null;
        });
    }

    /**
     * Called inside the delete callable before the account row is removed, so the receive
     * credential can still be loaded. It returns early when there is no account or the host
     * activity is gone or finishing.
     */
    private void signOutOAuth() {
        if (mAccount == null || getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        Credential credential = mAccount.getHostAuthRecv(getHostActivity()).getCredential(getHostActivity());

        // A password account has no credential.
        if (credential != null && ("office365".equals(credential.provider) || "microsoft".equals(credential.provider))) {
            MSALHelp.getInstance().signOut(mAccount.accountName);
        }
    }

    /**
     * The which argument follows the picker's item order: 0 opens the album picker and 1 opens the
     * camera. Any other value does nothing.
     */
    private void launchImageSource(int which) {
        switch (which) {
            case 0:
                ImageUtils.selectPhoto(this);
                break;
            case 1:
                // The capture goes to a cache-directory file named from the current time in
                // milliseconds plus ".jpg", so each capture gets its own name.
                File tempFile = new File(AttachmentUtilities.getCacheDirectory(hostContext),
                    System.currentTimeMillis() + ".jpg");
                // The path is stored before the camera starts, so onActivityResult with request 1
                // can crop the file or delete it.
                mTempPath = tempFile.getAbsolutePath();
                // takePhoto runs on the job executor, and avatarUri is assigned from that thread
                // when it returns.
                JobExecutor.run(new Runnable() {
                    @Override
                    public void run() {
                        avatarUri = ImageUtils.takePhoto(AccountFragment.this, tempFile);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Handles the crop result, request code 2. The cropped bitmap arrives in the "returnBitmap"
     * extra, and a missing bitmap ends the method without changes.
     */
    private void applyCroppedBitmap(Intent data) {
        Bitmap photo = data.getParcelableExtra("returnBitmap");
        if (photo == null) {
            return;
        }
        try {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), photo);
            // saveAvatarDrawable writes the image to a file before it returns, so the bitmap can
            // be recycled right after this call.
            saveAvatarDrawable(drawable);
            photo.recycle();
            // Removes the camera temp file once the cropped image is stored. For an album pick the
            // path is usually empty, and an empty path never exists as a file, so nothing is
            // deleted.
            File file = new File(mTempPath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            EmailLog.logThrowable(logTag, e, "setPicToView failed");
        }
    }

    /**
     * Both the plain scroll listener and the nested-scroll listener feed one blur calculator. The
     * calculator reports back through onScrollTopCalculated and onScrollBottomCalculated on this
     * fragment.
     */
    private void setupScrollBlur() {
        // Raises the toolbar in z-order so it draws above the scrolling content it blurs.
        vToolbar.bringToFront();
        SpaceSystemHelper.INSTANCE.applyScrollViewPadding(scrollView);
        final VScrollViewScrollBlur scrollBlur = new VScrollViewScrollBlur();
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollBlur.calculateBlurForScrollView(scrollView, vToolbar,
                        getBindingOrThrow().spaceBottomMenuBar.getRoot(), AccountFragment.this);
            }
        });

        getBindingOrThrow().nestedScrollLayout.setNestedListener(new NestedScrollListener() {
            @Override
            public void OnScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollBlur.calculateBlurForScrollView(scrollView, vToolbar,
                        getBindingOrThrow().spaceBottomMenuBar.getRoot(), AccountFragment.this);
            }

            @Override
            public void OnTransContent(float transContentPercent) {
                int bottomPadding = getBindingOrThrow().nestedScrollLayout.getChildBottomPadding();
                scrollBlur.calculateBlurForScroll(transContentPercent,
                        bottomPadding, AccountFragment.this);
            }

            @Override
            public void OnUserInterruptScroll() {
            }

            @Override
            public void OnFlingOverScrollStart() {
            }

            @Override
            public void OnFlingOverScrollEnd() {
            }
        });
        // Nudges the view down one pixel and back, leaving the net offset unchanged, so the scroll
        // listener runs once and the blur matches the starting position.
        scrollView.scrollBy(0, 1);
        scrollView.scrollBy(0, -1);
    }

    /**
     * Copies binding views into fields and wires the click handlers. initView calls it first,
     * because every later step reads these fields.
     */
    private void bindViews(FragmentHomeAccountBinding rootView) {
        avatarView = rootView.ivIcon;
        avatarProgress = rootView.loadingLayout;
        nameItem = rootView.senderName;
        signTypeItem = rootView.sign;
        signatureItem = rootView.signature;
        syncFrequencyItem = rootView.frequency;
        mailWindowItem = rootView.syncWindow;
        mailWindowItem.setOnClickListener(v -> showMailWindowDialog(v));

        calendarWindowItem = rootView.syncWindowCalendar;
        calendarWindowItem.setOnClickListener(v -> showCalendarWindowDialog(v));

        mailboxItem = rootView.mailboxSetting;
        scrollView = rootView.accountScrollView;

        mailboxItem.setOnClickListener(v -> openMailboxSettings());

        emailSwitchItem = rootView.syncCalendar;
        // Both switch rows are cast to the loading switch type so that loading mode can be turned
        // on.
        emailSwitch = (VLoadingMoveBoolButton) emailSwitchItem.getSwitchView();
        emailSwitch.setLoadingEnabled(true);

        calendarSwitchItem = rootView.syncContacts;
        calendarSwitch = (VLoadingMoveBoolButton) calendarSwitchItem.getSwitchView();
        calendarSwitch.setLoadingEnabled(true);

        deleteAccountButton = rootView.tvExit;
        tipText = rootView.tvTip;
        serverItem = rootView.server;

        Rom13FontWeightManager.getInstance().applyFontWeight(
                deleteAccountButton.getButtonTextView(), getResources().getInteger(R.integer.os_2_0_text_weight_80));
        Rom13FontWeightManager.getInstance().applyFontWeight(tipText,
                getResources().getInteger(R.integer.os_2_0_text_weight_55));

        signTypeItem.setOnClickListener(v -> showSignTypeDialog(v));
        syncFrequencyItem.setOnClickListener(v -> showSyncFrequencyDialog(v));

        rootView.ivIcon.setOnClickListener(v -> {
            showAvatarPicker();
        });
        serverItem.setOnClickListener(v -> {
            openServerSettings();
        });

        rootView.tvExit.setOnClickListener(v -> showDeleteAccountDialog());

        nameItem.setOnClickListener(v -> showRenameDialog());

        // The dialog is seeded with what the row currently shows rather than the stored signature,
        // because the row may be showing the preset default text.
        signatureItem.setOnClickListener(v -> {
            String summary = signatureItem.getSummaryView().getText().toString();
            showSignatureDialog(summary);
        });

        if (EmailOsProperties.isNightModeUsed()) {
            ViewProperties.applyDefaultState(rootView.divider);
        }
        ViewProperties.applyDefaultState(rootView.tvExit);
        rootView.tvExit.setBackgroundResource(
                FollowSystemUtils.isZeroFilletLevel() ? R.drawable.self_vigour_btn_gray_background_default_5dp :
                        R.drawable.self_vigour_btn_gray_background_default_30dp);

        ListItemBackgroundHelper.INSTANCE.applyListItemBackground(rootView.avatarLayout);
        nameItem.refresh();
        signTypeItem.refresh();
        signatureItem.refresh();
        syncFrequencyItem.refresh();

        ListItemBackgroundHelper.INSTANCE.applyListItemBackground(serverItem);
        ListItemBackgroundHelper.INSTANCE.applyListItemBackground(mailboxItem);

        // When the split activity is not in full mode, the delete button stretches to full width,
        // with 48dp margins on the left, top and right and 28dp at the bottom.
        if (getHostActivity() instanceof BaseSplitActivity) {
            BaseSplitActivity baseSplitActivity = (BaseSplitActivity) getHostActivity();
            if (!baseSplitActivity.isFullMode()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) deleteAccountButton.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.setMargins((int) baseSplitActivity.getResources().getDimension(R.dimen.common_48dp),
                        (int) baseSplitActivity.getResources().getDimension(R.dimen.common_48dp),
                        (int) baseSplitActivity.getResources().getDimension(R.dimen.common_48dp),
                        (int) baseSplitActivity.getResources().getDimension(R.dimen.common_28dp));
                deleteAccountButton.setLayoutParams(params);
            }
        }
    }

    /**
     * Reuses the create-folder dialog layout to edit the sender name. The neutral button is OK and
     * passes the raw text to saveSenderName. The positive button is Cancel.
     */
    private void showRenameDialog() {
        final View dialogView =
                LayoutInflater.from(getContext()).inflate(R.layout.create_folder_dialog, null);
        final VEditText editText = dialogView.findViewById(R.id.filter_create_folder_edittext);
        dialogView.findViewById(R.id.ib_clear_text).setOnClickListener(v -> editText.setText(""));

        ViewProperties.applyDefaultState(editText);

        // The field starts with the stored sender name, and the cursor is placed at its end.
        String originName = mAccount.getSenderName();
        editText.requestFocus();
        editText.setText(originName);
        editText.setSelection(originName.length());

        final VigourDialogBuilder builder = new VigourDialogBuilder(hostContext, -2);
        builder.setFooter(getString(R.string.et_senderName_new));
        builder.setView(dialogView);
        builder.setNeutralButtonRes(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveSenderName(editText.getText().toString());
                dialog.dismiss();
            }
        });

        builder.setPositiveButtonRes(R.string.cancel_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(true);

        folderDialog = builder.create();
        folderDialog.show();
        // The text watcher and the delayed keyboard request are only set up when the builder
        // returned a VDialog.
        if (folderDialog instanceof VDialog) {
            VDialog vigourDialog = (VDialog) folderDialog;
            VButton okButton = vigourDialog.getButton(DialogInterface.BUTTON_NEUTRAL);

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    // OK is disabled while the trimmed text is empty; for example, "   " disables
                    // it. The watcher is attached after setText, so this check first runs on the
                    // next edit.
                    if (okButton != null) {
                        final String editText = editable.toString().trim();
                        okButton.setEnabled(!TextUtils.isEmpty(editText));
                    }
                }
            };

            editText.addTextChangedListener(watcher);
            // Focus and the keyboard are requested 100 ms after the dialog is shown.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                    inputMethodManager.showSoftInput(editText, 0);
                }
            }, 100);

            // On dismiss the watcher is detached and this listener clears itself.
            folderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    editText.removeTextChangedListener(watcher);
                    folderDialog.setOnDismissListener(null);
                }
            });
        }
    }

    /**
     * Edits the signature text through the same dialog layout. OK writes the text into the row
     * summary first, and saveSignature then reads it back from the summary.
     */
    private void showSignatureDialog(String preValue) {
        final View dialogView =
                LayoutInflater.from(getContext()).inflate(R.layout.create_folder_dialog, null);
        final VEditText editText = dialogView.findViewById(R.id.filter_create_folder_edittext);
        ViewProperties.applyDefaultState(editText);

        editText.requestFocus();
        editText.setText(preValue);
        editText.setSelection(preValue.length());

        dialogView.findViewById(R.id.ib_clear_text).setOnClickListener(v -> editText.setText(""));

        final VigourDialogBuilder builder = new VigourDialogBuilder(hostContext, -2);
        builder.setFooter(signatureItem.getTitleView().getText().toString());
        builder.setView(dialogView);
        builder.setNeutralButtonRes(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // saveSignature takes its input from this summary, so the summary must be set
                // before it is called.
                signatureItem.setSummary(editText.getText().toString());
                saveSignature();
                dialog.dismiss();
            }
        });

        builder.setPositiveButtonRes(R.string.cancel_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(true);
        signatureDialog = builder.create();
        signatureDialog.show();
        // As in the rename dialog, OK tracks whether the trimmed text is empty, and the watcher is
        // removed on dismiss.
        if (signatureDialog instanceof VDialog) {
            VDialog vigourDialog = (VDialog) signatureDialog;
            VButton okButton = vigourDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    if (okButton != null) {
                        final String editText = editable.toString().trim();
                        okButton.setEnabled(!TextUtils.isEmpty(editText));
                    }
                }
            };
            editText.addTextChangedListener(watcher);
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                    inputMethodManager.showSoftInput(editText, 0);
                }
            }, 100);
            signatureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    editText.removeTextChangedListener(watcher);
                    signatureDialog.setOnDismissListener(null);
                }
            });
        }
    }

    /**
     * Applies the given columns to the account row on the job executor. When at least one row
     * changed and a signature was written, the preset-content flag is set to whether the saved
     * signature equals the default preset text. refreshSignatureSummary reads that flag.
     */
    private void saveAccountValues(final ContentValues values) {
        JobExecutor.run(new Runnable() {
            @Override
            public void run() {
                if (mAccount.update(getContext(), values) > 0) {
                    if (values.containsKey("signature")) {
                        boolean setSignatureAsDefault =
                                SignatureContent.getSignature(getResources()).equals(mAccount.getSignature());
                        SignatureContent.accessPresetContentFlag(getContext(), "set", setSignatureAsDefault);
                    }
                }
            }
        });
    }

    /**
     * Finds the address-info row for the returned email and stores the new avatar URL and update
     * time. If the row still has a default avatar it is updated in place. Otherwise a bucket index
     * from the address bytes is stored as the default type and the row is saved. When no row
     * matches, nothing changes.
     */
    private void updateAddressInfoAvatar(UserInfoData userInfoData) {
        ContentResolver resolver = hostContext.getContentResolver();
        Uri uri = AddressInfo.uri;
        String where = "email_address=?";
        // String.valueOf turns a null email into the text "null" rather than passing null as a
        // selection argument.
        String[] whereArgs = {String.valueOf(userInfoData.getEmail())};
        try (Cursor cursor = resolver.query(uri, AddressInfo.PROJECTION, where, whereArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                AddressInfo addressInfo = new AddressInfo();
                addressInfo.readFromCursor(cursor);
                addressInfo.avatar = userInfoData.getHeadPicUrl();
                addressInfo.updateTime = System.currentTimeMillis();
                if (addressInfo.isAvatarDefault()) {
                    addressInfo.update(hostContext, addressInfo.toContentValues());
                } else {
                    addressInfo.avatarDefaultType = Digests.bucketIndex(addressInfo.emailAddress.getBytes());
                    addressInfo.save(hostContext);
                }
            }
        }
    }

    /**
     * Applies only to Exchange accounts; any other protocol, or an unknown one, returns early. It
     * sets both switches from the stored preferences. It is called from onResume and from the
     * toggle callbacks.
     */
    private void refreshSyncSwitches() {
        if (mAccount == null || mAccount.getProtocol(getContext()) == null) {
            return;
        }
        if (!"eas".equals(mAccount.getProtocol(getContext()))) {
            return;
        }

        // calendarSwitch sits on the contacts row and emailSwitch on the calendar row.
        boolean calendarChecked = AppPreferences.INSTANCE.isContactSyncEnabled(mAccount.getEmailAddress());
        boolean emailChecked = AppPreferences.INSTANCE.isCalendarSyncEnabled(mAccount.getEmailAddress());

        calendarSwitch.setChecked(calendarChecked);
        emailSwitch.setChecked(emailChecked);
    }

    /**
     * Shows the back arrow only when the split pane is not visible.
     */
    private void updateToolbarForSplit(boolean visible) {
        vToolbar.setNavigationVisible(!visible);
    }

    /**
     * Applies card styling to the list rows and the two card containers, hides the divider, sets
     * the delete button fill colour and styles the toolbar and bottom bar.
     */
    @Override
    protected void setupRootView(View rootView, FragmentHomeAccountBinding rootView1) {
        super.setupRootView(rootView, rootView1);

        CardHelper.setSelectorDrawable(hostContext, nameItem, signTypeItem, signatureItem, syncFrequencyItem, mailWindowItem, calendarWindowItem,
                emailSwitchItem, calendarSwitchItem, serverItem, mailboxItem);
        CardHelper.setListCardMarginDefault(nameItem, signTypeItem, signatureItem, syncFrequencyItem, mailWindowItem, calendarWindowItem,
                emailSwitchItem, calendarSwitchItem, serverItem, mailboxItem);

        CardHelper.setRoundCardStyle(rootView1.userInfoLayout, rootView1.accountSettingLayout);

        CardHelper.setMarginsDp(hostContext, 20, 16, 20, 0, rootView1.accountSettingLayout, rootView1.userInfoLayout);

        CardHelper.setViewVisibility(hostContext, View.GONE, rootView1.divider);

        getBindingOrThrow().tvExit.setFillColor(hostContext.getColor(R.color.torviria_button_fill_gray_color_rom15_0));

        CardHelper.applyCardStyle(hostContext, vToolbar, rootView1.spaceBottomMenuBar.getRoot());

        // The frequency and name rows get the 4dp value as the first argument, and the mailbox and
        // signature rows get it as the second.
        CardHelper.setListContentStyle(VPixelUtils.dp2Px(4.0F), 0, syncFrequencyItem, nameItem);
        CardHelper.setListContentStyle(0, VPixelUtils.dp2Px(4.0F), mailboxItem, signatureItem);
    }

    /**
     * Linear search for the account's calendar lookback among the window values. The first match
     * sets the index and the summary. For example, values ["1","2","3"] with a stored 2 give index
     * 1. A value that fails to parse is treated as -1, and when nothing matches the row is left
     * unchanged.
     */
    public void refreshCalendarWindowSummary() {
        int sycnWindowValueDb = mAccount.getCalendarSyncLookback();
        for (int i = 0; i < calendarWindowValues.length; i++) {
            int syncWindowValue;
            try {
                syncWindowValue = Integer.parseInt(calendarWindowValues[i]);
            } catch (NumberFormatException e) {
                EmailLog.logThrowable(logTag, e, "parse syncWindowValue error");
                syncWindowValue = -1;
            }

            if (sycnWindowValueDb == syncWindowValue) {
                calendarWindowIndex = i;
                calendarWindowItem.setSummary(calendarWindowItems[i]);
                return;
            }
        }
    }

    /**
     * Same search over the trimmed frequency values, matched against the account's sync interval.
     * Entries are parsed without a catch, so every value must be numeric. An interval whose entry
     * was removed by loadSettingArrays finds no match and leaves the summary as it was.
     */
    public void refreshSyncFrequencySummary() {
        int syncIntervalValueDb = mAccount.getSyncInterval();
        for (int i = 0; i < syncFrequencyValues.length; i++) {
            if (syncIntervalValueDb == Integer.parseInt(syncFrequencyValues[i])) {
                syncFrequencyIndex = i;
                syncFrequencyItem.setSummary(syncFrequencyItems[i]);
                return;
            }
        }
    }

    /**
     * Reads the sign type before checking the view, and uses it directly as an index into
     * signTypeItems, so it must lie within that array. Sign type 1 shows the signature row; any
     * other type hides it.
     */
    public void refreshSignatureSummary() {

        int signTypeIndexDb = mAccount.getSignType();

        if (!viewReady || isDetached()) {
            return;
        }

        signTypeIndex = signTypeIndexDb;
        signTypeItem.setSummary(signTypeItems[signTypeIndexDb]);
        // On OS 15 or later, the sign-type row's card style depends on whether the signature row
        // follows it: 4 for type 1, otherwise 3.
        if (OsProperties.isOs15OrLater()) {
            CardHelper.setListCardStyle(
                    signTypeIndexDb == 1 ? 4 : 3,
                    signTypeItem);
        }

        if (signTypeIndexDb == 1) {
            // A one-shot layout listener focuses the signature row after the next layout pass and
            // then removes itself.
            signatureItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    signatureItem.requestFocus();
                    signatureItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            signatureItem.setVisibility(View.VISIBLE);
            signatureItem.setTitle(signTypeItems[signTypeIndexDb]);
            CardHelper.setListCardStyle(3, signatureItem);
            String signature = mAccount.getSignature();
            // With a stored signature and the preset flag set, the flag is cleared and the stored
            // text is shown. With the flag set but no stored text, the default preset is shown.
            // Without the flag, the stored text is shown, or the default preset if the stored text
            // is empty.
            if (!TextUtils.isEmpty(signature) && SignatureContent.accessPresetContentFlag(getContext(), "get")) {
                SignatureContent.accessPresetContentFlag(getContext(), "set", false);
                signatureItem.setSummary(signature);
            } else if (SignatureContent.accessPresetContentFlag(getContext(), "get")) {
                signatureItem.setSummary(SignatureContent.getSignature(getResources()));
            } else {
                if (!TextUtils.isEmpty(signature)) {
                    signatureItem.setSummary(signature);
                } else {
                    signatureItem.setSummary(SignatureContent.getSignature(getResources()));
                }
            }
        } else {
            signatureItem.setVisibility(View.GONE);
        }
    }

    /**
     * Same search for the mail lookback. Parse errors are not caught, and no match leaves the
     * summary and index unchanged.
     */
    public void refreshMailWindowSummary() {
        int mailWindowValueDB = mAccount.getSyncLookback();
        for (int i = 0; i < mailWindowValues.length; i++) {
            if (mailWindowValueDB == Integer.parseInt(mailWindowValues[i])) {
                mailWindowIndex = i;
                mailWindowItem.setSummary(mailWindowItems[i]);
                return;
            }
        }
    }

    /**
     * Always true, so this fragment uses the full window.
     */
    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    /**
     * Must run after mAccount is loaded, because it reads the protocol, and before the refresh
     * methods, which index into the trimmed arrays. It also sets the visibility of the two
     * sync-window rows by protocol.
     */
    public void loadSettingArrays() {
        signTypeItems = getResources().getStringArray(R.array.home_sign_type_item);
        syncFrequencyItems = getContext().getResources().getStringArray(R.array.home_account_rev_frequency_item);
        syncFrequencyValues = getResources().getStringArray(R.array.home_account_rev_frequency_interval);
        mailWindowItems = getResources().getStringArray(R.array.account_settings_mail_window_entries);
        calendarWindowItems = getResources().getStringArray(R.array.account_settings_calendar_window_entries);
        mailWindowValues = getResources().getStringArray(R.array.account_settings_mail_window_values);
        calendarWindowValues = getResources().getStringArray(R.array.account_settings_calendar_window_values);

        // Both branches drop the third label (index 2) from the displayed frequency list, and its
        // value with it, so that each label keeps the value at its own index.
        List<String> syncFrequencyItemList = new ArrayList<>(Arrays.asList(syncFrequencyItems));
        syncFrequencyItemList.remove(2);
        List<String> syncFrequencyValueList = new ArrayList<>(Arrays.asList(syncFrequencyValues));
        syncFrequencyValueList.remove(2);
        syncFrequencyValues = syncFrequencyValueList.toArray(new String[0]);

        // Non-Exchange accounts drop the first frequency entry and its value
        if (!"eas".equalsIgnoreCase(mAccount.getProtocol(getContext()))) {
            mailWindowItem.setVisibility(View.GONE);
            calendarWindowItem.setVisibility(View.GONE);

            // Worked example: labels [a,b,c,d] become [b,d] and values [va,vb,vc,vd] become
            // [vb,vd]. The dialog maps a label position straight to the value at the same
            // position.
            syncFrequencyItemList.remove(0);
            syncFrequencyItems = syncFrequencyItemList.toArray(new String[syncFrequencyItemList.size()]);

            // The label list is reused as scratch space for the values and then emptied.
            syncFrequencyItemList.clear();
            syncFrequencyItemList.addAll(Arrays.asList(syncFrequencyValues));
            syncFrequencyItemList.remove(0);
            syncFrequencyValues = syncFrequencyItemList.toArray(new String[syncFrequencyItemList.size()]);

            syncFrequencyItemList.clear();
        } else {
            // Exchange accounts keep every entry but the one at index 2.
            syncFrequencyItems = syncFrequencyItemList.toArray(new String[syncFrequencyItemList.size()]);

            mailWindowItem.setVisibility(View.VISIBLE);
            calendarWindowItem.setVisibility(View.VISIBLE);
            EmailLog.debug(logTag, "getSyncLookback " + mAccount.getSyncLookback());
        }
    }

    /**
     * Does nothing if the view is not ready, the fragment is detached, the tap repeats too
     * quickly, or another choice dialog is showing. A choice closes the dialog after 150 ms, while
     * its value is saved at once.
     */
    public void showCalendarWindowDialog(View anchor) {
        if (!viewReady || isDetached() || ContinuousClickControl.INSTANCE.isContinuousClick(anchor)) {
            return;
        }

        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }

        InputControl.hideSoftInput(getHostActivity());
        final VigourDialogBuilder builder = new VigourDialogBuilder(hostContext, -4);
        builder.setBackgroundRes(R.string.account_setup_options_calendar_window_label);
        builder.setSingleChoiceItems(calendarWindowItems, calendarWindowIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int item) {
                        MainDispatcher.postDelayed(150L, new Runnable() {
                            @Override
                            public void run() {
                                dialogInterface.dismiss();
                            }
                        });
                        int value;
                        try {
                            // A value that cannot be parsed returns before the account is touched.
                            value = Integer.parseInt(calendarWindowValues[item]);
                        } catch (NumberFormatException e1) {
                            EmailLog.logThrowable(logTag, e1, "parse calendar syncWindow failed");
                            return;
                        }

                        // The in-memory value is set first so the refresh finds it and moves the
                        // index. Then an update task writes only the calendar lookback column.
                        mAccount.setCalendarSyncLookback(value);
                        refreshCalendarWindowSummary();
                        ContentValues cv = new ContentValues(1);
                        cv.put("syncLookback_calendar", value);
                        final ContentProviderTask.UpdateTask task = new ContentProviderTask.UpdateTask();
                        task.execute(hostContext.getContentResolver(),
                                mAccount.getContentUri(), cv, null, null);
                    }
                });

        builder.setPositiveButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        currentDialog = builder.create();

        currentDialog.show();
    }

    /**
     * Confirms account deletion. OK runs the deletion in a Publisher callable and handles the
     * result on the main dispatcher. Cancel just dismisses.
     */
    public void showDeleteAccountDialog() {
        final VigourDialogBuilder builder = new VigourDialogBuilder(hostContext, -3);

        builder.setBackgroundRes(R.string.home_account_delete);
        builder.setMessageRes(R.string.home_account_delete_message);

        builder.setNeutralButtonRes(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Publisher.fromCallable(new Callable<Boolean>() {

                    @Override
                    public Boolean call() {
                        // Exceptions from sign-out or deletion are logged and leave rowsDeleted at
                        // 0. The reconcile, reload and widget steps still run afterwards.
                        int rowsDeleted = 0;
                        try {
                            signOutOAuth();
                            rowsDeleted = EmailContent.delete(getContext(), Account.CONTENT_URI, mAccount.getAccountId());
                        } catch (Exception e) {
                            EmailLog.logThrowable(logTag, e, "delete account failed");
                        }
                        if (rowsDeleted == 0) {
                            EmailLog.i(logTag, "Delete account#" + mAccount.getAccountId() + " failed");
                        } else {
                            EmailLog.e(logTag, "Account#" + mAccount.getAccountId() + " deleted");
                        }
                        // Reconciles accounts, reloads contacts, then lists the accounts that
                        // remain; noAccount means the list is empty.
                        AccountReconciler.reconcile(getContext());
                        AppDataFactory.getContactsDb().reload();
                        List<Account> accounts = AppDataFactory.getAccountDb().blockingQueryAll();
                        boolean noAccount = accounts.size() <= 0;
                        final List<WidgetConfig> widgetConfigs = AppDataFactory.getWidgetConfigDatabase().queryAllWidgetConfigs();
                        // Widget configs change only when a row was actually deleted. With no
                        // accounts left, every config is deleted. Otherwise, configs pointing at
                        // the deleted account with a nonzero state are reset to state 0.
                        if (rowsDeleted > 0 && widgetConfigs != null) {
                            EmailLog.debug(logTag, "config failed widgetConfig size : %d", widgetConfigs.size());
                            if (noAccount) {
                                AppDataFactory.getWidgetConfigDatabase().deleteAll(widgetConfigs);
                                EmailLog.debug(logTag, "no account , delete widgetConfigs");
                            } else {
                                for (WidgetConfig widgetConfig : widgetConfigs) {
                                    if (widgetConfig.getShowAccountId() == mAccount.getAccountId() &&
                                            widgetConfig.getState() != 0) {
                                        widgetConfig.setState(0);
                                        widgetConfig.update(hostContext, widgetConfig.toContentValues());
                                    }

                                    // When exactly one account remains, configs whose show-account
                                    // id is -1 or 268435456 are repointed to it, along with its
                                    // mailbox of type 0.
                                    if (accounts.size() == 1 && (widgetConfig.getShowAccountId() == -1L
                                            || widgetConfig.getShowAccountId() == 268435456L)) {
                                        widgetConfig.setShowAccountId(accounts.get(0).id);
                                        widgetConfig.setAccountAddress(accounts.get(0).getEmailAddress());

                                        Mailbox mailbox = AppDataFactory.getMailboxDb().getMailboxByAccountIdAndType(accounts.get(0).id, 0);
                                        widgetConfig.setShowMailboxId(mailbox.id);
                                        widgetConfig.setMailboxType(mailbox.type);
                                        widgetConfig.setMailboxServerId(mailbox.serverId);
                                        widgetConfig.update(hostContext, widgetConfig.toContentValues());
                                    }
                                }
                                EmailLog.debug(logTag, "at least one more account , update widgetConfig state");
                            }
                        }

                        // With no accounts left, the flag asking for a mailbox table update is
                        // cleared.
                        if (noAccount) {
                            VivoPreferences.getInstance(getContext()).setNeedUpdateMailboxTableForVip(false);
                        }

                        // True only when a row was deleted and no account remains. For example,
                        // deleting one of two accounts returns false.
                        return rowsDeleted > 0 && noAccount;
                    }

                }).withContext(Dispatchers.getMain()).subscribeWithError(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean noAccount) {
                        // Runs on the main thread. Scenario 1 just finishes. Otherwise, with no
                        // accounts left it opens the setup or welcome screen, depending on the
                        // overseas setting, cancels notifications of type 0 and finishes the
                        // task's activities. With accounts left it finishes only when the split
                        // pane is not shown.
                        EmailLog.e(logTag, "onExit noAccount = " + noAccount + ",mScenario = " + scenario);
                        FragmentActivity activity = requireActivity();
                        if (scenario == 1) {
                            finish();
                        } else {
                            if (noAccount) {
                                if (OsProperties.isOverseaEnabled()) {
                                    AccountSetupBasic.actionNoAccount(activity);
                                } else {
                                    WelcomeChoose.actionNoAccount(activity, 2);
                                }
                                EmailNotificationController.cancelByType(0);
                                activity.finishAffinity();
                            } else {
                                if (!isSplitShow()) {
                                    finish();
                                }
                            }
                        }
                        // Notifications for the deleted account are cancelled and widgets
                        // refreshed in every branch, after finish has been requested.
                        EmailNotificationController.getInstance(activity).cancelAccountNotifications(activity, mAccount);
                        EmailNotificationController.getInstance(activity).cancelByAccountId(mAccount.id);
                        // 账户删除了通知插件
                        EmailOriginWidgetHelper.getInstance().notifyAllWidgetsChanged(activity.getApplicationContext());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // Any error from the callable is logged and the screen finishes.
                        EmailLog.i(logTag, "exit account failed.", error);
                        finish();
                    }
                });
            }
        });

        builder.setPositiveButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        Dialog dialog = builder.create();

        // The dialog is built first but shown only if the fragment is still attached.
        if (isDetached()) {
            return;
        }

        dialog.show();
    }

    /**
     * Order matters here. Views are bound first, then the account is read from the "email" extra;
     * without an account the screen finishes. Next come the dependents, summaries, avatar, option
     * arrays, row summaries, toolbar and scroll blur.
     */
    @Override
    protected void initView(View rootView) {
        if (!viewReady || isDetached()) {
            return;
        }
        hostContext = getContext();

        bindViews(getBindingOrThrow());
        mTempPath = "";
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        mAccount = IntentUtilities.getParcelable(getRequestIntent(), "email", Account.class, hostContext);
        scenario = IntentUtilities.getIntExtra(getRequestIntent(), "scenario", 0);

        if (mAccount == null) {
            EmailLog.e(logTag, "onSetupViews:mAccount is null");
            finish();
            return;
        }
        mAccount.loadDependents(getContext());

        // Without a sender name, the text before the first "@" becomes the summary; for the local
        // part abc the row shows abc. An address that starts with "@" leaves the summary unset.
        if (TextUtils.isEmpty(mAccount.getSenderName())) {
            String[] emailString = mAccount.getEmailAddress().split("@");
            if (!emailString[0].isEmpty()) {
                nameItem.setSummary(emailString[0]);
            }
        } else {
            nameItem.setSummary(mAccount.getSenderName());
        }
        // Exchange accounts hide the mailbox row, show both sync switches, wire their handlers and
        // hide the tip text. Other accounts on OS 15 or later clear the mailbox row's card style.
        if ("eas".equals(mAccount.getProtocol(getContext()))) {
            mailboxItem.setVisibility(View.GONE);
            emailSwitchItem.setVisibility(View.VISIBLE);
            calendarSwitchItem.setVisibility(View.VISIBLE);
            CardHelper.setListCardStyle(3, serverItem);

            emailSwitch.setOnBBKCheckedChangeListener((VMoveBoolButton.OnCheckedChangeListener) this::setEmailSyncEnabled);
            calendarSwitch.setOnBBKCheckedChangeListener((VMoveBoolButton.OnCheckedChangeListener) this::setCalendarSyncEnabled);
            tipText.setVisibility(View.GONE);
        } else {
            if (OsProperties.isOs15OrLater()) {
                CardHelper.clearListCardStyle(mailboxItem);
            }
        }

        String url = mAccount.getAvatarUrl();

        // The letter avatar is bound to the trimmed sender name, or to the trimmed address when
        // the name is blank. It serves as the placeholder while the avatar URL loads, or is
        // applied directly when there is no URL.
        ContactDrawable defaultDrawable = new ContactDrawable(getResources());
        AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(defaultDrawable);
        defaultDrawable.setBounds(0, 0, avatarView.getWidth(), avatarView.getHeight());

        String displayName = Name.of(mAccount.getSenderName()).getTrimmed();
        if (StringCompat.isNullOrEmpty(displayName)) {
            defaultDrawable.bind(Name.of(mAccount.getEmailAddress()).getTrimmed(), mAccount.getEmailAddress(), false);
        } else {
            defaultDrawable.bind(displayName, mAccount.getEmailAddress(), false);
        }
        defaultDrawable.setTextSize((int) getResources().getDimension(R.dimen.common_28dp));
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions().centerCrop().circleCrop().placeholder(defaultDrawable);
            Glide.with(getContext()).load(url).apply(requestOptions).into(avatarView);
        } else {
            defaultDrawable.applyTo(hostContext, avatarView);
        }

        // The arrays must be loaded before the summaries, because each refresh indexes them.
        loadSettingArrays();
        refreshSignatureSummary();
        refreshSyncFrequencySummary();
        refreshMailWindowSummary();
        refreshCalendarWindowSummary();

        vToolbar.setTitleWithBack(mAccount.getEmailAddress(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back action hides the keyboard, if the input method is active, before
                // finishing.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
            }
        });

        // The back arrow is hidden whenever the split pane is showing.
        vToolbar.setNavigationVisible(!isSplitShow());

        setupScrollBlur();
    }

    /**
     * Opens server settings with the account passed as a Parcelable under "account".
     */
    public void openServerSettings() {
        InputControl.hideSoftInput(getHostActivity());

        Intent intent = new Intent(getContext(), AccountServerActivity.class);
        intent.putExtra("account", mAccount);
        startActivityWithSplit(intent, true);
    }

    /**
     * Offers album or camera. Below target SDK 33 it asks for storage permission; from 33 on it
     * asks for image permission. A grant calls launchImageSource with the tapped position, and a
     * denial is only logged.
     */
    public void showAvatarPicker() {
        InputControl.hideSoftInput(getHostActivity());
        CharSequence[] items = {
                getResources().getString(R.string.select_from_album),
                getResources().getString(R.string.attach_take_photo)
        };
        final VigourDialogBuilder builder = new VigourDialogBuilder(hostContext, -1);
        builder.setBackgroundRes(R.string.add_avatar_dialog_title).setItems(
                items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        PermissionManager permissionManager = getPermissionManager();
                        // Without a permission manager or a host activity, the tap does nothing.
                        if (permissionManager == null || getHostActivity() == null) {
                            return;
                        }
                        if (!TargetSdkAdapter.isTargetSdkAtLeast(getContext(), Build.VERSION_CODES.TIRAMISU)) {
                            permissionManager.requestStoragePermission(getHostActivity(),
                                    PermissionManager.StorageSceneType.EDIT_AVATAR, hasPermission -> {
                                if (hasPermission) {
                                    launchImageSource(which);
                                }
                                EmailLog.e(logTag, "check storage permission on user click, hasPermission: %s", hasPermission);
                                return null;
                            });
                        } else {
                            permissionManager.requestImagesPermission(getHostActivity(), hasPermission -> {
                                if (hasPermission) {
                                    launchImageSource(which);
                                }
                                EmailLog.e(logTag, "check images permission on user click, hasPermission: %s", hasPermission);
                                return null;
                            });
                        }
                    }
                });

        // Back does not cancel this dialog, but a touch outside it does.
        builder.setCancelable(false);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        if (isDetached()) {
            return;
        }

        dialog.show();
    }

    /**
     * Same guards as the other choice dialogs. The chosen value is stored in memory, and -2 also
     * starts an Exchange sync right away. When the account has service info, auto sync is set to
     * on for any value except -1, provided the service allows sync and auto sync.
     */
    public void showSyncFrequencyDialog(View anchor) {
        if (!viewReady || isDetached() || ContinuousClickControl.INSTANCE.isContinuousClick(anchor)) {
            return;
        }

        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        InputControl.hideSoftInput(getHostActivity());
        final VigourDialogBuilder builder = new VigourDialogBuilder(hostContext, -4);
        builder.setFooter(getString(R.string.home_account_rev_frequency));
        builder.setSingleChoiceItems(syncFrequencyItems, syncFrequencyIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        MainDispatcher.postDelayed(150L, new Runnable() {
                            @Override
                            public void run() {
                                // Closes the stored dialog field rather than the callback's dialog
                                // argument.
                                currentDialog.dismiss();
                            }
                        });

                        int value = Integer.parseInt(syncFrequencyValues[item]);
                        mAccount.setSyncInterval(value);
                        if (value == -2) {
                            EasService.requestSync(mAccount);
                        }
                        refreshSyncFrequencySummary();

                        ContentValues cv = new ContentValues(1);
                        // A setup fragment is created only to look up the service info for this
                        // account.
                        SetupDataFragment fragment = new SetupDataFragment();
                        fragment.setAccount(mAccount);
                        EmailServiceUtils.EmailServiceInfo emailServiceInfo = fragment.getServiceInfo(hostContext);

                        if (null != emailServiceInfo) {
                            if (!emailServiceInfo.disableSync && !emailServiceInfo.disableAutoSync) {
                                ContentResolver.setSyncAutomatically(
                                        new android.accounts.Account(
                                                mAccount.accountName, emailServiceInfo.accountType),
                                        EmailContent.AUTHORITY,
                                        value != -1);
                            }
                            // The interval is written only when service info was found. Without it
                            // the change stays in memory and nothing is sent to the provider.
                            cv.put("syncInterval", value);
                        }

                        if (cv.size() > 0) {
                            final ContentProviderTask.UpdateTask task = new ContentProviderTask.UpdateTask();
                            task.execute(hostContext.getContentResolver(),
                                    mAccount.getContentUri(), cv, null, null);
                            // Notifies provider observers after the update task is started.
                            EmailProvider.notifyChange(hostContext);
                        }
                    }
                });

        builder.setPositiveButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (isDetached()) {
            return;
        }

        currentDialog = builder.create();

        currentDialog.show();
    }

    /**
     * Opens per-mailbox sync settings with the account id under "accountId". A null account is
     * logged and ignored.
     */
    public void openMailboxSettings() {

        InputControl.hideSoftInput(getHostActivity());

        if (mAccount == null) {
            EmailLog.warn(logTag, "onSetMailbox mAccount is null");
            return;
        }

        Intent intent = new Intent(getContext(), MailboxSyncSettingActivity.class);
        intent.putExtra("accountId", mAccount.id);
        startActivityWithSplit(intent, true);
    }

    /**
     * The tapped position becomes the sign type itself, so item 1 shows the signature row. It
     * clears the first-compose flag and then writes all account values directly, not through the
     * job executor.
     */
    public void showSignTypeDialog(View anchor) {
        if (!viewReady || isDetached() || ContinuousClickControl.INSTANCE.isContinuousClick(anchor)) {
            return;
        }

        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }

        InputControl.hideSoftInput(getHostActivity());

        final VigourDialogBuilder builder = new VigourDialogBuilder(getContext(), -4);
        builder.setFooter(getString(R.string.home_account_sign));
        builder.setSingleChoiceItems(signTypeItems, signTypeIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int item) {
                        MainDispatcher.postDelayed(150L, new Runnable() {
                            @Override
                            public void run() {
                                dialogInterface.dismiss();
                            }
                        });
                        VivoPreferences.getInstance(getContext()).setFirstEnterMessageCompose(false);
                        mAccount.setSignType(item);
                        refreshSignatureSummary();
                        mAccount.update(hostContext, mAccount.toContentValues());
                    }
                });

        builder.setPositiveButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (isDetached()) {
            return;
        }

        currentDialog = builder.create();

        currentDialog.show();
    }

    /**
     * Receives split visibility events and updates the back arrow. A null event is ignored.
     */
    public void onSplitVisibilityChanged(final SplitVisibilityChangeEvent event) {
        if (event != null) {
            updateToolbarForSplit(event.isVisible());
        }
    }

    /**
     * Same flow as the calendar window, but it writes the mail lookback column and notifies
     * provider observers afterwards.
     */
    public void showMailWindowDialog(View anchor) {
        if (!viewReady || isDetached() || ContinuousClickControl.INSTANCE.isContinuousClick(anchor)) {
            return;
        }

        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }

        InputControl.hideSoftInput(getHostActivity());
        final VigourDialogBuilder builder = new VigourDialogBuilder(hostContext, -4);
        builder.setFooter(getString(R.string.account_setup_options_email_window_label));
        builder.setSingleChoiceItems(mailWindowItems, mailWindowIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, int item) {
                        MainDispatcher.postDelayed(150L, new Runnable() {
                            @Override
                            public void run() {
                                dialogInterface.dismiss();
                            }
                        });
                        int value;
                        try {
                            value = Integer.parseInt(mailWindowValues[item]);
                        } catch (NumberFormatException e1) {
                            EmailLog.logThrowable(logTag, e1, "parse email syncWindow failed");
                            return;
                        }

                        mAccount.setSyncLookback(value);
                        refreshMailWindowSummary();
                        ContentValues cv = new ContentValues(1);
                        cv.put("syncLookback", value);
                        final ContentProviderTask.UpdateTask task = new ContentProviderTask.UpdateTask();
                        task.execute(hostContext.getContentResolver(),
                                mAccount.getContentUri(), cv, null, null);
                        EmailProvider.notifyChange(hostContext);
                    }
                });

        builder.setPositiveButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (isDetached()) {
            return;
        }

        currentDialog = builder.create();

        currentDialog.show();
    }

    /**
     * Scrolls back to the top when the binding is torn down.
     */
    @Override
    public void onDestroyBinding() {
        scrollView.smoothScrollTo(0, 0);
    }

    public void saveAvatarDrawable(Drawable drawable) {
        String url = "";
        if (avatarProgress != null) {
            avatarProgress.setVisibility(View.VISIBLE);
        }

        if (avatarView != null) {
            avatarView.setVisibility(View.GONE);
        }
        try {
            File dir = FileUtils.getExternalDirectory(EmailApplication.INSTANCE, "image");
            String fileName = mAccount.getEmailAddress().replace(".", "");
            url = ImageUtils.drawableToFile(drawable, dir, fileName + ".jpg");
        } catch (Exception e) {
            EmailLog.logThrowable(logTag, e, "drawableToFile failed");
        }
        // An empty url means the image could not be written. The user sees a toast, the
        // progress view is hidden and the avatar is shown again.
        if (TextUtils.isEmpty(url)) {
            EmailLog.i(logTag, "drawableToFile failed  ");
            if (avatarProgress != null) {
                avatarProgress.setVisibility(View.GONE);
            }
            if (avatarView != null) {
                avatarView.setVisibility(View.VISIBLE);
            }
            Toast.makeText(hostContext, getString(R.string.home_account_set_avatar_data_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        // A final copy of the path for the result consumer below.
        final String localPath = url;
        AppDataFactory.getWsAccess().requestEditUserAvatar(mAccount.getEmailAddress(), url)
                .withContext(CContext.ui())
                .subscribeWithError(new Consumer<UserInfoData>() {
                    @Override
                    public void accept(UserInfoData userInfoData) {
                        // When the server returns a picture URL, that URL is loaded, stored as the
                        // account avatar and copied to the address-info row. Otherwise the local
                        // file is shown. Both paths restore the avatar and hide the progress view.
                        if (userInfoData != null && !TextUtils.isEmpty(userInfoData.getHeadPicUrl())) {
                            RequestOptions requestOptions = new RequestOptions().centerCrop().circleCrop();
                            Glide.with(hostContext)
                                    .load(userInfoData.getHeadPicUrl())
                                    .apply(requestOptions)
                                    .into(avatarView);

                            ContentValues values = new ContentValues(1);
                            values.put("email_avatar", userInfoData.getHeadPicUrl());
                            mAccount.update(EmailApplication.INSTANCE, values);

                            updateAddressInfoAvatar(userInfoData);
                        } else {
                            EmailLog.v(logTag, "headPicUrl isEmpty " + userInfoData);
                            RequestOptions requestOptions = new RequestOptions().centerCrop().circleCrop();
                            Glide.with(hostContext)
                                    .load(localPath)
                                    .apply(requestOptions)
                                    .into(avatarView);
                        }
                        if (avatarProgress != null) {
                            avatarProgress.setVisibility(View.GONE);
                        }
                        if (avatarView != null) {
                            avatarView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // An upload failure restores the views and shows the network-failure
                        // toast.
                        if (avatarProgress != null) {
                            avatarProgress.setVisibility(View.GONE);
                        }
                        if (avatarView != null) {
                            avatarView.setVisibility(View.VISIBLE);
                        }
                        EmailLog.logThrowable(logTag, error, "editHead failed  ");
                        MainDispatcher.showToast(hostContext, R.string.home_account_set_avatar_net_fail);
                    }
                });
    }

    /**
     * Shows the raw text at once, then compares the raw text with the stored name. When they
     * differ, it stores the trimmed summary. So " abc " against a stored "abc" still writes "abc"
     * again. The name goes to the web service, whose result is not handled, and to the account
     * row.
     */
    public void saveSenderName(String senderName) {
        if (!viewReady || isDetached()) {
            return;
        }
        nameItem.setSummary(senderName);

        if (!senderName.equals(mAccount.getSenderName())) {
            ContentValues values = new ContentValues(1);
            mAccount.setSenderName(nameItem.getSummaryView().getText().toString().trim());
            values.put("senderName", mAccount.getSenderName());
            AppDataFactory.getWsAccess().requestEditUserInfo(mAccount.getEmailAddress(), mAccount.getSenderName(), null).subscribe();
            saveAccountValues(values);
        }
    }

    /**
     * Acts only when the trimmed summary differs from the stored signature and the sign type is 1.
     * It skips the write when the stored signature is empty and the new text equals the default
     * preset, so an untouched default is never copied into the account.
     */
    public void saveSignature() {
        String newSignature = signatureItem.getSummaryView().getText().toString().trim();
        if (!newSignature.equals(mAccount.getSignature())) {
            if (mAccount.getSignType() == 1) {
                String defSignature = SignatureContent.getSignature(getResources());
                if (!TextUtils.isEmpty(mAccount.getSignature()) || !newSignature.equals(defSignature)) {
                    ContentValues values = new ContentValues(1);
                    mAccount.setSignature(newSignature);
                    values.put("signature", mAccount.getSignature());
                    saveAccountValues(values);
                }
            }
        }
    }

    /**
     * Request codes: 0 is the album pick, 1 is the camera capture and 2 is the crop. Codes 0 and 1
     * both lead to a crop, and code 2 stores the cropped image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled capture with no file deletes the content entry created for the camera;
            // an existing file is deleted instead.
            if (requestCode == 1 && !TextUtils.isEmpty(mTempPath)) {
                File tempFile = new File(mTempPath);
                if (!tempFile.exists()) {
                    ImageUtils.deleteContentUri(hostContext, avatarUri);
                } else {
                    tempFile.delete();
                }
            } else if (requestCode == 0) {
                EmailLog.i(logTag, "select photo : resultCode is not OK");
            }
            return;
        }
        switch (requestCode) {
            case 0:
                handleSelectPhotoResult(data);
                break;
            case 1:
                try {
                    // Crops the captured file. Any exception is only logged.
                    File file = new File(mTempPath);
                    if (file.exists()) {
                        ImageUtils.cropImage(this, null, Uri.fromFile(file), false);
                    } else {
                        EmailLog.debug(logTag, "file not exist");
                    }
                } catch (Exception e) {
                    EmailLog.i(logTag, e.getMessage());
                }
                break;
            case 2:
                applyCroppedBitmap(data);
                break;
            default:
                break;
        }
    }

    /**
     * Each check in turn (no intent, no URI, storage not mounted, no cursor, no rows) stops the
     * flow. The first two and the missing cursor also show an error toast. Only a query with at
     * least one row proceeds to the crop, using the original URI.
     */
    private void handleSelectPhotoResult(Intent data) {
        if (data == null) {
            EmailLog.i(logTag, "select photo : intent is null");
            Toast.makeText(getContext(), R.string.select_photo_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            EmailLog.i(logTag, "select photo : uri is null");
            Toast.makeText(getContext(), R.string.select_photo_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!FileUtils.isExternalStorageMounted()) {
            EmailLog.i(logTag, "SD card is not exist");
            return;
        }
        // Only the media data column is queried; the result is used just to confirm that the URI
        // resolves to a row.
        String[] proj = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContext().getContentResolver().query(uri, proj, null,
                null, null)) { //该游标只取查询的列
            if (cursor == null) {
                EmailLog.i(logTag, "select photo : cursor is null \n uri : " + uri);
                Toast.makeText(getContext(), R.string.select_photo_error, Toast.LENGTH_SHORT).show();
                return;
            }
            if (cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                return;
            }
            ImageUtils.cropImage(this, null, uri, false);
        } catch (Exception e) {  //发生问题后游标会自动关闭
            EmailLog.i(logTag, "select photo : querying cursor: " + e);
        }
    }

    /**
     * Delegates to the base class unchanged.
     */
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Reapplies the scroll padding after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SpaceSystemHelper.INSTANCE.applyScrollViewPadding(scrollView);
    }

    /**
     * Reports two values before destruction. Sign type 0, 1 and 2 map to 1, 2 and -1, and any
     * other value maps to -2. An interval of -2 reports 0, -1 reports -1, and any other value,
     * such as 15, is reported as is. Any exception, including a null account, is logged so
     * super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {

        try {
            int langId = mAccount.getSignType();
            if (langId == 0) {
                langId = 1;
            } else if (langId == 1) {
                langId = 2;
            } else if (langId == 2) {
                langId = -1;
            } else {
                langId = -2;
            }
            LocaleRequest.getInstance(getContext()).s00010_018(langId);

            int syncInterval = mAccount.getSyncInterval();
            int reportCode;
            if (syncInterval == -2) {
                reportCode = 0;
            } else if (syncInterval == -1) {
                reportCode = -1;
            } else {
                reportCode = syncInterval;
            }
            LocaleRequest.getInstance(getContext()).s00013_018(reportCode);
        } catch (Exception e) {
            EmailLog.i(logTag, "onDestory exception: " + e.getMessage());
        }

        super.onDestroy();
    }

    /**
     * Refreshes the switches on every resume, so changes made elsewhere show up. On OS 13 or later
     * without the default colour mode the delete text is black; otherwise it is the delete red.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshSyncSwitches();
        if (OsProperties.isOs13OrLater() && !FollowSystemUtils.isDefaultColorMode()) {
            deleteAccountButton.setTextColor(getContext().getColor(R.color.text_button_black));
        } else {
            deleteAccountButton.setTextColor(getContext().getColor(R.color.text_button_red_delete));
        }
    }

    /**
     * Stores the account under "account" so onViewStateRestored can read it back.
     */
    @Override
    public void onSaveInstanceState(Bundle instanceState) {
        super.onSaveInstanceState(instanceState);
        instanceState.putParcelable("account", mAccount);
    }

    /**
     * Sets the bottom bar's blur alpha from the computed value.
     */
    @Override
    public void onScrollBottomCalculated(float scrollY) {
        getBindingOrThrow().spaceBottomMenuBar.getRoot().setViewBlurAlpha(scrollY);
    }

    /**
     * Shows the toolbar divider once the computed value is above zero and sets the toolbar alpha
     * from it.
     */
    @Override
    public void onScrollTopCalculated(float scrollY) {
        vToolbar.setTitleDividerVisibility(scrollY > 0.0F);
        vToolbar.setVToolBarAlpha(scrollY);
    }

    /**
     * Reads "account" from the saved state only when no account is already set, so an account
     * already present is kept.
     */
    @Override
    public void onViewStateRestored(Bundle instanceState) {
        super.onViewStateRestored(instanceState);

        if (instanceState != null) {
            if (mAccount == null) {
                mAccount = (Account) instanceState.getParcelable("account");
            }
        }
    }
}
