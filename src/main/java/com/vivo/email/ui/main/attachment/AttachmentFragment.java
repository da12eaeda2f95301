/*
 * Shows a list of email attachments in one of several modes: normal, search, pick, contact and
 * TNEF results. Results arrive from AttachmentPresenterImpl through onAttachmentsLoaded, which
 * keeps the newest Cursor in a field and hands it to AttachmentAdapter. In edit (multi-select)
 * mode the adapter instead gets a MatrixCursor copy holding only rows whose state is 3 and whose
 * contentUri is set; toggleSelectAll and refreshCursor build that copy through JobExecutor. The
 * toolbar and "more" popup drive filtering, sorting and select-all, and in pick mode
 * ListAnimatorManager selections are mirrored into AttachmentSelectActivity's selected map.
 */
package com.vivo.email.ui.main.attachment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.FragmentAttachmentNewBinding;
import com.android.email.utils.SpaceSystemHelper;
import com.android.mail.browse.TNEFBaseParentAttachment;
import com.android.mail.browse.TNEFCursor;
import com.android.mail.providers.Attachment;
import com.android.mail.ui.ThumbnailLoadTask;
import com.android.mail.utils.EmailLog;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.popup.VDropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.sideslip.ListAnimatorManager;
import com.torviria.widget.sideslip.ListEditControl;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.content.ContentExs;
import com.vivo.email.content.CursorRow;
import com.vivo.email.content.CursorValue;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.libs.DispositionKt;
import com.vivo.email.ui.main.MainContract;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.TalkBackManager;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.email.widget.SpaceNestedScrollListenerAdapter;
import com.vivo.email.widget.WrapContentLinearLayoutManager;
import com.vivo.email.widget.swipe.SwipeMenuRecyclerView;
import com.vivo.email.widget.swipetoload.OnRecyclerViewScrollEndListener;
import com.vivo.email.widget.swipetoload.SuperRefreshRecyclerView;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.library.eventbus.EventBus;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/**
 * Fragment behind the attachment list; it is the presenter's view, and it also receives scroll-end
 * and blur-percentage callbacks from the list container and the nested-scroll adapter set up in
 * initView.
 */
public class AttachmentFragment extends EmailBaseFragment<FragmentAttachmentNewBinding> implements MainContract.AttachmentView, OnRecyclerViewScrollEndListener, OnScrollCalculatedListener {
    private static final String TAG = AttachmentFragment.class.getSimpleName();

    private EmailVToolbar toolbar;

    private VListPopupWindow popupWindow;

    private AttachmentAdapter adapter;

    /**
     * Host that owns the toolbar and empty-state UI; onAttachContext prefers the parent fragment
     * over the context, and it stays null when neither implements CallBack, which makes
     * getEmailToolbar return null.
     */
    private CallBack callBack;

    /**
     * Context kept from onAttachContext; refreshToolbarMenu does nothing while it is null, and
     * onDestroy clears it.
     */
    private Context context;

    /**
     * Wrapper with header, footer, empty layout and bounce layout; assigned in initView, so every
     * use assumes initView has already run.
     */
    SuperRefreshRecyclerView refreshRecyclerView;

    /**
     * Inner list of refreshRecyclerView, obtained in initView after setup; setupListAnimator and
     * scrollToTop rely on it being set.
     */
    private SwipeMenuRecyclerView recyclerView;

    /**
     * Callbacks the host gives this fragment: it supplies the shared toolbar, shows or hides the
     * host's own empty view (normal mode only), and draws a divider when scrolling ends in pick
     * mode.
     */
    public interface CallBack {
        EmailVToolbar getToolBar();

        void emptyShow(boolean show);

        void scrollDivider(boolean scroll);
    }

    public ListAnimatorManager getListAnimatorManager() {
        return this.listAnimatorManager;
    }

    /**
     * Created in setupListAnimator; drives multi-select and, in pick mode, is switched into edit
     * mode on each full reload.
     */
    private ListAnimatorManager listAnimatorManager;

    /**
     * Most recent cursor delivered by the presenter; in edit mode the adapter holds a filtered
     * copy of it rather than this object.
     */
    private Cursor cursor;
    /**
     * Hash of the cursor that the last filtered edit-mode copy was built from; onAttachmentsLoaded
     * will not close a previous cursor whose hash matches it.
     */
    private int cursorHash;

    /**
     * Read from the "mode" argument in onCreate; left as MODE_NORMAL when the fragment has no
     * arguments.
     */
    private AttachmentMode mode = AttachmentMode.MODE_NORMAL;

    boolean startEditOnSort = false;
    /**
     * Item count of the previous load, used to decide between an in-place refresh and a full
     * cursor change; initView sets it to -1 so the first load always counts as a change.
     */
    private int lastItemCount = 0;
    private AttachmentPresenterImpl presenter;

