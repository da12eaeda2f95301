/*
 * Lets the user pick rows from a contact group, one row per email address, and then either confirm
 * deleting them or pass them to the compose screen. onPreCreate reads the mode and the contacts
 * from the request intent before initView builds the list, so the title, the menu icon and the
 * rows all depend on those extras. ContactListUIHelper turns the contacts into rows. The adapter
 * reports every selection change to itemClickListener, which keeps selectedCount, the bottom menu
 * label, its enabled state and the toolbar select-all text in step. The single bottom menu item
 * runs performAction, and the fast-scroll thumb moves the list through scrollToIndex.
 */
package com.vivo.email.ui.main.contact;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.email.databinding.FragmentGroupSelectBinding;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.Contact;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.data.bean.content.ContactSelectResult;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.ContactSelectItem;
import com.vivo.email.data.bean.item.SecondaryIndexItem;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.view.EmailBottomMenuView;
import com.vivo.email.widget.ContactToastThumb;
import com.vivo.email.widget.SpaceNestedScrollListenerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import android.view.LayoutInflater;

public class ContactGroupSelectFragment extends EmailBaseFragment<FragmentGroupSelectBinding> {

    private VRecyclerView recyclerView;
    private ContactSelectAdapter adapter;
    private EmailBottomMenuView bottomMenuView;
    ContactRecyclerDecoration decoration;
    private ContactListUIHelper uiHelper;
    private ContactToastThumb toastThumb;
    /**
     * Group members taken from the intent. readIntentExtras replaces this list with the extra, so
     * it is null when the extra is absent, and initView checks that before doing anything else.
     */
    private List<Contact> contacts = new ArrayList<>();
    /**
     * Chosen in onPreCreate from the mode. It is the bottom menu label and the prefix of the count
     * shown there, so it must be set before setupBottomMenu runs.
     */
    private String title = "";
    /**
     * Counts selected rows, not contacts: a contact with two addresses can count twice. The delete
     * dialog title reads it.
     */
    private int selectedCount = 0;
    /**
     * True means the selection is removed from the group and false means it is sent to compose. It
     * defaults to true when the intent lacks the extra.
     */
    private boolean isFromDelete;

    private LinearLayoutManager layoutManager;
    private FragmentGroupSelectBinding groupSelectBinding;
    /**
     * Rows built once from contacts. The adapter, the decoration, the thumb and scrollToIndex all
     * share this list, and scrollToIndex casts its entries to ContactSelectItem.
     */
    private List<ContactListItem> listItems;

    @Override
    protected void onPreCreate() {
        // Must run first, because both the title below and the later view setup read isFromDelete.
        readIntentExtras();
        String deleteTitle = getResources().getString(R.string.contact_group_delete_members);
        String sendEmail = getResources().getString(R.string.contact_group_send_emails);
        title = isFromDelete ?  deleteTitle : sendEmail;
    }

    private void readIntentExtras() {
        Intent intent = getRequestIntent();
        isFromDelete = intent.getBooleanExtra(
                "isFromDelete", true);
        contacts = intent.getParcelableArrayListExtra("group_contactlistItem");

    }

    @Override
    protected void initView(View view) {
        // getParcelableArrayListExtra yields null when the extra is missing, so the screen closes
        // instead of building an empty list.
        if (contacts == null) {
            EmailLog.i("ContactGroupSelectFragment", "onSetupViews mContactList empty finish");
            finish();
            return;
        }
        groupSelectBinding = getBindingOrThrow();
        recyclerView = groupSelectBinding.multipleSelectList;
        bottomMenuView = groupSelectBinding.bottomOptionBar;
        toastThumb = groupSelectBinding.contactToastThumb;
        // Runs before the adapter exists. The menu starts disabled and is enabled only once
        // onSelectedItemsChanged reports at least one row.
        setupBottomMenu();

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactSelectAdapter(getContext());
        // itemClickListener is a field initialised when the fragment is constructed, so it is
        // already non-null here.
        adapter.setSelectMode(1, itemClickListener);
        recyclerView.setAdapter(adapter);
        setupToolbar();
        // Built after the adapter is attached but before setupThumb, which hands this same list to
        // the thumb.
        listItems = buildContactItems(contacts);
        setupThumb();
        if (listItems != null) {
            adapter.setItems(listItems);
        }
        int count = recyclerView.getItemDecorationCount();
        for (int i = 0; i < count; i++) {
            recyclerView.removeItemDecorationAt(i);
        }
        // The decoration gets the same row list as the adapter, and scrollToIndex reads its
        // section height to place a row below the section header.
        decoration = new ContactRecyclerDecoration(getHostActivity(), listItems);
        recyclerView.addItemDecoration(decoration);
        vToolbar.bringToFront();
        bottomMenuView.setViewBlurAlpha(0.0F);
        SpaceSystemHelper spaceSystemHelper = SpaceSystemHelper.INSTANCE;
        // Pads the list by the top padding and the navigation bar height. The thumb's top margin
        // below uses the same top padding, so the two line up.
        spaceSystemHelper.applyRecyclerPaddingAndScroll(recyclerView,0,spaceSystemHelper.getTopPadding(),0,spaceSystemHelper.getNavBarHeight(), true);
        toastThumb.setSmallMarginTop(spaceSystemHelper.getTopPadding());
        SpaceNestedScrollListenerAdapter.createDefault(
                groupSelectBinding.nestedScrollLayout, vToolbar, bottomMenuView);
    }


