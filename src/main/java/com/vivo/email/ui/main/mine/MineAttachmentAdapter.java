/*
 * Backs the attachment tiles on the "mine" page by turning each row of a cursor into a grid tile.
 * The RecyclerView callbacks hand off to inflateViewHolder and bindAttachmentView. Each bind
 * builds an Attachment from the cursor's current row, gives it to the tile's root view and fills
 * in the name and formatted size. On ROM 13 or later the icon width and the progress bar drawable
 * are also adjusted. The list never shows more than eight tiles, however many rows the cursor has.
 */
package com.vivo.email.ui.main.mine;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.ItemMineAttachmentLayoutBinding;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.AttachmentUtils;
import com.android.mail.utils.FontScaleHelper;
import com.vivo.email.R;
import com.vivo.email.app.OsProperties;
import com.vivo.email.app.ViewProperties;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.ScreenZoomManager;
import com.vivo.email.view.CursorRecyclerAdapter;

/**
 * 我的 - 附件列表
 */

public class MineAttachmentAdapter extends CursorRecyclerAdapter {

    /**
     * Used to inflate item views, format sizes and look up drawables, so it must be a themed
     * context.
     */
    private final Context context;

    public MineAttachmentAdapter(Context context, Cursor cursor) {
        super(cursor);
        this.context = context;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_attachment_layout, parent, false));
    }

    /**
     * Builds a new Attachment for each bind from whatever row the cursor is on, so the caller must
     * have moved the cursor to the holder's position first. The root view is given the attachment
     * before the name and size are filled in.
     */
    public void bindAttachmentView(ViewHolder holder, Cursor cursor){
        ItemMineAttachmentLayoutBinding binding = holder.binding;
        Attachment attachment = new Attachment();
        attachment.loadFromCursor(cursor);
        binding.getRoot().setAttachment(attachment);
        binding.attachmentName.setText(attachment.getName());
        binding.attachmentSize.setText(AttachmentUtils.formatSize(context, attachment.size));
        // On ROM 13 or later, the icon's width is set to the zoomed default list-item height. The
        // progress bar drawable is picked by whether the system default theme is in use.
        if (OsProperties.isRom13OrLater()) {
            ViewGroup.LayoutParams param = binding.attachmentIcon.getLayoutParams();
            param.width = ScreenZoomManager.getInstance().getZoomedSize(R.dimen.contact_list_item_height_default);
            binding.attachmentIcon.setLayoutParams(param);
            Drawable progressDrawable = FollowSystemUtils.isDefaultTheme() ?
                    ResourcesCompat.getDrawable(context.getResources(), R.drawable.default_attachment_download_bar_bg, null) :
                    ResourcesCompat.getDrawable(context.getResources(), R.drawable.attachment_download_bar_bg, null);
            binding.downloadProgress.setProgressDrawable(progressDrawable);
        }
        // Runs last so the download state is worked out from the attachment just set on the root
        // view.
        binding.getRoot().updateDownloadState();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        bindAttachmentView((ViewHolder) viewHolder, cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        // Caps the tiles at eight whatever the cursor holds: 12 rows show 8 tiles, while 3 rows
        // show 3.
        return Math.min(super.getItemCount(), 8);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final ItemMineAttachmentLayoutBinding binding;

        /**
         * The inflated layout's root must be a MineFragmentAttachmentListItem, because its binding
         * is taken from that view by a cast. Names get two lines when the font scale level is
         * above 5 and one line otherwise.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            MineFragmentAttachmentListItem container = ((MineFragmentAttachmentListItem) itemView);
            binding = container.getViewBinding();
            ViewProperties.resetNightModeForView(binding.downloadProgress);
            if (FontScaleHelper.getInstance().getCurrentLevel() > 5) {
                binding.attachmentName.setMaxLines(2);
            } else {
                binding.attachmentName.setMaxLines(1);
            }
        }
    }
}