    /**
     * Recomputed on each load; refreshRecyclerView's header 1 and the toolbar edit item are shown
     * only when it is above zero.
     */
    private int selectableCount = 0;
    /**
     * Last search keyword; in MODE_SEARCH, results that arrive while it is null or empty are
     * dropped.
     */
    private String searchText = null;

    /**
     * Sort choice 0 to 3, starting at 3, which is also what setSortType falls back to for any
     * other index; it is also the checked entry of the sort dialog.
     */
    private int sortType = 3;
    /**
     * Filter index 0, 1 or 2, matching the file-type dialog entries; the toolbar popup visibility
     * is updated only while it is 0.
     */
    private int fileType = 0;
    /**
     * True only for MODE_PICK; enables syncing with AttachmentSelectActivity, the spacing
     * decoration and the forced multi-select on reload.
     */
    private boolean pickMode = false;

    /**
     * Count of the last cursor applied outside edit mode; the cloud backup entry in the more menu
     * is offered only when it is non-zero.
     */
    private int itemCount = 0;

    /**
     * Hands the base class a factory that inflates FragmentAttachmentNewBinding, which
     * getBindingOrThrow later returns.
     */
    public AttachmentFragment() {
        super(new Function<LayoutInflater, FragmentAttachmentNewBinding>() {
            @Override
            public FragmentAttachmentNewBinding apply(LayoutInflater inflater) {
                return FragmentAttachmentNewBinding.inflate(inflater);
            }
        });
    }

    /**
     *
     * @return if the object is MODE_PICK mode in activity, return a map that used to hold selected items,
     * else return null.
     */
    private HashMap<Integer, Attachment> getSelectedAttachments() {
        // Both checks are needed: the map exists only on AttachmentSelectActivity, and only pick
        // mode uses it, so every other case returns null.
        if (pickMode && getHostActivity() instanceof AttachmentSelectActivity) {
            return ((AttachmentSelectActivity)getHostActivity()).getSelectedMap();
        }
        return null;
    }

    /**
     * Must run after recyclerView and adapter exist, because it binds the manager to the list and
     * sets the adapter on refreshRecyclerView.
     */
    private void setupListAnimator() {
        listAnimatorManager = new ListAnimatorManager(getHostActivity());
        listAnimatorManager.setRecyclerView(recyclerView);
        adapter.setAnimatorManager(listAnimatorManager);
        refreshRecyclerView.setAdapter(adapter);
        listAnimatorManager.setMultiSelectionPositionListener(new ListAnimatorManager.MultiSelectionPositionListener() {
            @Override
            public void onSelectedPosition(List<Integer> selectedPositions, boolean isSelected) {
                // Selected positions are adapter positions, so each one is read back from the
                // cursor the adapter holds right now, which may be the filtered edit-mode copy.
                Cursor adatperCursor = null;
                if (adapter != null) {
                    adatperCursor = adapter.getCursor();
                }
                for (int i = 0; i < selectedPositions.size(); i++) {
                    final Integer index = selectedPositions.get(i);
                    Attachment attachment = null;
                    if(adatperCursor != null && adatperCursor.moveToPosition(index)){
                        // TNEF results come from a TNEFCursor and need its own factory; every
                        // other mode reads the standard attachment columns.
                        if(mode != AttachmentMode.MODE_TNEF_RESULTS){
                            attachment = new Attachment();
                            attachment.readFromCursor(adatperCursor);
                        }else{
                            attachment = Attachment.fromTnefCursor((TNEFCursor) adatperCursor);
                        }
                    }
                    // Outside pick mode the attachment is built but nothing is recorded; selection
                    // is then tracked only by the list animator.
                    if (attachment != null && pickMode) {
                        if (isSelected) {
                            // toggleSelectItem flips membership, so it is called only when the
                            // position is not yet in the map; a repeated select for position 4
                            // leaves the map unchanged.
                            if (getHostActivity() != null && getHostActivity() instanceof AttachmentSelectActivity && getSelectedAttachments() != null && !getSelectedAttachments().containsKey(index)) {
                                ((AttachmentSelectActivity) getHostActivity()).toggleSelectItem(index, attachment);
                            }
                        } else {
                            // Likewise, deselecting toggles only a position that is already in the
                            // map, so the map never gains an entry through a deselect.
                            if (getHostActivity() != null && getHostActivity() instanceof AttachmentSelectActivity && getSelectedAttachments() != null && getSelectedAttachments().containsKey(index)) {
                                ((AttachmentSelectActivity) getHostActivity()).toggleSelectItem(index, attachment);
                            }
                        }
                    }
                }
            }
        });

        listAnimatorManager.setControlHook(new ListAnimatorManager.IListControlHook() {
            @Override
            public void onAmProgress(float percent, boolean isOpen) {

            }

            @Override
            public void onAnimationStart(boolean isOpen) {

            }

            @Override
            public void onAnimationEnd(boolean isOpen) {

            }

            @Override
            public void onControlBound(ListEditControl control, View view) {
                // Registers each row's content view with the edit control so it takes part in the
                // edit-mode animation.
                control.addItemView(view.findViewById(R.id.attachment_item_content));
            }
        });
        listAnimatorManager.setMultiSelectionEnabled(true);
    }

