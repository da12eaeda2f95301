/*
 * Dialog UI that keeps NormalDialog's behavior but builds its content from the app layout named in
 * UpgradeModleBuilder, which is looked up by name in the activity's resources.
 */
package com.vivo.upgradelibrary.moduleui.dialog.xmllayout;

import android.app.Activity;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.moduleui.common.utils.ActivityUtils;
import com.vivo.upgradelibrary.moduleui.normaldialog.NormalDialog;

public final class XmlLayoutDialogUI extends NormalDialog {

    @Override
    public final View createView(Activity activity) {
        View inflate = View.inflate(activity, ActivityUtils.getResourceId(activity, "layout", UpgradeModleBuilder.getsDialoglayoutXml()), null);
        contentView = inflate;
        return inflate;
    }
}
