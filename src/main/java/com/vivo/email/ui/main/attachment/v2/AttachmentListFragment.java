package com.vivo.email.ui.main.attachment.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.EmailApplication;
import com.android.email.databinding.FragmentAttachmentListBinding;
import com.android.email.utils.SpaceSystemHelper;
import com.android.email.utils.bean.CalculateInfo;
import com.android.emailcommon.utility.AttachmentUtilities;
import com.android.mail.browse.TNEFBaseParentAttachment;
import com.android.mail.browse.TNEFCursor;
import com.android.mail.providers.Attachment;
import com.android.mail.ui.ThumbnailLoadTask;
import com.android.mail.utils.EmailLog;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VRecycleViewScrollBlur;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.popup.VDropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.sideslip.ListAnimatorManager;
import com.torviria.widget.sideslip.ListEditControl;
import com.torviria.widget.smartrefresh.api.RefreshFooter;
import com.torviria.widget.smartrefresh.api.RefreshHeader;
import com.torviria.widget.smartrefresh.api.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.listener.OnMultiListener;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.base.BaseSplitActivity;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.content.ObservableMap;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.main.MainContract;
import com.vivo.email.ui.main.attachment.AttachmentActionUtil;
import com.vivo.email.ui.main.attachment.AttachmentDownloadDialog;
import com.vivo.email.ui.main.attachment.AttachmentDownloadResult;
import com.vivo.email.ui.main.attachment.AttachmentListItemView;
import com.vivo.email.ui.main.attachment.AttachmentMode;
import com.vivo.email.ui.main.attachment.AttachmentPresenterImpl;
import com.vivo.email.ui.main.attachment.AttachmentPreviewCache;
import com.vivo.email.ui.main.attachment.OnAttachmentItemClick;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.view.SpaceNavigationView;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.email.widget.WrapContentLinearLayoutManager;
import com.vivo.email.widget.swipe.SwipeMenuRecyclerView;
import com.vivo.email.widget.swipetoload.DynamicInterpolator;
import com.vivo.email.widget.swipetoload.OnRecyclerViewScrollEndListener;
import com.vivo.email.widget.swipetoload.SuperRefreshRecyclerViewV1;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import java.util.function.Function;
import android.view.LayoutInflater;

/**
 * Acts as the presenter's view and as the listener for scroll end, item clicks and blur
 * calculation; the base class creates the view binding through the inflate reference passed in the
 * constructor.
 */
