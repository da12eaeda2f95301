/*
 * Drives the "mine" tab, which shows two cards: a grid of recent contacts and a grid of recent
 * attachments. Each card has an entry button that opens the full list screen. A MinePresenter
 * supplies contacts through showContacts. An AttachmentPresenterImpl, attached on each resume,
 * delivers attachment cursors through onAttachmentsLoaded. The fragment copies contacts into a
 * list it shares with MineContactAdapter. It keeps the last attachment count so it can choose
 * between a full cursor change and an in-place tile update. A CallBack from the parent
 * MainFragment gives the tab index and toolbar. Selection state for split mode goes through a
 * ViewSelectorManager keyed by this fragment's tag. The fragment registers with ContactSyncHelp
 * when built and unregisters in onDestroy.
 */
package com.vivo.email.ui.main.mine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.FragmentMineBinding;
import com.android.emailcommon.provider.Contact;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.android.mail.utils.FontScaleHelper;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.app.OsProperties;
import com.vivo.email.app.ViewEx;
import com.vivo.email.app.ViewProperties;
import com.vivo.email.base.BaseSplitActivity;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.data.events.ContactUpdateInsertEvent;
import com.vivo.email.data.events.NavigationPageChangedEvent;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.ui.base.BaseSearchAnimationFragment;
import com.vivo.email.ui.main.MainContract;
import com.vivo.email.ui.main.MainFragment;
import com.vivo.email.ui.main.MinePresenter;
import com.vivo.email.ui.main.ViewSelectorManager;
import com.vivo.email.ui.main.attachment.AttachmentMode;
import com.vivo.email.ui.main.attachment.AttachmentPresenterImpl;
import com.vivo.email.ui.main.contact.MineContact;
import com.vivo.email.ui.main.mine.select.ContactAndAttachViewSelector;
import com.vivo.email.ui.main.mine.select.MineContactViewSelector;
import com.vivo.email.ui.settings.SettingActivity;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.ListItemBackgroundHelper;
import com.vivo.email.utils.ScreenZoomManager;
import com.vivo.email.widget.EmailVToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import android.view.LayoutInflater;

/**
 * 我的
 */
public class MineFragment extends EmailBaseFragment<FragmentMineBinding> implements MainContract.AttachmentView, MineContact.View, ContactSyncHelp.ISyncContactListener {
    private FragmentMineBinding binding;
    private final String tag = "MineFragment";
    /**
     * Created on the first onResume and kept after that; attachView is called on every resume and
     * detachView once in onDestroy.
     */
    private AttachmentPresenterImpl attachmentPresenter;
    private Context context;
    private MinePresenter presenter;
    /**
     * Set only when the parent is a MainFragment. While it is null, toolbar updates and navigation
     * events are skipped.
     */
    private CallBack callBack;

    private MineContactAdapter contactAdapter;
    private MineAttachmentAdapter attachmentAdapter;

    private GridLayoutManager gridLayoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private GridSpaceItemDecoration attachmentDecoration;

    private View contactButton;
    private View attachmentButton;

    /**
     * The row count of the last attachment cursor. The starting value of 0 makes the next load do
     * a full cursor change.
     */
    private int cursorCount = 0;

    /**
     * The same list instance is handed to MineContactAdapter, so showContacts refills it in place
     * rather than replacing it.
     */
    private final List<Contact> contacts = new ArrayList<>();
    private final int spanCount = 4; //列数
    /**
     * Only the settings item opens SettingActivity and clears the current selection. Every item
     * returns true, so every click counts as handled.
     */
    private VToolbarInternal.OnMenuItemClickListener menuListener = item -> {
        if (item.getItemId() == R.id.enter_setting) {
            LocaleRequest.getInstance(getContext()).t027_003_01_018(2);
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            launchActivity(intent, true);
            ViewSelectorManager.getInstance(tag).resetSelection();
        }
        return true;
    };

    public MineFragment() {
        super((Function<LayoutInflater, FragmentMineBinding>) FragmentMineBinding::inflate);
        // Registration happens as soon as the fragment is built, so sync callbacks can arrive
        // before views exist. The matching removal is in onDestroy.
        ContactSyncHelp.INSTANCE.addListener(this);
    }

