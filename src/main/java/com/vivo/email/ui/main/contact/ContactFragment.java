/*
 * Shows the contact list in a recycler view with header rows, a letter-index thumb and a section
 * decoration. The presenter, created in onPreCreate and bound in onCreate, delivers rows to
 * onContactsLoaded. That method refills contactList in place: the list object is shared with the
 * adapter and each decoration. It also toggles the empty state, and in split mode it opens the
 * first contact's detail once. The toolbar is reached through a CallBack resolved when the
 * fragment attaches. Index jumps go through scrollToIndex, which may defer a final correction to
 * the next onScrolled call.
 */
package com.vivo.email.ui.main.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.FragmentContactBinding;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.Contact;
import com.android.mail.utils.EmailLog;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VRecycleViewScrollBlur;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.base.BaseSplitActivity;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.data.bean.item.ContactItem;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.SecondaryIndexItem;
import com.vivo.email.data.events.ContactUpdateInsertEvent;
import com.vivo.email.data.events.DeformerConfigChangedEvent;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.ui.main.MainContract;
import com.vivo.email.ui.main.ViewSelectorManager;
import com.vivo.email.ui.main.contact.v2.ContactDetailHelper;
import com.vivo.email.ui.main.contact.vip.VipContactActivity;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.TalkBackManager;
import com.vivo.email.view.SpaceNavigationView;
import com.vivo.email.widget.ContactToastThumb;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import java.util.function.Function;
import android.view.LayoutInflater;

public class ContactFragment extends EmailBaseFragment<FragmentContactBinding> implements MainContract.ContactView, OnScrollCalculatedListener {
    /**
     * The same list object is handed to the adapter and to every ContactRecyclerDecoration; it is
     * only cleared and refilled, so they always read the current rows.
     */
    private final List<ContactListItem> contactList = new ArrayList<>();
    ContactFragmentPresenterImpl presenter;
    LinearLayoutManager layoutManager;
    ContactFragmentAdapterV1 adapter;
    CallBack callBack;
    private FragmentContactBinding binding11;
    private SpaceNavigationView navigationView;
    private NestedScrollLayout nestedScrollLayout;
    private VRecyclerView recyclerView;
    private ContactRecyclerDecoration itemDecoration;
    /**
     * Set by scrollToIndex when the target lies below the visible range; the next onScrolled call
     * reads it and clears it.
     */
    private boolean needScrollAdjust = false;
    private int scrollTargetIndex = 0;
    /**
     * Becomes true once loadFirstContactDetail runs; an update event of type 2 resets it, so the
     * next load opens the first contact again.
     */
    private boolean autoLoadDone = false;
    private ContactToastThumb thumbView;
    /**
     * Resource id looked up by name in onCreate; 0 means the style was not found, and only then
     * does the add action apply its own enter transition.
     */
    private int newBuildActivityStyle = 0;

    public ContactFragment() {
        super((Function<LayoutInflater, FragmentContactBinding>) FragmentContactBinding::inflate);
    }