public class AttachmentListFragment extends EmailBaseFragment<FragmentAttachmentListBinding>
        implements MainContract.AttachmentView, OnRecyclerViewScrollEndListener,
        OnAttachmentItemClick, OnScrollCalculatedListener {
    private static final String TAG = "AttachmentListFragment";
    private Context context;
    /**
     * Stays MODE_NORMAL unless onCreate finds a mode in the arguments. The mode decides which
     * presenter is built, which menus exist, how navigation is bound and whether cursor rows are
     * read as plain or TNEF attachments.
     */
    private AttachmentMode mode = AttachmentMode.MODE_NORMAL;
    /**
     * Inner list of refreshRecyclerView, assigned in initView; most methods below use it without a
     * null check, so they may only run after initView.
     */
    SwipeMenuRecyclerView recyclerView;
    private AttachmentPresenterImpl presenter;
    private CallBack callBack;
    private AttachmentListAdapter adapter;
    /**
     * Wrapper that owns the empty page, the prompt view and the swipe layout whose over-drag
     * drives the blur callbacks.
     */
    SuperRefreshRecyclerViewV1 refreshRecyclerView;
    private EmailBottomMenuView bottomMenuView;
    private SpaceNavigationView spaceNavigationView3;
    private VListPopupWindow popupWindow;
    private VRecycleViewScrollBlur scrollBlur;
    /**
     * Row count of the last cursor handed to onAttachmentsLoaded, or 0 for a null or closed
     * cursor; it gates the sort menu item and the popup's edit entry.
     */
    private int attachmentCount = 0;
    /**
     * Copied from attachmentCount only while isDefaultFilter holds; under any other filter it
     * keeps its last value. It gates search visibility, the select entry in the popup and the
     * filter fragment's navigation icon.
     */
    private int filteredCount = 0;
    /**
     * Set by onSearchTextChanged; while it is null or empty, search-mode load results are dropped
     * in onAttachmentsLoaded.
     */
    private String searchKeyword = null;
    /**
     * Index into the sort dialog's items (name, type, size, time), so the default 3 preselects the
     * time entry; setSortType keeps it within 0 to 3.
     */
    private int sortType = 3;
    //过滤类型
    private int filterType = 0;
    private ListAnimatorManager animatorManager;
    /**
     * Selected rows keyed by adapter position; every put, remove or clear goes through this map,
     * and initView attaches updateMenuEnable as its observer.
     */
    private final ObservableMap<Integer, Attachment> selectedAttachments = new ObservableMap<>();
    /**
     * Position of a long-pressed row that has to be selected once the edit-mode enter animation
     * ends; -1 means nothing is pending.
     */
    private int pendingPosition = -1;


    float scrollTopProgress = 0; // 记录当前顶部滚动的透明度
    float scrollBottomProgress = 0 ; // 记录当前底部滚动的透明度
    /**
     * Also handed to CalculateInfo as the child view bottom padding on every header or footer
     * move, so it must be refreshed by updateListLayoutMetrics after each load.
     */
    int listHeight = 0;// 列表下方剩余高度
    private int listOffset = 0;// 最后一个可见项的位置


    /**
     * Stores the mode as a Serializable under "args_model_key", the key onCreate reads back; a
     * fragment created without this factory keeps MODE_NORMAL.
     */
    public static AttachmentListFragment newInstance(AttachmentMode mode) {
        Bundle args = new Bundle();
        args.putSerializable("args_model_key", mode);
        AttachmentListFragment fragment = new AttachmentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The base class calls this inflate reference to create the binding that getBinding and
     * getBindingOrThrow return later.
     */
    public AttachmentListFragment() {
        super((Function<LayoutInflater, FragmentAttachmentListBinding>) FragmentAttachmentListBinding::inflate);
    }

    /**
     * All items start disabled; they become enabled only through updateMenuEnable when the
     * selection map changes.
     */
    private void initBottomMenu() {
        FragmentAttachmentListBinding binding = getBinding();
        // The binding is null once the view is gone; returning early leaves bottomMenuView null,
        // and enterEditMode and updateMenuEnable check for that.
        if (binding == null) return;

        bottomMenuView = binding.optionBottomBar;
        List<Menu> menus = buildBottomMenus();
        bottomMenuView.setMenus(menus)
                .setAllMenusEnable(false)
                .setItemClickListener(new VLinearMenuView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Cases 0 to 4 match the ids given to each Menu in buildBottomMenus; each
                        // case runs the action first, then calls LocaleRequest.t018_36_4_10 with a
                        // value from 1 to 5.
                        switch (pos) {
                            case 0: // 保存
                                saveSelected();
                                LocaleRequest.getInstance(AttachmentListFragment.this.getContext())
                                        .t018_36_4_10(1);
                                break;
                            case 1: // 分享
                                shareSelected(false);
                                LocaleRequest.getInstance(AttachmentListFragment.this.getContext())
                                        .t018_36_4_10(2);
                                break;
                            case 2: // 转发
                                forwardSelected();
                                LocaleRequest.getInstance(AttachmentListFragment.this.getContext())
                                        .t018_36_4_10(3);
                                break;
                            case 3: // 删除
                                deleteSelected();
                                LocaleRequest.getInstance(AttachmentListFragment.this.getContext())
                                        .t018_36_4_10(4);
                                break;
                            case 4: // 云空间
                                shareSelected(true); // true表示上传到云空间
                                LocaleRequest.getInstance(AttachmentListFragment.this.getContext())
                                        .t018_36_4_10(5);
                                break;
                        }
                    }
                });
    }

    /**
     * Save, share and forward are always present; delete is left out in TNEF mode and the cloud
     * item appears only when hasCloudBackup returns true. The third Menu argument is the id that
     * shouldShowMenuItem receives as its key.
     */
    private List<Menu> buildBottomMenus() {
        List<Menu> list = new ArrayList<>();
        list.add(new Menu(
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_title_save_normal_os_2, null),
                getString(R.string.attachment_item_action_save), 0
        ));
        list.add(new Menu(
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_bottombar_share, null),
                getString(R.string.attachment_item_action_share), 1
        ));
        list.add(new Menu(
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_bottombar_forward_os_2, null),
                getString(R.string.forward), 2
        ));
        // TNEF results have no delete action, so this row is not built in that mode.
        if (!isTnefMode()) {
            list.add(new Menu(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_bottombar_delete_os_2, null),
                    getString(R.string.delete_action), 3
            ));
        }

        if (hasCloudBackup()) {
            list.add(new Menu(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_bottombar_cloud_os_2, null),
                    getString(R.string.backup_attach_to_cloud), 4
            ));
        }
        return list;
    }

    /**
     * Returns true at the first attachment that has a content URI or a state of 3; an empty
     * collection gives false.
     */
    private boolean hasDownloadedAttachment(Collection<Attachment> values) {
        for (Attachment attachment : values) {
            if (attachment.contentUri != null || attachment.state == 3) {
                return true;
            }
        }

        return false;
    }


    /**
     * The map argument is not read; bottomMenuView instead asks canUpdateMenu about every menu id,
     * so each change re-evaluates every item.
     */
    private void updateMenuEnable(Map map) {
        if(bottomMenuView!=null){
            bottomMenuView.setMenuEnable(canUpdateMenu);
        }
    }

    /**
     * Held in a final field so the same function object is passed to setMenuEnable on every
     * selection change.
     */
    private final Function1<Integer,Boolean> canUpdateMenu = this::shouldShowMenuItem;


    /**
     * With nothing selected every item is disabled. Key 3 (delete) also needs at least one
     * downloaded attachment in the selection. For example, two selected attachments that were
     * never downloaded enable save, share, forward and cloud but leave delete disabled.
     */
    private Boolean shouldShowMenuItem(Integer key) {
        if (selectedAttachments.size() == 0) {
            return false;
        }
        if (key.intValue() == 3) {
            return hasDownloadedAttachment(selectedAttachments.values());
        } else {
            return true;
        }
    }

    /**
     * Must run after recyclerView is assigned. The adapter gets its animator before it is attached
     * to the list, and multi-selection is switched on last, after both listeners are installed.
     */
    private void initListAnimator() {
        animatorManager = new ListAnimatorManager(getActivity());
        animatorManager.setRecyclerView(recyclerView);
        adapter.setAnimatorManager(animatorManager);
        refreshRecyclerView.setAdapter(adapter);
        animatorManager.setMultiSelectionPositionListener(new ListAnimatorManager.MultiSelectionPositionListener() {
            @Override
            public void onSelectedPosition(List<Integer> selectionIndex, boolean isChecked) {
                // Each reported position is rebuilt into an Attachment from the adapter's cursor
                // and toggled only when its presence in the map differs from isChecked. For
                // example, a report that position 4 is checked while 4 is already in the map
                // changes nothing, so a repeated report cannot flip the selection back.
                for (int i = 0; i < selectionIndex.size(); i++) {
                    Attachment attachment = null;
                    if(adapter!=null){
                        Cursor cursor = adapter.getCursor();
                        // moveToPosition fails for a position outside the cursor; the attachment
                        // then stays null and that position is skipped.
                        if (cursor != null && cursor.moveToPosition(selectionIndex.get(i))) {
                            if (mode != AttachmentMode.MODE_TNEF_RESULTS) {
                                attachment = new Attachment();
                                attachment.readFromCursor(cursor);
                            } else {
                                attachment = Attachment.fromTnefCursor((TNEFCursor) cursor);
                            }
                        }

                        // TNEF rows are read through Attachment.fromTnefCursor, which needs the
                        // adapter's cursor to be a TNEFCursor; all other modes fill a new
                        // Attachment from the current row.
                        if (attachment != null) {
                            if (isChecked) {
                                if (!selectedAttachments.containsKey(selectionIndex.get(i))) {
                                    toggleSelection(selectionIndex.get(i), attachment);
                                }
                            } else {
                                if (selectedAttachments.containsKey(selectionIndex.get(i))) {
                                    toggleSelection(selectionIndex.get(i), attachment);
                                }
                            }
                        }
                    }
                }
            }
        });

        animatorManager.setControlHook(new ListAnimatorManager.IListControlHook() {
            @Override
            public void onControlBound(ListEditControl editControl, View listItemView) {
                // The icon and text containers are registered with the edit control so they move
                // together as the selection control slides in, with a 24dp left margin and no
                // right margin.
                editControl.addItemView(listItemView.findViewById(R.id.icon_layout));
                editControl.addItemView(listItemView.findViewById(R.id.relativeLayout));
                editControl.setLeftMargin((int) getActivity().getResources().getDimension(R.dimen.common_24dp));
                editControl.setRightMargin(0);
            }

            @Override
            public void onAmProgress(float progress, boolean isEnter) {

            }

            @Override
            public void onAnimationEnd(boolean isEnter) {
                // Runs 50 ms after any enter or exit animation. A long-pressed position stored in
                // pendingPosition is pushed through the animator once, then reset to -1 so later
                // animations do nothing.
                MainDispatcher.postDelayed(50L, new Runnable() {
                    @Override
                    public void run() {
                        if (pendingPosition == -1) {
                            return;
                        }
                        animatorManager.updateSelectedItems(pendingPosition);
                        pendingPosition = -1;
                    }
                });
            }

            @Override
            public void onAnimationStart(boolean isEnter) {

            }
        });
        animatorManager.setMultiSelectionEnabled(true);
    }

    /**
     * Type 0 tells DownloadCallbackImpl to save the merged list once the download finishes.
     */
    private void onSaveConfirmed(FragmentActivity activity,
                                 ArrayList<Attachment> downloadedList,
                                 ArrayList<Attachment> notDownloadedList,
                                 DialogInterface dialog, int which) {
        LocaleRequest.getInstance(activity).t018_36_5_10(1, 1);
        startDownload(activity, downloadedList, notDownloadedList, 0);
    }

    /**
     * Static because it only needs the dialog and the activity; it dismisses the dialog and calls
     * LocaleRequest.t018_36_5_10(1, 0).
     */
    private static void onDownloadCanceled(FragmentActivity activity,
                                           DialogInterface dialog, int which) {
        dialog.dismiss();
        LocaleRequest.getInstance(activity).t018_36_5_10(1, 0);
    }

    /**
     * Created once and reused by every onScrollEnd call.
     */
    private void initScrollBlur() {
        if (scrollBlur == null) {
            scrollBlur = new VRecycleViewScrollBlur();
        }
    }

    /**
     * The cloud flag selects download type 4, otherwise 1; performAction maps both to
     * shareAttachments, with the cloud flag true only for 4.
     */
    private void onActionConfirmed(FragmentActivity activity,int actionType,
                                   ArrayList<Attachment> downloadedList,
                                   ArrayList<Attachment> notDownloadedList,
                                   boolean isCloud,
                                   DialogInterface dialog, int which) {
        LocaleRequest.getInstance(activity).t018_36_5_10(actionType, 1);
        startDownload(activity, downloadedList, notDownloadedList, isCloud ? 4 : 1);
    }

    private static void onActionCanceled(FragmentActivity activity,
                                         int actionType,
                                         DialogInterface dialog,
                                         int which) {
        dialog.dismiss();
        LocaleRequest.getInstance(activity).t018_36_5_10(actionType, 0);
    }

    /**
     * Type 2 makes DownloadCallbackImpl forward the merged list through transmitAttachments.
     */
    private void onForwardConfirmed(FragmentActivity activity,
                                    ArrayList<Attachment> downloadedList,
                                    ArrayList<Attachment> notDownloadedList,
                                    DialogInterface dialog, int which) {
        LocaleRequest.getInstance(activity).t018_36_5_10(3, 1);
        startDownload(activity, downloadedList, notDownloadedList, 2);
    }

    private static void onForwardCanceled(FragmentActivity activity,
                                          DialogInterface dialog, int which) {
        dialog.dismiss();
        LocaleRequest.getInstance(activity).t018_36_5_10(3, 0);
    }

    /**
     * Null until the host has called setCallBack, and again after onDestroy clears it; the host
     * picks the toolbar by mode.
     */
    public EmailVToolbar getToolbar() {
        if (callBack != null) {
            return callBack.getToolbar(mode);
        }
        return null;
    }

    public VBlurLinearLayout getBlurLayout() {
        if (callBack != null) {
            return callBack.getBlurLayout(mode);
        }
        return null;
    }

    /**
     * Returns without any setup if there is no toolbar or the fragment is not added; a later call
     * does not add a second sort or popup item, because both helpers check for an existing one
     * first.
     */
    private void initToolbar() {
        EmailVToolbar toolbar = getToolbar();
        if(toolbar == null){
            return;
        }
        if (!isAdded()) {
            return;
        }
        // The first listener toggles select-all; the second leaves edit mode and reloads
        // attachments, because it passes true.
        toolbar.setupSelectionToolbar(0, 0,
                getString(R.string.toolbar_button_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleSelectAll();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitEditModeIfActive(true);
                    }
                }
        );
        updateToolbarNavigation(toolbar);
        // Search, sort and the popup item are added in that order between startAddMenu and
        // endAddMenu.
        toolbar.startAddMenu();
        toolbar.addSearchMenuItem();
        addSortMenuItem(toolbar);
        addPopupMenuItem(toolbar);

        toolbar.endAddMenu();
        toolbar.setPopupMenuTalkback();
        toolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // R.id.search reaches callBack directly, so it relies on the host having set the
                // callback.
                switch (menuItem.getItemId()) {
                    case R.id.edit:
                        enterEditModeDelayed();
                        break;
                    case R.id.search:
                        callBack.onSearchClick();
                        break;
                    case R.id.sort:
                        showSortDialog();
                        break;
                    // Same id that addPopupMenuItem uses for the overflow item; the popup is not
                    // opened while the toolbar is in edit mode.
                    case 65521:
                        if(!toolbar.isEditMode()){
                            showPopupMenu(toolbar.getPopupView());
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        toolbar.setOnTitleClickListener(this::onTitleClicked);
        refreshToolbar();
    }

    private void onTitleClicked(View view) {
        scrollToTop();
    }

    /**
     * TNEF mode always binds back navigation. In window mode, a foldable device binds side-view
     * navigation and any other device binds back, the title is left aligned and navigation is
     * shown. Otherwise the title is centred only when OsProperties.isOs15OrLater is false, and
     * navigation is hidden even though a back listener is still bound.
     */
    private void updateToolbarNavigation(EmailVToolbar toolbar) {
        if(toolbar==null) {
            return;
        }

        if (isTnefMode()) {
            bindBackNavigation(toolbar);
            return;
        }
        // windowMode comes from the base class; onWindowModeEnter and onWindowModeExit run this
        // method again when it changes.
        boolean fullScreen = (windowMode);
        if (fullScreen) {
            if (OsProperties.isFoldableDevice()) {
                bindSideViewNav(toolbar);
            } else {
                bindBackNavigation(toolbar);
            }
            toolbar.showInCenter(false);
            toolbar.setNavigationVisible(true);
        } else {
            if(OsProperties.isOs15OrLater()){
                toolbar.showInCenter(false);
            }else{
                toolbar.showInCenter(true);
            }

            bindBackNavigation(toolbar);
            toolbar.setNavigationVisible(false);
        }
    }

    /**
     * The click opens the side view only when the host activity is a BaseSplitActivity; in any
     * other host it does nothing.
     */
    private void bindSideViewNav(EmailVToolbar toolbar) {
        if(toolbar !=null) {
            toolbar.setTalkbackNavigation(getTitleText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is looked up at click time, so a detached fragment gets null
                    // and the check fails.
                    if(getActivity() instanceof BaseSplitActivity) {
                        BaseSplitActivity activity = (BaseSplitActivity) getActivity();
                        activity.openSideView();
                    }
                }
            });
        }
    }

    /**
     * The click calls finish, and the title text given to the toolbar comes from getTitleText.
     */
    private void bindBackNavigation(EmailVToolbar toolbar) {
        if(toolbar !=null) {
            toolbar.setBackNavigation(getTitleText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * In search mode during editing, progress drives the toolbar's own alpha and title divider.
     * Otherwise it drives the host blur layout's divider and material alpha. Any progress above 0
     * shows the divider.
     */
    private void updateTopBlur(float progress) {
        EmailVToolbar toolbar = getToolbar();
        if (toolbar != null && isSearchMode() && adapter.isEditMode()) {
            toolbar = getToolbar();
            toolbar.setVToolBarAlpha(progress);
            toolbar.setTitleDividerVisibility(progress > 0);
        } else {
            VBlurLinearLayout blurLayout = getBlurLayout();
            if (blurLayout != null) {
                blurLayout.setShowDivider(progress > 0);
                blurLayout.setDividerAlpha(progress);
                VBlurUtils.setMaterialAlpha(blurLayout, progress);
            }
        }
    }

    /**
     * Applies one progress value to the space navigation bar, the host bottom menu when there is
     * one, and this fragment's own edit-mode menu.
     */
    private void updateBottomBlur(float progress) {
        spaceNavigationView3.setViewBlurAlpha(progress);
        EmailBottomMenuView callBackBottomMenu = getCallBackBottomMenu();
        if (callBackBottomMenu != null) {
            callBackBottomMenu.setViewBlurAlpha(progress);
        }
        bottomMenuView.setViewBlurAlpha(progress);
    }


    private boolean isTnefMode() {
        return mode == AttachmentMode.MODE_TNEF_RESULTS;
    }

    private boolean isSearchMode() {
        return mode == AttachmentMode.MODE_SEARCH;
    }

    private boolean isNormalMode() {
        return mode == AttachmentMode.MODE_NORMAL;
    }

    private EmailBottomMenuView getCallBackBottomMenu() {
        if (callBack != null) {
            return callBack.getBottomMenu();
        }
        return null;
    }


    /**
     * Adds the sort item only if the toolbar does not already contain R.id.sort, so repeated
     * toolbar setup adds one item.
     */
    private void addSortMenuItem(EmailVToolbar toolbar) {
        if (!toolbar.containsMenuItem(R.id.sort)) {
            toolbar.addMenuItemIfAbsent(3866, R.id.sort,
                    getString(R.string.attachment_sort));
        }
    }

    public void scrollToTop() {
        RecyclerView view = recyclerView;
        if (view != null) {
            view.scrollToPosition(0);
        }
    }

    /**
     * The overflow item is made visible and given its spoken description only when the toolbar
     * does not already have id 65521.
     */
    private void addPopupMenuItem(EmailVToolbar toolbar) {
        if (!toolbar.containsMenuItem(65521)) {
            toolbar.setPopupViewVisibility(true);
            toolbar.setMenuItemContentDescription(65521, getString(R.string.talkback_toolbar_button_more));
        }
    }


    /**
     * Index 1 or 2 is kept and anything else becomes 0. The presenter then reloads with the
     * current sort, the new filter and the type selected in AttachmentFilterHelper.
     */
    private void setFilterType(int index) {
        switch (index) {
            case 1:
                filterType = 1;
                break;
            case 2:
                filterType = 2;
                break;
            default:
                filterType = 0;
                break;
        }
        presenter.reloadWithSortAndFilter(sortType, filterType,
                AttachmentFilterHelper.INSTANCE.getSelectedType());
    }

    /**
     * An unknown index falls back to 3. The reported value joins sortType + 1 with "0" for fewer
     * than 32 items or "1" otherwise; for example, sortType 2 with 40 items gives "3" + "1" = 31.
     * The presenter then reloads with the new sort.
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
        if(context!=null) {
            // p is an int and c a String, so p + c is string concatenation and Integer.parseInt
            // reads the two characters as one number.
            int p = sortType + 1;
            int adapterCount = adapter.getItemCount();
            String c = adapterCount < 32 ? "0" : "1";
            LocaleRequest.getInstance(context).t006_004_01_018(
                    Integer.parseInt(p + c));
        }
        presenter.reloadWithSortAndFilter(sortType, filterType,
                AttachmentFilterHelper.INSTANCE.getSelectedType());
    }

    /**
     * The click is routed through the animator, which reports back through onSelectedPosition; the
     * selection map is not touched here.
     */
    @Override
    public void onItemClick(int position, Attachment attachment) {
        if(animatorManager!=null) {
            animatorManager.updateSelectedItems(position);
        }
    }

    /**
     * The map's observer updates the bottom menu on put or remove, and updateEditToolbar then
     * refreshes the count in the title.
     */
    private void toggleSelection(int position, Attachment attachment) {
        if (selectedAttachments.containsKey(position)) {
            selectedAttachments.remove(position);
        } else {
            selectedAttachments.put(position, attachment);
        }
        updateEditToolbar();
    }

    /**
     * Starts edit mode only when it is not already active and the list has items, and runs
     * enterEditMode 100 ms later on the main dispatcher.
     */
    @SuppressLint({"CheckResult"})
    public void enterEditModeDelayed() {
        if (!adapter.isEditMode() && adapter != null && adapter.getItemCount() != 0) {
            MainDispatcher.postDelayed(100L, () -> {
                enterEditMode();
            });
        }
    }

    /**
     * The space navigation bar is shown only in TNEF or normal mode and only outside edit mode;
     * search and pick modes always hide it.
     */
    private void updateSpaceVisibility() {
        boolean visible = (isTnefMode() || isNormalMode()) && !adapter.isEditMode();
        spaceNavigationView3.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Pick mode is excluded, so the method does nothing there. The order is: adapter selection and
     * edit state, notify the host, swap the host bottom menu for this fragment's menu, put the
     * toolbar into edit mode, switch the interpolator and the animator, then rebind every row.
     */
    private void enterEditMode() {
        if (isNormalMode() || isSearchMode() || isTnefMode()) {
            LocaleRequest.getInstance(context).t006_003_01_018();
            adapter.showSelection();
            adapter.enterEditMode();
            if (callBack != null) {
                callBack.onEditModeEnter();
            }
            hideBottomMenu();
            if(bottomMenuView !=null) {
                bottomMenuView.setVisibilityAnim(true);
                updateLayout();
            }
            EmailVToolbar toolbar = getToolbar();
            if(toolbar !=null) {
                toolbar.setEditMode(true);
                updateEditToolbar();
            }
            // DynamicInterpolator.setMode(1) is set on entry only.
            DynamicInterpolator.setMode(1);
            if(animatorManager!=null){
                animatorManager.switchToEditMode();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns whether edit mode was active; with removeRead true, exiting also asks the presenter
     * to reload attachments.
     */
    public boolean exitEditModeIfActive(boolean removeRead) {
        if (adapter.isEditMode()) {
            exitEditMode(removeRead);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Undoes enterEditMode in roughly reverse order. It clears the selection only after the
     * toolbar has left edit mode, rebinds rows, optionally reloads, and switches the animator back
     * last.
     */
    private void exitEditMode(boolean removeRead) {
        if (isNormalMode() || isSearchMode() || isTnefMode()) {
            adapter.exitEditMode();
            adapter.hideSelection();
            if (callBack != null) {
                callBack.onEditModeExit();
            }

            // Raises the space navigation bar above its siblings before the edit menu animates
            // away.
            spaceNavigationView3.bringToFront();
            if (bottomMenuView != null) {
                bottomMenuView.setVisibilityAnim(false);
            }
            showBottomMenuIfNeeded();
            updateLayout();
            EmailVToolbar toolbar = getToolbar();
            if(toolbar !=null) {
                updateToolbarNavigation(toolbar);
                toolbar.setEditMode(false);
            }

            // Clearing the live map empties the selection for the next edit session and goes
            // through the same ObservableMap that drives the menu observer.
            Map map = getSelectedMap();
            if (map != null) {
                map.clear();
            }
            adapter.notifyDataSetChanged();
            // Callers pass true after delete, cloud upload or the toolbar cancel button; save,
            // forward and configuration changes pass false and keep the current cursor.
            if (removeRead) {
                presenter.reloadAttachments();
            }

            if(animatorManager!=null){
                animatorManager.switchToNormal();
            }
        }
    }


    /**
     * Does nothing without a context (set in onAttachContext, cleared in onDestroy) or a toolbar.
     */
    private void refreshToolbar() {
        EmailVToolbar toolbar = getToolbar();
        if (context != null && toolbar != null) {
            // The search item is shown only in window mode outside TNEF and only when the
            // filtered list is not empty.
            boolean showBackground = !isTnefMode() && windowMode && filteredCount > 0;
            toolbar.setSearchMenuVisible(showBackground);
            // Sort is offered only when the unfiltered load returned at least one row.
            toolbar.setMenuItemVisibility(R.id.sort, attachmentCount > 0);
            toolbar.clearSearchMenuItemDelegate();
            toolbar.clearMenuItemAccessibilityDelegate(R.id.sort);
            toolbar.setPopupMenuTalkback();
            // Outside search and TNEF mode, the host filter fragment is told whether the filtered
            // list has any rows, so it can update its navigation icon.
            Fragment fragment = getMainFragment();
            if (!isSearchMode() && !isTnefMode() && fragment instanceof AttachmentFilterListFragment) {
                ((AttachmentFilterListFragment) fragment).updateNavigationIcon(filteredCount != 0);
            }
        }
    }


    /**
     * Reads an integer "support_upload_level" from the meta-data of another installed package. If
     * the package is not installed or has no meta-data, the call throws and is caught, the level
     * stays 0 and the cloud item is not added.
     */
    private boolean hasCloudBackup() {
        Context context = getActivity();
        int supportUploadLevel = 0;
        if (context != null) {
            try {
                supportUploadLevel = context.getPackageManager()
                        .getApplicationInfo("com.evmerel.cloud", PackageManager.GET_META_DATA)
                        .metaData.getInt("support_upload_level");
                EmailLog.e(TAG,"" + supportUploadLevel);
            } catch (Exception e) {
                EmailLog.e(TAG,"getVIVODaemonServiceMetaValue error", e);
            }
        }
        // Any positive level enables the cloud menu item; 0 or a negative value does not.
        return supportUploadLevel > 0;
    }

    /**
     * Called by the presenter after each query or reload; sortTypeChange forces a full cursor swap
     * even when the row count is unchanged.
     */
    @Override
    public void onAttachmentsLoaded(Cursor cursor, boolean sortTypeChange) {

        // A search result that arrives while the keyword is null or empty is dropped, so the list
        // keeps its previous state.
        if(mode == AttachmentMode.MODE_SEARCH && TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        // A null or closed cursor counts as empty.
        attachmentCount = (cursor != null && !cursor.isClosed()) ? cursor.getCount() : 0;
        // filteredCount follows the load only under the default filter; otherwise it keeps the
        // value from earlier loads.
        if (isDefaultFilter()) {
            filteredCount = attachmentCount;
        }
        // Compared with the row count the adapter currently shows. For example, 10 rows before and
        // 10 now with the same sort keeps the rows in place, while 10 before and 9 now takes the
        // full path.
        boolean countChange = attachmentCount != adapter.getRealItemCount();
        boolean fullChange = countChange || sortTypeChange;
        // On the in-place path the cursor is set with updateCursor, and then only the rows already
        // on screen are rebound from it.
        if (!fullChange) {
            adapter.updateCursor(cursor);
        }
        EmailLog.e(TAG, "    countChange : " + countChange + "   sortTypeChange : " +
                sortTypeChange+ "   mMode : " +mode );

        // changeCursor rebinds the whole list, which a count or sort change needs because
        // positions shift.
        if (fullChange) {
            adapter.changeCursor(cursor);
        } else {
            bindVisibleItems(cursor);
            adapter.loadAttachments(cursor);
        }

        // On an empty result in normal mode the empty text follows the selected filter type;
        // bottom blur drops to 0 and the host bottom menu is hidden.
        if (attachmentCount == 0) {
            if (isNormalMode()) {
                int emptyTextRes = AttachmentFilterHelper.INSTANCE.getEmptyStringRes();
                refreshRecyclerView.setEmptyText(emptyTextRes);
            }
            refreshRecyclerView.showEmptyPageOrLoading(false, fullChange);
            updateBottomBlur(0);
            hideBottomMenu();
        } else {
            // With rows present the host bottom menu may return (search mode only), and search
            // mode also recomputes padding.
            refreshRecyclerView.showEmptyPage(true);
            showBottomMenuIfNeeded();
            if (isSearchMode()) {
                updateLayout();
            }
        }
        refreshToolbar();
        updateTitle();
       // The layout metrics are measured on a later turn of the message loop, after the new rows
       // have been laid out.
       postUpdateLayout();
    }


    /**
     * Top padding comes from getListTopOffset and bottom padding from the navigation bar height;
     * it is skipped while the fragment is not added.
     */
    private void updateListPadding() {
        if(isAdded()) {
            int paddingTop = getListTopOffset();
            int paddingBottom =  SpaceSystemHelper.instance.getNavBarHeight();
            // needScroll is passed as true only when the touch state is neither 0 nor 2.
            boolean needScroll = refreshRecyclerView.getTouchState() != 0
                            && refreshRecyclerView.getTouchState() != 2;
            SpaceSystemHelper.instance.applyRecyclerPaddingAndScroll(recyclerView, 0, paddingTop, 0, paddingBottom,needScroll);
        }
    }

    /**
     * Search mode adds the status bar height, the bottom offset and 16dp. Split view and TNEF use
     * the plain top padding. Any other case adds the tab height from the tab_sub_height integer
     * resource, converted from dp to pixels.
     */
    private int getListTopOffset() {
        if(isSearchMode()) {
            return SpaceSystemHelper.instance.getStatusBarHeight() + SpaceSystemHelper.instance.getBottomOffset() + VPixelUtils.dp2Px(16.0F);
        }else if(isSplitShow()||isTnefMode()) {
            return SpaceSystemHelper.instance.getTopPadding();
        }else {
            return SpaceSystemHelper.instance.getTopPadding() + DensityUtilKt.dp2px(getContext(),getResources().getInteger(R.integer.tab_sub_height));
        }
    }

    /**
     * Rebinds on-screen rows from the new cursor without replacing the adapter's cursor: texts,
     * the thumbnail and, outside selection, the download status. It only works with a
     * LinearLayoutManager; any other layout manager leaves first and last at -1.
     */
    private void bindVisibleItems(Cursor cursor) {
        int first = -1;
        int last = -1;

        // 如果是 LinearLayoutManager
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            first = llm.findFirstVisibleItemPosition();
            last = llm.findLastVisibleItemPosition();
        }

        // Both positions are -1 when nothing is laid out, so there is nothing to rebind.
        if (first < 0 || last < 0) return;

        for (int pos = first; pos <= last; pos++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
            if (holder == null) continue;

            View child = holder.itemView;
            // A row with no cursor entry, for example after rows were removed, is left as it is.
            if (cursor.isClosed() || !cursor.moveToPosition(pos)) {
                continue;
            }

            if (child instanceof AttachmentListItemView) {
                Attachment attachment;
                if (mode == AttachmentMode.MODE_TNEF_RESULTS) {
                    attachment = Attachment.fromTnefCursor((TNEFCursor) cursor);
                } else {
                    attachment = new Attachment();
                    attachment.readFromCursor(cursor);
                }
                // The delete item's enablement is recomputed from the current selection, using the
                // same rule as shouldShowMenuItem.
                bottomMenuView.setMenuEnabled(3, hasDownloadedAttachment(selectedAttachments.values()));
                AttachmentListItemView  listItemView = (AttachmentListItemView) child;
                listItemView.setAttachmentNoThumbnail(attachment);
                adapter.bindTexts(listItemView.getBinding(), attachment);
                // Download status is refreshed only when the list is neither in edit mode nor
                // showing selection controls.
                if (!adapter.isEditMode() && !adapter.isSelectionVisible()) {
                    listItemView.updateDownloadStatus();
                }

                // Thumbnails load through the shared preview cache into the row's handler; rows
                // that cannot show a thumbnail are reset, so a recycled row does not keep an old
                // image.
                if (attachment.canShowThumbnail()) {
                    ThumbnailLoadTask.loadThumbnail(
                            AttachmentPreviewCache.getInstance(),
                            listItemView.getThumbnailHandler(),
                            attachment,
                            null);
                    listItemView.updateActionButtons();
                } else {
                    listItemView.getThumbnailHandler().resetThumbnail();
                }
            }
        }
    }

    /**
     * Leaves edit mode without reloading, dismisses and drops the popup because its anchor may
     * have moved, then recomputes space visibility and padding.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter.isEditMode()) {
            exitEditModeIfActive(false);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        updateLayout();
    }

    /**
     * Visibility changes at once; padding is posted to the list so it runs after pending layout
     * work.
     */
    private void updateLayout() {
        updateSpaceVisibility();
        recyclerView.post(this::updateListPadding);
    }


    /**
     * Only runs when the adapter has items; an empty list keeps the previous listHeight and
     * listOffset.
     */
    private void updateListLayoutMetrics() {
        if (adapter != null && adapter.getItemCount() > 0) {
            int totalHeight = SpaceSystemHelper.instance.getWindowHeight();
            int bottomY = SpaceSystemHelper.instance.getLastItemBottom(recyclerView);
            listOffset = SpaceSystemHelper.instance.getLastVisibleItemPosition(recyclerView);
            // listHeight is the window height minus the bottom of the last item minus a navigation
            // inset. For example, a window of 2400 px, a last item bottom of 1800 px and an inset
            // of 100 px give 500. Edit and search modes use the nav-bar padding value instead of
            // the bar height.
            listHeight = totalHeight - bottomY - (adapter.isEditMode() || isSearchMode() ? SpaceSystemHelper.instance.getNavBarPaddingValue() : VNavigationBarUtils.getNavigationBarHeightV2(getContext()));
        }
    }

    /**
     * 更新标题
     */
    private void updateTitle(){
        VToolbar toolbar = getToolbar();
        if(toolbar !=null) {
            toolbar.setTitle(getTitleText());
        }
    }

    /**
     * TNEF mode reads the sticky TNEFBaseParentAttachment from EventBus and uses its display name,
     * so that sticky event must still be posted; window mode uses the fixed attachment title;
     * otherwise the selected filter type's name is used.
     */
    private String getTitleText() {
        if (isTnefMode()) {
            // The same sticky event feeds the TNEF presenter in onCreate.
            TNEFBaseParentAttachment parentAttachment = EventBus.INSTANCE.getStickyEvent(TNEFBaseParentAttachment.class);
            return parentAttachment.getDisplayName();
        }

        // In split view the title names the selected attachment type rather than the fixed
        // attachment title.
        if(windowMode){
            return getString(R.string.attachment_title);
        }else{
            return AttachmentFilterHelper.INSTANCE.getSelectedTypeName();
        }
    }

    /**
     * The host bottom menu animates in only in search mode, only with results, only when it is not
     * already visible and only outside edit mode.
     */
    private void showBottomMenuIfNeeded() {
        EmailBottomMenuView bottomMenuView = getCallBackBottomMenu();
        if (bottomMenuView != null) {
            if (mode == AttachmentMode.MODE_SEARCH
                    && attachmentCount != 0
                    && bottomMenuView.getVisibility() != View.VISIBLE
                    && !adapter.isEditMode()) {
                bottomMenuView.setVisibilityAnim(true);
            }
        }
    }

    /**
     * Animates the host bottom menu out only if it is currently visible, so repeated calls do not
     * restart the animation.
     */
    private void hideBottomMenu() {
        EmailBottomMenuView bottomMenuView = getCallBackBottomMenu();
        if (bottomMenuView != null && bottomMenuView.getVisibility() == View.VISIBLE) {
            bottomMenuView.setVisibilityAnim(false);
        }
    }

    /**
     * Ignored in edit mode, so the selection toolbar keeps its state; otherwise navigation,
     * toolbar items and padding follow the new split state.
     */
    public void onSplitVisibilityChanged(SplitVisibilityChangeEvent event) {
        if (!adapter.isEditMode()) {
            updateToolbarNavigation(getToolbar());
            refreshToolbar();
            updateLayout();
        }
    }

    /**
     * Reloads only if the presenter has been attached at some point, since a reload needs a view
     * to deliver results to.
     */
    public void onAttachmentCacheMigrated(AttachmentActionUtil.OnAttachmentCacheMigratedEvent event) {
        EmailLog.e(TAG, "OnAttachmentCacheMigrated: from<" + event.firstValue
                + "> to<" + event.secondValue + ">.");
        // presenter is null before onCreate, so the null check comes first.
        if (null != presenter && presenter.isEverAttached()) {
            presenter.reloadAttachments();
        }
    }

    /**
     * Default means AttachmentFilterHelper's selected type is 1 and the download filter is "all"
     * (0).
     */
    private boolean isDefaultFilter() {
        return AttachmentFilterHelper.INSTANCE.getSelectedType() == 1 &&
                filterType == 0;
    }

    /**
     * failList holds the attachments that still need downloading and goes to the dialog;
     * successList holds the ones already downloaded and goes to DownloadCallbackImpl, which adds
     * the newly downloaded ones to it.
     */
    private void startDownload(Activity activity,
                               ArrayList<Attachment> successList,
                               ArrayList<Attachment> failList,
                               int type) {
        AttachmentDownloadDialog.create(failList)
                .setResultCallback(new DownloadCallbackImpl(type, successList))
                .requestDownload(activity);
    }

    /**
     * The current sortType is preselected. A tap applies the new sort at once, and the dialog is
     * dismissed 150 ms later on the main dispatcher.
     */
    public void showSortDialog() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        VigourDialogBuilder dialog = new VigourDialogBuilder(activity, -4);

        //包含的选项
        String[] items = new String[]{getString(R.string.attachment_sorttype_name), getString(R.string.attachment_sorttype_type), getString(R.string.attachment_sorttype_size), getString(R.string.attachment_sorttype_time)};
        dialog.setTitle(getActivity().getResources().getString(R.string.attachment_sort));
        //设置相应选项点击后的响应
        dialog.setSingleChoiceItems(items, sortType, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSortType(which);
                // The sort and reload have already run before this delayed dismissal.
                MainDispatcher.postDelayed(150L, new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });

        //设置取消按钮的响应和文字
        dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * 筛选器
     */
    private void showFilterDialog() {
        // Opened only from the popup, and only outside edit mode. It works like the sort dialog,
        // with the current filterType preselected and the dialog dismissed 150 ms after a choice.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        VigourDialogBuilder dialog = new VigourDialogBuilder(activity, -4);

        //包含的选项
        String[] items = new String[]{getString(R.string.filter_all_attachment), getString(R.string.filter_downloaded_attachment), getString(R.string.filter_not_downloaded_attachment)};
        dialog.setTitle(getActivity().getResources().getString(R.string.attachment_select));
        // Choosing an item applies the filter and reloads before the dialog closes.
        dialog.setSingleChoiceItems(items, filterType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setFilterType(which);
                MainDispatcher.postDelayed(150L, new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }


    /**
     * Stores the context used by refreshToolbar, enterEditMode and the attachment action helpers;
     * onDestroy sets it back to null.
     */
    @Override
    protected void onAttachContext(Context context) {
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reads the mode, builds the presenter, attaches this fragment as its view and creates the
     * adapter with no cursor; the first cursor arrives later through onAttachmentsLoaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        if (context != null) {
            LocaleRequest.getInstance(context).t006_002_02_018();
        }
        Bundle args = getArguments();
        // An empty or missing bundle leaves the MODE_NORMAL default in place.
        if ((args != null) && (!args.isEmpty())) {
            mode = (AttachmentMode) args.getSerializable("args_model_key");
        }

        // TNEF mode builds the presenter with 1002 and the sticky parent attachment; every other
        // mode uses the activity-only constructor.
        if (isTnefMode()) {
            presenter = new AttachmentPresenterImpl(requireActivity(), 1002,
                    EventBus.INSTANCE.getStickyEvent(TNEFBaseParentAttachment.class));
        } else {
            presenter = new AttachmentPresenterImpl(requireActivity());
        }
        // From this point the presenter can call onAttachmentsLoaded, but most of that callback
        // needs initView to have run.
        presenter.attachView(this);
        // The adapter receives this fragment both as the constructor argument and as its click
        // listener.
        adapter = new AttachmentListAdapter(getActivity(), null, this, mode);
        adapter.setItemClickListener(this);
        // Long press starts editing only in normal and search modes; TNEF reaches edit mode
        // through the popup, and pick mode has no edit mode at all.
        if (isNormalMode() || isSearchMode()) {
            adapter.setLongClickListener(this::onItemLongClick);
        }

    }

    /**
     * Schedules edit mode, then selects the pressed row at once through onItemClick and also
     * stores it in pendingPosition, so onAnimationEnd can re-apply it after the enter animation.
     * Returns true so the long press is consumed.
     */
    private boolean onItemLongClick(View v) {
        enterEditModeDelayed();
        if (v instanceof AttachmentListItemView) {
            AttachmentListItemView itemView = (AttachmentListItemView) v;
            // The row's tag must hold its position as an Integer; the unboxing cast fails for any
            // other tag.
            pendingPosition = (int) itemView.getTag();
            // onItemClick does nothing while animatorManager is null, which is only the case
            // before initView.
            onItemClick(pendingPosition, itemView.getAttachment());
            if (mode == AttachmentMode.MODE_SEARCH) {
                LocaleRequest.getInstance(getContext()).t018_40_1_7(2);
            }else {
                LocaleRequest.getInstance(getContext()).t018_36_3_7(2);
            }
        }
        return true;
    }

    /**
     * Outside edit mode, navigation and toolbar items are rebuilt for window mode; during editing
     * they are left for exitEditMode to restore.
     */
    @Override
    protected void onWindowModeEnter() {
        if (!adapter.isEditMode()) {
            updateToolbarNavigation(getToolbar());
            refreshToolbar();
        }
    }

    /**
     * Same handling as onWindowModeEnter, for leaving window mode.
     */
    @Override
    protected void onWindowModeExit() {
        if (!adapter.isEditMode()) {
            updateToolbarNavigation(getToolbar());
            refreshToolbar();
        }
    }

    @Override
    public AttachmentMode getAttachmentMode() {
        return mode;
    }

    /**
     * The order matters: refreshRecyclerView must exist before initToolbar and setup; recyclerView
     * before initListAnimator and the scroll listener; and spaceNavigationView3 before
     * updateLayout, which sets its visibility.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        refreshRecyclerView = getBindingOrThrow().attchmentListViewer;
        initToolbar();
        // Pull-to-refresh and load-more are both disabled, so the swipe layout is used only for
        // over-drag, which feeds the blur.
        refreshRecyclerView.showInvisibleState();
        refreshRecyclerView.setRefreshEnabled(false);
        refreshRecyclerView.setRefreshing(false);
        refreshRecyclerView.setLoadingMore(false);
        refreshRecyclerView.setLoadingMoreEnable(false);

        // This fragment is passed twice, once as the first argument and once as the last, since it
        // serves as both the scroll-end listener and the item click listener.
        refreshRecyclerView.setupRefreshLayout(this, new WrapContentLinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false), null, null, this);
        adapter.hideSelection();
        adapter.exitEditMode();
        // The adapter starts outside selection and edit mode before the animator is attached to
        // it.
        recyclerView = refreshRecyclerView.getInnerRecycleView();
        initListAnimator();
        recyclerView.setSwipeEnable(false);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // setLayoutManager replaces whatever layout manager the inner list had, so
        // bindVisibleItems always sees a LinearLayoutManager subclass.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        spaceNavigationView3 = getBindingOrThrow().bottomMenuBar.getRoot();
        initBottomMenu();//初始化底部按钮菜单
        // From here on, each change to the selection map re-evaluates the bottom menu.
        selectedAttachments.setObserver(this::updateMenuEnable);
        // In normal mode with full screen enabled, the blur layout starts fully transparent, and
        // scrolling raises its alpha through updateTopBlur.
        if (mode == AttachmentMode.MODE_NORMAL) {
            VBlurLinearLayout blurLinearLayout = getBlurLayout();
            if (SpaceSystemHelper.instance.isFullScreenEnabled() && blurLinearLayout != null) {
                VBlurUtils.setMaterialAlpha(blurLinearLayout, 0f);
            }
        }
        updateLayout();
        updateEmptyView();
        setupScrollListener(getBindingOrThrow());
    }

    /**
     * Normal scrolling asks a blur helper to compute progress for the toolbar and the current
     * bottom bar. Results come back through onScrollTopCalculated and onScrollBottomCalculated,
     * which store them and apply them.
     */
    private void setupScrollListener(FragmentAttachmentListBinding binding) {
        VRecycleViewScrollBlur blur = new VRecycleViewScrollBlur();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The bottom bar is chosen per scroll: the space navigation bar by default, the
                // host menu in search mode, and this fragment's own menu in edit mode, which takes
                // precedence.
                VLinearMenuView bottom = spaceNavigationView3;
                if (mode == AttachmentMode.MODE_SEARCH) {
                    bottom = getCallBackBottomMenu();
                }
                if (adapter.isEditMode()) {
                    bottom = bottomMenuView;
                }
                blur.calculateBlurForRecyclerViews(AttachmentListFragment.this.recyclerView,getToolbar(),bottom,AttachmentListFragment.this);
            }
        });

        // Over-drag at the top or bottom edge feeds SpaceSystemHelper.calculateTransparency; each
        // edge has its own listener instance.
        refreshRecyclerView.getSwipeToLoadLayout().setOnMultiListener(new OnMultiListener() {
            /**
             * 头部正在被拖动
             */
            boolean headScrolling = false;
            /**
             * 底部正在被拖动
             */
            boolean footScrolling = false;
            // Applies progress only while the header is the edge being dragged, so a header
            // calculation cannot overwrite the footer's blur.
            SpaceSystemHelper.OnTransparencyChangedListener headListener = new SpaceSystemHelper.OnTransparencyChangedListener() {
                @Override
                public void onHeaderProgress(float progress) {
                    if(headScrolling&&!footScrolling) {
                        updateTopBlur(progress);
                    }
                }

                @Override
                public void onFooterProgress(float progress) {
                    if(headScrolling&&!footScrolling)  {
                        updateBottomBlur(progress);
                    }
                }
            };

            // The mirror of headListener: it acts only while the footer is the edge being dragged.
            SpaceSystemHelper.OnTransparencyChangedListener footListener = new SpaceSystemHelper.OnTransparencyChangedListener() {
                @Override
                public void onHeaderProgress(float progress) {
                    if(!headScrolling&&footScrolling) {
                        updateTopBlur(progress);
                    }
                }

                @Override
                public void onFooterProgress(float progress) {
                    if(!headScrolling&&footScrolling) {
                        updateBottomBlur(progress);
                    }
                }
            };

            // Created once; its offset, move type, padding and both percentages are rewritten on
            // every move, so the listHeight captured here is only a starting value.
            CalculateInfo calculateInfo = new CalculateInfo(0.0F, "HEAD_MOVEING", listHeight, SpaceSystemHelper.instance.getSmallPadding(), scrollTopProgress, scrollBottomProgress);

            int lastVisiblePosition = SpaceSystemHelper.instance.getLastVisibleItemPosition(recyclerView);

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            // A positive offset marks the header as the active edge; an offset of 0 keeps the
            // previous flags. The last stored top and bottom progress are passed in as the
            // starting percentages.
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Both flags are set together, so at most one of them is true after any positive
                // move.
                if(offset>0) {
                    headScrolling = true;
                    footScrolling = false;
                }
                calculateInfo.setOffset(offset);
                calculateInfo.setMoveType("HEAD_MOVEING");
                calculateInfo.setChildViewBottomPadding(listHeight);
                calculateInfo.setTopPercent(scrollTopProgress);
                calculateInfo.setBottomPercent(scrollBottomProgress);
                SpaceSystemHelper.instance.calculateTransparency(calculateInfo, headListener);
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean isDragging) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean isDragging) {

            }

            // Same as onHeaderMoving for the bottom edge, with the move type "FOOTER_MOVEING".
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                if(offset>0) {
                    headScrolling = false;
                    footScrolling = true;
                }
                calculateInfo.setOffset(offset);
                calculateInfo.setMoveType("FOOTER_MOVEING");
                calculateInfo.setChildViewBottomPadding(listHeight);
                calculateInfo.setTopPercent(scrollTopProgress);
                calculateInfo.setBottomPercent(scrollBottomProgress);
                SpaceSystemHelper.instance.calculateTransparency(calculateInfo, footListener);
            }
        });
    }

    /**
     * Search mode uses its own empty text and image. Pick mode overrides only the text. All other
     * modes use the text for the selected filter type with the standard no-result image.
     */
    public void updateEmptyView() {
        int emptyTextRes = AttachmentFilterHelper.INSTANCE.getEmptyStringRes();
        int emptyImageRes;
        if (mode == AttachmentMode.MODE_SEARCH) {
            emptyTextRes = R.string.search_result_empty;
            emptyImageRes = R.drawable.icon_empty_view_no_search_result_os2_0;
        } else {
            // Pick mode replaces the filter-based text but keeps the standard no-result image.
            if (mode == AttachmentMode.MODE_PICK) {
                emptyTextRes = R.string.attachment_list_download_empty;
            }
            emptyImageRes = R.drawable.icon_empty_view_no_result_os_2;
        }
        refreshRecyclerView.setEmptyImage(emptyImageRes);
        refreshRecyclerView.setEmptyText(emptyTextRes);
    }

    @Override
    public void onDestroyBinding() {
       scrollToTop(recyclerView);
    }

    /**
     * Detaches the presenter and clears context and callBack; after this getToolbar and
     * getBlurLayout return null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        this.context = null;
        this.callBack = null;
    }

    /**
     * The host bottom menu is hidden before the view goes away, so it is not left visible for this
     * fragment.
     */
    @Override
    public void onDestroyView() {
        hideBottomMenu();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Posted so the measurement runs after the list has laid out its new rows.
     */
    private void postUpdateLayout() {
        recyclerView.post(this::updateListLayoutMetrics);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAfterResume();
    }

    /**
     * Outside edit mode all rows are rebound, which picks up download state that changed while
     * paused. In edit mode with no rows, editing ends and the list reloads.
     */
    public void refreshAfterResume() {
        if (!adapter.isEditMode()) {
            adapter.notifyDataSetChanged();
        } else if (adapter.getItemCount() == 0) {
            exitEditModeIfActive(true);
        }
    }

    /**
     * Returns early with no selection or no activity. If any selected attachment still needs
     * downloading, a dialog asks first and the save runs after the download. Otherwise editing
     * ends without a reload and the whole selection is saved with 3. For example, three selected
     * with one not downloaded shows a dialog counting 1.
     */
    public void saveSelected() {
        Map<Integer, Attachment> selectedMap = getSelectedMap();
        FragmentActivity activity = getActivity();
        if (selectedMap == null || selectedMap.values().isEmpty() || activity == null) {
            return;
        }
        ArrayList<Attachment> saveList = new ArrayList<>(selectedMap.values());
        ArrayList<Attachment> downloadedList = new ArrayList<>();
        ArrayList<Attachment> notDownloadedList = new ArrayList<>();
        // The selection is copied into a new list first, so later changes to the map do not affect
        // this action.
        splitAttachments(saveList, downloadedList, notDownloadedList);

        int notDownloadedCount = notDownloadedList.size();
        // The dialog's confirm and cancel lambdas capture both lists, so the download result is
        // merged into downloadedList.
        if (notDownloadedCount != 0) {
            showDownloadDialog(notDownloadedCount,
                    (dialog, which) -> onSaveConfirmed(activity, downloadedList, notDownloadedList, dialog, which),
                    (dialog, which) -> onDownloadCanceled(activity, dialog, which));
            LocaleRequest.getInstance(activity).t018_36_5_7(1);
        }else{
            // The list is saved after editing ends; because exitEditMode(false) skips the reload,
            // the current rows stay on screen.
            exitEditModeIfActive(false);
            AttachmentActionUtil.saveAttachmentsAsync(context, saveList, 3);
        }
    }

    /**
     * Works like saveSelected, with uploadToCloud choosing between the cloud path and plain
     * sharing both for the dialog's action type and for the download type.
     */
    public void shareSelected(boolean uploadToCloud) {
        Map<Integer, Attachment> selectedMap = getSelectedMap();
        FragmentActivity activity = getActivity();
        if (selectedMap == null || selectedMap.values().isEmpty() || activity == null) {
            return;
        }
        ArrayList<Attachment> shareList = new ArrayList<>(selectedMap.values());
        ArrayList<Attachment> downloadedList = new ArrayList<>();
        ArrayList<Attachment> notDownloadedList = new ArrayList<>();
        splitAttachments(shareList, downloadedList, notDownloadedList);

        int notDownloadedCount = notDownloadedList.size();
        if (notDownloadedCount != 0) {
            // 5 for cloud and 2 for share go only to the LocaleRequest calls; the download type
            // used later is 4 or 1.
            final int actionType = uploadToCloud ? 5 : 2;
            showDownloadDialog(notDownloadedCount,
                    (dialog, which) -> onActionConfirmed(activity, actionType, downloadedList, notDownloadedList, uploadToCloud, dialog, which),
                    (dialog, which) -> onActionCanceled(activity, actionType, dialog, which));
            LocaleRequest.getInstance(activity).t018_36_5_7(actionType);
        } else {
            // With everything already downloaded, a cloud upload leaves edit mode and reloads,
            // while a plain share stays in edit mode.
            if (uploadToCloud) {
                exitEditModeIfActive(true);
            }
            AttachmentActionUtil.shareAttachments(context, shareList, uploadToCloud);
        }
    }

    /**
     * With exactly one account in the database, the selection is forwarded at once without
     * checking downloads. With any other account count, not-downloaded attachments go through the
     * download dialog with type 2.
     */
    public void forwardSelected() {
        Map<Integer, Attachment> selectedMap = getSelectedMap();
        FragmentActivity activity = getActivity();
        if (selectedMap == null || selectedMap.values().size() == 0 || activity == null) {
            return;
        }
        ArrayList<Attachment> attachments = new ArrayList<>(selectedMap.values());
        // blockingQueryAll runs the account query synchronously on the calling thread.
        int accountCount = AppDataFactory.getAccountDb().blockingQueryAll().size();
        if (accountCount == 1) {
            AttachmentActionUtil.transmitAttachments(context, attachments);
            exitEditModeIfActive(false);
            return;
        }

        ArrayList<Attachment> downloadedList = new ArrayList<>();
        ArrayList<Attachment> notDownloadedList = new ArrayList<>();
        splitAttachments(attachments, downloadedList, notDownloadedList);

        int notDownloadedCount = notDownloadedList.size();
        if (notDownloadedCount != 0) {
            showDownloadDialog(notDownloadedCount,
                    (dialog, which) -> onForwardConfirmed(activity, downloadedList, notDownloadedList, dialog, which),
                    (dialog, which) -> onForwardCanceled(activity, dialog, which));
            LocaleRequest.getInstance(activity).t018_36_5_7(3);
        } else {
            AttachmentActionUtil.transmitAttachments(context, attachments);
            exitEditModeIfActive(false);
        }
    }

    /**
     * The title is a plural string filled with the count; confirm and cancel run the listeners the
     * caller passes.
     */
    private void showDownloadDialog(int notCachedCount,
                                    DialogInterface.OnClickListener confirmListener,
                                    DialogInterface.OnClickListener cancelListener) {
        Context context = getContext();
        VigourDialogBuilder dialog = new VigourDialogBuilder(context, -2);
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        String countText = getResources().getQuantityString(R.plurals.tip_not_downloaded_attachment, notCachedCount, notCachedCount);
        String tipText = getString(R.string.tip_after_attachment_download);
        dialog.setTitle(countText)
                .setMessage(tipText)
                .setPositiveButton(getString(R.string.btn_donwload_attachment), confirmListener)
                .setNegativeButton(getString(R.string.cancel_action), cancelListener)
                .create()
                .show();
    }

    /**
     * Sorts attachments by isDownloaded while keeping their order; a null target list discards
     * that side.
     */
    private void splitAttachments(Collection<Attachment> attachmentsList,
                                  ArrayList<Attachment> downloadedList,
                                  ArrayList<Attachment> notDownloadedList) {
        for (Attachment attachment : attachmentsList) {
            if (attachment.isDownloaded()) {
                if (downloadedList != null) {
                    downloadedList.add(attachment);
                }
            } else {
                if (notDownloadedList != null) {
                    notDownloadedList.add(attachment);
                }
            }
        }
    }

    /**
     * Only downloaded attachments are passed to the delete confirmation, because the
     * not-downloaded side is discarded. Confirming leaves edit mode and reloads.
     */
    public void deleteSelected() {
        Map<Integer, Attachment> selectedMap = getSelectedMap();
        if (selectedMap != null && selectedMap.size() != 0) {
            Context context = getContext();
            ArrayList<Attachment> attachmentArrayList = new ArrayList<>();
            // A null second list means attachments that were never downloaded are dropped from the
            // delete request.
            splitAttachments(selectedMap.values(), attachmentArrayList, null);
            AttachmentActionUtil.showDeleteConfirmDialog(context, attachmentArrayList, null, () -> {
                exitEditModeIfActive(true);
            });
        }
    }

    /**
     * Choosing the type that is already selected does nothing; any other type reloads with the
     * current sort and filter.
     */
    public void changeAttachmentType(int type) {
        if (AttachmentFilterHelper.INSTANCE.getSelectedType() == type) {
            return;
        }
        presenter.reloadWithSortAndFilter(sortType, filterType, type);
    }

    // 全选与取消全选之间切换
    private void toggleSelectAll() {
        // Treats itemCount - 1 as the number of selectable rows, the same count updateEditToolbar
        // compares against.
        int count = adapter.getItemCount() - 1;
        Map<Integer, Attachment> map = getSelectedMap();
        if (callBack != null && map != null) {
            int size = map.size();
            // When not every row is selected, each unselected position from 0 to count - 1 is
            // toggled through the animator. For example, with 6 items (5 rows) and 2 selected, the
            // other 3 are toggled. When all are selected, positions from size - 1 down to 0 are
            // toggled off.
            if (count != size) {
                for (int i = 0; i < count; i++) {
                    if (animatorManager != null && !map.containsKey(i)) {
                        animatorManager.updateSelectedItems(i);
                    }
                }
                getToolbar().setSelectAllText(1);
            } else {
                // Deselection walks downward from map.size() - 1 and toggles each position through
                // the animator.
                for (int i = map.size() - 1; i >= 0; i--) {
                    if (animatorManager != null) {
                        animatorManager.updateSelectedItems(i);
                    }
                }
                getToolbar().setSelectAllText(0);
            }
            updateEditToolbar();
        }
    }

    /**
     * Stores the keyword, which also lets onAttachmentsLoaded accept search results, shows the
     * prompt below the search header, passes the keyword to the adapter and starts a query whose
     * result arrives in onAttachmentsLoaded.
     */
    public void onSearchTextChanged(String text) {
        searchKeyword = text;
        refreshRecyclerView.showPromptWithTopPadding(null, getListTopOffset());
        adapter.setKeyword(text);
        presenter.queryAttachments(text);
    }

    /**
     * Only in full-screen mode with a host callback, and only in normal or TNEF mode. The blur is
     * computed with no bottom view, so only the top progress is meaningful here.
     */
    @Override
    public void onScrollEnd(boolean isDrawsBehind, int height) {
        if (getToolbar() == null ) return;
        if( callBack!=null && SpaceSystemHelper.instance.isFullScreenEnabled()) {
            initScrollBlur();
            // Search and pick modes get no blur update when scrolling ends.
            if (mode == AttachmentMode.MODE_NORMAL || mode == AttachmentMode.MODE_TNEF_RESULTS) {
                scrollBlur.calculateBlurForRecyclerViews(recyclerView, getToolbar(), null, this);
            }
        }
    }

    /**
     * Stored so that the next over-drag calculation starts from the current bottom progress.
     */
    @Override
    public void onScrollBottomCalculated(float progress) {
        scrollBottomProgress = progress;
        updateBottomBlur(progress);
    }

    /**
     * Stored so that the next over-drag calculation starts from the current top progress.
     */
    @Override
    public void onScrollTopCalculated(float progress) {
        scrollTopProgress = progress;
        updateTopBlur(progress);
    }


    /**
     * Does nothing outside edit mode. The title shows the selection size, and the select-all text
     * is 1 only when the size equals itemCount - 1; for example, 5 selected out of 6 items gives
     * 1.
     */
    public void updateEditToolbar() {
        if (adapter.isEditMode()) {
            EmailVToolbar toolbar = getToolbar();
            if(toolbar != null) {
                Map map = getSelectedMap();
                if (map == null) {
                    return;
                }

                toolbar.setSelectionTitle(map.size());
                // This matches the selectable count toggleSelectAll uses, so the label and the
                // select-all toggle stay consistent.
                if (map.size() == adapter.getItemCount() - 1) {
                    toolbar.setSelectAllText(1);
                } else {
                    toolbar.setSelectAllText(0);
                }
            }
        }
    }


    /**
     * Returns the live map rather than a copy; clearing it, as exitEditMode does, changes this
     * fragment's selection.
     */
    public ObservableMap<Integer, Attachment> getSelectedMap() {
        return selectedAttachments;
    }

    @Override
    public LoaderManager getSupportLoaderManager() {
        return LoaderManager.getInstance(this);
    }

    /**
     * Returns this fragment so the call can be chained; it must run before initView for the
     * toolbar to be set up.
     */
    public AttachmentListFragment setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Implemented by the host: it supplies the toolbar and blur layout for each mode and the
     * shared bottom menu, and is told about edit mode changes and search clicks.
     */
    public interface CallBack {
        EmailBottomMenuView getBottomMenu();

        EmailVToolbar getToolbar(AttachmentMode mode);

        VBlurLinearLayout getBlurLayout(AttachmentMode mode);

        void onEditModeEnter();

        void onEditModeExit();

        void onSearchClick();
    }

    /**
     * Builds the overflow menu in key order: edit (enabled only with rows), select (not in TNEF,
     * enabled only with filtered rows) and save location. The popup is kept in a field so a
     * configuration change can dismiss it.
     */
    private void showPopupMenu(View anchorView) {
        // 准备数据
        Map<Integer, VDropDownListItem> menuItems = new LinkedHashMap<>();
        VDropDownListItem editItem = new VDropDownListItem(getString(R.string.toolbar_button_edit));
        editItem.setItemEnable(attachmentCount != 0);
        menuItems.put(0, editItem);
        if (mode != AttachmentMode.MODE_TNEF_RESULTS) {
            VDropDownListItem selectItem = new VDropDownListItem(getString(R.string.attachment_select));
            selectItem.setItemEnable(filteredCount != 0);
            menuItems.put(1, selectItem);
        }
        VDropDownListItem locationItem = new VDropDownListItem(getString(R.string.btn_watch_save_location));
        menuItems.put(2, locationItem);

        ArrayList<VDropDownListItem> popViewList = new ArrayList<>(menuItems.values());

        popupWindow = new VListPopupWindow(getContext());
        popupWindow.setItemList(popViewList);
        popupWindow.setAnchorView(anchorView);
        popupWindow.setModal(true);
        // 菜单位置对应的key，用于区分不同的菜单
        final Integer[] menuKeys = menuItems.keySet().toArray(new Integer[0]);
        // menuKeys turns a clicked list position into its key, because the LinkedHashMap keeps
        // insertion order. In TNEF mode the select item is missing, so position 1 maps to key 2.
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Using a key instead of the raw position keeps each case correct whether or not
                // the select item is present.
                int key = menuKeys[i];
                switch (key) {
                    case 0:
                        // 编辑实现
                        if (adapter.isEditMode() || adapter.getItemCount() == 0) {
                            return;
                        }
                        // Uses the same delayed entry as a long press, and reports through
                        // t018_40_1_7 in search mode or t018_36_3_7 otherwise.
                        enterEditModeDelayed();
                        if (mode == AttachmentMode.MODE_SEARCH) {
                            LocaleRequest.getInstance(getContext()).t018_40_1_7(1);
                        }else {
                            LocaleRequest.getInstance(getContext()).t018_36_3_7(1);
                        }
                        break;
                    case 1:
                        if(adapter.isEditMode()) {
                            return;
                        }
                        // 筛选实现
                        showFilterDialog();
                        break;
                    case 2:
                        // 打开保存位置实现
                        AttachmentUtilities.openSaveLocation(getContext());
                        LocaleRequest.getInstance(getContext()).t018_36_2_10();
                        break;
                }
                // 关闭弹窗
                popupWindow.dismiss();
            }
        });

        // 显示PopupMenu
        popupWindow.show();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs after AttachmentDownloadDialog finishes: action type 0 saves, 1 shares, 2 forwards and
     * 4 uploads to cloud, always using the attachments that were downloaded before the dialog plus
     * the newly downloaded ones.
     */
    private class DownloadCallbackImpl implements AttachmentDownloadDialog.DownloadResultCallback {

        /**
         * Fixed when startDownload creates this callback, and passed to the LocaleRequest calls as
         * well.
         */
        private final int actionType;

        /**
         * The already-downloaded list from the caller; performAction adds new downloads to this
         * same list.
         */
        private final ArrayList<Attachment> attachments;

        public DownloadCallbackImpl(int actionType, ArrayList<Attachment> attachments) {
            this.actionType = actionType;
            this.attachments = attachments;
        }

        /**
         * Each unfinished download is cancelled on the application context, so cancelling still
         * works if the fragment has gone away.
         */
        @Override
        public void onCancelled(Collection<? extends Attachment> incompleteAttachments) {
            EmailLog.e(TAG, "user cancel download attachment.");
            for (Attachment attachment : incompleteAttachments) {
                AttachmentActionUtil.cancelDownload(EmailApplication.getINSTANCE(), attachment);
            }
            LocaleRequest.getInstance(getContext())
                    .t018_36_6_3326(actionType, 40, "user cancel");
        }

        /**
         * The action runs only when no download failed; otherwise a toast shows the number of
         * failures and nothing is saved, shared or forwarded.
         */
        @Override
        public void onFinished(AttachmentDownloadResult result) {
            EmailLog.e(TAG, "attachment downloaded do perform an operation " +
                    "action type " + actionType);
            // Even one failed attachment means no action runs, including for the attachments that
            // did download.
            if (result.hasNoFailures()) {
                performAction(result.getSuccessList());
            } else {
                // The failed count fills both the plural choice and the format argument.
                String tipText = getResources().getQuantityString(R.plurals.tip_attachment_download_failed_count
                        , result.getFailedList().size(), result.getFailedList().size());
                Toast.makeText(EmailApplication.getINSTANCE(), tipText, Toast.LENGTH_SHORT).show();
                LocaleRequest.getInstance(getContext()).t018_36_6_3326(actionType,
                        result.getResultCode(), result.getResultMessage());
            }
        }

        /**
         * 下载完成后执行对应的操作：保存、分享、转发、云空间
         */
        void performAction(List<Attachment> attachmentList) {
            // The newly downloaded attachments are added to the previously downloaded list, so the
            // action covers the whole original selection.
            attachments.addAll(attachmentList);
            // Save and forward also leave edit mode and reload; share and cloud call
            // shareAttachments with the cloud flag true only for 4 and stay in edit mode; any
            // other type does nothing.
            if (actionType != 4 && actionType != 1) {
                if (actionType == 0) {
                    AttachmentActionUtil.saveAttachmentsAsync(context, attachments, 3);
                    exitEditModeIfActive(true);
                } else if (actionType == 2) {
                    AttachmentActionUtil.transmitAttachments(context, attachments);
                    exitEditModeIfActive(true);
                }
            } else {
                AttachmentActionUtil.shareAttachments(context, attachments, actionType == 4);
            }
        }
    }
}