    /**
     * These two modes get pull-to-refresh controls and start with the empty layout hidden in
     * initView.
     */
    private boolean isNormalOrTnefMode() {
        return mode == AttachmentMode.MODE_NORMAL || mode == AttachmentMode.MODE_TNEF_RESULTS;
    }

    /**
     * Puts the mode under the "mode" key that onCreate reads back with getSerializable.
     */
    public static AttachmentFragment newInstance(AttachmentMode mode) {
        AttachmentFragment tab2 = new AttachmentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mode", mode);
        tab2.setArguments(bundle);
        return tab2;
    }

    /**
     * Dialog index 1 or 2 is kept, and any other index becomes 0; the presenter then reloads with
     * the current sortType together with the new filter.
     */
    private void setFileType(int which) {
        switch (which) {
            case 1:
                fileType = 1;
                break;
            case 2:
                fileType = 2;
                break;
            default:
                fileType = 0;
                break;
        }
        // The reload arrives later through onAttachmentsLoaded.
        presenter.updateSortAndFilter(sortType, fileType);
    }

    /**
     * Indexes 0 to 2 are kept, and any other value becomes 3; the new order is sent to the
     * presenter together with the current fileType.
     */
    private void setSortType(int which) {
        Context context = getContext();
        switch (which) {
            case 0:
                sortType = 0;
                break;
            case 1:
                sortType = 1;
                break;
            case 2:
                sortType = 2;
                break;
            default:
                sortType = 3;
                break;
        }
        if (context != null) {
            // Reports a two-digit value: the 1-based sort index followed by 0 for fewer than 32
            // items, or 1 otherwise. For sortType 2 and 40 items, "3" + "1" gives 31.
            LocaleRequest.getInstance(context).t006_004_01_018(Integer.parseInt((sortType + 1) + (adapter.getItemCount() < 32 ? "0" : "1")));
        }
        presenter.updateSortAndFilter(sortType, fileType);
    }

