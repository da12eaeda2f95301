/*
 * Shows a form for adding or editing one contact as a RecyclerView of items, and saves, updates or
 * deletes it through a presenter. onCreate reads the contact and mode from the request intent,
 * attaches this view and asks the presenter to load items; the presenter answers through
 * showContacts, which builds the adapter. Both scroll listeners and a one-shot layout observer
 * feed a shared blur helper, which reports alpha values back for the toolbar and bottom bar.
 * bottomInset is shared by the inset listener, the keyboard callbacks and updateListPadding, and
 * sizes the bottom spacer and the list's bottom padding. Adapter items are cached in onPause and
 * reused by a later showContacts.
 */
package com.vivo.email.ui.main.contact;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.FragmentAppnedEditBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.email.utils.WindowHelper;
import com.android.emailcommon.provider.Contact;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VRecycleViewScrollBlur;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.app.GlobalDeletingAudio;
import com.vivo.email.data.bean.item.AppendAndEditContentItem;
import com.vivo.email.data.bean.item.AppendAndEditItem;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.SoftKeyBoardListener;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

import icepick.State;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Acts as the presenter's view and as the listener that receives the blur alphas computed by
 * scrollBlur.
 */
public class AppendAndEditContactFragment extends EmailBaseFragment<FragmentAppnedEditBinding>
        implements AppendAndEditContactContract.AppendContactView, OnScrollCalculatedListener {
    AppendAndEditContactPresenterImpl presenter;
    Contact contact;
    // 1: edit, 2: append, 3: add as VIP
    int contactModel = 2;
    AppendAndEditAdapter adapter;
    /**
     * One helper shared by the RecyclerView scroll listener, the nested-scroll callbacks and the
     * layout observer; it calls back onScrollTopCalculated and onScrollBottomCalculated.
     */
    VRecycleViewScrollBlur scrollBlur = new VRecycleViewScrollBlur();
    List<AppendAndEditItem> savedItems;
    /**
     * Kept across recreation by icepick; each onPause inserts at index 0, so index 0 always holds
     * the newest snapshot and only that entry is read.
     */
    @State
    ArrayList<List<AppendAndEditItem>> list = new ArrayList<>();
    /**
     * Restored with the state, so a recreated fragment skips the presenter's items and reads the
     * cached snapshot instead.
     */
    @State
    Boolean isFirst = true;

    VRecyclerView recyclerView;
    NestedScrollLayout nestedScrollLayout;
    private LinearLayoutManager layoutManager;

    private FragmentAppnedEditBinding binding;
    /**
     * Pixels kept clear at the bottom: the navigation bar height, plus the keyboard height while
     * the keyboard is shown in a multi-window layout.
     */
    private int bottomInset;
    /**
     * Starts from the helper's value and is replaced from real insets by applyNavBarInsets on API
     * 30 and later.
     */
    private int navigationBarHeight = SpaceSystemHelper.INSTANCE.getNavigationBarHeight();

    /**
     * Released and nulled in onDestroy, which is why that method checks it for null.
     */
    private SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener();


    public AppendAndEditContactFragment() {
        // The base class inflates the view binding through this function.
        super((Function<LayoutInflater, FragmentAppnedEditBinding>) (inflater) -> {
            FragmentAppnedEditBinding binding =
                    FragmentAppnedEditBinding.inflate(inflater);
            return binding;
        });
    }

    @Override
    protected void setupRootView(View rootView, FragmentAppnedEditBinding binding) {
        super.setupRootView(rootView, binding);
        CardHelper.applyCardStyle(getContext(), vToolbar, binding.spaceView, binding.bottomLayout);
    }

    @Override
    protected void onPreCreate() {
        // Must run before onCreate, which attaches this view to the presenter and starts loading.
        presenter = new AppendAndEditContactPresenterImpl(getContext());
    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    @Override
    protected void initView(View view) {
        // Kept in a field so the listeners and callbacks below can reach the views.
        binding = getBindingOrThrow();
        recyclerView = binding.appendAndEditList;
        nestedScrollLayout = binding.myNestScroll;
        layoutManager = new LinearLayoutManager(getContext());//创建系统自带的布局管理器
        recyclerView.setLayoutManager(layoutManager);//给vlist设置layoutManager

        setupToolbarAndScroll();

        // The delete button appears only for an existing contact opened in edit mode whose source
        // is not 4.
        if (isDeleteAllowed()) {
            binding.bottomLayout.setShowDivider(true);
            binding.bottomLayout.setDividerBottom(false);
            binding.delete.setVisibility(View.VISIBLE);
            // On OS 13 and later the text colour follows the system colour mode; the default mode
            // uses the contact delete colour.
            if (OsProperties.isOs13OrLater()) {
                binding.delete.setTextColor(FollowSystemUtils.isDefaultColorMode() ?
                        getContext().getColorStateList(R.color.contact_del_btn_color) : getContext().getColorStateList(R.color.follow_system_text_color_selector));
            }
            Rom13FontWeightManager.getInstance().applyFontWeight(binding.delete, getResources().getInteger(R.integer.os_2_0_text_weight_80));
            binding.delete.setOnClickListener(v -> {
                showDeleteDialog();
            });
            // Seeds the inset with the helper's bar height until real insets arrive through the
            // listener below.
            bottomInset = SpaceSystemHelper.INSTANCE.getNavigationBarHeight();
            binding.delete.setOnApplyWindowInsetsListener((v, insets) -> applyNavBarInsets(v, insets));

        }
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShowing() {

            }

            @Override
            public void onKeyboardHidden(int height) {
                // Runs only when there is no host or the host is in a multi-window layout;
                // otherwise it returns and leaves the padding as it is.
                if (getHostActivity() != null && !WindowHelper.isInMultiWindowLayout(getHostActivity())) {
                    return;
                }
                bottomInset = navigationBarHeight;
                updateListPadding();
                observeLayoutForBlur();
                VViewUtils.setLayoutHeight(binding.spaceView, navigationBarHeight);
            }

            @Override
            public void onKeyboardHiding(int height) {

            }

            @Override
            public void onKeyboardShown(int height) {
                if (getHostActivity() != null && !WindowHelper.isInMultiWindowLayout(getHostActivity())) {
                    return;
                }
                // Example: a keyboard 800 px tall over a 48 px bar gives bottomInset 848, and the
                // spacer becomes 848 px tall.
                bottomInset = navigationBarHeight + height;
                updateListPadding();
                observeLayoutForBlur();
                VViewUtils.setLayoutHeight(binding.spaceView, height + navigationBarHeight);
            }
        });
        // Applies the first padding even before any inset or keyboard callback fires.
        updateListPadding();
        if (!isFullMode()) {
            setSplitEditMode(true);
        }
    }

    @Override
    public void showToast(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyBinding() {
        // Scrolls the list to the top before the binding is released.
        scrollToTop(recyclerView);
    }

    @Override
    public void showContacts(List<AppendAndEditItem> items) {
        // The first call takes the presenter's items; any later call reuses the snapshot that
        // onPause stored at index 0.
        if (isFirst) {
            isFirst = false;    //第一次（没旋转）不用取缓存
        } else {
            items = list.get(0);
        }
        // A new adapter is built on every call, so edits made before the call are kept only
        // through the cached snapshot.
        adapter = new AppendAndEditAdapter(items, getContext(), presenter);    //and创建适配器
        recyclerView.setAdapter(adapter);//给vlist设置适配器
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        vToolbar.setRightButtonEnable(enabled);
    }

    @Override
    public boolean onBackPressed() {
        // On foldable devices, back always closes this screen and reports the event as handled.
        if (OsProperties.isFoldableDevice()) {
            finish();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Padding depends on insets and the top padding, so it is recomputed after a configuration
        // change.
        updateListPadding();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Under MainActivity the window resizes for the keyboard; onDestroy switches the mode
        // back.
        if (getHostActivity() instanceof MainActivity) {
            getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        contact = getRequestIntent().getParcelableExtra("contact");
        // Without extras, contact stays null and the mode falls back to 2.
        contactModel = getRequestIntent().getIntExtra("contact_model", 2);
        // Under a monkey test the screen closes before the presenter is attached or any load
        // starts.
        if (ActivityManager.isUserAMonkey()) {
            finish();
            return;
        }
        // The platform style is looked up by name; getIdentifier returns 0 when it does not exist,
        // and it is applied only before OS 13.
        int windowAnimationsId = getResources().getIdentifier("vigourNewBuildActivity", "style", "android");
        if (windowAnimationsId != 0 && !OsProperties.isOs13OrLater()) {
            getHostActivity().getWindow().setWindowAnimations(windowAnimationsId);
        }
        // Attaching comes first so that loadItems can call showContacts on this view.
        presenter.attachView(this);
        presenter.loadItems(contact, contactModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getHostActivity() instanceof MainActivity) {
            getHostActivity().getWindow().setSoftInputMode((WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING));
        }
        presenter.detachView();
        setSplitEditMode(false);
        if (softKeyBoardListener != null) {
            softKeyBoardListener.release();
            softKeyBoardListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Snapshots the adapter's current items so that a recreated fragment can rebuild them.
            savedItems = adapter.getItems();
            list.add(0, savedItems);
        }
    }

    private void setupToolbarAndScroll() {
        String appendTitle = getString(R.string.append_contact_title);
        String title = isAppendMode() ? appendTitle : getString(R.string.edit_contact_title);
        // Raises the toolbar and bottom bar so they draw above the list that scrolls beneath them.
        vToolbar.bringToFront();
        binding.bottomLayout.bringToFront();

        vToolbar.setupTitleAndButtons(title, getString(R.string.cancel),
                getString(R.string.toolbar_button_done),
                v -> finish(),
                v -> saveContact());

        // 监听 RecyclerView 滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The divider is shown whenever the list can still scroll up, that is, when it is
                // not at its top.
                vToolbar.setTitleDividerVisibility(recyclerView.canScrollVertically(-1));
                scrollBlur.calculateBlurForRecyclerViews(recyclerView, vToolbar, binding.bottomLayout, AppendAndEditContactFragment.this);
            }
        });
        nestedScrollLayout.setNestedListener(new NestedScrollListener() {
            @Override
            public void OnFlingOverScrollStart() {

            }

            @Override
            public void OnFlingOverScrollEnd() {

            }

            @Override
            public void OnUserInterruptScroll() {

            }

            @Override
            public void OnScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollBlur.calculateBlurForRecyclerViews(recyclerView, vToolbar, binding.bottomLayout, AppendAndEditContactFragment.this);
            }

            @Override
            public void OnTransContent(float y) {
                int paddingBottom = nestedScrollLayout.getChildBottomPadding();
                scrollBlur.calculateBlurForScroll(y, paddingBottom, AppendAndEditContactFragment.this);
                // During spring overscroll the divider follows the content offset only while the
                // list is at its top; it shows once y drops below -10.
                if (!recyclerView.canScrollVertically(-1)) vToolbar.setTitleDividerVisibility(y < -10);
            }
        });
        vToolbar.setEditMode(true);
    }

    private boolean isAppendMode() {
        return contactModel == 2;
    }

    private boolean isDeleteAllowed() {
        return contact != null && contactModel == 1 && contact.source != 4;
    }

    private WindowInsets applyNavBarInsets(View v, WindowInsets inset) {
        // Below API 30 the insets pass through unchanged and navigationBarHeight keeps its
        // starting value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets insets = inset.getInsets(WindowInsets.Type.navigationBars());
            navigationBarHeight = insets.bottom;
            VViewUtils.setLayoutHeight(binding.spaceView, navigationBarHeight);
            bottomInset = navigationBarHeight;
            updateListPadding();
        }
        return inset;
    }

    private void saveContact() {
        if (adapter == null) {
            return;
        }
        Contact newContact = adapter.buildContact();
        // Example: in mode 3 the contact is always marked VIP; in append mode with no contact it
        // is not VIP and its source becomes 3.
        if (contactModel == 3) {
            newContact.isVip = true;
        } else {
            newContact.isVip = (contact != null) ? contact.isVip : false;
        }

        newContact.source = (contact != null) ? contact.source : 3;
        // Example routes: a new contact with source 3 goes to saveContact; source 5 goes to
        // updateContact; an edit with source 0, or any source 4, falls through to
        // saveGroupContact.
        if (isAppendMode() || newContact.source != 0) {
            if (newContact.source == 5) {
                presenter.updateContact(newContact);
                return;
            }
            if (newContact.source != 4) {
                presenter.saveContact(newContact);
                return;
            }
        }
        presenter.saveGroupContact(newContact);
    }

    private void observeLayoutForBlur() {
        // Runs only on the next layout, such as after a keyboard change, and then removes itself.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Posted so the blur is computed after the layout pass has settled the new
                // positions.
                binding.bottomLayout.post(() -> updateBlur());

                // 监听一次即可
                recyclerView.removeOnLayoutChangeListener(this);
            }

            private void updateBlur() {
                scrollBlur.calculateBlurForRecyclerViews(recyclerView, vToolbar, binding.bottomLayout, AppendAndEditContactFragment.this);
            }
        });
    }

    private void updateListPadding() {
        Context context = getContext();
        // Skips the work when the fragment has no context, since dpToPx needs one.
        if (context != null) {
            VViewUtils.setLayoutHeight(binding.spaceView, bottomInset);
            // Leaves room for the delete button: with bottomInset 48 and a density of 3, 60 dp
            // adds 180 px, giving 228 px of bottom padding.
            SpaceSystemHelper.INSTANCE.applyRecyclerPaddingAndScroll(recyclerView, 0, SpaceSystemHelper.INSTANCE.getTopPadding(), 0, bottomInset + (isDeleteAllowed() ? DensityUtilKt.dpToPx(context, 60.0f) : 0), false);
        }
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        vToolbar.setVToolBarAlpha(alpha);
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
        binding.bottomLayout.setDividerAlpha(alpha);
        // The same alpha drives the bottom bar's divider and its blur material.
        VBlurUtils.setMaterialAlpha(binding.bottomLayout, alpha);
    }

    private void showDeleteDialog() {
        if (adapter == null) return;
        String title = getResources().getString(R.string.delete_contact_dialog_title,
                ((AppendAndEditContentItem) adapter.getItems().get(0)).getValue());
        new VigourDialogBuilder(getContext(), -3).setTitle(title)
                .setPositiveButton(getResources().getString(R.string.delete_contact_dialog_delete),
                        (dialog, which) -> {
                            // The sound plays, the presenter deletes the contact, and the dialog
                            // is then closed.
                            GlobalDeletingAudio.playDeletingSound(getContext());
                            presenter.deleteContact();
                            dialog.dismiss();
                        })
                .setNegativeButton(getResources().getString(R.string.delete_contact_dialog_cancel),
                        (dialog, which) -> dialog.dismiss()).setCancelable(true).create().show();
    }
}