    /**
     * Passes the updated contact to the "mine_contact" selector under "selector_data_key" so that
     * selector can select it.
     */
    public void handleContactUpdate(ContactUpdateInsertEvent event){
        Bundle bundle = new Bundle();
        bundle.putParcelable("selector_data_key", event.getContact());
        ViewSelectorManager.getInstance(tag).select("mine_contact",bundle);
    }

    @Override
    public void showContacts(List<Contact> contacts) {
        FragmentActivity activity = getActivity();
        // Drops results that arrive after the activity is going away or the fragment is detached,
        // because the view work below would have no live window.
        if (activity == null || activity.isDestroyed() || activity.isFinishing() || isDetached()){
            return;
        }
        this.contacts.clear();
        this.contacts.addAll(contacts);

        VBlankView contactEmptyView = binding.contactEmptyView;
        VRecyclerView contactList = binding.contactList;
        // Visibility is switched only when it differs from the target, so the blank view's
        // showBlank runs once on each change from contacts to none.
        if (this.contacts.size() > 0) {
            if (contactEmptyView.getVisibility() != View.GONE) {
                contactEmptyView.setVisibility(View.GONE);
                contactList.setVisibility(View.VISIBLE);
            }
            contactAdapter.notifyDataSetChanged();
            // Called after the data change so the selection is restored against the new tiles.
            ViewSelectorManager.getInstance(tag).refreshSelection(isSplitMode());
        } else {
            if (contactEmptyView.getVisibility() != View.VISIBLE) {
                contactEmptyView.setVisibility(View.VISIBLE);
                contactEmptyView.showBlank();
                contactList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refresh() {
        presenter.loadRecentContacts();
    }

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttachmentsLoaded(Cursor cursor, boolean isFirstLoad) {
        // Requires initViews to have run, because both views come from the binding set there.
        VBlankView attachmentEmptyView = binding.attachmentEmptyView;
        VRecyclerView attachmentList = binding.attachmentList;

        // A null or empty cursor shows the blank view and hides the grid.
        if(cursor != null && cursor.getCount() > 0) {
            if (attachmentEmptyView.getVisibility() != View.GONE) {
                attachmentEmptyView.setVisibility(View.GONE);
                attachmentList.setVisibility(View.VISIBLE);
            }
        } else {
            if (attachmentEmptyView.getVisibility() != View.VISIBLE) {
                attachmentEmptyView.showBlank();
                attachmentEmptyView.setVisibility(View.VISIBLE);
                attachmentList.setVisibility(View.GONE);
            }
        }

        // The adapter, grid and decoration are created on the first call for each list view only;
        // creating them again would stack another item decoration on the list.
        if (attachmentAdapter == null || attachmentList.getAdapter() == null){
            attachmentAdapter = new MineAttachmentAdapter(context, cursor);

            //列数
            GridLayoutManager attachmentGridLayoutManager = new GridLayoutManager(context, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            attachmentDecoration = new GridSpaceItemDecoration(context,4) {

                private final int spacing24dp = getResources().getDimensionPixelSize(R.dimen.common_24dp);

                private final int spacing14dp = getResources().getDimensionPixelSize(R.dimen.common_14dp);
                private final int spacing16dp = getResources().getDimensionPixelSize(R.dimen.common_16dp);

                @Override
                public int getVerticalSpacing(int position) {
                   // The first four positions form the top row of the four-column grid. On a
                   // foldable, position 2 gets 14dp and position 5 gets 16dp; on other devices
                   // every position gets 24dp.
                   return OsProperties.isFoldableDevice()?
                            position < 4 ? spacing14dp : spacing16dp : spacing24dp;
                }  //全面屏的顶部上下间距为24dp

            };
            attachmentList.addItemDecoration(attachmentDecoration);
            attachmentList.setLayoutManager(attachmentGridLayoutManager);
            attachmentList.setAdapter(attachmentAdapter);
        }


        // A closed cursor counts as zero rows, the same as a null one.
        int count = 0;
        if(cursor != null && !cursor.isClosed()){
            count = cursor.getCount();
        }

        // A different count, or a previous count of zero or less, needs a full change. For
        // example, 5 rows before and 5 now is unchanged, while 0 before and 0 now still counts as
        // changed.
        boolean cursorChanged = cursorCount != count || cursorCount <= 0;

        cursorCount = count;
        GridLayoutManager layoutManager = ((GridLayoutManager)attachmentList.getLayoutManager());

        // Gives -1 when there is no layout manager; the loop below uses this offset to turn an
        // adapter position into a child index.
        int firstVisibleItemPosition = layoutManager == null ? -1 : layoutManager.findFirstVisibleItemPosition();

        //数量变化或首次加载时直接替换cursor
        if(cursorChanged || isFirstLoad){
            // The adapter gets the new cursor through changeCursor and the method stops here, so
            // the in-place loop below never runs.
            attachmentAdapter.changeCursor(cursor);
            return;
        }

        //否则只原地更新可见的item
        attachmentAdapter.swapCursorSilently(cursor);
        for(int i = 0; i < Math.min(count,6); i++){
            // The child index is the adapter position minus the first visible position, so with
            // position 0 first, row i maps to child i.
            View item = attachmentList.getChildAt(i - firstVisibleItemPosition);
            // Rows with no laid-out child, a cursor closed meanwhile, or a failed move are
            // skipped; each tile left is refreshed without reloading its thumbnail.
            if(item != null && !cursor.isClosed() && cursor.moveToPosition(i)){
                Attachment attachment = new Attachment();
                attachment.loadFromCursor(cursor);
                MineFragmentAttachmentListItem attachmentListItem = (MineFragmentAttachmentListItem)item;
                attachmentListItem.setAttachmentNoThumbnail(attachment);
                attachmentListItem.updateProgress();
                attachmentListItem.updateDownloadState();
            }
        }
    }

    @Override
    public LoaderManager getSupportLoaderManager() {
        return LoaderManager.getInstance(this);
    }

    @Override
    public AttachmentMode getAttachmentMode() {
        return AttachmentMode.MODE_NORMAL;
    }

    @Override
    protected void initPresenter() {
        // Stores the activity as the context that later adapters and presenters use. With no
        // activity, the presenter is not created.
        if ((context = getActivity()) == null) {
            return;
        }
        presenter = new MinePresenter(context);
        presenter.attachView(this);
    }

    @Override
    protected void initViews(View rootView) {
        binding = getBinding();
        // Does nothing unless the parent callback is set and says this is tab 1.
        updateToolbar();
        ImageView attachmentArrow = binding.attachmentArrow;
        ImageView contactArrow = binding.contactArrow;
        contactButton = binding.contactEntry;
        attachmentButton = binding.attachmentEntry;
        ListItemBackgroundHelper.INSTANCE.setItemBackground(contactButton);
        ListItemBackgroundHelper.INSTANCE.setItemBackground(attachmentButton);
        // On ROM 13 or later both cards get zoomed 24dp side margins. The attachment card's params
        // are the same object as frontLayParams below, so its margins take effect when that object
        // is set back at the end.
        if (OsProperties.isRom13OrLater()) {
            ConstraintLayout.LayoutParams attachmentParam = (ConstraintLayout.LayoutParams) binding.attachmentCard.getLayoutParams();
            attachmentParam.leftMargin = ScreenZoomManager.getInstance().getZoomedSize(R.dimen.common_24dp);
            attachmentParam.rightMargin = ScreenZoomManager.getInstance().getZoomedSize(R.dimen.common_24dp);
            ConstraintLayout.LayoutParams contactParam = (ConstraintLayout.LayoutParams) binding.contactCard.getLayoutParams();
            contactParam.leftMargin = ScreenZoomManager.getInstance().getZoomedSize(R.dimen.common_24dp);
            contactParam.rightMargin = ScreenZoomManager.getInstance().getZoomedSize(R.dimen.common_24dp);
            binding.contactCard.setLayoutParams(contactParam);
        }

        // The arrows point right by default, so a 180-degree turn makes them point left in
        // right-to-left layouts.
        if (ViewEx.isRtl()) {  //如果是rtl模式，调整小箭头方向
            attachmentArrow.setRotation(180);
            contactArrow.setRotation(180);
        }

        if (OsProperties.isRom13OrLater()) {
            if (FollowSystemUtils.isDefaultTheme()) {
                attachmentArrow.setBackgroundResource(R.drawable.default_ic_keyboard_arrow_right_blue_18dp_os_2);
                contactArrow.setBackgroundResource(R.drawable.default_ic_keyboard_arrow_right_blue_18dp_os_2);
            } else {
                attachmentArrow.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_blue_18dp_os_2);
                contactArrow.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_blue_18dp_os_2);
            }
        } else {
            attachmentArrow.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_blue_18dp);
            contactArrow.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_blue_18dp);
        }
        final VRecyclerView contactList = binding.contactList;
        // The adapter is built on the shared contacts list, which is empty until showContacts
        // fills it.
        contactAdapter = new MineContactAdapter(context, contacts);
        contactAdapter.setFragment(this);
        gridLayoutManager = new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        itemDecoration = new GridSpaceItemDecoration(context, spanCount) {

            private final int spacing6dp = context.getResources().getDimensionPixelSize(R.dimen.common_6dp);
            private final int spacing8dp = context.getResources().getDimensionPixelSize(R.dimen.common_8dp);
            private final int spacing16dp = context.getResources().getDimensionPixelSize(R.dimen.common_16dp);

            @Override
            public int getVerticalSpacing(int position) {
                // On a foldable, the top row gets 6dp and later rows 0. On other devices the top
                // row gets 16dp and later rows 8dp; for example, position 6 on a phone gets 8dp.
                return OsProperties.isFoldableDevice() ?
                        position < 4 ? spacing6dp : 0 :
                        position < 4 ? spacing16dp : spacing8dp;
            }
        };
        contactList.setLayoutManager(gridLayoutManager);
        contactList.addItemDecoration(itemDecoration);
        contactList.setAdapter(contactAdapter);

        //关闭item变更动画
        RecyclerView.ItemAnimator itemAnimator = contactList.getItemAnimator();
        // Only the default animator has this switch; turning off change animations stops tiles
        // from flashing when notifyDataSetChanged runs.
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        initEmptyState();

        // Both entries open the same activity; the string passed decides which page it shows.
        contactButton.setOnClickListener(view -> openContactOrAttachment(context, "Contact"));

        attachmentButton.setOnClickListener(view -> openContactOrAttachment(context, "Attachment"));

        binding.mineHeader.getDivider().setVisibility(View.GONE);
        ViewProperties.resetNightModeForView(binding.mineContent);

        ViewGroup.LayoutParams frontLayParams = binding.attachmentCard.getLayoutParams();
        ViewGroup.LayoutParams backLayParams = binding.contactCard.getLayoutParams();

        // Card heights depend on device type and font level. For example, a non-foldable at font
        // level 6 gives an attachment card of 251dp and a contact card of 272dp. At level 5 or
        // below these are 190dp and 211dp.
        if (OsProperties.isFoldableDevice()) {
            if (FontScaleHelper.getInstance().getCurrentLevel() > 5) {
                frontLayParams.height = DensityUtilKt.dpToPx(context, 231);
                backLayParams.height = DensityUtilKt.dpToPx(context, 282);
            } else {
                frontLayParams.height = DensityUtilKt.dpToPx(context, 162);
                backLayParams.height = DensityUtilKt.dpToPx(context, 192);
            }
        } else {
            if (FontScaleHelper.getInstance().getCurrentLevel() > 5) {
                frontLayParams.height = DensityUtilKt.dpToPx(context, 251);
                backLayParams.height = DensityUtilKt.dpToPx(context, 272);
            } else {
                frontLayParams.height = DensityUtilKt.dpToPx(context, 190);
                backLayParams.height = DensityUtilKt.dpToPx(context, 211);
            }
        }

        binding.attachmentCard.setLayoutParams(frontLayParams);
        binding.contactCard.setLayoutParams(backLayParams);

        // Registers the contact grid and both entry buttons under this fragment's tag. This is the
        // same key that selection calls elsewhere in this class and onDestroy's release use.
        ViewSelectorManager manager = ViewSelectorManager.forModel(tag);
        manager.register(new MineContactViewSelector(contactList));
        manager.register(new ContactAndAttachViewSelector("contact_list",contactButton));
        manager.register(new ContactAndAttachViewSelector("attach_list",attachmentButton));
    }

