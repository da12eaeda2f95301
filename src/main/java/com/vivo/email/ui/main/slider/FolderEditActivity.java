/*
 * Lets the user rename or delete the local mail folder passed in through EXTRA_FOLDER. onCreate
 * only captures the view-binding fields, and onDecorViewReady reads them, so they must be filled
 * first. onDecorViewReady wires the toolbar and buttons, fills the input with the trimmed name,
 * and adds a text watcher and a keyboard listener. Done checks the name with FileName, writes it
 * to the mailbox's displayName and returns the renamed folder with RESULT_OK. An invalid name
 * instead opens a dialog that offers to filter it. Delete removes the mailbox row and returns the
 * folder with EXTRA_FOLDER_DELETED set.
 */
package com.vivo.email.ui.main.slider;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.android.email.databinding.LocalFolderEditActivityBinding;
import com.android.email.mail.providers.Folder;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.mail.utils.EmailLog;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.R;
import com.vivo.email.lang.FileName;
import com.vivo.email.util.InputControl;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.SoftKeyBoardListener;

import icepick.State;

/**
 * 重命名本地文件夹
 */
public class FolderEditActivity extends EmailBaseActivity implements View.OnClickListener {
    /**
     * This key carries the Folder parcelable both in the starting intent and in the result intent.
     */
    public static final String EXTRA_FOLDER = "EXTRA_FOLDER";

    /**
     * Set to true only in the result of a successful delete; a rename result leaves it out.
     */
    public static final String EXTRA_FOLDER_DELETED = "EXTRA_FOLDER_DELETED";

    public static final String TAG = "FolderEditActivity";

    /**
     * Marked for Icepick state saving; onDecorViewReady also reassigns it from the intent.
     */
    @State
    Folder folder;

    VEditText folderNameInput;

    ImageButton clearButton;

    TextView bottomButton;

    private LocalFolderEditActivityBinding binding;

    /**
     * Its listener is attached in onDecorViewReady. onDestroy releases it and then nulls it, so
     * release runs at most once.
     */
    private SoftKeyBoardListener keyboardListener = new SoftKeyBoardListener();

    private void hideKeyboard() {
        InputControl.hideSoftInput(this);
    }

