/*
 * Inflates a panel holding a grid RecyclerView of attachment actions and fills it in a fixed
 * order: album, file, document, a conditional messaging-app item, existing attachment, video,
 * camera. Each item pairs a label, an icon and a click listener. The listener asks the compose
 * activity to start an attachment flow and calls LocaleRequest's t025_001_01_018 with a number
 * unique to that item. The column count and decoration mode depend on whether the device is folded
 * or in phone state.
 */
package com.android.mail.compose.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.email.R;
import com.vivo.email.app.OsProperties;
import com.vivo.email.app.WindowHelper;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.content.ContextEx;
import com.vivo.email.data.bean.item.AttachmentActionDialogItem;
import com.vivo.email.ui.compose.AttachmentActionDialogAdapter;
import com.vivo.email.ui.compose.AttachmentActionItemDecoration;
import com.vivo.email.ui.compose.EmailComposeActivity;

import java.util.ArrayList;
import java.util.List;

public class AttachmentSelectConsole extends LinearLayout
{
    private Context context;
    /**
     * Passes null attrs so that all setup happens in the two-argument constructor.
     */
    public AttachmentSelectConsole(Context context) {
        this(context, null);
    }

    public AttachmentSelectConsole(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs during construction, so the grid is fully populated before the view is attached.
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates into this LinearLayout, so findViewById below searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.attachment_action_layout, this);
        RecyclerView rvw_attachment = findViewById(R.id.rvw_attachment);
        AttachmentActionItemDecoration itemDecoration;
        GridLayoutManager gridLayoutManager;
        // The context is cast to EmailComposeActivity here without a check, so this view can only
        // be built with that activity as its context. Folded or phone state selects the normal
        // span count and a false mode flag; otherwise the expanded count and true are used.
        if (!OsProperties.isFoldableUnfolded((EmailComposeActivity) context)
                || WindowHelper.INSTANCE.isPhoneState((EmailComposeActivity) context)) {
            itemDecoration = new AttachmentActionItemDecoration((int) getResources().getDimension(R.dimen.attachment_dialog_item_width),
                    (int) getResources().getDimension(R.dimen.tabindicator_length28), false);
            // The span count comes from the same decoration object added to the RecyclerView, so
            // grid columns and spacing stay in step.
            gridLayoutManager = new GridLayoutManager(context, itemDecoration.getNormalSpanCount(), GridLayoutManager.VERTICAL, false);
        } else {
            itemDecoration = new AttachmentActionItemDecoration((int) getResources().getDimension(R.dimen.attachment_dialog_item_width),
                    (int) getResources().getDimension(R.dimen.tabindicator_length28), true);
            gridLayoutManager = new GridLayoutManager(context, itemDecoration.getExpandedSpanCount(), GridLayoutManager.VERTICAL, false);
        }
        // Layout manager and decoration are set before the adapter, which is attached only once
        // the item list is complete.
        rvw_attachment.setLayoutManager(gridLayoutManager);
        rvw_attachment.addItemDecoration(itemDecoration);
        // List order is the order the adapter shows the actions in the grid.
        List<AttachmentActionDialogItem> items = new ArrayList<>();
        Drawable pictureAlbum = ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_album_item);
        // Passes request code 1001 to requestPermissionAttachment when the context is the compose
        // activity, then makes the LocaleRequest call with 1. The file, document, video and camera
        // listeners follow the same pattern with their own codes and numbers.
        OnClickListener pictureAlbumListener = v -> {
            if (context instanceof EmailComposeActivity) {
                ((EmailComposeActivity) context).requestPermissionAttachment(1001);
            }
            LocaleRequest.with(v.getContext()).t025_001_01_018(1);
        };
        AttachmentActionDialogItem pictureAlbumItem = new AttachmentActionDialogItem(getResources().getText(R.string.choose_attachment_dialog_type_album), pictureAlbum, pictureAlbumListener);
        items.add(pictureAlbumItem);

        Drawable fileDrawable = ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_file_item);
        OnClickListener fileListener = v -> {
            if (context instanceof EmailComposeActivity) {
                ((EmailComposeActivity) context).pickFileAttachment();
            }
            LocaleRequest.with(v.getContext()).t025_001_01_018(7);
        };
        AttachmentActionDialogItem fileItem = new AttachmentActionDialogItem(getResources().getText(R.string.choose_attachment_dialog_type_file), fileDrawable, fileListener);
        items.add(fileItem);

        Drawable folderDrawable = ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_word_item);
        OnClickListener folderListener = v -> {
            if (context instanceof EmailComposeActivity) {
                ((EmailComposeActivity) context).requestPermissionAttachment(1004);
            }
            LocaleRequest.with(v.getContext()).t025_001_01_018(6);
        };
        AttachmentActionDialogItem folderItem = new AttachmentActionDialogItem(getResources().getText(R.string.attachment_application_msword), folderDrawable, folderListener);
        items.add(folderItem);

        // Built before the region branch so that either label below reuses the same listener,
        // request code 1005 and number 5.
        OnClickListener weixinOrWhatsappClickListerre = v -> {
            if (context instanceof EmailComposeActivity) {
                ((EmailComposeActivity) context).requestPermissionAttachment(1005);
            }
            LocaleRequest.with(v.getContext()).t025_001_01_018(5);
        };

        // In the overseas case the item is added only when the package checked below is installed.
        // Otherwise it is always added, with a different label but the same icon.
        if (OsProperties.isOverseas()){
            boolean isIntalled = ContextEx.isPackageInstalled(context, "com.whatsapp");
            if (isIntalled){
                Drawable weixinOrWhatsapp = ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_wechat_item);
                AttachmentActionDialogItem weixinItem = new AttachmentActionDialogItem(getResources().getText(R.string.choose_attachment_dialog_type_whatsapp), weixinOrWhatsapp, weixinOrWhatsappClickListerre);
                items.add(weixinItem);
            }
        }else{
            Drawable weixinOrWhatsapp = ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_wechat_item);
            AttachmentActionDialogItem weixinItem = new AttachmentActionDialogItem(getResources().getText(R.string.choose_attachment_dialog_type_weixin), weixinOrWhatsapp, weixinOrWhatsappClickListerre);
            items.add(weixinItem);
        }

        Drawable pdfDrawable = ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_email_attaachment_item);
        // Unlike the other listeners, this one makes the LocaleRequest call before acting, and it
        // calls picAttAttachment instead of requesting a permission.
        View.OnClickListener pdfListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocaleRequest.with(v.getContext()).t025_001_01_018(4);
                if (context instanceof EmailComposeActivity) {
                    ((EmailComposeActivity)context).picAttAttachment();
                }
            }
        };
        AttachmentActionDialogItem pdfItem = new AttachmentActionDialogItem(getResources().getText(R.string.choose_attachment_dialog_type_attachment), pdfDrawable, pdfListener);
        items.add(pdfItem);

        Drawable videoDrawable = ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_video_item);
        OnClickListener videoListener = v -> {
            if (context instanceof EmailComposeActivity) {
                ((EmailComposeActivity) context).requestPermissionAttachment(1013);
            }
            LocaleRequest.with(v.getContext()).t025_001_01_018(3);
        };
        AttachmentActionDialogItem videoItem = new AttachmentActionDialogItem(getResources().getText(R.string.attachment_video), videoDrawable, videoListener);
        items.add(videoItem);

        Drawable cameraDrawable = ContextCompat.getDrawable(context, R.drawable.ic_add_attachment_camear_item);
        OnClickListener cameraListener = v -> {
            if (context instanceof EmailComposeActivity) {
                ((EmailComposeActivity) context).requestPermissionAttachment(1002);
            }
            LocaleRequest.with(v.getContext()).t025_001_01_018(2);
        };
        AttachmentActionDialogItem cameraItem = new AttachmentActionDialogItem(getResources().getText(R.string.attach_take_photo), cameraDrawable, cameraListener);
        items.add(cameraItem);
        // The adapter receives the finished list, so it contains six items, or seven when the
        // messaging item was added.
        AttachmentActionDialogAdapter adapter = new AttachmentActionDialogAdapter(context, items);
        rvw_attachment.setAdapter(adapter);
    }
}
