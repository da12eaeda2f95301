/*
 * Shows the contact groups in a list with slide-out delete, an empty view when there are none, a
 * toolbar item that creates a group, and a tap that opens a group's members. Groups are read from
 * the contacts database into the fragment's own final list in onPreCreate, onResume and
 * onNewIntent. updateViewState then passes that same list to the adapter, so the fragment and the
 * adapter share one list object. A slide delete goes through ListAnimatorManager to a confirmation
 * dialog that removes the group from the database and from the shared list. On OS 13 and later,
 * ContactDetailHelper is disabled while this fragment lives, and a ViewSelectorManager selection
 * follows split visibility.
 */
package com.vivo.email.ui.main.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.email.databinding.FragmentGroupListBinding;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.ContactGroup;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.sideslip.ListAnimatorManager;
import com.torviria.widget.sideslip.SideSlipListViewListener;
import com.torviria.widget.sideslip.SlipRecyclerView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.app.GlobalDeletingAudio;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.main.ViewSelectorManager;
import com.vivo.email.ui.main.contact.v2.ContactDetailHelper;
import com.vivo.email.util.OsProperties;
import com.vivo.email.widget.EmailEmptyView;
import com.vivo.email.widget.SpaceNestedScrollListenerAdapter;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import android.view.LayoutInflater;

public class ContactGroupFragment extends EmailBaseFragment<FragmentGroupListBinding> {
    private ContactGroupAdapter adapter;
    /**
     * The list is cleared and refilled in place and never reassigned, which keeps the adapter's
     * reference to it valid.
     */
    private final List<ContactGroup> groups = new ArrayList<>();
    private ListAnimatorManager animatorManager;
    private EmailEmptyView emptyView;
    private SlipRecyclerView recyclerView;
    private NestedScrollLayout scrollLayout;
    private FragmentGroupListBinding binding12;

    public ContactGroupFragment() {
        // The cast fixes the method reference to a Function from LayoutInflater to the binding,
        // which is what the base constructor receives.
        super((Function<LayoutInflater, FragmentGroupListBinding>) FragmentGroupListBinding::inflate);
    }

    @Override
    protected void onPreCreate() {
        // Loads the data before the views exist. Nothing is shown until onResume calls
        // updateViewState.
        loadGroups();
    }

    @Override
    protected void initView(View contentView) {
        binding12 = getBindingOrThrow();
        emptyView = binding12.layoutEmpty;
        recyclerView = binding12.recyclerViewGroupName;
        scrollLayout = binding12.scrollViewGroupName;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The cursor is null because rows are fed through setGroups instead.
        adapter = new ContactGroupAdapter(getContext(), null, onItemClickListener);
        // Must run after the adapter is created, since it hands the manager to the adapter, and
        // before setAdapter, so the first bind already sees the manager.
        initAnimator();
        recyclerView.setAdapter(adapter);
        initToolbar();
        if (OsProperties.isOs13Supported()) {
            // Disabled here and re-enabled in onDestroy; the contact-group entry is then selected
            // according to split mode.
            ContactDetailHelper.getInstance().setEnabled(false);
            ViewSelectorManager.forModel("contactV2")
                    .select("SELECT_NAME_CONTACT_GROUP", isSplitShow());
        }
        // Raises the toolbar above its siblings so scrolled content passes under it.
        vToolbar.bringToFront();
        SpaceSystemHelper.instance.applyTopPadding(recyclerView);
        // Ties nested scrolling of the list area to the toolbar and the bottom bar, offset by the
        // same extra padding that was applied at the top.
        SpaceNestedScrollListenerAdapter.createDefault(binding12.scrollViewGroupName, vToolbar,
                binding12.spaceBottomMenuBar.getRoot())
                .setOffsets(SpaceSystemHelper.extraPadding, 0);
    }

