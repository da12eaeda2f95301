/*
 * Binds a list of ContactGroup objects into RecyclerView rows, one row per group, showing the
 * group name, its member count and an avatar built from the name. The rows come from the list
 * handed to setGroups, and getItemCount reads that same list. A row tap reports the row's layout
 * position to the OnItemClickListener given at construction. When a ListAnimatorManager has been
 * set, each slip-capable row also gets a delete button.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.ItemContactGroupNameBinding;
import com.android.emailcommon.provider.ContactGroup;
import com.android.mail.bitmap.ContactDrawable;
import com.torviria.widget.sideslip.ListAnimatorManager;
import com.torviria.widget.sideslip.SlipButton;
import com.torviria.widget.sideslip.SlipCheckableListItem;
import com.vivo.email.R;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.util.OsProperties;
import com.vivo.email.view.CursorRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupAdapter extends CursorRecyclerAdapter<ContactGroupAdapter.ViewHolder> {

    /**
     * Receives the layout position of the tapped row, which indexes the list the adapter is
     * showing.
     */
    interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private final Context context;
    /**
     * setGroups replaces this by reference, so afterwards the caller's list and this field are the
     * same object.
     */
    private List<ContactGroup> groups = new ArrayList<>();
    private final OnItemClickListener itemClickListener;
    /**
     * Optional; while it is null, no row gets a slide-out delete button.
     */
    private ListAnimatorManager animatorManager;

    public ContactGroupAdapter(Context context, Cursor cursor,
                               OnItemClickListener clickListener) {
        super(cursor);
        this.context = context;
        this.itemClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGropu, int viewType) {
        return new ViewHolder(ItemContactGroupNameBinding
                        .inflate(LayoutInflater.from(context), viewGropu, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Cursor newCursor) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemContactGroupNameBinding binding = holder.binding;

        // The position indexes groups directly because this adapter has no header row.
        ContactGroup group = groups.get(position);
        if (group != null) {
            String memberSize = String.format(context.getResources().
                    getString(R.string.contact_group_member_size), group.getSize());
            binding.memberSize.setText(memberSize);
            binding.name.setText(group.getName());
            //避免长名字遮挡人数
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            binding.memberSize.measure(widthSpec, heightSpec);
            // The count text is measured with UNSPECIFIED specs to get its natural width, and the
            // name is limited to what is left. For example, if text_max_width is 200px and the
            // count measures 60px, the name is cut with an end ellipsis at 140px.
            int maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.text_max_width)
                    - binding.memberSize.getMeasuredWidth();
            // Ellipsizes the name that was just set, using the name view's own paint so the cut
            // matches what is drawn.
            binding.name.setText(TextUtils.ellipsize((binding.name.getText()),
                    binding.name.getPaint(), maxWidth, TextUtils.TruncateAt.END));
            String first = group.getName();
            if (first != null && !first.isEmpty()) {
                // The group name is used as both the display text and the account key for the
                // avatar.
                bindContactDrawable(binding, first, first);
            }
        }
        if (OsProperties.isOs15OrLater()) {
            // Hides the divider only under the last row. For example, with 3 groups, position 2
            // gives 3 >= 3, so the divider is GONE. Before OS 15 the divider keeps its layout
            // visibility.
            if (position + 1 >= groups.size()) {
                binding.divider.setVisibility(View.GONE);
            } else {
                binding.divider.setVisibility(View.VISIBLE);
            }
        }
        if (animatorManager != null) {
            if (holder.itemView instanceof SlipCheckableListItem) {
                // The button is set up on every bind because holders are recycled across
                // positions. Only the delete slot is filled; the other two slots are null.
                animatorManager.setupItemButtons(holder.itemView, new SlipButton(
                        R.drawable.ic_bottombar_delete_36_os_2, R.string.delete),
                        null, null);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (groups != null) {
            return groups.size();
        }
        return 0;
    }

    /**
     * Takes the given list as-is and redraws every row, so later changes to that list appear on
     * the next notify.
     */
    public void setGroups(List<ContactGroup> localGroups) {
        if (groups == null || groups.isEmpty()) {
            groups = new ArrayList<>();
        }
        groups = localGroups;
        notifyDataSetChanged();
    }

    public void setAnimatorManager(ListAnimatorManager animatorManager) {
        this.animatorManager = animatorManager;
    }

    /**
     * Makes a fresh drawable on each call. It is sized to the icon view's current width and
     * height, which are 0 if the view has not been laid out yet.
     */
    private void bindContactDrawable(ItemContactGroupNameBinding binding, String display, String account) {
        ContactDrawable contactDrawable = new ContactDrawable(context.getResources());
        AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(contactDrawable);
        contactDrawable.setBounds(0, 0, binding.groupIcon.getWidth(),binding.groupIcon.getHeight());
        contactDrawable.bind(display, account, false);
        contactDrawable.applyTo(context, binding.groupIcon);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final ItemContactGroupNameBinding binding;

        ViewHolder(ItemContactGroupNameBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getLayoutPosition is read at click time rather than captured at bind, so
                        // the index matches the row on screen.
                        itemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }
}
