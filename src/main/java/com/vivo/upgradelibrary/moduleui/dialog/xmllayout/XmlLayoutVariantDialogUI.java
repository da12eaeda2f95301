/*
 * Pad version of the custom-layout dialog: it keeps NormalPadDialog's behavior, inflates the
 * layout named in UpgradeModleBuilder by resolving that name through the activity's resources, and
 * leaves hiding views to the parent.
 */
package com.vivo.upgradelibrary.moduleui.dialog.xmllayout;

import android.app.Activity;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.moduleui.common.utils.ActivityUtils;
import com.vivo.upgradelibrary.moduleui.normaldialog.NormalPadDialog;

public final class XmlLayoutVariantDialogUI extends NormalPadDialog {
    @Override
    public final View createView(Activity activity) {
        View inflate = View.inflate(activity, ActivityUtils.getResourceId(activity, "layout", UpgradeModleBuilder.getsDialoglayoutXml()), null);
        contentView = inflate;
        return inflate;
    }

    @Override
    protected final void hideViews() {
        super.hideViews();
    }
}
