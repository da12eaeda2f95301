/*
 * Lets the user choose a destination folder and returns that choice to the caller. A static
 * launcher puts the current folder, the account and, optionally, targets, a message id or a cache
 * name into the intent. loadFolders reads those extras back and starts a cursor loader, whose rows
 * are split into system, local and hierarchical sections of one adapter. initViews expects that
 * adapter and the views bound in onCreate to exist, because it wires the create-folder header,
 * list clicks, the bottom menu and the scroll blur to them. Picking a folder sets a result holding
 * two folder operations and the passed-through extras, then finishes.
 */
package com.vivo.email.ui.folder;

import android.app.Activity;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.email.databinding.FolderPickActivityBinding;
import com.android.email.mail.providers.Folder;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.Mailbox;
import com.android.mail.providers.Account;
import com.android.mail.providers.UIProvider;
import com.android.mail.ui.AddableFolderSelectorAdapter;
import com.android.mail.ui.FolderHierarchicalFolderSelectorAdapter;
import com.android.mail.ui.FolderOperation;
import com.android.mail.ui.FolderSelectorAdapter;
import com.android.mail.ui.SeparatedFolderListAdapter;
import com.android.mail.ui.SystemFolderSelectorAdapter;
import com.android.mail.utils.EmailLog;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VListViewScrollBlur;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.email.R;
import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.content.Uris;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.FileName;
import com.vivo.email.lang.StringEx;
import com.vivo.email.ui.filter.email_rule.EmailRuleListActivity;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.ReflectUtils;
import com.vivo.email.utils.TalkBackManager;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.view.GlobalTextView;
import com.vivo.library.coroutinex.CContext;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.Extensions;
import com.vivo.library.coroutinex.Predicate;
import com.vivo.library.coroutinex.SubscriberBuild;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.springkit.nestedScroll.NestedScrollListener;
import com.vivo.springkit.nestedScroll.SpringEffectHelper;

import java.util.ArrayList;
import java.util.List;

public class FolderPickActivity extends BaseFragmentActivity implements OnScrollCalculatedListener {
    // Intent flag to obtain the results after navigating to the calling activity
    public static final String ARG_SELECT_RESULT_FOLDER_OPS = "select_result";
    /**
     * Result key that echoes back, unchanged, the "target" parcelables the caller passed in; it is
     * left out when none were given.
     */
    public static final String ARG_SELECT_RESULT_TARGET = "result_target";
    /**
     * Result key for the message id; the value is -1 when the launcher sent no "message_id".
     */
    public static final String ARG_SELECT_RESULT_MESSAGEID = "result_message_id";

    /**
     * Created in loadFolders and handed to the list in initViews; its sections are rebuilt on each
     * cursor load.
     */
    protected SeparatedFolderListAdapter folderAdapter;
    private ListView listView;
    private EmailBottomMenuView bottomMenu;
    /**
     * Folder the items currently live in; it marks the current entry in each section adapter and
     * becomes the removal operation in the result.
     */
    protected Folder folder;

    protected Account account;
    /**
     * Opaque items passed in by actionFolderPickForResult and returned as they are, so the caller
     * knows what to move.
     */
    protected ArrayList<Parcelable> targetParcelables;
    protected long messageId;

    public static final String TAG = "FolderPickActivity";

    /**
     * Holds the most recent create-folder dialog so it stays referenced while shown.
     */
    private Dialog dialog;

    private FolderPickActivityBinding binding;

