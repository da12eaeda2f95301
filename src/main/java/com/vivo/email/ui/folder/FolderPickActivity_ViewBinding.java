/*
 * Connects a FolderPickActivity to its inflated layout: the constructor looks up three required
 * views and stores them in the activity's fields, and unbind sets them back to null. Build the
 * binding only after the layout exists. unbind may run only once, because a second call finds
 * target already cleared and throws.
 */
package com.vivo.email.ui.folder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.email.R;

public class FolderPickActivity_ViewBinding implements Unbinder {
    private FolderPickActivity target;

    public FolderPickActivity_ViewBinding(FolderPickActivity target, View source) {
        this.target = target;
        target.folderList = Utils.findRequiredViewAsType(source, R.id.folder_list, "field 'folderList'", ListView.class);
        target.tvEmailRule = Utils.findRequiredViewAsType(source, R.id.tv_email_rule, "field 'tvEmailRule'", TextView.class);
        target.layoutBotom = Utils.findRequiredViewAsType(source, R.id.ll_bottom_buttons, "field 'layoutBotom'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FolderPickActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.folderList = null;
        target.tvEmailRule = null;
        target.layoutBotom = null;
    }
}
