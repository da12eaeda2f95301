/*
 * Turns a mailbox cursor into a RecyclerView list with one fixed header row in front of the cursor
 * rows. Position 0 is the header, and every later position is shifted down by one before it
 * reaches the cursor. Each bound row builds a MailBoxItem from the cursor and keeps that row's
 * account and mailbox ids. A tap on a row packs those ids, the row's sync status and its shown
 * title into an Intent and passes it to the callback. The sync-status map is set from outside and
 * is read only when a row is tapped.
 */
package com.vivo.email.ui.main.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.MailboxListItemBinding;
import com.android.email.databinding.MailboxSyncSettingHeadItemBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.torviria.core.utils.VPixelUtils;
import com.vivo.email.R;
import com.vivo.email.content.CursorEx;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.ListItemBackgroundHelper;
import com.vivo.email.view.CursorRecyclerAdapter;

public class MailBoxListAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    private final Context context;
    private MailBoxItemClickCallback clickCallback;
    /**
     * Maps mailbox id to sync status. It starts empty, so a tap before setSyncStatusMap is called
     * reports status 0.
     */
    private LongSparseArray<Integer> syncStatusMap = new LongSparseArray<>();

    MailBoxListAdapter(Context context, Cursor cursor, MailBoxItemClickCallback callback) {
        super(cursor);
        this.context = context;
        this.clickCallback = callback;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header: a cursor with 4 rows gives 5 items.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is view type 0 and appears only at position 0. Every other position is a
        // mailbox row of type 1.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Only mailbox rows are filled from the cursor; any other holder, such as the header,
        // stays as it was created.
        if (holder instanceof MailboxItemHolder) {
            // The row view's context is used to look up the localized names of the standard
            // folders.
            MailBoxItem item = new MailBoxItem(((MailboxItemHolder) holder).binding.getRoot().getContext());
            item.loadFromCursor(cursor);
            ((MailboxItemHolder) holder).bindItem(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header position goes to the base class unchanged, while mailbox positions drop by
        // one to match the cursor. For example, adapter position 3 binds cursor row 2.
        if (position == 0) {
            super.onBindViewHolder(holder, position);
        } else {
            super.onBindViewHolder(holder, position - 1);
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            MailboxSyncSettingHeadItemBinding binding = MailboxSyncSettingHeadItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new MailboxSyncSettingHeadItemHolder(binding);
        }
        MailboxListItemBinding binding = MailboxListItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new MailboxItemHolder(binding);
    }

    class MailboxItemHolder extends RecyclerView.ViewHolder {
        final MailboxListItemBinding binding;
        /**
         * The tap listener is set once per holder and reads these ids when tapped, so a recycled
         * holder reports the mailbox that was last bound to it.
         */
        private int mailboxId;
        private int accountId;

        MailboxItemHolder(MailboxListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.content.setOnClickListener(v -> {
                openSyncStatus(binding, v);
            });
        }

        private void openSyncStatus(MailboxListItemBinding binding, View v) {
            Intent intent = new Intent(v.getContext(), MailboxSyncStatusActivity.class);
            Bundle data = new Bundle();
            data.putInt("accountId", accountId);
            data.putInt("mailboxId", mailboxId);
            // The int id is widened to a long key. A missing entry means the mailbox has no stored
            // status and is sent as 0.
            Integer syncStatus = syncStatusMap.get(this.mailboxId);
            data.putInt("syncStatus", syncStatus == null ? 0 : syncStatus);
            // The name sent is the title shown on the row. For standard folder types this is the
            // localized label, not the database name.
            final String mailboxName = binding.content.getTitleView().getText().toString();
            data.putString("mailboxName", mailboxName);
            intent.putExtra("data", data);
            clickCallback.onSyncStatusRequested(intent);
        }

        void bindItem(MailBoxItem item) {
            this.accountId = item.accountKey;
            this.mailboxId = item.itemId;
            binding.content.setTitle(item.displayName);
            if (OsProperties.isOs15OrLater()) {
                // getItemCount() - 2 is the last cursor row, because the count includes the
                // header: 4 mailboxes give a count of 5 and rows 0 to 3. Every row but the last
                // gets style 4, then the first is restyled with 2 and the last with 3. A single
                // row ends with style 2 only.
                CardHelper.setListCardMarginDefault(binding.content);
                //是否是最后一个元素
                if (item.position != getItemCount() - 2) {
                    CardHelper.setListCardStyle(4, binding.content);
                }
                //是否是第一个元素
                if (item.position == 0) {
                    CardHelper.setListCardStyle(2, binding.content);
                } else if (item.position == getItemCount() - 2) {
                    CardHelper.setListCardStyle(3, binding.content);
                }

            } else {
                // Before OS 15, rows use the shared list-item background instead of card styles.
                ListItemBackgroundHelper.INSTANCE.applyListItemBackground(binding.getRoot());
            }
        }
    }

    class MailboxSyncSettingHeadItemHolder extends RecyclerView.ViewHolder {
        public MailboxSyncSettingHeadItemHolder(@NonNull MailboxSyncSettingHeadItemBinding binding) {
            super(binding.getRoot());
            // The header's folder label gets its weight from a resource, plus a 4dp stroke on OS
            // 15 and later.
            Rom13FontWeightManager.getInstance().applyFontWeight(binding.serverFolder, context.getResources().getInteger(R.integer.os_2_0_text_weight_65));
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(4.0F), binding.serverFolder);
            }
        }
    }

    /**
     * Holds one cursor row's fields, turned into what a list row needs.
     */
    static class MailBoxItem {
        int type;
        int itemId;
        int accountKey;
        int position;
        String displayName;
        private final Context context;

        MailBoxItem(Context context) {
            this.context = context;
        }

        void loadFromCursor(Cursor cursor) {
            itemId = CursorEx.getInt(cursor, "_id");
            type = CursorEx.getInt(cursor, "type");
            accountKey = CursorEx.getInt(cursor, "accountKey");
            // This is the cursor's row index, not the adapter position. bindItem compares it with
            // the item count to choose card corners.
            position = cursor.getPosition();
            // Types 0, 5, 6 and 7 show a localized label. Any other type, including type 1 that
            // the presenter also loads, shows the stored displayName column.
            switch (type) {
                case 0:
                    displayName = context.getString(R.string.mailbox_name_display_inbox_new);
                    break;
                case 5:
                    displayName = context.getString(R.string.mailbox_name_display_sent);
                    break;
                case 6:
                    displayName = context.getString(R.string.mailbox_name_display_trash);
                    break;
                case 7:
                    displayName = context.getString(R.string.mailbox_name_display_junk);
                    break;
                default:
                    displayName = CursorEx.getString(cursor, "displayName");
                    break;
            }
        }
    }

    public interface MailBoxItemClickCallback {
        void onSyncStatusRequested(Intent intent);
    }

    /**
     * Stores the caller's map itself, not a copy. Later puts and deletes on it are seen at the
     * next tap.
     */
    void setSyncStatusMap(LongSparseArray<Integer> syncStatusMap) {
        this.syncStatusMap = syncStatusMap;
    }
}
