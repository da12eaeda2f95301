/*
 * Shows the blocked-sender list in a RecyclerView and lets the user add entries or delete selected
 * ones. Entries are added either by opening a separate screen to pick from recent senders or by
 * typing an address into a dialog. The presenter created in onPreCreate is attached in onCreate;
 * it loads the list and hands it back through showBlackList, which fills the adapter and adds or
 * removes the toolbar's edit item. toggleEditMode swaps the add card for a bottom delete menu, and
 * the adapter reports selection changes to onSelectionCountChanged. Scroll positions are turned
 * into blur alphas for the header and bottom menu, and onDestroy reports the new list size if it
 * changed.
 */
package com.vivo.email.ui.filter.black_list;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.BlackListFragmentBinding;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.mail.Address;
import com.android.mail.utils.EmailLog;
import com.android.mail.utils.PhoneAppThemeUtil;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VRecycleViewScrollBlur;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.base.annotation.MSplitFragment;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.data.bean.item.BaseBlackListItem;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

import java.util.ArrayList;
import java.util.List;

@MSplitFragment(launchMode = 1)
public class BlackListFragment extends EmailBaseFragment<BlackListFragmentBinding> implements
        BlackListContract.BlackListView, BlackListAdapter.OnActionListener,
        View.OnClickListener, OnScrollCalculatedListener {

    /**
     * Header container that is raised above the list so rows scroll beneath it. Its blur material,
     * divider and divider alpha are driven by onScrollTopCalculated.
     */
    private VBlurLinearLayout blurLayout;

    VRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    BlackListAdapter adapter;

    private BlackListFragmentBinding viewBinding;

    /**
     * Size of the first list shown after onCreate, or -1 until one arrives. onDestroy compares it
     * with the final item count to decide whether to report a change.
     */
    private int initialCount = -1;
    /**
     * The manual-entry dialog most recently built by showAddBlackDialog.
     */
    private Dialog dialog;
    /**
     * Set to 16dp in pixels in setupRootView. It is subtracted from the bottom padding in edit
     * mode and used as the list's outline level on OS 15 while editing.
     */
    private int cardMargin = 0;
    BlackListPresenterImpl presenter;
    private TextView emptyView;
    EmailBottomMenuView bottomMenu;

    public BlackListFragment() {
        // The base class inflates the view binding through this function; the cast picks the
        // Function-typed constructor.
        super((java.util.function.Function<LayoutInflater, BlackListFragmentBinding>) BlackListFragmentBinding::inflate);
    }
    @Override
    protected void onPreCreate() {
        // onCreate calls presenter.attach, so the presenter has to exist by the time onCreate
        // runs.
        presenter = new BlackListPresenterImpl(getContext());
    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    @Override
    public void onFinishRequested() {
        finish();
    }

    @Override
    protected void initView(@NonNull View rootView) {

        viewBinding = getBindingOrThrow();

        blurLayout = viewBinding.headerContent;
        recyclerView = viewBinding.blackListView;

        // With clip-to-padding off, rows can draw into the padding that updateBlurState reserves,
        // so they scroll visibly under the header and the bottom menu.
        recyclerView.setClipToPadding(false);
        bottomMenu = viewBinding.blackListBottomLayout;
        emptyView = viewBinding.blackListAddTv;

        setupBottomMenu();
        
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BlackListAdapter(getContext());
        adapter.setOnActionListener(this);

        recyclerView.setAdapter(adapter);

        // The header and its divider are raised above the list so the list scrolls beneath them
        // rather than covering them.
        blurLayout.bringToFront();
        viewBinding.blackDivider.bringToFront();

        setupToolbar();

        viewBinding.blackListAdd.setOnClickListener(this);
        Context context = getContext();
        // Without full-screen mode, the add-card area gets an explicit panel background.
        if (!SpaceSystemHelper.instance.isFullScreenEnabled() && context != null) {
            viewBinding.blackListAddLayout.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.panel_background));
        }
        viewBinding.blackListAdd.refresh();
        TextView titleView = viewBinding.blackListAdd.getTitleView();
        // If there is no title view, the method returns here, so the padding refresh, the
        // scroll-blur listeners and the OS 15 card styling below are all skipped.
        if (titleView == null) {
            return;
        }
        // On OS 13 and later, the title colour follows the theme's button colour in default colour
        // mode and the follow-system selector otherwise. Older systems use a fixed blue.
        if (OsProperties.isOs13OrLater()) {
            titleView.setTextColor(FollowSystemUtils.isDefaultColorMode()
                    ? getResources().getColor(PhoneAppThemeUtil.getButtonTextColorRes(), null) :
                    getResources().getColor(R.color.follow_system_text_color_selector, null));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.text_button_blue, null));
        }

        // Posted so the padding is computed after the header has been laid out and has a real
        // height.
        blurLayout.post(this::refreshLayout);
        setupScrollBlur();
        if (OsProperties.isOs15OrLater()) {
            CardHelper.clearBackground(viewBinding.container,viewBinding.blackListAddLayout);
            CardHelper.setViewOutlineLevel(VPixelUtils.dp2Px(12.0F),viewBinding.blackListAddLayout);
            if (!SpaceSystemHelper.instance.isFullScreenEnabled() && context != null) {
                viewBinding.container.setBackgroundColor(ContextCompat.getColor(context,
                        R.color.card_page_background_os5_default));
                blurLayout.setBackgroundColor(ContextCompat.getColor(context,
                        R.color.card_page_background_os5_default));
            }

        }
    }

    /**
     * Installs two blur sources. Ordinary list scrolling recomputes the header and bottom blur
     * from the RecyclerView's position. The nested-scroll container's overscroll distance
     * recomputes it together with the current bottom padding. Both routes report back through
     * onScrollTopCalculated and onScrollBottomCalculated.
     */
    private void setupScrollBlur() {
        VRecycleViewScrollBlur scrollBlur = new VRecycleViewScrollBlur();
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        scrollBlur.calculateBlurForRecyclerViews(BlackListFragment.this.recyclerView,
                                BlackListFragment.this.blurLayout,
                                BlackListFragment.this.viewBinding.blackListBottomLayout,
                                BlackListFragment.this);
                    }
                });

        viewBinding.nestScroll.setNestedListener(new NestedScrollListener() {
            @Override
            public void OnTransContent(float distance) {

                int paddingBottom = getBottomPadding();

                // With no bottom padding left and the delete menu showing, the menu's blur is
                // forced fully on before the scroll calculation runs.
                if (paddingBottom == 0 && bottomMenu.getVisibility() == View.VISIBLE) {
                    bottomMenu.setVLinearMenuViewBlureAlpha(1.0f);
                }

                scrollBlur.calculateBlurForScroll(distance, paddingBottom, BlackListFragment.this);
            }

            @Override
            public void OnScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }

            @Override
            public void OnFlingOverScrollStart() {

            }

            @Override
            public void OnFlingOverScrollEnd() {

            }

            @Override
            public void OnUserInterruptScroll() {

            }
        });
    }

    private void setupToolbar() {
        // In the selection toolbar, the first listener toggles select-all in the adapter and the
        // cancel button leaves edit mode.
        vToolbar.setupSelectionToolbar(0, 0, getString(R.string.toolbar_button_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.toggleSelectAll();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleEditMode();
                    }
                });
        vToolbar.setTitleWithBack(getString(R.string.email_black_list),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Toggle edit mode
        vToolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item2) {
                switch (item2.getItemId()) {
                    case R.id.edit:
                        toggleEditMode();
                    default:
                        break;
                }
                return true;
            }
        });

        // The back arrow is hidden while the page is shown in a split layout;
        // onSplitVisibilityChanged and leaving edit mode reapply the same rule.
        vToolbar.setNavigationVisible(!isSplitShow());
        if (OsProperties.isFoldableDevice()) {
            vToolbar.onWindowFocusChanged(true);
        }
    }

    private void refreshLayout() {
        scheduleRecyclerRefresh();
    }

    /**
     * Reserves list padding relative to the header's size so the first row starts below the
     * header. It runs whenever scheduleRecyclerRefresh fires: after the first layout, after
     * configuration changes, and after each edit-mode toggle.
     */
    private void updateBlurState() {
        SpaceSystemHelper.instance.postPaddingWithTopView(recyclerView, blurLayout, true);

    }

    private void setBottomMenuVisible(boolean visible) {
        bottomMenu.setVisibilityAnim(visible);
    }

    private void showAddBlackDialog() {

        // The dialog is only built while the view is ready and the fragment is still attached,
        // since the code below needs getContext and resources.
        if (viewReady && !isDetached()) {
            VigourDialogBuilder builder = new VigourDialogBuilder(getContext(), -4);
            // Item 0 opens the picker screen and passes the current entry count along with it. Any
            // other item opens the manual-entry dialog.
            builder.setItems(new String[]{

                    getResources().getString(R.string.black_list_chose_from_last_receive),
                    getResources().getString(R.string.black_list_input_by_hand)

            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (which == 0) {
                       Intent intent = new Intent(getContext(), BlackListAddActivity.class);
                       intent.putExtra("current_count", adapter.countBlackListItems());
                       BlackListFragment.this.startActivityWithSplit(intent,true);
                    } else {
                        final View root = LayoutInflater.from(getContext()).inflate(R.layout.create_folder_dialog,
                                null);
                        final VEditText editText = root.findViewById(R.id.filter_create_folder_edittext);
                        ImageButton clearText = (ImageButton) root.findViewById(R.id.ib_clear_text);
                        clearText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                editText.setText("");
                            }
                        });
                        editText.requestFocus();
                        InputControl.showSoftInput(editText);
                        VigourDialogBuilder dialogBtuilder = new VigourDialogBuilder(getContext(),-2);
                        dialogBtuilder.setTitle(getString(R.string.black_list_add_dialog_title))
                                .setView(root).setPositiveButtonRes(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which1) {
                                        String addr = editText.getText().toString();
                                        // Only a valid address is handed to the presenter and
                                        // closes the dialog. An invalid one shows a toast, and the
                                        // typed text is left as it is.
                                        if (!Address.isAllValid(addr)) {
                                            Toast.makeText(getContext(),R.string.email_address_wrong,Toast.LENGTH_LONG).show();
                                        } else {
                                            presenter.addBlackList(addr);
                                            dialog.dismiss();
                                        }
                                    }
                                }).setNegativeButtonRes(R.string.cancel_action,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {

                                    }
                                });
                        dialogBtuilder.setCancelable(true);
                        dialog = dialogBtuilder.create();
                        // On Android 11 (R) and later, the window is also asked to show the IME,
                        // in addition to the InputControl call above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && dialog.getWindow().getDecorView() != null) {
                                dialog.getWindow().getDecorView().getWindowInsetsController()
                                        .show(WindowInsets.Type.ime());
                        }
                        dialog.show();
                        // Only for a VDialog: the OK button starts disabled and is enabled while
                        // the field is non-empty. Typing "a" enables it; pressing the clear button
                        // empties the field and disables it again.
                        if (dialog instanceof VDialog) {
                            final VButton okButton = ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                            okButton.setEnabled(false);
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }
                                @Override
                                public void afterTextChanged(Editable s) {
                                    okButton.setEnabled(s.length()  > 0);
                                }
                            });
                        }
                    }
                }
            });
            builder.setNegativeButtonRes(R.string.cancel_action, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Posted to the list so the padding is recomputed after the current layout pass, once sizes
     * reflect the latest change.
     */
    private void scheduleRecyclerRefresh() {
        recyclerView.post(() -> updateBlurState());
    }

    private void addEditMenuItem() {
        // showBlackList runs on every reload, so the contains check stops a second edit item from
        // being added.
        if (vToolbar != null && !vToolbar.containsMenuItem(R.id.edit)) {
            vToolbar.addMenuTextItem(getString(R.string.toolbar_button_edit), R.id.edit);
        }
    }

    /**
     * Bottom padding of the nested-scroll child, reduced by cardMargin in edit mode and never
     * below zero. Example: padding 60 with cardMargin 48 gives 12 in edit mode and 60 otherwise;
     * padding 30 with cardMargin 48 gives 0.
     */
    private int getBottomPadding() {
        int bp = viewBinding.nestScroll.getChildBottomPadding();
        int pl = bp;
        if (adapter.isEditMode()) {
            pl -= cardMargin;
        }
        pl = Math.max(pl, 0);
        return pl;
    }

    private void removeEditMenuItem() {

        if (vToolbar != null) {
            vToolbar.removeMenuItem(R.id.edit);
        }
    }

    /**
     * Builds a one-item delete menu whose only position is 0. Clicking it sends the selected
     * addresses to the presenter, hides the menu and resets the adapter's selection count. The
     * menu's content stays gone until toggleEditMode shows it.
     */
    private void setupBottomMenu() {
        List<Menu> menuItems = new ArrayList<>();

        menuItems.add(new Menu(ResourcesCompat.getDrawable(getResources(),
                OsProperties.isOs13OrLater()
                        ? R.drawable.ic_bottombar_remove_os2_0 : R.drawable.ic_bottombar_remove,
                null), getString(R.string.black_list_delete), 0));
        bottomMenu.setMenus(menuItems);
        bottomMenu.setMaxFontLevel(6);
        bottomMenu.setItemClickListener(new VLinearMenuView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        presenter.removeBlackList(adapter.getSelectedAddresses());
                        setBottomMenuVisible(false);
                        adapter.setSelectedCount(0);
                }
            }
        });
        bottomMenu.setContentLayoutVisibility(View.GONE);
    }

    @Override
    public void onSelectionCountChanged(int count) {

        // Selection changes outside edit mode do not affect the menu or toolbar.
        if (!adapter.isEditMode()) {
            return;
        }
        // With no selection, the delete menu hides and the select-all text is put in state 0. Any
        // other count shows the menu and uses state 1.
        if (count == 0) {
            setBottomMenuVisible(false);
            vToolbar.setSelectAllText(0);
        } else {
            setBottomMenuVisible(true);
            vToolbar.setSelectAllText(1);
        }
        vToolbar.setSelectionTitle(count);
    }

    public void onSplitVisibilityChanged(SplitVisibilityChangeEvent event) {
        if (event != null) {
            vToolbar.setNavigationVisible(!isSplitShow());
        }
    }

    @Override
    public void showBlackList(List<BaseBlackListItem> items) {
        // adapter is only assigned in initView. If a list arrives without it, the page finishes
        // instead of showing data.
        if (adapter == null) {
            EmailLog.i(BlackListFragment.class.getSimpleName(),
                    "showBlackList adapter null do finish");
            finish();
            return;
        }
        adapter.setItems(items);
        // Only the first list after onCreate sets the baseline, because initialCount is reset to
        // -1 there.
        if (initialCount < 0) {
            initialCount = items.size();
        }
        // The presenter adds a spacer item only to non-empty lists, so an empty list here means
        // there are no entries and nothing can be edited.
        if (items.size() <= 0) {
            // Hide the edit menu item.
            removeEditMenuItem();
        } else {
            // A reload can drop selected entries, so the selection title is reset to 0 while
            // editing.
            if (adapter.isEditMode()) {
                vToolbar.setSelectionTitle(0);
            }
            // Show the edit menu item.
            addEditMenuItem();
            if (OsProperties.isFoldableDevice()) {
                vToolbar.onWindowFocusChanged(true);
            }
        }
        // The content height changed without a scroll event, so the blur is recalculated directly.
        new VRecycleViewScrollBlur().calculateBlurForRecyclerViews(recyclerView, blurLayout,
                viewBinding.blackListBottomLayout, this);
    }

    @Override
    protected void setupRootView(@NonNull View view, @NonNull BlackListFragmentBinding binding) {
        super.setupRootView(view, binding);
        emptyView.setVisibility(View.VISIBLE);
        binding.blackListAdd.setSubtitle("");
        CardHelper.setListCardMarginDefault(binding.blackListAdd);
        CardHelper.setRoundCardStyle(binding.blackListAdd);
        CardHelper.clearListCardStyle(binding.blackListAdd);
        CardHelper.clearBackground(recyclerView);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20.0F), recyclerView,
                binding.blackListAdd);
        // Same 16dp value that getBottomPadding subtracts and toggleEditMode uses as the outline
        // level.
        cardMargin = VPixelUtils.dp2Px(16.0F);
        CardHelper.addVerticalPadding(cardMargin,viewBinding.blackListAddLayout);
        bottomMenu.setCardStyle(true);
        CardHelper.setToolbarCardStyle(getContext(),vToolbar);
        CardHelper.setListContentStyle(VPixelUtils.dp2Px(4.0F), VPixelUtils.dp2Px(4.0F),
                binding.blackListAdd);
    }

    @Override
    public void onDestroyBinding() {
        // When the binding is torn down, the list is returned to its top position.
        scrollToTop(recyclerView);
    }

    /**
     * Both branches read the adapter's current mode, and the mode is flipped only at the end.
     * Entering edit mode disables and hides the add card and its divider, and prepares the delete
     * menu, which stays hidden until something is selected. Leaving edit mode restores the add
     * card, shows the divider only when there are rows, and hides the menu content.
     */
    @Override
    public void toggleEditMode() {
        if (!adapter.isEditMode()) {
            viewBinding.blackListAdd.setEnabled(false);
            adapter.setOnActionListener(this);
            viewBinding.blackListBottomLayout.setContentLayoutVisibility(View.VISIBLE);
            viewBinding.blackListAddLayout.setVisibility(View.GONE);
            viewBinding.blackDivider.setVisibility(View.GONE);
            setBottomMenuVisible(false);
            vToolbar.setEditMode(true);
            vToolbar.setSelectAllText(0);
            vToolbar.setSelectionTitle(0);
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setViewOutlineLevel(cardMargin,recyclerView);
            }
        } else {
            viewBinding.blackListAdd.setEnabled(true);
            viewBinding.blackListBottomLayout.setContentLayoutVisibility(View.GONE);
            viewBinding.blackListAddLayout.setVisibility(View.VISIBLE);
            if (adapter != null && adapter.getItemCount() > 0) {
                viewBinding.blackDivider.setVisibility(View.VISIBLE);
            }
            vToolbar.setEditMode(false);
            vToolbar.setNavigationVisible(!isSplitShow());
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setViewOutlineLevel(0,recyclerView);
            }
        }
        // Flipped after the branch so that the checks above saw the old mode.
        adapter.setEditMode(!adapter.isEditMode());
        // The add card's visibility changed, so the list padding is recomputed.
        scheduleRecyclerRefresh();
    }

    @Override
    public void onItemClick(String name, String addr) {
        Intent intent = new Intent(getContext(), BlackDetailActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("address",addr);
        startActivityWithSplit(intent,true);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The view stays unclickable while the click is handled, and clickability is restored
        // before returning.
        v.setClickable(false);
        switch (v.getId()) {
            case R.id.black_list_add:

                // Adding is refused once 100 entries exist; the same count is passed to the picker
                // screen as current_count.
                if (adapter.countBlackListItems() >= 100) {
                    Toast.makeText(getContext(),R.string.select_black_over_limit,Toast.LENGTH_LONG).show();
                } else {
                    showAddBlackDialog();
                }
                break;
            default:
                break;
        }
        v.setClickable(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new configuration can change the header size, so the padding is recomputed.
        scheduleRecyclerRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reset before super.onCreate so that the first list delivered after creation becomes the
        // new baseline.
        initialCount = -1;
        super.onCreate(savedInstanceState);
        // Attaching loads the list and registers the presenter's change observer; onDestroy
        // detaches it again.
        presenter.attach(this);
    }

    @Override
    public void onDestroy() {
        // Reports only when a baseline exists and the size changed. For example, a first list of 3
        // items and 4 items at destroy sends countBlackListItems to LocaleRequest; a baseline of
        // -1 sends nothing.
        int currentCount = 0;
        if (adapter != null) {
            currentCount = adapter.getItemCount();
            int old = initialCount;
            // Report the new black list size if it changed while the page was open.
            if (old >= 0 && old != currentCount) {
                int newCount = adapter.countBlackListItems();
                if (newCount >= 0) {
                    LocaleRequest.getInstance(getContext()).s00009_018(newCount);
                }
            }
            adapter.clearBoundBindings();
        }
        super.onDestroy();
        // Called after super.onDestroy; detaching also unregisters the presenter's content
        // observer.
        presenter.detachView();
    }

    /**
     * Outside edit mode, any visible bottom blur hides the divider under the header.
     */
    @Override
    public void onScrollBottomCalculated(float alpha) {
        bottomMenu.setViewBlurAlpha(alpha);
        if (!vToolbar.isEditMode() && alpha > 0) {
            viewBinding.blackDivider.setVisibility(View.GONE);
        }
    }

    /**
     * In edit mode, the toolbar's own title divider tracks the blur. Otherwise the header's
     * divider is shown with the given alpha. The separate divider view is visible only outside
     * edit mode and only while alpha is above 0.
     */
    @Override
    public void onScrollTopCalculated(float alpha) {
        if (vToolbar.isEditMode()) {
            vToolbar.setTitleDividerVisibility(alpha > 0);
        } else {
            blurLayout.setShowDivider(alpha > 0);
            blurLayout.setDividerAlpha(alpha);
        }
        VBlurUtils.setMaterialAlpha(blurLayout, alpha);
        if (!vToolbar.isEditMode() && alpha > 0) {
            viewBinding.blackDivider.setVisibility(View.VISIBLE);
        } else {
            viewBinding.blackDivider.setVisibility(View.GONE);
        }
    }
}
