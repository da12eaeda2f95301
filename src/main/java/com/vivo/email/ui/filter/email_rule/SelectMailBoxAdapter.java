/*
 * Backs the mailbox picker list. setMailboxes supplies a list in which each SelectMailBoxItem
 * becomes a selectable row with a radio button and any other item becomes the add-new row. Tapping
 * a radio builds an Intent with the mailbox id and name and passes it to the callback with result
 * code 1. Tapping the add row opens a name dialog. The dialog validates the name and checks it
 * against the account's existing mailbox names, and only then asks the presenter to create the
 * folder. selectedId decides which radio is checked when rows are bound.
 */
package com.vivo.email.ui.filter.email_rule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.AddNewMailboxItemBinding;
import com.android.email.databinding.SelectMailboxItemBinding;
import com.android.email.utils.CardHelper;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.provider.Mailbox;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.R;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.data.bean.item.BaseMailBoxItem;
import com.vivo.email.data.bean.item.SelectMailBoxItem;
import com.vivo.email.lang.FileName;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.ListItemBackgroundHelper;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Function;
import com.vivo.library.coroutinex.Functions;
import com.vivo.library.coroutinex.Publisher;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择邮箱页面里的Adapter
 */
public class SelectMailBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    EmailRuleContract.SelectMailboxPresenter presenter;
    /**
     * Starts empty, so getItemCount is 0 until setMailboxes replaces it; the adapter keeps the
     * reference it is given rather than copying the list.
     */
    List<BaseMailBoxItem> mailboxes = new ArrayList<>();
    /**
     * -1 means nothing is preselected, so no radio is checked when rows are bound.
     */
    private long selectedId = -1;
    Activity activity;
    long accountId;
    /**
     * Holds the most recent dialog built by showCreateFolderDialog; each tap on the add row builds
     * and stores a new one.
     */
    private Dialog dialog;
    private SelectMailBoxFragmentCallBack callback;

    /**
     * Implemented by the hosting screen, which receives result code 1 and an Intent carrying
     * mailbox_id and mailbox_name when a row is picked.
     */
    public interface SelectMailBoxFragmentCallBack {
        void onMailboxSelected(int result, Intent data);
    }

    /**
     * Holder for the add-new row, created for view type 1; it has no per-position data, so
     * onBindViewHolder leaves it untouched.
     */
    class AddNewViewHolder extends RecyclerView.ViewHolder {
        AddNewViewHolder(AddNewMailboxItemBinding binding) {
            super(binding.getRoot());
            // On OS 13 or later with a non-default color mode, the label uses the system-following
            // text color selector.
            if (OsProperties.isOs13OrLater() && !FollowSystemUtils.isDefaultColorMode()) {
                binding.addMailboxText.setTextColor(context.getColor(R.color.follow_system_text_color_selector));
            }

            if (EmailOsProperties.isNightModeUsed()) {
                ViewProperties.resetNightMode(binding.lineDivider);
            }

            // From OS 15 the row is drawn as a rounded card, so the divider is hidden and shadow
            // and outline levels are set in pixels converted from dp.
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setViewVisibility(context, View.GONE, binding.lineDivider);
                CardHelper.setRoundCardStyle(binding.getRoot());
                CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(14.0F), binding.addMailboxText);
                CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(12.0F), binding.getRoot());
            }

            binding.addMailboxText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCreateFolderDialog();
                }
            });
        }
        /**
         * The positive button first validates the typed name with FileName, and an invalid name
         * opens the suggestion dialog without creating anything. A valid name is compared with
         * every mailbox displayName of accountId. A match shows a toast; otherwise the name goes
         * to the presenter and the dialog is dismissed.
         */
        private void showCreateFolderDialog(){
            View view = LayoutInflater.from(context).inflate(R.layout.create_folder_dialog, null);
            VEditText editText = (VEditText) view.findViewById(R.id.filter_create_folder_edittext);
            ImageButton imageButton = view.findViewById(R.id.ib_clear_text);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });
            ViewProperties.applyEditTextStyle(editText);
            VigourDialogBuilder mBuilder =
                    new VigourDialogBuilder(context, -2)
                    .setTitle(context.getString(R.string.add_new_mail_box_title))
                            .setView(view)

                            .setPositiveButtonRes(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    String name = editText.getText().toString();
                                    // Validation runs before any database query; the suggestion
                                    // dialog can rewrite the field so the user can submit again.
                                    if (!FileName.of(name).isValid()) {
                                        showNameSuggestionDialog(context, editText);
                                        return;
                                    }
                                    // The lookup result is switched to the main context before the
                                    // toast or presenter call runs.
                                    AppDataFactory.getMailboxDb().queryMailboxes(accountId).
                                            flatMap(new Function<List<Mailbox>, Publisher<Boolean>>() {
                                                @Override
                                                public Publisher<Boolean> apply(List<Mailbox> mailboxes1) {
                                                    // String.equals makes the check exact and
                                                    // case-sensitive: with an existing folder named
                                                    // Work, typing work is not treated as a duplicate.
                                                    for (Mailbox each : mailboxes1) {
                                                        if (each.displayName.equals(name)) {
                                                            return Publisher.just(true);
                                                        }
                                                    }
                                                    return Publisher.just(false);
                                            }
                                    }).withContext(CContext.main())
                                            .subscribeWithError(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean exist) {
                                                    if (exist) {
                                                        MainDispatcher.showToastMessage(
                                                            context,
                                                            context.getResources().getString(
                                                                R.string.toast_folder_is_exit
                                                            )
                                                        );
                                                    } else {
                                                        // The captured name is used, the one that was
                                                        // validated and checked for duplicates, not the
                                                        // field's current text.
                                                        presenter.createMailbox(
                                                            name);
                                                        dialog.dismiss();
                                                    }
                                                }
                                                    },
                                                    Functions.errorConsumer()
                                            );
                                }
                            })
                    .setNegativeButtonRes(R.string.cancel_action,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
            ;
            // Cancelable, so the back key closes the dialog without creating a folder.
            mBuilder.setCancelable(true);
            dialog = mBuilder.create();
            dialog.show();
            // Focus is requested after show so the field is ready for typing.
            editText.requestFocus();

            // Confirm-button gating is attached only when the builder produces a VDialog; for any
            // other dialog type none of this runs.
            if (dialog instanceof VDialog) {
                VDialog vDialog = (VDialog) dialog;
                VButton confirmButton = vDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (confirmButton != null) {
                    // Disabled at first because nothing has been typed yet.
                    confirmButton.setEnabled(false);
                }
                // 输入为空时禁用确定按钮
                TextWatcher watcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (confirmButton != null) {
                            // Only length is checked, so a name made of spaces enables the button
                            // and is then left to FileName validation.
                            confirmButton.setEnabled(s.length() > 0);
                        }
                    }
                };
                editText.addTextChangedListener(watcher);
                // Removing the watcher on dismiss stops it from touching the button after the
                // dialog is gone; the listener then clears itself.
                dialog.setOnDismissListener(dialog1 -> {
                    editText.removeTextChangedListener(watcher);
                    dialog.setOnDismissListener(null);
                });
            }

        }


    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. accoutId scopes the
     * duplicate-name lookup in the create dialog.
     */
    public SelectMailBoxAdapter(Context context, EmailRuleContract.SelectMailboxPresenter presenter, long accoutId, SelectMailBoxFragmentCallBack callback) {
        this.context = context;
        this.activity = (Activity) context;
        this.presenter = presenter;
        this.accountId = accoutId;
        this.callback = callback;
    }

    /**
     * Holder for a selectable mailbox row, created for every view type other than 1;
     * onBindViewHolder fills in its name and radio state.
     */
    class MailboxViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final RadioButton selectedRadio;
        final View dividerView;

        MailboxViewHolder(SelectMailboxItemBinding binding) {
            super(binding.getRoot());
            nameText = binding.selectMailboxName;
            selectedRadio = binding.selectMailboxSelected;
            if (OsProperties.isOs13OrLater()) {
                // Looks up a platform radio drawable by name; getIdentifier returns 0 when it is
                // absent, and in that case the default drawable is kept.
                int drawableId = context.getResources().getIdentifier(
                        "vigour_btn_radio_light", "drawable", "vivo");
                if (drawableId > 0) {
                    selectedRadio.setButtonDrawable(drawableId);
                }
            }

            dividerView = binding.selectMailboxDivider;
            // OS 15 and later use card styling without dividers; older versions get the standard
            // list item background.
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setViewVisibility(context, View.GONE, dividerView);
                CardHelper.setRoundCardStyle(binding.getRoot());
                CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(14.0F), this.nameText);
                CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(14.0F), selectedRadio);
                CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(16.0F), binding.getRoot());
            } else {
                ListItemBackgroundHelper.INSTANCE.applyListItemBackground(binding.getRoot());
            }

            selectedRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelected();
                }
            });
        }

        /**
         * getAdapterPosition can be -1 while a layout is pending, and the list may have shrunk, so
         * out-of-range taps are ignored. The cast holds because this holder exists only for
         * positions whose item is a SelectMailBoxItem.
         */
        public void onSelected() {
            int position = getAdapterPosition();
            if (position >= 0 && getItemCount() > position) {
                SelectMailBoxItem mailbox = (SelectMailBoxItem) mailboxes.get(position);
                long id = mailbox.getId();
                String name = mailbox.getName();
                Intent result = new Intent();
                result.putExtra("mailbox_id", id);
                result.putExtra("mailbox_name", name);
                callback.onMailboxSelected(1, result);
            }
        }
    }

    /**
     * The positive button replaces the field's text with FileName's filtered form. The negative
     * button does nothing, which leaves the text for the user to edit by hand.
     */
    final void showNameSuggestionDialog(Context context, EditText editText) {
        VigourDialogBuilder msuggestionDialog =
                new VigourDialogBuilder(context, -1)
                        .setTitleRes(R.string.message_compose_discard_or_save_title)
                        .setMessageRes(R.string.filter_create_folder_string_filter_message)
                        .setPositiveButtonRes(R.string.filter_create_folder_auto_filter,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (null != editText) {
                                            FileName fileName = FileName.of(
                                                    editText.getText().toString());
                                            fileName = fileName.getFilteredFileName();
                                            editText.setText(fileName.getFileName());
                                        }
                                    }
                                })
                        .setNegativeButtonRes(R.string.filter_create_folder_manually_modify,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
        msuggestionDialog.setCancelable(true);
        msuggestionDialog.create().show();
    }

    @Override
    public int getItemCount() {
        return mailboxes.size();
    }

    /**
     * Returns 2 for SelectMailBoxItem and 1 for anything else; onCreateViewHolder maps 1 to the
     * add row and any other value to a mailbox row.
     */
    @Override
    public int getItemViewType(int position) {
        BaseMailBoxItem baseMailBoxItem = mailboxes.get(position);
        if (baseMailBoxItem instanceof SelectMailBoxItem) {
            return 2;
        }
        return 1;
    }

    /**
     * Replaces the whole list and rebinds every row, which also applies any selectedId set before
     * this call.
     */
    public void setMailboxes(List<BaseMailBoxItem> mailboxes) {
        this.mailboxes = mailboxes;
        notifyDataSetChanged();
    }

    /**
     * No notify is sent, so a new id shows only at the next bind, such as the one triggered by
     * setMailboxes.
     */
    public void setSelectedId(long id) {
        this.selectedId = id;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MailboxViewHolder) {
            MailboxViewHolder holder1 = (MailboxViewHolder) holder;
            SelectMailBoxItem mailBoxItem = (SelectMailBoxItem) mailboxes.get(position);
            holder1.nameText.setText(mailBoxItem.getName());
            // Example: with selectedId 7, only the row whose id is 7 is checked; with -1 every
            // radio is cleared.
            holder1.selectedRadio.setChecked(selectedId != -1 && mailBoxItem.getId() == selectedId);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            AddNewMailboxItemBinding binding =
                    AddNewMailboxItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new AddNewViewHolder(binding);
        } else {
            SelectMailboxItemBinding binding =
                    SelectMailboxItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new MailboxViewHolder(binding);
        }
    }
}