    @Override
    public void onDestroyBinding() {
        scrollToTop(recyclerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The top padding is recomputed on each configuration change as well as in initView.
        SpaceSystemHelper.instance.applyTopPadding(recyclerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        int length = 0;
        // Builds one entry per group from its member count, each followed by a comma. For example,
        // groups with sizes 3 and 5 give length 2 and "3,5,", which are passed to s00017_018.
        StringBuilder sb = new StringBuilder();
        if (groups != null) {
            length = groups.size();
            for (ContactGroup groupName : groups) {
                sb.append(groupName.getSize()).append(",");
            }
        }
        LocaleRequest.getInstance(getContext()).s00017_018(length, sb.toString());
        if (OsProperties.isOs13Supported()) {
            // Undoes what initView disabled.
            ContactDetailHelper.getInstance().setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, then refreshes the empty view or the adapter, so changes made
        // in the member screen are shown on return.
        loadGroups();
        updateViewState();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadGroups();
        updateViewState();
    }

    public void onSplitVisibilityChanged(SplitVisibilityChangeEvent event) {
        // A null event is ignored. Back navigation shows only while the split pane is hidden. On
        // OS 13 and later, the selection is reapplied when the pane is visible and reset when it
        // is hidden.
        if (event == null) {
            return;
        }
        vToolbar.setNavigationVisible(!event.isVisible());
        if (OsProperties.isOs13Supported()) {
            if (event.isVisible()) {
                ViewSelectorManager.forModel("contactV2")
                        .select("SELECT_NAME_CONTACT_GROUP", isSplitShow());
            } else {
                ViewSelectorManager.forModel("contactV2").reset();
            }
        }
    }

    private final ContactGroupAdapter.OnItemClickListener onItemClickListener = new ContactGroupAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            // pos is the adapter's layout position, and it indexes this list because the adapter
            // holds the same object. The intent carries isFromAdd false together with the group's
            // name and id.
            Intent intent = new Intent(getContext(), ContactGroupMemberActivity.class);
            intent.putExtra("isFromAdd", false);
            intent.putExtra("groupName", groups.get(pos).getName());
            intent.putExtra("groupId", groups.get(pos).id);
            startActivityWithSplit(intent, true);
        }
    };

    private void showDeleteDialog(final int position) {
        final VigourDialogBuilder builder = new VigourDialogBuilder(getContext(), -3);
        builder.setTitle(getString(R.string.contact_group_dialog_content))
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order matters: the group is read before removal, deleted from the
                        // database, and then removed from the shared list. updateViewState then
                        // redraws every row through setGroups, or shows the empty view if that was
                        // the last group.
                        GlobalDeletingAudio.playDeletingSound(getHostActivity().getApplicationContext());
                        ContactGroup deletedGroup = groups.get(position);
                        AppDataFactory.getContactsDb().deleteGroup(deletedGroup);
                        groups.remove(position);
                        updateViewState();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(true);
        builder.create().show();
    }

    private void loadGroups() {
        // A null result leaves the current list untouched; an empty result clears it.
        List<ContactGroup> loadedGroups = AppDataFactory.getContactsDb().queryGroups();
        if (loadedGroups != null) {
            groups.clear();
            groups.addAll(loadedGroups);
        }
    }

    private void updateViewState() {
        // When the list is empty, the adapter is not updated; the scroll layout holding the list
        // is hidden instead.
        if (groups.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmpty();
            scrollLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.VISIBLE);
            adapter.setGroups(groups);
        }
    }

    private void initAnimator() {
        animatorManager = new ListAnimatorManager(getContext());
        // The same manager goes to both the list and the adapter: the list drives the slide
        // gesture and the adapter adds the button on each row.
        recyclerView.setListAnimatorManager(animatorManager);
        adapter.setAnimatorManager(animatorManager);
        animatorManager.setSlideOutEnabled(true);
        animatorManager.setOnIconClickCallback(new SideSlipListViewListener.OnIconClickCallback() {
            @Override
            public void onClick(int viewId, int position) {
                // position comes from the slip list and is used as an index into the shared groups
                // list.
                showDeleteDialog(position);
            }
        });
    }

    private void initToolbar() {
        vToolbar.setTitleWithBack(getString(R.string.contact_group), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back arrow is hidden only when split mode and OS 13 support both hold.
        if (isSplitShow() && OsProperties.isOs13Supported()) {
            vToolbar.setNavigationVisible(false);
        } else {
            vToolbar.setNavigationVisible(true);
        }

        vToolbar.addMenuItemIfAbsent(3874,
                R.id.add, getString(R.string.contact_group_create));

        vToolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the add item starts the member screen in create mode, with isFromAdd true
                // and no group id. Every item returns true, so the click counts as consumed.
                if (item.getItemId() == R.id.add) {
                    Intent intent = new Intent(getContext(), ContactGroupMemberActivity.class);
                    intent.putExtra("isFromAdd", true);
                    startActivityWithSplit(intent, true);
                }
                return true;
            }
        });
    }
}
