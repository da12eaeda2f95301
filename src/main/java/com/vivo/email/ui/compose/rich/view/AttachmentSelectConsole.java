/*
 * Builds the grid of attachment sources shown in the compose screen and sends each tap to the
 * hosting compose activity. init inflates the layout, chooses the column setup from the device
 * form, fills a fixed, ordered list of action items and hands it to the adapter. Each handler asks
 * the activity to start a permission request or picker, calls aiReovkeBtnShowChange(false) and
 * reports a distinct number through LocaleRequest. On tablets, onMeasure recomputes the column
 * count from the measured width, using the item width, spacing, span count and layout manager that
 * init stored in fields.
 */
package com.vivo.email.ui.compose.rich.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.utils.EmailOsProperties;
import com.android.email.utils.WindowHelper;
import com.vivo.email.R;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.content.ContextEx;
import com.vivo.email.data.bean.item.AttachmentActionDialogItem;
import com.vivo.email.ui.compose.AttachmentActionDialogAdapter;
import com.vivo.email.ui.compose.AttachmentActionItemDecoration;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.TalkBackManager;

import java.util.ArrayList;
import java.util.List;

public class AttachmentSelectConsole extends LinearLayout {
    /**
     * Context given at construction; the click handlers cast it to the compose activity.
     */
    private Context context;
    private RecyclerView recyclerView;
    private AttachmentActionItemDecoration itemDecoration;
    /**
     * itemWidth and itemSpacing are set only on tablets, where onMeasure uses them to fit columns.
     */
    private int itemWidth;
    private int itemSpacing;
    private GridLayoutManager layoutManager;
    /**
     * Current column count; it starts at 8 on tablets and changes only in onMeasure, which lets
     * setSpanCount run only when the value differs.
     */
    private int spanCount;

    public AttachmentSelectConsole(Context context) {
        this(context, null);
    }

    public AttachmentSelectConsole(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.attachment_action_layout, this);
        recyclerView = findViewById(R.id.rvw_attachment);
        // Minimum item width and gap used by the non-tablet decorations, which derive their own
        // column counts from these values.
        int minItemWidth = (int) getResources().getDimension(R.dimen.common_77dp);
        int spacing = (int) getResources().getDimension(R.dimen.common_8dp);
        boolean isLarge = false;
        // Tablets use a fixed item width and a starting count of 8 columns, which onMeasure then
        // narrows to the real width.
        if (OsProperties.isTabletDevice()) {
            itemWidth = (int) getResources().getDimension(R.dimen.attachment_dialog_item_width);
            itemSpacing = getResources().getDimensionPixelOffset(R.dimen.common_16dp);
            itemDecoration = new AttachmentActionItemDecoration(itemWidth,
                    (int) getResources().getDimension(R.dimen.tabindicator_length28), isLarge);
            spanCount = 8;
            layoutManager = new GridLayoutManager(context, 8, GridLayoutManager.VERTICAL, false);
        } else {
            // On non-tablet devices the context must be an EmailComposeActivity because it is cast
            // here without a check; the click handlers check instanceof instead.
            EmailComposeActivity activity = (EmailComposeActivity) context;
            // An unfolded foldable that is not in phone window state takes the decoration's wide
            // column count; other phones take its normal count.
            if (EmailOsProperties.isFoldableUnfold(activity) && !WindowHelper.INSTANCE.isPhoneState(activity)) {
                isLarge = true;
                itemDecoration = new AttachmentActionItemDecoration(minItemWidth, spacing, isLarge);
                layoutManager = new GridLayoutManager(context, itemDecoration.getMWideColumnCount(), GridLayoutManager.VERTICAL, false);
            } else {
                itemDecoration = new AttachmentActionItemDecoration(minItemWidth, spacing, isLarge);
                layoutManager = new GridLayoutManager(context, itemDecoration.getMColumnCount(), GridLayoutManager.VERTICAL, false);
            }
        }
        // The decoration is added once, so onMeasure's later span changes reach it through
        // setFirstRowCount.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        TalkBackManager.getInstance().setNodeInfoForTalkback(recyclerView);