    /**
     * Copies one row's values in column order so they can be added to a MatrixCursor with the same
     * column names; returns null for a null cursor and an empty list when the row is missing or
     * has no values.
     */
    private List<Object> getRowValues(final Cursor cursor, int position) {
        if (cursor == null) {
            return null;
        }
        // getRow takes the position explicitly, and callers pass the cursor's current position
        // while iterating.
        CursorRow row = ContentExs.wrap(cursor).getRow(position);
        if (row != null)
        {
            Collection<CursorValue> cursorValues = row.getCursorValues();
            List<Object> valuesList = new ArrayList(cursorValues.size());
            Iterator<CursorValue> iterator = cursorValues.iterator();
            while (iterator.hasNext())
            {
                CursorValue cursorValue = iterator.next();
                valuesList.add(cursorValue.getValue());
            }
            if (!valuesList.isEmpty())
            {
                return valuesList;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Opens a single-choice dialog built from R.array.attachment_select_file_item, with the
     * current fileType checked; it needs a host activity and returns quietly without one.
     */
    private void showFileTypeDialog() {
        FragmentActivity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        VigourDialogBuilder builder = new VigourDialogBuilder(activity, -4);
        String[] fileSort = getResources().getStringArray(R.array.attachment_select_file_item);
        builder.setTitle(getHostActivity().getResources().getString(R.string.attachment_select));
        builder.setSingleChoiceItems(fileSort, fileType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Dismissal waits 150 ms so the new choice shows before the dialog closes, while
                // the filter is applied right away on the next line.
                MainDispatcher.postDelayed(150L, new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
                setFileType(which);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Enters edit mode with a cursor limited to selectable rows. It acts only when edit mode is
     * off and only after the background step yields at least one row.
     */
    @SuppressLint("CheckResult")
    public void toggleSelectAll() {
        if (!adapter.isEditMode()) {
            // TNEF results are used as they are; every other mode is filtered down to rows with a
            // non-null contentUri and state 3.
            JobExecutor.executeAsync(mode == AttachmentMode.MODE_TNEF_RESULTS ? new Callable<Cursor>() {
                public Cursor call() {
                    return adapter.getCursor();
                }
            } : new Callable<Cursor>() {
                @Override
                public Cursor call() {
                    Cursor cursor = adapter.getCursor();
                    MatrixCursor mc = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        // Recording the source cursor's hash keeps onAttachmentsLoaded from
                        // closing this cursor when the next result replaces it.
                        cursorHash = cursor.hashCode();
                        mc = new MatrixCursor(cursor.getColumnNames());
                        do {
                            int urlIndex = cursor.getColumnIndex("contentUri");
                            int stateIndex = cursor.getColumnIndex("state");
                            // Rows are checked one by one; a cursor without either column yields
                            // an empty MatrixCursor, and an empty source cursor yields null.
                            if (urlIndex >= 0 && stateIndex >= 0 && cursor.getType(urlIndex) != Cursor.FIELD_TYPE_NULL && cursor.getInt(stateIndex) == 3) {
                                mc.addRow(getRowValues(cursor, cursor.getPosition()));
                            }
                        } while (cursor.moveToNext());
                    }
                    return mc;
                }
            }, new Consumer<Cursor>() {
                @Override
                public void accept(Cursor t) {
                    // A null or empty result leaves the list in normal mode, so select-all does
                    // nothing when no attachment qualifies.
                    if (t != null && t.getCount() != 0) {
                        adapter.enterEditMode();
                        adapter.swapCursor(t);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Called from onResume. It puts the latest presenter cursor back on the adapter; before the
     * first load it returns without doing anything.
     */
    public void refreshCursor() {
        if (cursor == null) {
            return;
        }
        // Outside edit mode the full cursor is shown; in edit mode the filtered copy is rebuilt
        // from the stored cursor, so the selection list keeps only qualifying rows.
        if (!adapter.isEditMode()) {
            adapter.changeCursor(cursor);
            adapter.notifyDataSetChanged();
        } else {
            JobExecutor.executeAsync(mode == AttachmentMode.MODE_TNEF_RESULTS ? new Callable<Cursor>() {
                public Cursor call() {
                    return adapter.getCursor();
                }
            } : new Callable<Cursor>() {
                @Override
                public Cursor call() {
                    // This reads the field rather than the adapter's cursor, so the copy reflects
                    // the newest presenter result rather than the previous copy.
                    Cursor cursor = AttachmentFragment.this.cursor;
                    MatrixCursor mc = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        cursorHash = cursor.hashCode();
                        mc = new MatrixCursor(cursor.getColumnNames());
                        do {
                            int urlIndex = cursor.getColumnIndex("contentUri");
                            int stateIndex = cursor.getColumnIndex("state");
                            if (urlIndex >= 0 && stateIndex >= 0 && cursor.getType(urlIndex) != Cursor.FIELD_TYPE_NULL && cursor.getInt(stateIndex) == 3) {
                                mc.addRow(getRowValues(cursor, cursor.getPosition()));

                            }
                        } while (cursor.moveToNext());
                    }
                    return mc;
                }
            }, new Consumer<Cursor>() {
                @Override
                public void accept(Cursor t) {
                    // No empty check here, unlike toggleSelectAll: a null or empty result is still
                    // swapped in while edit mode stays on.
                    adapter.swapCursor(t);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Stores the keyword first so onAttachmentsLoaded can drop results for an empty search, then
     * starts the query.
     */
    public void setSearchKeyword(String s) {
        searchText = s;
        presenter.queryAttachments(s);
    }

    /**
     * Shows the select-all edit item only when something is selectable, and shows the more button
     * only for the unfiltered list with at least one item.
     */
    private void refreshToolbarMenu() {
        final EmailVToolbar toolbar = getEmailToolbar();
        if (context != null && toolbar != null) {
            if (selectableCount > 0) {
                if (!this.toolbar.containsMenuItem(R.id.edit)) {
                    this.toolbar.addMenuItemIfAbsent(R.drawable.vivo_ic_selector_edit, R.id.edit, getString(R.string.toolbar_button_select_all));
                }
            } else {
                if (this.toolbar.containsMenuItem(R.id.edit)) {
                    this.toolbar.removeMenuItem(R.id.edit);
                }
            }

            // While a file-type filter is active, the popup visibility stays unchanged, so the
            // more menu stays reachable on a filtered empty list.
            if (adapter != null && fileType == 0)
                this.toolbar.setPopupViewVisibility(adapter.getItemCount() > 0);
        }
    }

    /**
     * showBack is true when called from initView and after full reloads, and false for
     * split-visibility events; isSplitVisible null counts as visible.
     */
    private void updateToolbar(boolean showBack, Boolean isSplitVisible) {
        // Pick and contact modes leave the host's toolbar untouched.
        if (mode == AttachmentMode.MODE_PICK || mode == AttachmentMode.MODE_CONTACT_ATTACHMENT) {
            return;
        }
        toolbar = getEmailToolbar();
        if (toolbar == null) {
            return;
        }
        String title = getString(R.string.attachment_title);
        toolbar.setEditMode(false);

        // TNEF results are titled with the parent attachment's display name, taken from the sticky
        // event that onCreate also used.
        if (mode == AttachmentMode.MODE_TNEF_RESULTS) {
            Attachment att = EventBus.INSTANCE.getStickyEvent(TNEFBaseParentAttachment.class);
            title = att.getDisplayName();
        }
        toolbar.setBackNavigation(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (showBack) {
            EmailBaseFragment fragment = (EmailBaseFragment) getParentFragment();
            // With a parent fragment whose request intent carries "_M_launch_mode" other than 1
            // (missing counts as 2), a back icon with a talkback description is shown; otherwise
            // the icon is cleared.
            if (fragment != null && fragment.getRequestIntent().getIntExtra("_M_launch_mode", 2) != 1) {
                toolbar.setNavigationIcon(3859);
                toolbar.setNavigationContentDescription(getString(R.string.talkback_back_arrow));
            } else {
                toolbar.setNavigationIcon(0);
            }
            toolbar.addMenuItemIfAbsent(R.drawable.vivo_ic_selector_edit, R.id.edit, getString(R.string.toolbar_button_select_all));

            toolbar.setPopupViewVisibility(true);
            toolbar.getPopupView().setContentDescription(getString(R.string.talkback_toolbar_button_more));
            TalkBackManager instance = TalkBackManager.getInstance();
            View popupView = toolbar.getPopupView();
            instance.setAccessibilityHint(popupView,getString(R.string.talkback_action_popupWindow));
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToTop();
                }
            });
            toolbar.setMenuItemClickListener(menuItemClickListener);
        } else if (isSplitVisible == null || isSplitVisible) {
            toolbar.setNavigationIcon(0);
        } else {
            toolbar.setNavigationIcon(3859);
            toolbar.setNavigationContentDescription(getString(R.string.talkback_back_arrow));
        }
        refreshToolbarMenu();
    }

    /**
     * Handles toolbar taps: the edit item starts select-all, and the popup button opens the more
     * menu unless the toolbar is in edit mode; every click is reported as handled.
     */
    private final VToolbarInternal.OnMenuItemClickListener menuItemClickListener = new VToolbarInternal.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.edit:
                    toggleSelectAll();
                    break;
                // toolbar's popup (more) button
                case 65521:
                    final VToolbar toolbar = getEmailToolbar();
                    if (toolbar == null) {
                        break;
                    }
                    if (toolbar.getPopupView() != null && !toolbar.isEditMode()) {
                        showMoreMenu(toolbar.getPopupView());
                    }
                default:
            }
            return true;
        }
    };

    /**
     * Treats cloud backup as available only when the named package exists and its metadata
     * "support_upload_level" is positive; any exception while reading it leaves the value at 0 and
     * the result false.
     */
    private boolean isCloudBackupAvailable() {
        Context context = getHostActivity();
        if (context != null) {
            int value = 0;

            final PackageManager pm = context.getPackageManager();
            try {
                final ApplicationInfo info = pm.getApplicationInfo("com.evmerel.cloud", PackageManager.GET_META_DATA);
                final Bundle metaData = info.metaData;
                value = metaData.getInt("support_upload_level");
                EmailLog.e(TAG, value + "");
            } catch (Exception e) {
                EmailLog.e(TAG, "getVIVODaemonServiceMetaValue error", e);
            }

            if (value > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示更多操作功能列表
     */
    private void showMoreMenu(View moreMenuView) {
        // Builds the more menu in a fixed order: file type (left out for TNEF), sort, then cloud
        // backup when available and the list is not empty.
        List<VDropDownListItem> listItems = new ArrayList<VDropDownListItem>();
        if (mode != AttachmentMode.MODE_TNEF_RESULTS) {
            listItems.add(new VDropDownListItem(getString(R.string.attachment_select)));
        }
        listItems.add(new VDropDownListItem(getString(R.string.attachment_sort)));
        // Both conditions matter: the entry needs the backup level check to pass and itemCount
        // from the last applied load to be non-zero.
        if (isCloudBackupAvailable() && itemCount != 0) {
            listItems.add(new VDropDownListItem(getString(R.string.backup_attachment_cloud)));
        }
        popupWindow = new VListPopupWindow(getContext());
        popupWindow.setItemList(listItems);
        popupWindow.setAnchorView(moreMenuView);
        // The horizontal offset is dropped for right-to-left layouts, and the popup is pulled up
        // by 12dp.
        popupWindow.setHorizontalOffset(DispositionKt.isRtl(moreMenuView) ? 0 : getResources().getDimensionPixelOffset(R.dimen.list_popup_horizontal));
        popupWindow.setVerticalOffset(-getResources().getDimensionPixelOffset(R.dimen.common_12dp));

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item ids follow the order in which items were added in showMoreMenu. In TNEF
                // mode the file-type item is left out, so the ids are shifted by one to match
                // these cases.
                switch (mode == AttachmentMode.MODE_TNEF_RESULTS ? (int) id + 1 : (int) id) {
                    case 0:
                        if (adapter.isEditMode()) {
                            return;
                        }
                        showFileTypeDialog();
                        break;
                    case 1:
                        if (adapter.isEditMode() || adapter.getItemCount() == 0) {
                            return;
                        }
                        showSortDialog();
                        break;
                    // In TNEF mode with backup offered, the items are [sort, backup] with ids 0
                    // and 1, which become cases 1 and 2; the backup entry starts select-all, then
                    // falls to the default break.
                    case 2:
                        startEditOnSort = true;
                        toggleSelectAll();
                    default:
                        break;
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    public EmailVToolbar getEmailToolbar() {
        return callBack != null ? callBack.getToolBar() : null;
    }

    public VRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Applies a new presenter result. It closes the replaced cursor, recounts selectable rows, and
     * then, outside edit mode, either refreshes the visible rows in place or swaps the cursor and
     * updates the empty state and toolbar.
     */
    @Override
    public void onAttachmentsLoaded(Cursor result, boolean typeChanged) {
        // Results for a blank search are ignored, so the list keeps whatever it showed before.
        if (mode == AttachmentMode.MODE_SEARCH && TextUtils.isEmpty(searchText)) {
            return;
        }
        // The old cursor is closed unless it is the result itself or the source of the current
        // edit-mode copy, which is identified by cursorHash.
        if (cursor != null && cursor.hashCode() != cursorHash && cursor != result) {
            cursor.close();
        }
        cursor = result;
        // Header 1 is hidden first and shown again only when a selectable row is found below.
        selectableCount = 0;
        refreshRecyclerView.setHeaderVisibility(1, false);
        if (cursor != null && !cursor.isClosed() && cursor.getCount() != 0) {
            cursor.moveToFirst();
            if (mode != AttachmentMode.MODE_TNEF_RESULTS) {
                // The scan stops at the first row that is downloaded (state 3) or has a non-empty
                // contentUri, so selectableCount ends at 0 or 1 here; refreshToolbarMenu only
                // tests it for being above zero.
                do {
                    int urlIndex = cursor.getColumnIndex("contentUri");
                    int stateIndex = cursor.getColumnIndex("state");
                    if (urlIndex >= 0 && stateIndex >= 0) {
                        if (cursor.getInt(stateIndex) == 3 || !TextUtils.isEmpty(cursor.getString(urlIndex))) {
                            refreshRecyclerView.setHeaderVisibility(1, true);
                            selectableCount++;
                            break;
                        }
                    }
                } while (cursor.moveToNext());
            } else {
                // Every TNEF row counts as selectable.
                selectableCount = cursor.getCount();
            }

            if (mode == AttachmentMode.MODE_NORMAL && callBack != null) {
                // Only normal mode hides the host's empty view; other modes rely on
                // refreshRecyclerView's empty layout.
                callBack.emptyShow(false);
            }

        }
        // In edit mode nothing more is applied here; the adapter keeps its filtered copy until
        // refreshCursor or a new select-all rebuilds it.
        if (!adapter.isEditMode()) {
            // While the adapter is locked, the new cursor is stored and counted but not shown.
            if (adapter.isLocked()) {
                return;
            }
            if (mode != AttachmentMode.MODE_PICK && mode != AttachmentMode.MODE_CONTACT_ATTACHMENT) {
                refreshToolbarMenu();
            }

            int itemCount = 0;
            if (cursor != null && !cursor.isClosed()) {
                itemCount = cursor.getCount();
            }
            this.itemCount = itemCount;
            // False only when the count is the same positive number as last time: 5 then 5 is no
            // change, while 0 then 0 counts as a change, so the empty state is set again.
            boolean countChange = !(lastItemCount == itemCount && lastItemCount > 0);
            lastItemCount = itemCount;
            refreshRecyclerView.setEmptyLayoutVisible(true);
            EmailLog.e(TAG, "    countChange : " + countChange + "   sortTypeChange : " + typeChanged + "   mMode : " + mode);
            // Search results always take the full-change path.
            if (!countChange && !typeChanged && mode != AttachmentMode.MODE_SEARCH) {
                adapter.swapCursor(cursor);
                int firstVisibleItem = -1, lastVisibleItem = -1;
                // Visible positions can only be found with a LinearLayoutManager; otherwise, or
                // when nothing is laid out, the method returns after the swap.
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    lastVisibleItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                }
                if (firstVisibleItem < 0 || lastVisibleItem < 0) {
                    return;
                }
                // Child views are indexed from the first visible item, so with positions 3 to 7
                // visible, children 0 to 4 are matched with cursor rows 3 to 7.
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    View v = recyclerView.getChildAt(i - firstVisibleItem);
                    if (!cursor.isClosed()) {
                        if (cursor.moveToPosition(i)) {
                            if (v instanceof AttachmentListItemView) {
                                Attachment attachment;
                                if (mode == AttachmentMode.MODE_TNEF_RESULTS) {
                                    attachment = Attachment.fromTnefCursor((TNEFCursor) cursor);
                                } else {
                                    attachment = new Attachment();
                                    attachment.readFromCursor(cursor);
                                }

                                AttachmentListItemView itemView = (AttachmentListItemView) v;
                                // The row is rebound without a thumbnail first, then its download
                                // status is updated and the thumbnail is reloaded only for types
                                // that support one, or reset otherwise.
                                itemView.setAttachmentNoThumbnail(attachment);
                                itemView.updateDownloadStatus();

                                if (attachment.supportsThumbnail()) {
                                    ThumbnailLoadTask.loadThumbnail(AttachmentPreviewCache.getInstance(), itemView.getThumbnailHandler(), attachment, null);
                                } else {
                                    itemView.getThumbnailHandler().resetThumbnail();
                                }
                            }
                        }
                    }
                }
            } else {
                // On a real change the adapter takes the new cursor, and the empty text depends on
                // the mode: search, pick, or the generic message for the rest.
                adapter.changeCursor(cursor);
                // itemCount was just taken from this cursor, so 0 also covers a null or closed
                // cursor.
                if (this.itemCount == 0) {
                    int resId = R.string.attachment_list_empty;
                    if (mode == AttachmentMode.MODE_SEARCH) {
                        resId = R.string.attachment_search_empty;
                    } else if (mode == AttachmentMode.MODE_PICK) {
                        resId = R.string.attachment_list_download_empty;
                    }

                    if (mode == AttachmentMode.MODE_NORMAL && callBack != null) {
                        callBack.emptyShow(true);
                    }

                    refreshRecyclerView.setEmptyText(resId);
                    refreshRecyclerView.setEmptyLoading(false);
                } else {
                    refreshRecyclerView.setEmptyLoading(true);
                }

                // In pick mode, keep the list in multi-select mode.
                if (pickMode && listAnimatorManager != null) {
                    listAnimatorManager.switchToEditMode();
                }
                // The toolbar is rebuilt on each full reload, which also refreshes its menu items.
                updateToolbar(true, null);
            }
        }
    }

    public NestedScrollLayout getBounceLayout() {
        return refreshRecyclerView.getSwipeTargetBounceLayout();
    }

    /**
     * Reloads only when the presenter has ever been attached, so an event that arrives before
     * onCreate has run is ignored.
     */
    public void onAttachmentCacheMigrated(AttachmentActionUtil.OnAttachmentCacheMigratedEvent event) {
        EmailLog.e(TAG, "OnAttachmentCacheMigrated: from<" + event.firstValue + "> to<" + event.secondValue + ">.");
        if (null != presenter && presenter.isEverAttached()) {
            presenter.reloadAttachments();
        }
    }

    /**
     * A null event is ignored; otherwise only the navigation icon follows the split visibility.
     */
    public void onSplitVisibilityChanged(SplitVisibilityChangeEvent event) {
        if (event != null) {
            updateToolbar(false, event.isVisible());
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Passes the inner list from refreshRecyclerView to the base class's scrollToTop overload.
     */
    @Override
    public void onDestroyBinding() {
        scrollToTop(refreshRecyclerView.getInnerRecycleView());
    }

    @Override
    public LoaderManager getSupportLoaderManager() {
        return LoaderManager.getInstance(this);
    }

    /**
     * A missing toolbar ends the handling; the divider callback is used only in pick mode.
     */
    @Override
    public void onScrollEnd(boolean canScrollUp, int unScrolledDistance) {
        if (getEmailToolbar() == null) {
            return;
        }
        if (callBack != null && mode == AttachmentMode.MODE_PICK) {
            callBack.scrollDivider(canScrollUp);
        }
    }

    /**
     * Reports true only while the adapter is in edit mode.
     */
    @Override
    public boolean onBackPressed() {
        if (adapter.isEditMode()) {
            return true;
        }
        return false;
    }

    /**
     * An open more popup is dismissed on configuration change, since its anchor and offsets were
     * computed for the old layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Order matters here: the mode must be read before the presenter is built, because TNEF mode
     * builds it from the sticky parent attachment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        if (context != null) {
            LocaleRequest.getInstance(context).t006_002_02_018();
        }
        Bundle args = getArguments();
        if (args != null && !args.isEmpty()) {
            mode = (AttachmentMode) args.getSerializable("mode");
        }
        // Objects.requireNonNull throws if the fragment has no host activity yet.
        if (mode == AttachmentMode.MODE_TNEF_RESULTS) {
            Context context1 = getHostActivity();
            Objects.requireNonNull(context1);
            Attachment tnefAttachment = EventBus.INSTANCE.getStickyEvent(TNEFBaseParentAttachment.class);
            presenter = new AttachmentPresenterImpl(context1, 1002, tnefAttachment);
        } else {
            Context context1 = getHostActivity();
            Objects.requireNonNull(context1);
            presenter = new AttachmentPresenterImpl(context1);
        }
        // pickMode is derived once here and not changed later.
        if (mode == AttachmentMode.MODE_PICK) {
            pickMode = true;
        }
        presenter.attachView(this);
        if (mode == AttachmentMode.MODE_CONTACT_ATTACHMENT) {
            // Lists the attachments of messages from the address ContactAttachmentFragment passes.
            presenter.setContactSearchSelection(" and b.fromList LIKE ?", "%" + args.getString("contact_address") + "%");
        }
        // The adapter starts without a cursor; the first onAttachmentsLoaded or refreshCursor
        // gives it one.
        adapter = new AttachmentAdapter(getHostActivity(), null, mode);
    }

    /**
     * Detaches the presenter so late results no longer reach this view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        this.context = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCursor();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The parent fragment is checked before the context, so a fragment host wins over an activity
     * host when both implement CallBack.
     */
    @Override
    protected void onAttachContext(Context context) {
        this.context = context;
        Fragment fra = getParentFragment();
        if (fra instanceof CallBack) {
            callBack = (CallBack) fra;
        } else if (context instanceof CallBack) {
            callBack = (CallBack) context;
        }
    }

    /**
     * Uses the scroll percentage as the blur alpha of the bottom menu bar.
     */
    @Override
    public void onScrollBottomCalculated(float percent) {
        getBindingOrThrow().spaceBottomMenuBar.getRoot().setViewBlurAlpha(percent);
    }

    /**
     * Uses the scroll percentage as the toolbar's alpha; it assumes a toolbar is present.
     */
    @Override
    public void onScrollTopCalculated(float percent) {
        getEmailToolbar().setVToolBarAlpha(percent);
    }

    /**
     * The "attachment_list" download observer is registered here and removed in onStop, in every
     * mode except TNEF.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mode != AttachmentMode.MODE_TNEF_RESULTS) {
            AttachmentDownloadNotifier.registerDefaultObserver("attachment_list");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mode != AttachmentMode.MODE_TNEF_RESULTS) {
            AttachmentDownloadNotifier.unregisterObserver("attachment_list");
        }
    }

    /**
     * The dialog offers name, type, size and time in that order, so the chosen index matches the
     * sortType values that setSortType accepts.
     */
    public void showSortDialog() {
        Context context = getHostActivity();
        if (context == null) {
            return;
        }
        VigourDialogBuilder builder = new VigourDialogBuilder(context, -4);
        String[] sort = new String[]{context.getString(R.string.attachment_sorttype_name), context.getString(R.string.attachment_sorttype_type), context.getString(R.string.attachment_sorttype_size), context.getString(R.string.attachment_sorttype_time)};
        builder.setTitle(getHostActivity().getResources().getString(R.string.attachment_sort));
        // As in the file-type dialog, the choice is applied at once and the dialog closes 150 ms
        // later.
        builder.setSingleChoiceItems(sort, sortType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                MainDispatcher.postDelayed(150L, new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();

                    }
                });
                setSortType(which);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public AttachmentMode getAttachmentMode() {
        return mode;
    }

    /**
     * Sets up the list. The order matters: refreshRecyclerView and recyclerView must be assigned
     * before setupListAnimator, which uses both.
     */
    @Override
    public void initView(View view) {
        refreshRecyclerView = getBindingOrThrow().attachmentListViewer;
        toolbar = getEmailToolbar();
        updateToolbar(true, null);
        // Forces the first onAttachmentsLoaded down the full-change path.
        lastItemCount = -1;
        refreshRecyclerView.setEmptyImage(R.drawable.icon_empty_view_no_result_os_2);
        // Search mode shows its empty layout from the start, while pick and contact modes hide it;
        // only normal and TNEF modes enable refresh controls.
        if (!isNormalOrTnefMode()) {
            refreshRecyclerView.setEmptyLayoutVisible(mode == AttachmentMode.MODE_SEARCH);
            refreshRecyclerView.setRefreshControls(false, false, false);
        } else {
            refreshRecyclerView.setEmptyLayoutVisible(false);
            refreshRecyclerView.setRefreshControls(true, false, true);
        }
        refreshRecyclerView.getSwipeTargetBounceLayout().setOrientation(1);
        refreshRecyclerView.setRefreshing(false);
        refreshRecyclerView.setLoadingMore(false);
        refreshRecyclerView.setLoadingMoreEnable(false);
        // refreshRecyclerView.setup runs before recyclerView is read from it on the line below.
        refreshRecyclerView.setup(this, new WrapContentLinearLayoutManager(getHostActivity(), RecyclerView.VERTICAL, false), null, null, this);
        adapter.lock();
        adapter.unlock();
        refreshRecyclerView.setFooterVisibility(2, true);
        recyclerView = refreshRecyclerView.getInnerRecycleView();
        // Only pick mode adds the 12dp spacing between items.
        if (pickMode) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), DensityUtilKt.dpToPx(getContext(), 12f)));
        }
        setupListAnimator();
        recyclerView.setSwipeEnable(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getHostActivity()));
        // Bottom padding equal to the navigation bar height keeps the last items above the bar.
        refreshRecyclerView.setPadding(0, 0, 0, SpaceSystemHelper.instance.getNavBarHeight());
        SpaceNestedScrollListenerAdapter.createDefault(refreshRecyclerView.getSwipeTargetBounceLayout(),getEmailToolbar(), getBindingOrThrow().spaceBottomMenuBar.getRoot());
    }
}