    public static ContactFragment newInstance() {
        ContactFragment fragment = new ContactFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses launch mode extra 1 on OS13 and the new-task flag, then starts through the split-aware
     * helper.
     */
    private void startVipContactActivity() {
        Intent intent = new Intent(getContext(), VipContactActivity.class);
        if (OsProperties.isOs13Supported()) {
            intent.putExtra("_M_launch_mode", 1);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithSplit(intent, true);
    }

    private void startContactGroupActivity() {
        Intent intent = new Intent(getContext(), ContactGroupActivity.class);
        if (OsProperties.isOs13Supported()) {
            intent.putExtra("_M_launch_mode", 1);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithSplit(intent, true);
    }

    /**
     * Returns true for every item, so all menu clicks count as handled, including ids that match
     * neither branch. The add action opens the editor with contact_model 2; search is handed to
     * the host CallBack.
     */
    private final VToolbarInternal.OnMenuItemClickListener menuItemClickListener = new VToolbarInternal.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.add) {
                Intent intent = new Intent(getHostActivity(), AppendAndEditContactActivity.class);
                intent.putExtra("contact_model", 2);
                startActivityWithSplit(intent, true);
                if (newBuildActivityStyle == 0) {
                    getHostActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_silent);
                }
            } else if (itemId == R.id.search) {
                callBack.onSearchClick();
            }
            return true;
        }
    };

    /**
     * Does nothing when enableHeadClick is false. updateToolbar reaches this only on foldable OS13
     * devices, so its later calls with isInit false leave the toolbar unchanged there.
     */
    private void configureTalkbackToolbar(EmailVToolbar toolbar, boolean enableHeadClick) {
        if (enableHeadClick) {
            toolbar.setupMainToolbar(3858, getString(com.vivo.email.R.string.talkback_navigation_view), getString(R.string.toolbar_title_contact), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getHostActivity() instanceof BaseSplitActivity) {
                        ((BaseSplitActivity) getHostActivity()).openSideView();
                    }
                }
            }, menuItemClickListener);
            TalkBackManager.getInstance().setButtonAccessibility(toolbar.getNavButtonView(), getContext().getString(com.vivo.email.R.string.talkback_open_nagation_hint), true);
        }
    }

    /**
     * On foldable OS13 devices the navigation button opens the side view. Elsewhere it finishes
     * the screen, and the arrow's visibility depends on whether this is the first setup or a split
     * change.
     */
    private void updateToolbar(boolean isInit, Boolean isLeftSideHidden) {
        EmailVToolbar toolbar = getToolbar();
        if (toolbar != null && OsProperties.isOs13Supported() && OsProperties.isFoldableDevice()) {
            configureTalkbackToolbar(toolbar, isInit);
        } else if (toolbar != null) {
            getToolbar().setupMainToolbar(3859, getString(R.string.talkback_back_arrow), getString(R.string.toolbar_title_contact), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, menuItemClickListener);
            if (isInit) {
                EmailBaseFragment parent = (EmailBaseFragment) getParentFragment();
                // A missing launch-mode extra reads as 2 and shows the arrow; no parent, or extra
                // 1, hides it.
                if (parent == null || parent.getRequestIntent().getIntExtra("_M_launch_mode", 2) == 1) {
                    toolbar.setNavigationIcon(0);
                } else {
                    toolbar.setNavigationIcon(3859);
                    toolbar.setNavigationContentDescription(getString(R.string.talkback_back_arrow));
                }
            } else {
                // The arrow shows only for a non-null false; null or true hides it.
                // onSplitVisibilityChanged passes event.isVisible() here, so an invisible split
                // shows the arrow.
                if (isLeftSideHidden != null && !isLeftSideHidden) {
                    toolbar.setNavigationIcon(3859);
                    toolbar.setNavigationContentDescription(getString(R.string.talkback_back_arrow));
                } else {
                    toolbar.setNavigationIcon(0);
                }
            }
            toolbar.setVisibility(View.VISIBLE);
            // Tapping the title smoothly scrolls the list back to its first row.
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            });
        }
    }

    /**
     * Returns null before a CallBack is found and after onDetach clears it.
     */
    public EmailVToolbar getToolbar() {
        if (callBack != null) {
            return callBack.getToolBar();
        }
        return null;
    }

    /**
     * Acts only in split mode on OS13 while the parent fragment is visible. Type 1 opens the
     * event's contact; type 2 clears autoLoadDone.
     */
    public void onContactUpdateInsert(ContactUpdateInsertEvent event) {
        if (isSplitShow() && OsProperties.isOs13Supported() && getParentFragment().isVisible()) {
            if (event.getType() == 1) {
                openContactDetail(event.getContact());
            } else if (event.getType() == 2) {
                autoLoadDone = false;
            }
        }
    }

    /**
     * Detaching and reattaching the adapter makes the recycler drop and rebind every row; the
     * thumb title color is also refreshed from the current theme.
     */
    public void onDeformerConfigChanged(DeformerConfigChangedEvent event) {
        if (event != null) {
            recyclerView.setAdapter(null);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            thumbView.setTitleBackgroundColor(AppThemeUtil.getThemeColor());
        }
    }

    /**
     * The toolbar is updated before the parent check, so it changes even when the parent is null.
     * The first detail opens only when the split becomes visible and the helper allows it. The
     * recent-contacts header follows the visibility flag.
     */
    public void onSplitVisibilityChanged(SplitVisibilityChangeEvent event) {
        if (event != null) {
            updateToolbar(false, event.isVisible());
            Fragment parentFragment = getParentFragment();
            if (null == parentFragment) {
                EmailLog.i("ContactFragment", "parent fragment is null");
                return;
            }
            if (parentFragment.isVisible() && OsProperties.isOs13Supported() && (null != adapter) && (null != recyclerView)) {
                if (event.isVisible() && ContactDetailHelper.getInstance().canOpenDetail()) {
                    EmailLog.e("ContactFragment", "split change autoLoadContactDetail");
                    loadFirstContactDetail();
                }
            }
            if (null != adapter) {
                adapter.setRecentContactsHeaderEnabled(event.isVisible());
            }
        }
    }

    @Override
    protected void onPreCreate() {
        presenter = new ContactFragmentPresenterImpl(getHostActivity());
    }

    /**
     * The parent fragment takes priority over the context. If neither implements CallBack,
     * callBack keeps its earlier value.
     */
    @Override
    protected void onAttachContext(Context context) {
        Fragment parent = getParentFragment();
        if (parent instanceof CallBack) {
            callBack = (CallBack) parent;
        } else if (context instanceof CallBack) {
            callBack = ((CallBack) context);
        }
    }

    /**
     * Takes a position in contactList and adds the header count to get an adapter position: with 2
     * headers, index 5 becomes 7.
     */
    @Override
    public void scrollToContactIndex(int index) {
        scrollToIndex(index + adapter.getHeaderCount());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateThumbView(List<ContactListItem> list) {
        // Counts the presenter's full contact list, not the rows passed in, so 9 contacts hide the
        // thumb however many section rows exist.
        if (list == null || presenter.getAllContacts().size() < 10) {
            thumbView.setVisibility(View.GONE);
        } else {
            thumbView.setVisibility(View.VISIBLE);
            thumbView.updateContacts(list);
            thumbView.setThumbCallBack(new ContactToastThumb.ThumbCallBack() {
                @Override
                public void onPositionSelected(int index) {
                    scrollToIndex(index + adapter.getHeaderCount());
                    // After a letter pick, stack-from-end stays off in the layout manager.
                    // Later layouts then fill from the top.
                    layoutManager.setStackFromEnd(false);
                }

                @Override
                public void onSecondaryItemSelected(SecondaryIndexItem item) {
                    // Secondary picks are offset by the header count just as letter picks are.
                    scrollToIndex(item.getSeceletIndex() + adapter.getHeaderCount());
                }
            });
        }
    }

    /**
     * The layout manager is set before the adapter, and presenter listeners are registered after
     * the adapter exists. Header clicks are routed by the view's tag to the VIP or group screen.
     */
    @Override
    protected void initView(View view) {
        binding11 = getBindingOrThrow();
        navigationView = binding11.spaceBottomMenuBar.getRoot();
        nestedScrollLayout = binding11.contactNestedScroll;
        recyclerView = binding11.contactList;
        thumbView = binding11.contactToastThumb;
        // On OS13 or later, the thumb's top margin adds the system top padding to the dimension
        // value.
        if (OsProperties.isOs13OrLater()) {
            thumbView.setSmallMarginTop(getResources().getDimensionPixelSize(com.vivo.email.R.dimen.contact_thumb_mg_top) + SpaceSystemHelper.instance.getTopPadding());
        }
        updateToolbar(true, null);
        layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactFragmentAdapterV1(getHostActivity(), contactList, recyclerView);
        recyclerView.setAdapter(adapter);
        presenter.registerListeners();
        adapter.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("vip_head".equals(v.getTag())) {
                    startVipContactActivity();
                } else if ("group_head".equals(v.getTag())) {
                    startContactGroupActivity();
                }
            }
        });
        adapter.setOnItemClickListener(new ContactFragmentAdapterV1.OnItemClickListener() {
            @Override
            public void onItemClick(Contact contact, int position) {
                openContactDetailWithMode(contact, position);
            }
        });
        // Both scroll listeners share this blur helper. Its results come back through
        // onScrollTopCalculated and onScrollBottomCalculated.
        final VRecycleViewScrollBlur scrollBlur = new VRecycleViewScrollBlur();

        nestedScrollLayout.setNestedListener(new NestedScrollListener() {
            @Override
            public void OnFlingOverScrollEnd() {
            }

            @Override
            public void OnFlingOverScrollStart() {
            }

            @Override
            public void OnUserInterruptScroll() {
            }

            @Override
            public void OnScrollChange(View target, int part, int all, int heightCanPull, int heightCanFling) {
                scrollBlur.calculateBlurForRecyclerOffset(recyclerView, SpaceSystemHelper.extraPadding, SpaceSystemHelper.extraPadding, callBack.getToolBar(), navigationView, ContactFragment.this);
            }

            @Override
            public void OnTransContent(float step) {
                scrollBlur.calculateBlurForRecyclerScroll(recyclerView, SpaceSystemHelper.extraPadding, SpaceSystemHelper.extraPadding, callBack.getToolBar(), navigationView, step, ContactFragment.this);
                // At the top of the list, the overscroll step drives the divider: a step of -12
                // shows it, while -5 hides it.
                if (!recyclerView.canScrollVertically(-1)) {
                    callBack.getToolBar().setTitleDividerVisibility(step < -10f);
                }

            }

        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (needScrollAdjust) {
                    //滑动到了顶部，需要根据目标位置决定是否需要滑动
                    //找到相关的元素位置，判断是否存在于面前
                    needScrollAdjust = false;
                    // Resolves the deferred target from scrollToIndex now that the row may be laid
                    // out.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(scrollTargetIndex);
                    if (viewHolder != null) {
                        // Moves the row just below the top padding and the sticky section header.
                        // With top 400, padding 80 and section 48, it scrolls by 272. The flag is
                        // cleared first because scrollBy triggers onScrolled again.
                        int offset = viewHolder.itemView.getTop() - SpaceSystemHelper.instance.getTopPadding() - itemDecoration.getSectionHeight();
                        recyclerView.scrollBy(0, offset);
                    }
                }
                // The divider shows whenever the list can still scroll upward.
                callBack.getToolBar().setTitleDividerVisibility(recyclerView.canScrollVertically(-1));
                scrollBlur.calculateBlurForRecyclerOffset(recyclerView, SpaceSystemHelper.extraPadding, SpaceSystemHelper.extraPadding, callBack.getToolBar(), navigationView, ContactFragment.this);
            }
        });
    }

    @Override
    public void onDestroyBinding() {
        // Puts the list back at its first row whenever the binding is torn down.
        scrollToTop(recyclerView);
    }

    private void openContactDetail(Contact contact) {
        openContactDetailWithMode(contact, 2);
    }

    private void openContactDetailWithMode(Contact contact, int mode) {
        ContactDetailHelper.getInstance().openDetail(contact, this, mode);
    }

    /**
     * Chooses one of three cases based on the visible range. The index is an adapter position, and
     * it is stored as scrollTargetIndex for the deferred correction.
     */
    private void scrollToIndex(int index) {
        scrollTargetIndex = index;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (index <= first) {
            //item在固定目标之上，直接滚动到最上面
            ContactItem item = (ContactItem) contactList.get(index - adapter.getHeaderCount());
            //首字母是所在的条目是要滑出到安全区域之外的，所以需要适配
            if (item.isFirstIndex()) {
                recyclerView.scrollToPosition(index);
            } else {
                layoutManager.scrollToPositionWithOffset(index, itemDecoration.getSectionHeight());
            }
        } else if (index <= last) {
            //item在目标之下，按照偏移量滚动
            //得到滚动到第一个位置的布局的距顶部的距离
            int offset = recyclerView.getChildAt(index - first).getTop() - SpaceSystemHelper.instance.getTopPadding();
            if (null != itemDecoration) {
                recyclerView.scrollBy(0, offset - itemDecoration.getSectionHeight());
            } else {
                // Before any decoration exists, the row is placed 72dp above the top instead.
                layoutManager.scrollToPositionWithOffset(index, -DensityUtilKt.dpToPx(getHostActivity(), 72f));
            }
        } else {
            //item是一个底部的item，直接滚动到第一个，第一个是满屏的，然后在第一个item添加计算
            if (scrollTargetIndex > index) {
                //有可能第一个并且index是全屏的，那就滚动index本身的位置
                index = index - adapter.getHeaderCount();
            }
            // A row below the screen is first scrolled into view; the exact offset is applied
            // later in onScrolled.
            recyclerView.scrollToPosition(index);
            needScrollAdjust = true;
        }
    }

    @Override
    public void onContactsLoaded(List<ContactListItem> queryed) {
        // Results that arrive after detach are ignored.
        if (isDetached()) {
            return;
        }
        EmailLog.i("ContactFragment", "Loader contact done");
        EmailVToolbar toolbar = getToolbar();
        if (toolbar != null) {
            // The toolbar menu is enabled only when at least one row was loaded.
            toolbar.setMenuEnabled((queryed.size() > 0));
        }
        if (queryed.size() <= 0) {
            if (callBack != null) {
                callBack.emptyShow(true);
            }
            binding11.noContactText.setVisibility(View.VISIBLE);
            binding11.noContactText.showAnimated();
            recyclerView.setVisibility(View.GONE);
            adapter.setRecentContacts(null);
            contactList.clear();
            // With no contacts, any open detail fragments are removed along with the list
            // contents.
            popAllContentFragments();
        } else {
            if (callBack != null) {
                callBack.emptyShow(false);
            }
            binding11.noContactText.setVisibility(View.GONE);
            contactList.clear();
            contactList.addAll(queryed);
            adapter.setRecentContacts(presenter.getRecentContacts());
            adapter.notifyDataSetChanged();
            // Older decorations are removed so that only one, built from the current rows and
            // header count, stays attached.
            int size = recyclerView.getItemDecorationCount();
            for (int i = 0; i < size; i++) {
                recyclerView.removeItemDecorationAt(i);
            }
            itemDecoration = new ContactRecyclerDecoration(getHostActivity(), contactList, adapter.getHeaderCount());
            recyclerView.addItemDecoration(itemDecoration);
            // The list stays hidden until the padding is posted; the callback then makes it
            // visible.
            SpaceSystemHelper.instance.postFullScreenPadding(recyclerView, SpaceSystemHelper.instance.getTopPadding(), true, () -> showRecyclerView());
        }
        // In split mode on OS13, the first detail opens once per load cycle while autoLoadDone is
        // false.
        if (isSplitShow() && !autoLoadDone && OsProperties.isOs13Supported() && getParentFragment().isVisible()) {
            loadFirstContactDetail();
        }
        updateThumbView(contactList);
    }

    /**
     * Returns null typed as Kotlin Unit, which the callback signature expects.
     */
    private Unit showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        return null;
    }

    private void loadFirstContactDetail() {
        // The flag is set before the search, so even an empty list counts as done.
        autoLoadDone = true;
        if (contactList != null && !contactList.isEmpty()) {
            for (int i = 0; i < contactList.size(); i++) {
                // Header and section rows are skipped; the first ContactItem with a non-null
                // contact is opened.
                if (contactList.get(i) instanceof ContactItem && ((ContactItem) contactList.get(i)).getContact() != null) {
                    openContactDetail(((ContactItem) contactList.get(i)).getContact());
                    break;
                }
            }
        } else {
            popAllContentFragments();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The system top padding is reapplied after configuration changes.
        SpaceSystemHelper.instance.applyTopPadding(recyclerView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Yields 0 when the platform has no style of that name.
        newBuildActivityStyle = getResources().getIdentifier("vigourNewBuildActivity", "style", "android");
        // Relies on presenter having been created in onPreCreate.
        presenter.bindView(this);
        if (getContext() != null) {
            LocaleRequest.getInstance(getContext()).t005_002_02_018();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Detaches the presenter view before super; on OS13 it also clears the contactV2 selection
        // model.
        presenter.detachView();
        if (OsProperties.isOs13Supported()) {
            ViewSelectorManager.forModel("contactV2").clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, getToolbar returns null.
        callBack = null;
    }

    @Override
    public void onScrollBottomCalculated(float scrollProgress) {
        // The bottom blur progress becomes the navigation bar's blur alpha.
        navigationView.setViewBlurAlpha(scrollProgress);
    }

    @Override
    public void onScrollTopCalculated(float scrollProgress) {
        // The top blur progress becomes the toolbar's alpha through the host CallBack.
        callBack.getToolBar().setVToolBarAlpha(scrollProgress);
    }

    /**
     * Host contract, implemented by the parent fragment or the context, for the empty state, the
     * shared toolbar and search.
     */
    public interface CallBack {
        void emptyShow(boolean show);

        EmailVToolbar getToolBar();

        void onSearchClick();
    }
}