    /**
     * The positive button replaces the input with FileName's filtered form of the current text.
     * The negative button does nothing, which leaves the text for the user to correct by hand. A
     * null editText skips the filtering.
     */
    private void showFilenameDialog(Context context, EditText editText) {
        VigourDialogBuilder builder = new VigourDialogBuilder(context, -1).setTitleRes(R.string.message_compose_discard_or_save_title).setMessageRes(R.string.filter_create_folder_string_filter_message).setPositiveButtonRes(R.string.filter_create_folder_auto_filter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (editText != null) {
                    FileName fileName = FileName.of(editText.getText().toString());
                    FileName filterFileName = fileName.getFilteredFileName();
                    String filteredNameString = filterFileName.getFileName();
                    editText.setText(filteredNameString);
                }
            }
        }).setNegativeButtonRes(R.string.filter_create_folder_manually_modify, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the clear button and the delete button register this listener, so any other id
        // falls through to default.
        switch (v.getId()) {
            case R.id.bt_clear:
                // Clearing the text fires afterTextChanged, which hides this button and disables
                // Done.
                folderNameInput.setText("");
                break;
            case R.id.bt_delete:
                VigourDialogBuilder deleteDialog = new VigourDialogBuilder(this, -3)
                        .setTitleRes(R.string.delete_folder_title)
                        .setMessageRes(R.string.delete_folder_message)
                        .setPositiveButtonRes(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Builds the row URI by appending the folder id, for example id 12
                                // gives Mailbox.CONTENT_URI/12.
                                Uri folderDelete = Mailbox.CONTENT_URI.buildUpon().appendPath(String.valueOf(folder.id)).build();
                                int result = getContentResolver().delete(folderDelete, null, null);
                                // If no row was deleted, the dialog closes but the activity stays
                                // open with no result set.
                                if (result > 0) {
                                    Intent data = new Intent();
                                    data.putExtra(EXTRA_FOLDER, folder);
                                    data.putExtra(EXTRA_FOLDER_DELETED, true);
                                    setResult(RESULT_OK, data);
                                    finish();
                                }
                            }
                        })
                        .setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        });
                // Cancelable, so back or a tap outside the dialog dismisses it without deleting.
                deleteDialog.setCancelable(true);
                deleteDialog.create().show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The consumer assigns the binding and the three view fields that the later handlers use.
        setupContentWithConsumer(LocalFolderEditActivityBinding.class, new Consumer<LocalFolderEditActivityBinding>() {
            @Override
            public void accept(LocalFolderEditActivityBinding uiLocalFolderEditActivityBinding) {
                binding = uiLocalFolderEditActivityBinding;
                folderNameInput = binding.etAddress;
                clearButton = binding.btClear;
                bottomButton = binding.btDelete;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardListener != null) {
            keyboardListener.release();
            keyboardListener = null;
        }
    }

    @Override
    protected void onDecorViewReady(View decorView) {

        clearButton.setOnClickListener(this);
        Rom13FontWeightManager.getInstance().applyFontWeight(bottomButton, getResources().getInteger(R.integer.os_2_0_text_weight_70));
        bottomButton.setOnClickListener(this);
        // When the app is not in the default colour mode, the button uses the follow-system colour
        // selector; otherwise it uses the red text colour.
        bottomButton.setTextColor(!FollowSystemUtils.isDefaultColorMode() ?
                getResources().getColor(R.color.follow_system_text_color_selector, null) :
                getResources().getColor(R.color.text_button_red_v1, null));

        // The left button finishes with no result set. The right button is Done, which the text
        // watcher enables and disables.
        vToolbar.setupTitleAndButtons(
                getString(R.string.toolbar_title_edit_folder),
                getString(R.string.toolbar_button_cancel),
                getString(R.string.toolbar_button_done),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String folderName = folderNameInput.getText().toString();
                        if (FileName.of(folderName).isValid()) {
                            // The mailbox is reloaded by id. If its row no longer exists, the
                            // activity finishes without setting a result.
                            EmailContent localFolder = Mailbox.restoreMailboxWithId(FolderEditActivity.this, folder.id);
                            if (localFolder == null) {
                                finish();
                                return;
                            }
                            ContentValues values = new ContentValues();
                            // Only the displayName column is written. folder.name is also updated,
                            // so the returned parcel carries the new name.
                            values.put("displayName", folderName);
                            localFolder.update(FolderEditActivity.this, values);
                            folder.name = folderName;
                            Intent data = new Intent();
                            data.putExtra(FolderEditActivity.EXTRA_FOLDER, folder);
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            showFilenameDialog(FolderEditActivity.this, folderNameInput);
                        }
                    }
                }
        );
        vToolbar.setEditMode(true);
        Intent intent = getIntent();
        // With no intent there is no folder to edit, so the activity closes at once.
        if (intent == null) {
            EmailLog.i(TAG, "intent is null, return");
            finish();
            return;
        }
        // The folder is read after the toolbar is set up. Finishing when the folder or its name is
        // null keeps the Done handler from using a missing folder.id.
        folder = IntentUtilities.getParcelableExtra(intent, EXTRA_FOLDER, Folder.class, this);
        if (folder == null || folder.name == null) {
            EmailLog.i(TAG, "folder or folderName is null, return");
            finish();
            return;
        }
        // Surrounding spaces are dropped, for example "  Work " becomes "Work", and the cursor is
        // placed at index 4, the end of the text.
        String folderName = folder.name.trim();
        folderNameInput.setText(folderName);
        folderNameInput.setSelection(folderName.length());
        folderNameInput.requestFocus();
        // Focus is requested first, then the soft keyboard is hidden 100 ms later.
        folderNameInput.postDelayed(() -> hideKeyboard(), 100);

        // The watcher is added after setText, so the initial fill does not run it; the first state
        // of the clear button and Done comes from the layout.
        folderNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (vToolbar != null) {
                    // Only truly empty text counts as empty; a name of just spaces still enables
                    // Done and leaves validity to FileName.
                    if (TextUtils.isEmpty(content)) {
                        clearButton.setVisibility(View.GONE);
                        vToolbar.setRightButtonEnable(false);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                        vToolbar.setRightButtonEnable(true);
                    }
                }
            }
        });

        keyboardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void onKeyboardShowing() {

            }

            @Override
            public void onKeyboardHiding(int softKeyboardHeight) {
                // While the keyboard is hiding, the delete button's start margin goes back to 0.
                VViewUtils.setStartMargin(bottomButton, 0);
            }

            @Override
            public void onKeyboardHidden(int softKeyboardHeight) {

            }

            @Override
            public void onKeyboardShown(int softKeyboardHeight) {
                // While the keyboard is shown, the delete button's start margin equals the
                // reported keyboard height.
                VViewUtils.setStartMargin(bottomButton, softKeyboardHeight);
            }
        });
    }
}