        // List order is grid order: album, file, Word, a messaging item, email attachment, video,
        // camera.
        ArrayList<AttachmentActionDialogItem> items = new ArrayList<>();
        items.add(new AttachmentActionDialogItem(getResources().getText(R.string.choose_attachment_dialog_type_album),
                ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_album_item),
                this::onAlbumClick));
        items.add(new AttachmentActionDialogItem(getResources().getText(R.string.choose_attachment_dialog_type_file),
                ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_file_item), this::onFileClick));
        items.add(new AttachmentActionDialogItem(getResources().getText(R.string.attachment_application_msword),
                ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_word_item),
                this::onWordClick));
        // Overseas builds add a WhatsApp item only when com.whatsapp is installed, so the grid can
        // have six items. Other builds always add the Weixin item. Both items use onWhatsAppClick.
        if (OsProperties.isOverseaEnabled()) {
            if (ContextEx.isPackageInstalled(context, "com.whatsapp")) {
                items.add(new AttachmentActionDialogItem(getResources().getText(R.string.choose_attachment_dialog_type_whatsapp),
                        ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_wechat_item),
                        this::onWhatsAppClick));
            }
        } else {
            items.add(new AttachmentActionDialogItem(getResources().getText(R.string.choose_attachment_dialog_type_weixin),
                    ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_wechat_item),
                    this::onWhatsAppClick));
        }
        items.add(new AttachmentActionDialogItem(getResources().getText(R.string.choose_attachment_dialog_type_attachment),
                ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_email_attaachment_item),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This item reports 4 before starting the attachment pick, while the other
                        // handlers report after calling the activity.
                        LocaleRequest.getInstance(v.getContext()).t025_001_01_018(4);
                        if (context instanceof EmailComposeActivity) {
                            ((EmailComposeActivity) context).picAttAttachment();
                            ((EmailComposeActivity) context).aiReovkeBtnShowChange(false);
                        }
                    }
                }));
        items.add(new AttachmentActionDialogItem(getResources().getText(R.string.attachment_video),
                ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_video_item), this::onVideoClick));
        items.add(new AttachmentActionDialogItem(getResources().getText(R.string.attach_take_photo),
                ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_camera_item),
                this::onCameraClick));
        AttachmentActionDialogAdapter adapter = new AttachmentActionDialogAdapter(context, items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every handler below follows the same pattern: call the activity with its own request code,
     * call aiReovkeBtnShowChange(false), then report a number. Album reports 1, camera 2, video 3,
     * messaging 5, Word 6 and file 7.
     */
    private void onAlbumClick(View v) {
        if (context instanceof EmailComposeActivity) {
            ((EmailComposeActivity) context).requestPermissionAttachment(1001);
            ((EmailComposeActivity) context).aiReovkeBtnShowChange(false);
        }
        // The report uses the tapped view's context, so it still runs when the host is not the
        // compose activity.
        LocaleRequest.getInstance(v.getContext()).t025_001_01_018(1);
    }

    private void onFileClick(View v) {
        if (context instanceof EmailComposeActivity) {
            ((EmailComposeActivity) context).pickFileAttachment();
            ((EmailComposeActivity) context).aiReovkeBtnShowChange(false);
        }
        // File picking uses pickFileAttachment with no request code, unlike the permission-based
        // items.
        LocaleRequest.getInstance(v.getContext()).t025_001_01_018(7);
    }

    private void onWordClick(View v) {
        if (context instanceof EmailComposeActivity) {
            ((EmailComposeActivity) context).requestPermissionAttachment(1004);
            ((EmailComposeActivity) context).aiReovkeBtnShowChange(false);
        }
        LocaleRequest.getInstance(v.getContext()).t025_001_01_018(6);
    }

    private void onWhatsAppClick(View v) {
        if (context instanceof EmailComposeActivity) {
            ((EmailComposeActivity) context).requestPermissionAttachment(1005);
            ((EmailComposeActivity) context).aiReovkeBtnShowChange(false);
        }
        LocaleRequest.getInstance(v.getContext()).t025_001_01_018(5);
    }

    private void onVideoClick(View v) {
        if (context instanceof EmailComposeActivity) {
            ((EmailComposeActivity) context).requestPermissionAttachment(1013);
            ((EmailComposeActivity) context).aiReovkeBtnShowChange(false);
        }
        LocaleRequest.getInstance(v.getContext()).t025_001_01_018(3);
    }

    private void onCameraClick(View v) {
        if (context instanceof EmailComposeActivity) {
            ((EmailComposeActivity) context).requestPermissionAttachment(1002);
            ((EmailComposeActivity) context).aiReovkeBtnShowChange(false);
        }
        LocaleRequest.getInstance(v.getContext()).t025_001_01_018(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only tablets adapt columns to width; other devices keep the count chosen in init.
        if (OsProperties.isTabletDevice()) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // When 8 items of itemWidth and 7 gaps no longer fit, the count becomes (width - 7 gaps) /
            // itemWidth, but never below 1. For example, width 600, itemWidth 80 and spacing 16 give
            // (600 - 112) / 80 = 6 columns.
            if (width - itemWidth * 8 - itemSpacing * (8 - 1) < 0) {
                int tempSpanCount = Math.max(1, (width - itemSpacing * (8 - 1)) / itemWidth);
                // The layout manager is updated only when the computed count changes, so a measure
                // pass at the same width leaves it untouched.
                if (spanCount != tempSpanCount) {
                    spanCount = tempSpanCount;
                    layoutManager.setSpanCount(spanCount);
                }
            } else {
                // When all 8 items and 7 gaps fit, the count goes back to 8, for example after the
                // view widens again.
                if (spanCount != 8) {
                    spanCount = 8;
                    layoutManager.setSpanCount(8);
                }
            }
            // The decoration is told the current count on every tablet pass so its first-row
            // handling matches the grid.
            itemDecoration.setFirstRowCount(spanCount);
        }
        // The span count is settled before the children are measured, so this pass already lays
        // out with the new column count.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
