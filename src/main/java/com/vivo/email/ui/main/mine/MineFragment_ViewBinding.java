/*
 * Resolves MineFragment's views into its fields: for contacts and for attachments, a title layout,
 * a recycler view, an empty-state layout, a container layout and an image, plus a search view, a
 * nested scroll view and a divider. No listeners are registered, so unbind only nulls the thirteen
 * fields, and it may run once. A second call throws IllegalStateException because target is
 * already null.
 */
package com.vivo.email.ui.main.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.common.animation.SearchView;
import com.vivo.email.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    /**
     * Lookups search only within source; the first missing id or wrong view type throws
     * IllegalStateException, leaving earlier fields set and later ones untouched.
     */
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.mContactTitleLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_contact_title_layout, "field 'mContactTitleLayout'", RelativeLayout.class);
        target.mAttachmentTitleLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_attachment_title_layout, "field 'mAttachmentTitleLayout'", RelativeLayout.class);
        target.mContactRecyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_mine_contact_recyclerview, "field 'mContactRecyclerview'", RecyclerView.class);
        target.mAttachementRecyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_mine_attachment_recyclerview, "field 'mAttachementRecyclerview'", RecyclerView.class);
        target.mNoContact = Utils.findRequiredViewAsType(source, R.id.fragment_mine_contact_nodata, "field 'mNoContact'", LinearLayout.class);
        target.mNoAttachment = Utils.findRequiredViewAsType(source, R.id.fragment_mine_attachment_nodata, "field 'mNoAttachment'", LinearLayout.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_fixed_view, "field 'mSearchView'", SearchView.class);
        target.mContactLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_contact_layout, "field 'mContactLayout'", ConstraintLayout.class);
        target.mAttachmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_attachment_layout, "field 'mAttachmentLayout'", ConstraintLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        // Bound as a plain View without a type check, so any view with the list_divider id under
        // source is accepted.
        target.divider = Utils.findRequiredView(source, R.id.list_divider, "field 'divider'");
        target.contactAllImg = Utils.findRequiredViewAsType(source, R.id.fragment_mine_contact_all_img, "field 'contactAllImg'", ImageView.class);
        target.attachmentAllImg = Utils.findRequiredViewAsType(source, R.id.fragment_mine_attachment_all_img, "field 'attachmentAllImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // The check on the saved target is what makes unbind usable only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContactTitleLayout = null;
        target.mAttachmentTitleLayout = null;
        target.mContactRecyclerview = null;
        target.mAttachementRecyclerview = null;
        target.mNoContact = null;
        target.mNoAttachment = null;
        target.mSearchView = null;
        target.mContactLayout = null;
        target.mAttachmentLayout = null;
        target.nestedScrollView = null;
        target.divider = null;
        target.contactAllImg = null;
        target.attachmentAllImg = null;
    }
}