    /**
     * Builds and shows the create-folder dialog: the name is validated as a file name, compared
     * against the account's existing mailboxes, and only then created.
     */
    private void showCreateFolderDialog(final Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.create_folder_dialog, null);
        final VEditText editText =
                dialogView.findViewById(com.vivo.email.R.id.filter_create_folder_edittext);
        dialogView.findViewById(com.vivo.email.R.id.ib_clear_text).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editText.setText("");
                    }
                }
        );
        ViewProperties.applyEditTextStyle(editText);
        VigourDialogBuilder builder = new VigourDialogBuilder(context, -2)
                .setTitle(context.getString(com.vivo.email.R.string.add_new_mail_box_title))
                .w(dialogView)
                .setPositiveButtonRes(com.vivo.email.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        final String folderName = editText.getText().toString();
                        // An invalid name opens a second dialog that can clean it up, instead of
                        // creating anything.
                        if (!FileName.of(folderName).isValid()) {
                            showAutoFilterDialog(context, editText);
                        } else {
                            // Copies the field so the callbacks below use the account as it was at
                            // click time.
                            final Account account1 = account;
                            // look for an existing mailbox with the same name before creating one
                            Extensions.fromIterable(AppDataFactory.getMailboxDb().queryMailboxes(account1.getAccountId()))
                                    .y(new Predicate<Mailbox>() {
                                        @Override
                                        public boolean test(Mailbox item) {
                                            // Matches a mailbox whose display name equals the
                                            // typed name exactly, so the comparison is
                                            // case-sensitive.
                                            return item.displayName.equals(folderName);
                                        }
                                    })
                                    .q(CContext.mainContext())
                                    .i0(new Consumer<Mailbox>() {
                                        @Override
                                        public void accept(Mailbox t) {
                                            // a folder with this name already exists
                                            MainDispatcher.showToastMessage(context, context
                                                    .getResources().getString(R.string
                                                            .toast_folder_is_exit));
                                        }
                                    }, new Consumer<Throwable>() {
                                        // The mailbox is created, and the dialog closed, only from
                                        // this error callback; the match callback above only shows
                                        // a toast and leaves the dialog open.
                                        @Override
                                        public void accept(Throwable throwable) {
                                            // Uses folderName, the name that was validated and
                                            // checked for duplicates, not the field's current text.
                                            AppDataFactory.getMailboxDb()
                                                    .createMailbox(folderName,
                                                            account1.getAccountId())
                                                    .k0(SubscriberBuild.b());
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                })
                .setNegativeButtonRes(com.vivo.email.R.string.cancel_action,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        // Focus goes to the field after show() so the user can type straight away.
        editText.requestFocus();
        // Enabling the OK button only while the field has text applies only when the builder
        // returned a VDialog.
        if (dialog instanceof VDialog) {
            final VButton button = ((VDialog) dialog).h(-1);
            // Starts disabled because the field is empty when the dialog opens.
            button.setEnabled(false);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any non-empty text, even spaces, enables OK; validity is checked only on
                    // click.
                    if (s.length() > 0) {
                        button.setEnabled(true);
                    } else {
                        button.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Starts the folder pick activity.
     *
     * @param fragment The fragment to invoke the activity request for.
     */
    public static void actionFolderPick(Fragment fragment, int requestCode, Account account,
                                        Folder folder) {
        // No "message_id" is sent here, so the result from this path carries -1.
        Intent intent = new Intent(fragment.getContext(), FolderPickActivity.class);
        intent.putExtra("folder", folder);
        intent.putExtra("account", account);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void actionFolderPickForMessageResult(Context context, int requestCode, Account
            account, Folder folder, long messageId) {
        // A non-Activity context cannot receive a result, so nothing is launched and no error is
        // raised.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, FolderPickActivity.class);
            intent.putExtra("folder", folder);
            intent.putExtra("account", account);
            intent.putExtra("message_id", messageId);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void actionFolderPickForResult(Fragment fragment,
                                                 int requestCode,
                                                 Account account,
                                                 Folder folder,
                                                 ArrayList<Parcelable> targets,
                                                 String recordName) {
        Intent intent = new Intent(fragment.getContext(), FolderPickActivity.class);
        intent.putExtra("folder", folder);
        intent.putExtra("account", account);
        // When targets is null the extra is omitted, and onFolderPicked then leaves
        // ARG_SELECT_RESULT_TARGET out of the result too.
        if (targets != null) {
            intent.putParcelableArrayListExtra("target", targets);
        }
        // recordName is not read by this activity; onFolderPicked copies it into the result under
        // the same key.
        intent.putExtra("moving_cache_name", recordName);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows a single bottom-menu entry that opens the email rule list.
     */
    private void setupBottomMenu() {
        List<Menu> menuList = new ArrayList<>();
        Menu ruleSetting = new Menu(ResourcesCompat.getDrawable(getResources(),
                com.vivo.email.R.drawable.ic_bottombar_rule_select, null),
                getString(com.vivo.email.R.string.filter_list_title), 0);
        menuList.add(ruleSetting);
        bottomMenu.setMenus(menuList);

        bottomMenu.setItemClickListener(new VLinearMenuView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 is the only entry added above.
                if (position == 0) {
                    Intent intent = new Intent(FolderPickActivity.this, EmailRuleListActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Drives the toolbar and bottom-bar blur from both the list's own scrolling and the
     * surrounding nested-scroll container.
     */
    private void setupScrollBlur() {
        // Raises the toolbar in its parent's drawing order so the padded list scrolls beneath it.
        toolbar.bringToFront();
        SpaceSystemHelper.instance.applyListPadding(listView);
        VListViewScrollBlur scrollBlur = new VListViewScrollBlur();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Passes this activity as the OnScrollCalculatedListener, so blur alphas can
                // arrive in onScrollTopCalculated and onScrollBottomCalculated.
                scrollBlur.b(listView, SpaceSystemHelper.extraPadding, SpaceSystemHelper.extraPadding, toolbar, bottomMenu, FolderPickActivity.this);
            }
        });
        binding.myNestScroll.setNestedListener(new NestedScrollListener() {

            @Override
            public void OnTransContent(float v) {
                // Content translation from the nested container takes a separate call that also
                // receives the offset v.
                scrollBlur.a(listView, SpaceSystemHelper.extraPadding, SpaceSystemHelper.extraPadding, toolbar, bottomMenu, v, FolderPickActivity.this);
            }

            @Override
            public void OnScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollBlur.b(listView, SpaceSystemHelper.extraPadding, SpaceSystemHelper.extraPadding, toolbar, bottomMenu, FolderPickActivity.this);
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
    }


    /**
     * Offers to replace the typed name with its filtered form; the user still has to press OK in
     * the create dialog afterwards.
     */
    private void showAutoFilterDialog(Context context, final EditText editText) {
        VigourDialogBuilder dialogBuilder = new VigourDialogBuilder(context, -1);
        dialogBuilder.setTitleRes(com.vivo.email.R.string.message_compose_discard_or_save_title)
                .setMessageRes(com.vivo.email.R.string.filter_create_folder_string_filter_message)
                .setPositiveButtonRes(com.vivo.email.R.string.filter_create_folder_auto_filter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Applies FileName's filtered version of the current text to the
                                // field; a null field leaves nothing to change.
                                if (null != editText) {
                                    FileName filteredFileName =
                                            FileName.of(editText.getText().toString()).getFilteredFileName();
                                    editText.setText(filteredFileName.getFileName());
                                }
                            }
                        })
                .setNegativeButtonRes(com.vivo.email.R.string.filter_create_folder_manually_modify,
                        new DialogInterface.OnClickListener() {
                            // "Modify manually" does nothing here, so the field keeps the invalid
                            // text for the user to edit.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
        dialogBuilder.setCancelable(true);
        Dialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    protected void loadFolders() {
        folderAdapter = new SeparatedFolderListAdapter();
        Intent data = getIntent();
        if (data != null) {
            folder = data.getParcelableExtra("folder");
            account = data.getParcelableExtra("account");
            targetParcelables = data.getParcelableArrayListExtra("target");
            // The -1 default makes the message id in the result -1 whenever no id was passed.
            messageId = data.getLongExtra("message_id", -1);
        }
        if (null == account) {
            EmailLog.e(TAG, "account is null, return");
            return;
        }

        final Bundle loadFolderArgs = new Bundle(1);
        // Prefers the account's full folder list URI and falls back to folderListUri when Uris
        // reports the full one as empty.
        loadFolderArgs.putParcelable("folderQueryUri", !Uris.isEmpty(account.fullFolderListUri) ? account.fullFolderListUri :
                account.folderListUri);
        // The loader uses the application context, so it does not hold this activity.
        final Context appContext = getApplicationContext();
        getLoaderManager().initLoader(0, loadFolderArgs, new LoaderManager
                .LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                Uri folderQueryUri = (Uri) args.getParcelable("folderQueryUri");
                // Queries with UIProvider's folder projection, which is the column set the
                // selector adapters read from the cursor.
                return new CursorLoader(appContext, folderQueryUri, UIProvider.FOLDERS_PROJECTION, null, null, null);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                final Context context = FolderPickActivity.this;
                if (cursor == null || context == null) {
                    return;
                }
                // Clearing first keeps a reload from appending duplicate sections.
                folderAdapter.clearSections();
                FolderSelectorAdapter systemAdapter = new SystemFolderSelectorAdapter(context, cursor,
                        R.layout.single_folders_view, folder);
                // Sections with no rows are skipped, so the list may show anywhere from zero to
                // three sections.
                if (systemAdapter.getCount() > 0) {
                    folderAdapter.addSection(systemAdapter);
                }
                // The local and hierarchical sections both use
                // AddableFolderSelectorAdapter.filterFolders on the same cursor, each with its own
                // isSelectable rules.
                FolderSelectorAdapter localAdapter = new LocalHierarchicalFolderSelectorAdapter(context,
                        AddableFolderSelectorAdapter.filterFolders(cursor),
                        R.layout.single_folders_view, folder);
                if (localAdapter.getCount() > 0) {
                    folderAdapter.addSection(localAdapter);
                }

                FolderSelectorAdapter hierarchyAdapter = new FolderHierarchicalFolderSelectorAdapter(context,
                        AddableFolderSelectorAdapter.filterFolders(cursor), R.layout.single_folders_view, folder,
                        StringEx.toEmailName(FolderPickActivity.this.account.getEmailAddress()).getFileName());
                if (hierarchyAdapter.getCount() > 0) {
                    folderAdapter.addSection(hierarchyAdapter);
                }
                folderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                // Drops the sections when the loader resets, so the adapter keeps no reference to
                // its old cursor.
                folderAdapter.clearSections();
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Padding is reapplied because the new configuration may change the space the helper
        // reserves.
        SpaceSystemHelper.instance.applyListPadding(listView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listView and bottomMenu are assigned only in this binding callback; initViews and the
        // scroll callbacks depend on them.
        inflateBinding(FolderPickActivityBinding.class, new androidx.core.util.Consumer<FolderPickActivityBinding>() {
            @Override
            public void accept(FolderPickActivityBinding binding) {
                FolderPickActivity.this.binding = binding;
                listView = FolderPickActivity.this.binding.folderList;
                bottomMenu = FolderPickActivity.this.binding.bottomOptionBar;
            }
        });
    }


    @Override
    public void onScrollBottomCalculated(float alpha) {
        bottomMenu.setViewBlurAlpha(alpha);
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        // The divider shows for any alpha above 0; for example, 0.3 shows it and sets the toolbar
        // alpha to 0.3, while 0 hides it.
        toolbar.setTitleDividerVisibility(alpha > 0);
        toolbar.setVToolBarAlpha(alpha);
    }

    @Override
    public boolean touchStatusBar() {
        // A tap on the status bar scrolls the folder list back to the top.
        listView.smoothScrollToPosition(0);
        return true;
    }

    /**
     * Called when the user has made a selection from the folders list.
     *
     * @param position Position of the user selection.
     */
    protected void onFolderPicked(int position) {
        if (folderAdapter == null || folderAdapter.getCount() == 0) {
            return;
        }
        final Object item = folderAdapter.getItem(position);
        if (item instanceof FolderSelectorAdapter.FolderRow) {
            final Folder selectedFolder = ((FolderSelectorAdapter.FolderRow) item).getFolder();
            ArrayList<Parcelable> result = new ArrayList<>();

            // The current folder is paired with false and the chosen folder with true, in that
            // order.
            result.add(new FolderOperation(folder, false));
            result.add(new FolderOperation(selectedFolder, true));

            // Return the selected values back to the caller.
            Intent returnIntent = new Intent();
            returnIntent.putParcelableArrayListExtra(
                    ARG_SELECT_RESULT_FOLDER_OPS, result);
            if (targetParcelables != null) {
                returnIntent.putParcelableArrayListExtra(ARG_SELECT_RESULT_TARGET, targetParcelables);
            }
            // The message id is always put in the result, even when it is -1.
            returnIntent.putExtra(ARG_SELECT_RESULT_MESSAGEID, messageId);
            returnIntent.putExtra("moving_cache_name",
                    getIntent().getStringExtra("moving_cache_name"));
            setResult(RESULT_OK, returnIntent);

            EmailLog.e(TAG, "Select Folder is Done,Folder name : "
                    + selectedFolder.name);
            finish();
        }
    }

    @Override
    protected void initViews(View rootView) {
        String actionBarTitle = getResources().getString(R.string.toolbar_title_move_to);
        // In a combined view, the account's email address is appended to the title to show which
        // account's folders are listed.
        if (folder != null && folder.isCombinedView()) {
            actionBarTitle += account.getEmailAddress();
        }
        toolbar.t(actionBarTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View header_folder = View.inflate(this, R.layout.single_folders_view_header,
                null);
        TextView mFolderName = (GlobalTextView) header_folder.findViewById(R.id.folder_name);
        // The header text takes the follow-system color only on OS 13 or later when the default
        // color mode is off.
        if (OsProperties.isOs13OrLater() && !FollowSystemUtils.isDefaultColorMode()) {
            mFolderName.setTextColor(this.getColor(R.color.follow_system_text_color_selector));
        }
        TalkBackManager.getInstance().setButtonAccessibility(mFolderName, null, false);
        header_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateFolderDialog(FolderPickActivity.this);
            }
        });
        // The header is the list's first row and opens the create dialog instead of picking a
        // folder.
        listView.addHeaderView(header_folder);

        View footer = View.inflate(this, R.layout.layout_bottom_space_item,
                null);
        listView.addFooterView(footer);
        // folderAdapter must already exist from loadFolders; otherwise the list has no adapter.
        listView.setAdapter(this.folderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // positions include the header view
                int count = listView.getHeaderViewsCount();
                // With one header, a tap on row 3 becomes adapter position 2, and a tap on the
                // header (0) becomes -1, which is skipped.
                int newPos = position - count;
                if (newPos >= 0) {
                    onFolderPicked(newPos);
                }
            }
        });
        setupBottomMenu();

        // disable the hold mode in the Folder List by reflect
        ReflectUtils.invokeOneParam(AbsListView.class, "setHoldingModeEnabled", boolean.class, false,
                listView);
        // disable the spring effect in the Folder List
        SpringEffectHelper.setSpringEffect(this, listView, false);
        setupScrollBlur();
    }
}
