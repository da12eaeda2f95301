/*
 * Connects ContactAndAttachmentActivity to its layout's views: the attachment option bar and
 * backup menu, bottom bar, search view and result frame, blur view, root layouts and a contacts
 * permission prompt. The constructor resolves each id under source into the activity's fields and
 * fails fast on the first missing or mistyped view. It also attaches one debounced listener to the
 * open-permission text, which calls the activity's onClick with that view. unbind reverses this
 * once: it nulls every bound field, removes the listener and drops the stored view.
 */
package com.vivo.email.ui.main.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.blur.VivoBlurView;
import com.vivo.common.animation.SearchView;
import com.vivo.email.R;

public class ContactAndAttachmentActivity_ViewBinding implements Unbinder {
    private ContactAndAttachmentActivity target;

    /**
     * The permission button has no field in the activity; it is stored only so unbind can remove
     * its listener.
     */
    private View openContactsPermissionView;

    public ContactAndAttachmentActivity_ViewBinding(final ContactAndAttachmentActivity target, View source) {
        this.target = target;

        View view;
        // Bound as a plain View with no cast, so any view type under this id is accepted; only the
        // presence of the id is checked.
        target.mAttachmentOptionMenu = Utils.findRequiredView(source, R.id.attachment_bottomOptionMenu, "field 'mAttachmentOptionMenu'");
        target.mBackAttachCloudMenu = Utils.findRequiredView(source, R.id.back_attach_cloud_Menu, "field 'mBackAttachCloudMenu'");
        target.mTvBackup = Utils.findRequiredViewAsType(source, R.id.back_up_attach, "field 'mTvBackup'", TextView.class);
        target.mAttachDelete = Utils.findRequiredViewAsType(source, R.id.tv_attach_optionbar_delete, "field 'mAttachDelete'", TextView.class);
        target.mAttachSave = Utils.findRequiredViewAsType(source, R.id.tv_attach_optionbar_save, "field 'mAttachSave'", TextView.class);
        target.mAttachTransmit = Utils.findRequiredViewAsType(source, R.id.tv_attach_optionbar_transmit, "field 'mAttachTransmit'", TextView.class);
        target.mAttachShare = Utils.findRequiredViewAsType(source, R.id.tv_attach_optionbar_share, "field 'mAttachShare'", TextView.class);
        target.mBottomBar = Utils.findRequiredView(source, R.id.bottomBar, "field 'mBottomBar'");
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.contactandattachment_searchview, "field 'mSearchView'", SearchView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.contactandattachment_layout, "field 'rootView'", RelativeLayout.class);
        target.searchResult = Utils.findRequiredViewAsType(source, R.id.searchresult_framelayout, "field 'searchResult'", FrameLayout.class);
        target.divider = Utils.findRequiredView(source, R.id.list_divider, "field 'divider'");
        target.vivoBlurView = Utils.findRequiredViewAsType(source, R.id.vivo_blur_view, "field 'vivoBlurView'", VivoBlurView.class);
        target.activityRootView = Utils.findRequiredViewAsType(source, R.id.activity_contactandattachment_rootview, "field 'activityRootView'", RelativeLayout.class);
        target.mLlContactPermissionLayout = Utils.findRequiredViewAsType(source, R.id.contact_permission_layout, "field 'mLlContactPermissionLayout'", LinearLayout.class);
        target.mTvContactsPermissionTips = Utils.findRequiredViewAsType(source, R.id.tv_contacts_permission_tips, "field 'mTvContactsPermissionTips'", TextView.class);
        // Only a handler is bound here; the description names the method because no field receives
        // the view.
        view = Utils.findRequiredView(source, R.id.tv_open_contacts_permission, "method 'onClick'");
        openContactsPermissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed to onClick, which receives this button as its
                // argument.
                target.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        ContactAndAttachmentActivity target = this.target;
        // A second unbind throws instead of returning, so repeated teardown is reported rather
        // than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAttachmentOptionMenu = null;
        target.mBackAttachCloudMenu = null;
        target.mTvBackup = null;
        target.mAttachDelete = null;
        target.mAttachSave = null;
        target.mAttachTransmit = null;
        target.mAttachShare = null;
        target.mBottomBar = null;
        target.mSearchView = null;
        target.rootView = null;
        target.searchResult = null;
        target.divider = null;
        target.vivoBlurView = null;
        target.activityRootView = null;
        target.mLlContactPermissionLayout = null;
        target.mTvContactsPermissionTips = null;

        // The listener captures target, so it is detached before the reference is dropped to stop
        // the view from keeping the activity reachable.
        openContactsPermissionView.setOnClickListener(null);
        openContactsPermissionView = null;
    }
}
