/*
 * Keeps a focused EditText visible above the soft keyboard inside a ScrollView. attachTo stores
 * the ScrollView and registers this object as its insets listener. On each insets change in
 * multi-window layout, the focused field goes to scrollToEditTextBottom; when the keyboard inset
 * is zero, the bottom spacer shrinks to zero height. scrollToEditTextBottom posts scrollIfCovered,
 * which sizes a tagged spacer in the ScrollView's first child so the content can scroll far
 * enough, then posts this Runnable 100 ms later. focusTop and scrollDistance carry that
 * measurement into run().
 */
package com.vivo.email.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.email.utils.SpaceSystemHelper;
import com.android.email.utils.WindowHelper;
import com.android.mail.utils.EmailLog;
import com.torviria.core.utils.VViewUtils;
import com.vivo.email.utils.InputManager;

/**
 * 键盘弹出时编辑框滚动到键盘上方可见区域的帮助类。
 */
public class KeyboardScrollAdjuster implements Runnable, OnApplyWindowInsetsListener {

    /**
     * Marks the spacer so updateSpace finds it again with findViewWithTag instead of adding a
     * second one.
     */
    private final String spaceTag = "ScrollUtil$Space";

    private final Activity activity;

    /**
     * Stored by scrollToEditTextBottom; run() compares its current screen position with focusTop.
     */
    private View focusedView;

    private ScrollView scrollView;

    // 检查时编辑框在屏幕上的顶端位置
    private int focusTop;

    // 滑动距离
    private int scrollDistance;

    // 编辑框底部额外预留的高度
    private int spaceHeight;

    public KeyboardScrollAdjuster(Activity activity) {
        this.activity = activity;
    }

    /**
     * 创建一个底部空白View，键盘弹出时添加进去，保证键盘弹出时能够滑动编辑框到键盘上方。
     */
    private View createSpaceView(Context context) {
        View view = new View(context);
        view.setTag(spaceTag);
        return view;
    }

    /**
     * 获取ScrollView的第一个子布局
     */
    private ViewGroup getScrollContent() {
        // Null until attachTo or scrollToEditTextBottom has stored a ScrollView.
        if (scrollView == null) {
            return null;
        }
        return (ViewGroup) scrollView.getChildAt(0);
    }

    /**
     * Returns the view's top edge in screen coordinates, or 0 for null; in run() that makes the
     * drift negative, so nothing is added.
     */
    private int getScreenY(View view) {
        if (view == null) {
            return 0;
        }
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc[1];
    }

    private int getScreenHeight() {
        // Tablets use the display height from resources, other devices the root view's height;
        // maxY in scrollIfCovered is derived from it.
        if (OsProperties.isTabletDevice()) {
            return activity.getResources().getDisplayMetrics().heightPixels;
        } else {
            return scrollView.getRootView().getHeight();
        }
    }

    /**
     * 判断键盘弹出后编辑框是否被覆盖，如果被覆盖则添加底部空白并延迟滑动scrollView，
     * 使编辑框显示在键盘上方。
     *
     * @param keyHeight  键盘高度
     * @param editText   编辑框
     * @param scrollView 可滑动的View
     */
    private void scrollIfCovered(int keyHeight, EditText editText, ScrollView scrollView) {
        int screenHeight = getScreenHeight();
        int maxY = screenHeight - keyHeight;// 键盘上方可显示的最大区域
        focusTop = getScreenY(editText);// 编辑框顶端位置
        int controlY = focusTop + editText.getMeasuredHeight() + spaceHeight;// 编辑框底端位置
        // The spacer height equals the keyboard height, giving the content that much extra scroll
        // range before the delayed scroll runs.
        updateSpace(keyHeight);// 更新空白视图的高度
        if (controlY > maxY) {// 编辑框被键盘覆盖
            int distance = controlY - maxY;// 需要滑动的距离
            // Example: screen 2400 and keyboard 1000 give maxY 1400; a field at top 1200 with
            // height 150 and spaceHeight 100 gives controlY 1450, so distance 50, which a 120
            // navigation bar and the 150 field height raise to 320.
            distance += SpaceSystemHelper.instance.getNavigationBarHeight() + editText.getMeasuredHeight();
            scrollDistance = distance;// scrollView滑动的距离，由Runnable来执行
            // Dropping any pending run first means rapid insets changes produce one scroll, using
            // the latest scrollDistance.
            scrollView.removeCallbacks(this);
            scrollView.postDelayed(this, 100);
            EmailLog.e("ScrollUtil", "postScroll distance = " + distance);
        }
    }

