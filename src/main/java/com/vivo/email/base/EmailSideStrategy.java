/*
 * Sets the width and start state of the side navigation panel. On OS 13 or later, an unfolded
 * foldable in responsive states 1, 16, 64 or 128 uses the split navigation width; every other case
 * uses the normal navigation width, both scaled by ScreenZoomManager.
 */
package com.vivo.email.base;

import android.text.TextUtils;

import com.android.email.utils.WindowHelper;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.ScreenZoomManager;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.rxui.view.sideview.DefaultStrategy;
import com.vivo.rxui.view.sideview.InitSideParam;
import com.vivo.rxui.view.sideview.SideView;

public class EmailSideStrategy extends DefaultStrategy {
    @Override
    public int getSideWidth(SideView view, DeviceInfo info, InitSideParam param) {
        if (OsProperties.isOs13OrLater() && TextUtils.equals(info.getDeviceType(), "foldable_unfold") && (info.getResponsiveState() == 1 || info.getResponsiveState() == 16 || info.getResponsiveState() == 64 || info.getResponsiveState() == 128)) {
            return ScreenZoomManager.getInstance().getZoomedDimensionPixelOffset(R.dimen.navigation_width_os_3_1_split);
        }
        return ScreenZoomManager.getInstance().getZoomedDimensionPixelOffset(R.dimen.navigation_width);
    }

    @Override
    public int onInit(SideView view, DeviceInfo info, InitSideParam param) {
        // With a two-column layout this returns 0 instead of the default start state.
        if (WindowHelper.getColumnCount(view.getContext()) == 2) {
            return 0;
        }
        return super.onInit(view, info, param);
    }
}
