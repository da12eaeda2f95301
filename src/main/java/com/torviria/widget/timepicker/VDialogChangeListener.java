/*
 * Adjusts a picker dialog when its content view is laid out again, but only on devices where
 * VPickerHelper.getRomVersion returned 14 or more. When the width or right edge changes, it reads
 * the display rotation and whether the window spans 20–40% of the real screen width. If the dialog
 * is a TimeDialogDisplayHelper, it is told to use a compact layout for landscape at that width.
 * When the height or top changes, the dialog's scroll view is scrolled so the content sits
 * centred.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.timepicker.utils.VPickerHelper;

public class VDialogChangeListener implements View.OnLayoutChangeListener {
    /**
     * 屏幕尺寸
     */
    private float screenInches;
    /**
     * 是否是横屏
     */
    private boolean isLandscape;
    /**
     * 屏幕是否切成三分之一
     */
    private boolean isOneThirdDisplay;
    private Context context;
    private VDialog dialog;
    private View contentView;
    private WindowManager windowManager;
    private int rotation;
    /**
     * 是否是横屏三分屏
     */
    private boolean isLandOneThird;

    /**
     * screenInches is computed only once here, so the 14 threshold never changes while this
     * listener exists.
     */
    public VDialogChangeListener(VDialog dialog, View contentView) {
        this.dialog = dialog;
        this.contentView = contentView;
        context = contentView.getContext();
        screenInches = VPickerHelper.getRomVersion(context);
    }

    /**
     * 判断是否是屏幕切割三分之一大小
     */
    private boolean isOneThirdScreen() {
        // View.getDisplay returns null while the view is detached, so the calls below would throw;
        // onLayoutChange catches that.
        Display display = contentView.getDisplay();
        Rect absoluteMaxBound = new Rect();
        Point screenSize = new Point();
        // 设备原始大小
        display.getRealSize(screenSize);
        absoluteMaxBound.set(0, 0, screenSize.x, screenSize.y);
        // 当前可用大小
        screenSize = new Point();
        display.getSize(screenSize);
        Rect currScreenBound = new Rect();
        currScreenBound.set(0, 0, screenSize.x, screenSize.y);
        int realScreenWidth = absoluteMaxBound.width();
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // This is the app's width as a percentage of the physical width, e.g. 600 of 2000 pixels
        // gives 30, which counts as one third.
        float node = screenWidth / realScreenWidth * 100.0F;
        return node > 20.0F && node <= 40.0F;
    }

    /**
     * 进行scrollview中心控件移动，保证布局的时间居中显示
     */
    private void scrollToCenter() {
        VCustomScrollView scrollView = dialog.getScrollView();
        if (null != scrollView && scrollView.isScrollable() && null != contentView) {
            int[] location = new int[2];
            contentView.getLocationInWindow(location);
            int customViewTopMargin = ((ViewGroup.MarginLayoutParams) dialog.getCustomView().getLayoutParams()).topMargin;
            // This converts the content's window y into scroll-content coordinates by adding the
            // current scroll offset and removing the custom view's top margin and the scroll
            // view's top padding.
            int scrolYOld = location[1] + scrollView.getScrollY() - customViewTopMargin - scrollView.getPaddingTop();
            int centerY = contentView.getHeight() / 2;
            int scrollHeight = scrollView.getHeight() / 2;
            // For example, scrolYOld 500, content height 400 (centerY 200) and scroll view height
            // 600 (half 300) give y = 400, putting the content's midpoint at the viewport's
            // midpoint.
            int y = scrolYOld + centerY - scrollHeight;
            scrollView.scrollTo(0, y);
        }
        // scrollView is dereferenced here, so this branch is skipped when dialog.getScrollView() returns no view.
        if (null != scrollView && dialog instanceof VPickerHelper.TimeDialogDisplayHelper) {
            ((VPickerHelper.TimeDialogDisplayHelper) dialog).setSlidePosition(
                    scrollView.getHeight() >= contentView.getHeight()
            );
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (screenInches < 14) {
            // 屏幕尺寸小于14时不处理
            return;
        }
        // Only a width change or a moved right edge recomputes orientation and the split-screen
        // state.
        if (right - left != oldRight - oldLeft || oldRight != right) {
            try {
                // The WindowManager is fetched lazily on the first qualifying change and then
                // reused.
                if (null == windowManager) {
                    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                }
                // 获取旋转屏幕方向
                rotation = windowManager.getDefaultDisplay().getRotation();
                // 0和2都是竖屏
                isLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
                isOneThirdDisplay = isOneThirdScreen();
                isLandOneThird = isLandscape && isOneThirdDisplay;
                if (dialog instanceof VPickerHelper.TimeDialogDisplayHelper) {
                    ((VPickerHelper.TimeDialogDisplayHelper) dialog).setCompactLayout(isLandOneThird);
                }
                VPickerHelper.e("VDialogChangeListener", "isLand=" + isLandscape + " isOneThirdDisplay=" + isOneThirdDisplay);
            } catch (Exception e) {
                VPickerHelper.e("VDialogChangeListener", "reset pickview size error: " + e.getMessage());
            }
        }
        // A height change or a moved top re-centres the content.
        if (bottom - top != oldBottom - oldTop || oldTop != top) {
            scrollToCenter();
        }
    }
}