    /**
     * 更新填充底部空出来的屏幕高度
     *
     * @param height 更新后的高度
     */
    private void updateSpace(int height) {
        if (scrollView != null) {
            ViewGroup content = getScrollContent();
            if (content != null) {
                View space = content.findViewWithTag(spaceTag);
                if (space == null) {
                    // When the keyboard hides and no spacer exists, there is nothing to shrink, so
                    // none is created.
                    if (height != 0) {// 键盘刚弹出，之前spaceView没有，需要创建一个
                        content.addView(createSpaceView(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
                        // Requests layout so the new spacer is measured and its height becomes
                        // scrollable.
                        content.requestLayout();//更新里面的位置信息
                    }
                } else {// 有Space的情况，直接更新其大小
                    // An existing spacer is resized, down to 0 when the keyboard hides, and stays
                    // in the hierarchy for reuse.
                    VViewUtils.setLayoutHeight(space, height);
                }
            }
        }
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        int imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        boolean isVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
        EmailLog.e("ScrollUtil", "bottom = " + imeBottom + ",isVisible = " + isVisible);
        // All conditions must hold: an attached ScrollView, multi-window layout, an EditText
        // holding focus, and a visible IME with a nonzero bottom inset.
        if (activity != null && scrollView != null && WindowHelper.isInMultiWindowLayout(activity) &&
                activity.getCurrentFocus() instanceof EditText && isVisible && imeBottom != 0) {
            EditText editText = (EditText) activity.getCurrentFocus();
            scrollToEditTextBottom(scrollView, editText, imeBottom);
        } else if (imeBottom == 0) { // 键盘隐藏，更新空白View高度
            updateSpace(0);
        }
        // Insets are passed back unchanged, so this listener does not consume them.
        return insets;
    }

    /**
     * 滑动ScrollView到编辑框底部，使其显示到键盘上方。
     *
     * @param scrollView 可滑动的View。
     * @param editText   需要滑动到键盘上方的编辑框。
     * @param keyHeight  未使用，键盘高度取自输入法当前高度
     */
    public void scrollToEditTextBottom(final ScrollView scrollView, final EditText editText, final int keyHeight) {
        // The field must still hold focus; otherwise nothing is stored or posted.
        if (scrollView == null || editText == null || !editText.hasFocus()) {
            EmailLog.e("ScrollUtil", "scrollToEditTextBottom return.");
            return;
        }
        // Replaces the ScrollView given to attachTo, so later spacer updates and scrolls act on
        // this one.
        this.scrollView = scrollView;
        focusedView = editText;
        EmailLog.e("ScrollUtil", "scrollToEditTextBottom");
        // 输入法高度加上navigationBar高度
        int adjustedKeyHeight = InputManager.INSTANCE.getKeyboardHeight() + SpaceSystemHelper.instance.getNavigationBarHeight();
        // Runs the check on a later turn of the UI thread's message queue instead of inside the
        // current call.
        scrollView.post(() -> {
            scrollIfCovered(adjustedKeyHeight, editText, scrollView);
        });
    }

    /**
     * 设置编辑框底部额外预留的高度
     */
    public void setSpaceHeight(int height) {
        // Added to the field's bottom edge in scrollIfCovered, so a larger value makes the scroll
        // start sooner and go further.
        spaceHeight = height;
    }

    /**
     * Must be called before insets arrive, because onApplyWindowInsets acts only once scrollView
     * is set; listenRoot puts the listener on the root view instead of the ScrollView.
     */
    public void attachTo(ScrollView scrollView, boolean listenRoot) {
        this.scrollView = scrollView;
        if (listenRoot) {
            ViewCompat.setOnApplyWindowInsetsListener(scrollView.getRootView(), this);
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(scrollView, this);
        }
    }

    @Override
    public void run() {
        if (scrollView != null) {
            EmailLog.e("ScrollUtil", "run scroll runnable");
            // 焦点view在延迟期间若向下移动，scrollView需要额外滑动其偏移量
            int top = getScreenY(focusedView);
            // Example: focusTop 1200 and a current top of 1260 add 60 to scrollDistance; a field
            // that moved up adds nothing.
            int dis = top - focusTop;
            if (focusedView != null && dis > 0) {
                scrollDistance += dis;
            }
            // Scrolls relative to the current offset rather than to an absolute position.
            scrollView.smoothScrollBy(0, scrollDistance);
        }
    }

}