    public void openContactOrAttachment(Context context, String index) {
        Intent intent = new Intent();
        intent.setClass(context, ContactAndAttachmentActivity.class);
        intent.putExtra("FragmentIndex", index);
        // Launch mode 1 is added only when the host is a split activity whose split is showing.
        if(context instanceof BaseSplitActivity && ((BaseSplitActivity)context).isSplitShow()){
            intent.putExtra("_M_launch_mode", 1);
        }
        launchActivity(intent, true);
    }

    private void initEmptyState() {}

    /**
     * Acts only while the parent fragment is visible; otherwise the event is logged and dropped.
     */
    public void onSplitVisibilityChanged(SplitVisibilityChangeEvent event) {
        Fragment parent = getParentFragment();
        if (parent == null) {
            EmailLog.e(tag, "parent fragment is null");
            return;
        }
        if (parent.isVisible()) {
            handleVisibilityChange(event.isShow());
        } else {
            EmailLog.e(tag, "fragment isVisible false");
        }
    }

    private void handleVisibilityChange(boolean isShow) {
        // When the split is shown on tab 1 with no detail fragment, the contact entry is clicked
        // to fill the detail pane; otherwise the existing selection is shown again. Hiding the
        // split hides the selection.
        if (isShow) {
            if (callBack != null && callBack.getTabIndex() == 1) {
                if (getActivity() == null) {
                    return;
                }
                if (getDetailFragment() == null) {
                    contactButton.performClick();
                } else {
                    ViewSelectorManager.getInstance(tag).refreshSelection(true);
                }
            }
        } else {
            ViewSelectorManager.getInstance(tag).setSelectionVisible(false);
        }
    }