    private void setupBottomMenu() {
        bottomMenuView.clearMenus();
        Drawable drawable;
        if (isFromDelete) {
            drawable  = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_bottombar_user_delete_select_os_2, null);
        } else {
            drawable  = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_drawer_sent_20dp_os_2, null);
        }
        // Created with 0, the value that both the click switch and updateMenuTitle look for.
        Menu menu = new Menu(drawable, title, 0);
        List<Menu> menus = new ArrayList<>();
        menus.add(menu);
        // Disabled at the start because nothing is selected yet.
        bottomMenuView.setMenus(menus).setAllMenusEnable(false);
        bottomMenuView.setItemClickListener(new VLinearMenuView.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                switch (id) {
                    case 0:
                        performAction();
                        break;
                }
            }
        });
    }

    private void updateMenuTitle(String content, boolean isEnable) {
        List<Menu> menus = bottomMenuView.getListMenu();
        for (Menu menu : menus) {
            // Menus that are not inflated yet are skipped, so a call made before inflation changes
            // nothing.
            if (menu.getOrder() == 0 && menu.isInflated()) {
                menu.getTitleTextView().setText(content);
                menu.setEnable(isEnable);
            }
        }
    }

    private List<ContactListItem> buildContactItems(List<Contact> contactList) {
        List<ContactListItem> items = new ArrayList<>();
        // The helper is created lazily and kept, so the index string from its last build stays
        // readable.
        if (uiHelper == null) {
            uiHelper = new ContactListUIHelper();
        }
        items = uiHelper.buildSelectList(contactList);
        return items;
    }

    private void setupThumb() {
        // Fewer than ten group members (contacts, not rows) hide the thumb, and the thumb then
        // never calls scrollToIndex.
        if (contacts.size() < 10) {
            toastThumb.setVisibility(View.GONE);
        } else {
            toastThumb.setVisibility(View.VISIBLE);
            toastThumb.updateContacts(listItems);
            toastThumb.setThumbCallBack(new ContactToastThumb.ThumbCallBack() {
                @Override
                public void onPositionSelected(int position) {
                    scrollToIndex(position);
                    // stackFromEnd stays off after a jump, so later layouts fill from the top.
                    layoutManager.setStackFromEnd(false);
                }
                @Override
                public void onSecondaryItemSelected(SecondaryIndexItem item) {
                    // A secondary pick carries its own target row index, which is passed straight
                    // on.
                    scrollToIndex(item.getSeceletIndex());
                }
            });
        }
    }

    private void setupToolbar() {
        vToolbar.setupSelectionToolbar(0,
                0, getString(R.string.toolbar_button_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Select-all toggles: if any entry is unselected, everything is selected,
                        // otherwise everything is cleared. The comparison is against the row
                        // count, since the list holds one row per email address.
                        if (adapter.getSelectedCount() != adapter.getItemCount()) {
                            adapter.setAllSelected(true);
                            vToolbar.setSelectAllText(1);
                        } else {
                            adapter.setAllSelected(false);
                            vToolbar.setSelectAllText(0);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(-1) is true when content lies above the top. The divider
                // shows only then, and only when the reported old vertical offset is nonzero.
                boolean shouldShowTitleDivider = recyclerView.canScrollVertically(-1);
                boolean doesScrollVertical = Math.abs(oldScrollY) > 0;
                vToolbar.setTitleDividerVisibility(doesScrollVertical && shouldShowTitleDivider);
            }
        });
        vToolbar.setEditMode(true);
    }

    /**
     * Chooses one of three cases by where the target row sits. At or above the first visible row,
     * it jumps there: a row that starts a section lands at the top, and any other row is placed
     * with a 24dp upward offset. A row already on screen is scrolled by its top minus the section
     * height; with first visible 5, target 8, that child's top at 300 and a section height of 72,
     * the list scrolls by 228. A row below the visible range uses a plain scrollToPosition.
     */
    private void scrollToIndex(int index) {
        int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
        if (index <= firstVisibleIndex) {
            if (((ContactSelectItem) listItems.get(index)).isFirstIndex()) {
                recyclerView.scrollToPosition(index);
            } else {
                layoutManager.scrollToPositionWithOffset(index,
                        -DensityUtilKt.dpToPx(getHostActivity(), 24.0F));
            }
        } else if (index <= lastVisibleIndex) {
            int top = recyclerView.getChildAt(index - firstVisibleIndex).getTop();
            if (decoration != null) {
                recyclerView.scrollBy(0, top - decoration.getSectionHeight());
            } else {
                layoutManager.scrollToPositionWithOffset(index,
                        -DensityUtilKt.dpToPx(getHostActivity(), 72.0F));
            }
        } else {
            recyclerView.scrollToPosition(index);
        }
    }

    private void performAction() {
         // Takes the adapter's current selection. In delete mode these results are returned only
         // after the dialog is confirmed.
         ArrayList<ContactSelectResult> contactSelectResults = adapter.getSelectedResults();
        if (isFromDelete) {
            showDeleteDialog(contactSelectResults);
        } else {
            Intent intent = new Intent(getContext(), EmailComposeActivity.class);
            intent.putParcelableArrayListExtra("selected_contacts",
                    contactSelectResults);
            // Request id 1008 travels to compose along with the selected addresses, and this
            // screen stays open behind it.
            intent.putExtra("request_id_key", 1008);
            startActivity(intent);
        }
    }

    /**
     * The title shows selectedCount, which is the row count. Confirming returns the list to the
     * caller as RESULT_OK and closes the screen. The null negative listener only dismisses the
     * dialog and leaves the selection as it was.
     */
    private void showDeleteDialog(ArrayList<ContactSelectResult> list) {
        VigourDialogBuilder mDialog;
        mDialog = new VigourDialogBuilder(getContext(), -3)
                .setTitle(String.format(getResources().getString(R.string.contact_group_delete_dialog),
                        selectedCount))
                .setPositiveButton(getString(R.string.account_setup_exchange_remove_certificate),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.putParcelableArrayListExtra("selected_contacts",
                                        list);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.cancel), null);
        mDialog.setCancelable(true);
        mDialog.create().show();
    }

    private final ContactSelectAdapter.OnItemClickListener itemClickListener =
            new ContactSelectAdapter.OnItemClickListener() {
        @Override
        public void onSelectedItemsChanged(List<ContactSelectItem> items) {
            String countStr = getResources().getString(R.string.contact_group_name_counts);
            if (items != null) {
                // A null list counts as no selection.
                selectedCount = items.size();
            } else {
                selectedCount = 0;
            }
            // With rows selected, the menu reads the title plus the count and is enabled.
            // Otherwise it falls back to the bare title and is disabled, so the action cannot run
            // with nothing chosen.
            if (selectedCount > 0) {
                String name = String.format(countStr, title,
                        selectedCount);
                updateMenuTitle(name, true);
            } else {
                updateMenuTitle(title, false);
            }
            vToolbar.setSelectionTitle(selectedCount);
            // The full-selection state is compared with the adapter row count, the same basis the
            // toolbar select-all button uses.
            if (selectedCount == adapter.getItemCount()) {
                vToolbar.setSelectAllText(1);
            } else {
                vToolbar.setSelectAllText(0);
            }
        }
        public void onSelectModeStarted() {

        }
        public void onSelectModeEnded() {

        }
        @Override
        public void onContactClick(ContactSelectResult result) {

        }
    };


    @Override
    public void onDestroyBinding() {
        super.onDestroyBinding();
        // Runs after the parent has released the binding, and scrolls the kept list reference back
        // to the top.
        scrollToTop(recyclerView);
    }

    @Override
    public boolean onBackPressed() {
        // On foldable devices, back closes the screen directly and reports the event as handled;
        // elsewhere the base class decides.
        if (OsProperties.isFoldableDevice()) {
            finish();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the list's top padding for the new configuration.
        SpaceSystemHelper.INSTANCE.applyTopPadding(recyclerView);
    }

    public ContactGroupSelectFragment() {
        // Gives the base class the inflate factory, and getBindingOrThrow in initView returns the
        // binding it produced.
        super((Function<LayoutInflater, FragmentGroupSelectBinding>) FragmentGroupSelectBinding::inflate);
    }
}
