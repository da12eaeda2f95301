/*
 * Looks up the activity's views by id in a source view and stores each one, type-checked, in the
 * activity's fields, then nulls those fields again on unbind. The constructor fills every field at
 * once. Unbind may run only once per binding, because it drops the target reference it relies on.
 */
package com.vivo.email.ui.conversation_page;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.blur.VivoBlurView;
import com.vivo.email.R;

/**
 * @Description Class ConversationViewActivity_ViewBinding.
 */
public class ConversationViewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks bindings as already cleared.
     */
    private ConversationViewActivity target;

    /**
     * Instantiates a new Conversation view activity view binding.
     *
     * @param target the target
     * @param source the source
     */
    public ConversationViewActivity_ViewBinding(ConversationViewActivity target, View source) {
        this.target = target;

        // Fails if the id is absent from the source layout or the view is not of the requested
        // type; the quoted text names the field in that failure message.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.conversation_pager,
                "field 'mPager'", ViewPager.class);
        target.mQuickToolLayout = Utils.findRequiredViewAsType(source, R.id.quick_reply_view,
                "field 'mQuickToolLayout'", QuickReplyView.class);
        target.inputParent = Utils.findRequiredViewAsType(source, R.id.inputParent,
                "field 'inputParent'", FrameLayout.class);
        target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview,
                "field 'rootview'", FrameLayout.class);
        target.vivoBlurView = Utils.findRequiredViewAsType(source, R.id.vivo_blur_view, "field 'vivoBlurView'",
                VivoBlurView.class);
        target.layoutBottomGroup = Utils.findRequiredViewAsType(source, R.id.layout_bottom_group,
                "field 'layoutBottomGroup'", RelativeLayout.class);
        target.bottomQuickToolLayout = Utils.findRequiredViewAsType(source, R.id.bottom_quick_tool_layout,
                "field 'bottomQuickToolLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ConversationViewActivity target = this.target;
        // A second unbind call reaches here and throws instead of clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field stops the activity from holding views after unbinding.
        target.mPager = null;
        target.mQuickToolLayout = null;
        target.inputParent = null;
        target.rootview = null;
        target.vivoBlurView = null;
        target.layoutBottomGroup = null;
        target.bottomQuickToolLayout = null;
    }
}