    private void updateToolbar() {
        // Only the "mine" tab, index 1, may set the shared toolbar title and menu.
        if (callBack == null || callBack.getTabIndex() != 1) {
            return;
        }
        EmailLog.d(tag, "updateToolbar");
        EmailVToolbar toolbar = callBack.getToolbar();
        if (toolbar != null) {
            toolbar.setTitleWithMenu(getString(R.string.tab_my_title), menuListener);
            toolbar.setContentDescription(getString(R.string.tab_my_title));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first contact load starts here; later loads come through refresh.
        presenter.loadRecentContacts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Contacts are synced on resume only when this tab is the current one.
        if (callBack.getTabIndex() == 1) {
            ContactSyncHelp.INSTANCE.sync();
        }
        if (attachmentPresenter == null) {
            attachmentPresenter = new AttachmentPresenterImpl(context);
        }
        attachmentPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        if (attachmentPresenter != null) {
            attachmentPresenter.detachView();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        ContactSyncHelp.INSTANCE.removeListener(this);
        // Releases the selection manager for this tag, which drops the selectors registered in
        // initViews.
        ViewSelectorManager.getInstance(tag).release();
        super.onDestroy();
    }

    @Override
    protected void bindCallBack(Context context) {
        // Any other parent leaves callBack unset.
        if (getParentFragment() instanceof MainFragment) {
            callBack = ((MainFragment) getParentFragment()).getMineCallBack();
        }
    }

    public void onNavigationPageChanged(NavigationPageChangedEvent event) {
        // Reacts only when navigation lands on position 1. The toolbar is rebuilt only while the
        // fragment is added, but refreshToolbar is called whenever a callback is set.
        if (event.getPosition() != 1) {
            return;
        }
        if (callBack == null) {
            return;
        }
        if (isAdded()) {
            updateToolbar();
        }
        callBack.refreshToolbar();
    }

    /**
     * Supplied by the parent MainFragment; getTabIndex decides whether this fragment owns the
     * toolbar and syncs contacts.
     */
    public interface CallBack extends BaseSearchAnimationFragment.CallBack {
        int getTabIndex();
        void refreshToolbar();
        EmailVToolbar getToolbar();
    }

}
