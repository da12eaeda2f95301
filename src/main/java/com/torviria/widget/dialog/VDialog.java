/*
 * Dialog whose layout a VController builds and holds, with slide gestures handled by a
 * VDialogSlideHelper and cancelling on touches outside the window. The constructor adapts the
 * context, resolves the theme and creates both helpers. onCreate installs the controller's
 * content, picks an enter animation and routes touches on the top cover view into the slide logic.
 * Touch handling tries the slide gesture first and only then considers an outside-touch cancel.
 * Listeners pass through DialogLeakTool wrappers, and the nested Builder collects values in
 * VController.AlertParams and applies them to a new dialog in create.
 */
package com.torviria.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;

/**
 * 该Dialog可通过{@link #setCustomView(View)}显示自定义View。
 * {@link VDialogBuilder} 封装了该Dialog的创建过程。
 */
public class VDialog extends Dialog implements DialogInterface, ComponentCallbacks {
    /**
     * 控制整个布局的展示逻辑
     */
    final VController controller;
    /**
     * Checked together with the SDK level in handleSlideTouch before any slide handling happens.
     */
    private boolean slideEnabled = true;
    private VDialogSlideHelper slideHelper = null;
    /**
     * Mirrors the value last passed to setCancelable so that onTouchEvent can read it.
     */
    protected boolean cancelable = true;
    /**
     * Only dismiss reads this; while it is false, dismiss calls leave the dialog open.
     */
    private boolean dismissEnabled = true;
    /**
     * Mirrors setCanceledOnTouchOutside for the outside-touch check in onTouchEvent.
     */
    private boolean cancelOnTouchOutside = true;
    /**
     * Pushed to the controller's round-rect layout by updateBlur each time the dialog starts.
     */
    private boolean blurEnabled = true;
    private final DialogLeakTool leakTool = new DialogLeakTool(this);
    /**
     * 参考{@link Builder}
     *
     * @param context  上下文
     * @param themeRes 指定Dialog主题id
     */
    protected VDialog(final Context context, final int themeRes) {
        // 获取适配后的Context
        super(ResMapManager.getDeviceBridge(context).getAdaptedContext(true), resolveTheme(context, themeRes));
        VLogUtils.logDebug("VDialog", "version info = vdialog_5.0.1.9");
        VLogUtils.logDebug("VDialog", "context = " + context.toString());
        // Created after super so it gets the adapted, themed context and the window that Dialog
        // created.
        controller = new VController(getContext(), this, getWindow());
        // The field initializer has already set slideHelper to null, so this branch always creates
        // the helper, and onAttached then runs once per dialog.
        if (slideHelper == null) {
            slideHelper = new VDialogSlideHelper(this, getWindow(), getContext());
        }
        slideHelper.onAttached();
    }

    /**
     * Does nothing while the controller has no round-rect layout.
     */
    private void updateBlur() {
        if (controller.getRoundRectLayout() != null)
            controller.getRoundRectLayout().setBlurEnable(blurEnabled);
    }

    private boolean handleSlideTouch(MotionEvent event) {
        // Slide handling runs only when enabled and on API level 31 or higher, and the helper is
        // recreated if absent. The result says whether the helper treated the event as a move;
        // callers use it to stop further processing.
        if (slideEnabled && Build.VERSION.SDK_INT > 30) {
            if (slideHelper == null) {
                slideHelper = new VDialogSlideHelper(this, getWindow(), getContext());
            }
            slideHelper.onTouchEvent(event);
            return slideHelper.consumeMovedFlag(event);
        }
        return false;
    }

    /**
     * 获取真正使用的style
     *
     * @param context  上下文
     * @param themeRes 指定Dialog主题id
     * @return int
     */
    static int resolveTheme(Context context, int themeRes) {
        // >>> binds tighter than &, so this reads the top byte of the id. Example: 0x7F0C0001 has
        // top byte 0x7F and is returned unchanged, and negative values also pass. 0 or anything
        // below 0x01000000 falls back to the theme's alertDialogTheme attribute and gives 0 if
        // that does not resolve.
        if ((themeRes >>> 24 & 0xFF) >= 0x01) {
            return themeRes;
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    @Override
    public void dismiss() {
        Context context = getContext();
        // When the context is an Activity that is finishing or destroyed, the method returns
        // before dismissing or logging.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // The log line below runs even when dismissal is disabled.
        if (dismissEnabled)
            super.dismiss();
        VLogUtils.logDebug("VDialog", "dismiss dialog = " + hashCode());
    }

    /**
     * 返回所设置的自定义view
     *
     * @return View
     */
    public View getCustomView() {
        // Returns the controller's round-rect layout container rather than the view handed to
        // setCustomView.
        return controller.getRoundRectLayout();
    }

    /**
     * 按钮展示区域的按钮view
     *
     * @param whichButton {@link DialogInterface#BUTTON_POSITIVE},{@link DialogInterface#BUTTON_NEUTRAL},
     *                    {@link DialogInterface#BUTTON_NEGATIVE} ,这三个的其中一个
     * @return VButton
     */
    public VButton getButton(int whichButton) {
        return controller.getButton(whichButton);
    }

    /**
     * 获得ListView
     *
     * @return ListView
     */
    public ListView getListView() {
        return controller.getListView();
    }

    /**
     * 关于对话框的说明,也就是dialog提示语的控件
     *
     * @return TextView
     */
    public TextView getMessageView() {
        return controller.getMessageView();
    }

    /**
     * 返回整个布局用的ScrollView
     *
     * @return VCustomScrollView
     */
    public VCustomScrollView getScrollView() {
        return controller.getTopScrollView();
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void onSlideChanged(final boolean isSlideState, final boolean isReset) {

    }


    /**
     * 什么都不会做
     */
    @Deprecated
    public void prepareLayout() {
    }

    /**
     * 设置对话框的底部的按钮
     *
     * @param whichButton {@link DialogInterface#BUTTON_POSITIVE},{@link DialogInterface#BUTTON_NEUTRAL},
     *                    {@link DialogInterface#BUTTON_NEGATIVE} ,这三个的其中一个
     * @param text        按钮文案
     * @param listener    点击事件
     */
    public void setButton(int whichButton, CharSequence text,
                          OnClickListener listener) {
        // The controller call takes two more arguments, and both are passed as null here.
        controller.setButton(whichButton, text, listener, null, null);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with disableLayoutUpdates in onDetachedFromWindow, so layout updates are switched
        // on only between attach and detach.
        if (slideHelper != null) {
            slideHelper.enableLayoutUpdates();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that the hasInputView, hasLoadingLayout and getTopCoverView checks below
        // see the installed content.
        controller.installContent();
        // 给弹窗设置进入动画
        if (controller.hasInputView() && !VDeviceUtils.isTablet() && !VDialogUtils.isPadMultiDisplay(getContext()) &&
                VRomVersionUtils.getMergedRomVersion(getContext()) >= 13.0f) {
            // The IME animation needs an input view, a non-tablet device, no pad multi-display and
            // a merged ROM version of at least 13.0. Otherwise a loading layout gets the centered
            // loading animation only when the window gravity is exactly CENTER, and all other
            // dialogs keep the theme's animation.
            getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Menu_Ime);
        } else if (controller.hasLoadingLayout()) {
            WindowManager.LayoutParams p = getWindow().getAttributes();
            if ((p != null) && (p.gravity == Gravity.CENTER)) {
                getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Center_Loading);
            }
        }
        // 设置滑动事件
        if (controller.getTopCoverView() != null) {
            // Returning true consumes the touch as part of a slide; returning false lets the cover
            // view handle it normally.
            controller.getTopCoverView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return handleSlideTouch(event);
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (slideHelper != null) {
            slideHelper.disableLayoutUpdates();
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applies blurEnabled on every start, including after the dialog is hidden and shown
        // again.
        updateBlur();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An event used as a slide move returns here and never reaches the cancel check.
        if (handleSlideTouch(event)) {
            return true;
        }
        // slideHelper is non-null here because the constructor always creates it. Cancelling needs
        // all four conditions: cancelable, showing, cancel-on-outside enabled, and the helper
        // judging the event to be outside the window.
        if (cancelable && isShowing() && cancelOnTouchOutside && slideHelper.isTouchOutsideWindow(getContext(), event)) {
            cancel();
            return true;
        }
        // 其余情况等同于Window使用默认的处理方式
        return false;
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void setContentLayout(int layoutResId) {
        controller.setCustomLayout(layoutResId);
    }

    /**
     * 设置自定义视图
     *
     * @param view 自定义dialog样式的View
     */
    public void setCustomView(View view) {
        controller.setCustomView(view);
    }

    @Override
    public void setCancelable(boolean flag) {
        // The helper's slide switch follows the cancelable flag, so a non-cancelable dialog also
        // has sliding disabled in the helper.
        this.cancelable = flag;
        super.setCancelable(flag);
        if (slideHelper != null) {
            slideHelper.setSlideEnabled(flag);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
        if (slideHelper != null) {
            // 说明需要点击外部实现关闭弹窗，那就必然得支持可关闭
            if (cancel && !cancelable)
                setCancelable(true);
            // The helper's window animation is enabled exactly when outside touches cancel.
            slideHelper.setWindowAnimEnabled(cancel);
        }
    }

    @Override
    public void setOnCancelListener(final DialogInterface.OnCancelListener listener) {
        // Each listener passes through a DialogLeakTool wrapper before Dialog stores it, and the
        // dismiss and show listeners below are handled the same way.
        super.setOnCancelListener(DialogLeakTool.wrapCancelListener(listener));
    }

    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(DialogLeakTool.wrapDismissListener(listener));
    }

    @Override
    public void setOnShowListener(final OnShowListener listener) {
        super.setOnShowListener(DialogLeakTool.wrapShowListener(listener));
    }

    /**
     * 此方法设置标题
     *
     * @param title 标题
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        controller.setTitle(title);
    }

    @Override
    public void show() {
        if (slideHelper != null) {
            // The helper is notified before the window is shown, and the destroy listener is
            // registered afterward, only when VDialogUtils.isDefaultEnabled() is true.
            slideHelper.onShow();
        }
        super.show();
        if (VDialogUtils.isDefaultEnabled()) {
            leakTool.registerDestroyListener();
        }
        VLogUtils.logDebug("VDialog", "show dialog = " + hashCode() + ", windowAttributes = " + getWindow().getAttributes().toString());
    }

    /**
     * 可链式参数设置，最后调用{@link #create()}生成{@link VDialog}实例。
     */
    public static class Builder {
        /**
         * Holds every setter's value until create; its context is a ContextThemeWrapper over the
         * resolved theme, so the Res setters load text through that themed context.
         */
        private final VController.AlertParams params;
        private final int theme;

        public Builder(Context context, int themeRes) {
            params = new VController.AlertParams(new ContextThemeWrapper(context,
                    VDialog.resolveTheme(context, themeRes)));
            // Keeps the unresolved value; the dialog constructor resolves it again against
            // params.context.
            this.theme = themeRes;
        }

        /**
         * 创建{@link VDialog}实例
         */
        public VDialog create() {
            final VDialog dialog = new VDialog(params.context, theme);
            apply(dialog);
            return dialog;
        }

        /**
         * 将参数应用到Dialog
         *
         * @param dialog 实例
         */
        protected void apply(VDialog dialog) {
            // Params go into the controller first, then the cancel flag, then the listeners. A
            // cancelable dialog is also set to cancel on outside touch, while a non-cancelable one
            // leaves that flag untouched.
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelableFlag);
            if (params.cancelableFlag) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // The cancel and dismiss listeners are set even when null, whereas the key listener
            // below is set only when present.
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            if (params.keyListener != null) {
                dialog.setOnKeyListener(params.keyListener);
            }
        }

        /**
         * 设置列表的adapter
         *
         * @param adapter  列表的数据适配器
         * @param listener 列表的点击事件
         * @return Builder
         */
        public Builder setAdapter(final ListAdapter adapter, final OnClickListener listener) {
            params.adapter = adapter;
            // setAdapter, setItems and setSingleChoiceItems all write itemListener, so the last of
            // them called decides which listener is used.
            params.itemListener = listener;
            return this;
        }

        /**
         * 设置对话框是否可取消
         *
         * @param cancelable 是否可以取消
         * @return Builder
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelableFlag = cancelable;
            return this;
        }

        /**
         * 设置对话框的图标
         *
         * @param resId 给到图标的资源id
         * @return Builder
         */
        public Builder setIcon(int resId) {
            params.iconId = resId;
            return this;
        }
        /**
         * 设置对话框的列表展示项
         *
         * @param items    展示的字符列表数据
         * @param listener 列表的点击事件
         * @return Builder
         */
        public Builder setItems(CharSequence[] items, OnClickListener listener) {
            params.items = items;
            params.itemListener = listener;
            return this;
        }

        /**
         * 设置对话框的标题
         *
         * @param resId 标题的资源id
         * @return Builder
         */
        public Builder setTitleRes(int resId) {
            params.title = params.context.getText(resId);
            return this;
        }

        /**
         * 设置对话框的标题
         *
         * @param textId 标题
         * @return Builder
         */
        public Builder setTitle(CharSequence textId) {
            params.title = textId;
            return this;
        }

        /**
         * @param resId    按钮的资源id
         * @param listener 当单击按钮时要调用的侦听器
         * @return Builder
         */
        public Builder setPositiveButtonRes(int resId, final OnClickListener listener) {
            params.positiveText = params.context.getText(resId);
            params.positiveListener = listener;
            return this;
        }

        /**
         * @param textId   设置按钮的文字
         * @param listener 当单击按钮时要调用的侦听器
         * @return Builder
         */
        public Builder setPositiveButton(CharSequence textId, final OnClickListener listener) {
            params.positiveText = textId;
            params.positiveListener = listener;
            return this;
        }

        /**
         * @param resId    按钮的资源id
         * @param listener 当单击按钮时要调用的侦听器
         * @return Builder
         */
        public Builder setNeutralButtonRes(int resId, final OnClickListener listener) {
            params.neutralText = params.context.getText(resId);
            params.neutralListener = listener;
            return this;
        }

        /**
         * @param textId   设置按钮的文字
         * @param listener 当单击按钮时要调用的侦听器
         * @return Builder
         */
        public Builder setNeutralButton(CharSequence textId, final OnClickListener listener) {
            params.neutralText = textId;
            params.neutralListener = listener;
            return this;
        }

        /**
         * @param resId    按钮的资源id
         * @param listener 当单击按钮时要调用的侦听器
         * @return Builder
         */
        public Builder setNegativeButtonRes(int resId, final OnClickListener listener) {
            params.negativeText = params.context.getText(resId);
            params.negativeListener = listener;
            return this;
        }

        /**
         * @param textId   设置按钮的文字
         * @param listener 当单击按钮时要调用的侦听器
         * @return Builder
         */
        public Builder setNegativeButton(CharSequence textId, final OnClickListener listener) {
            params.negativeText = textId;
            params.negativeListener = listener;
            return this;
        }
        /**
         * 设置取消对话框时调用的监听器
         *
         * @param onCancelListener 取消对话框时要调用的侦听器
         * @return Builder
         */
        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            params.cancelListener = onCancelListener;
            return this;
        }

        /**
         * 设置要在对话框中显示的项的列表，这些项都是单选的
         *
         * @param items       对话框中要显示的项
         * @param checkedItem 指定要选择的项
         * @param listener    点击某个项时要调用的回调
         * @return Builder
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            final OnClickListener listener) {
            params.items = items;
            params.itemListener = listener;
            // Stored without a range check against the items array.
            params.checkedItemPosition = checkedItem;
            params.singleChoice = true;
            return this;
        }

        /**
         * 设置对话框的帮助提示语
         *
         * @param resId 帮助提示语的资源id
         * @return Builder
         */
        public Builder setMessageRes(int resId) {
            params.message = params.context.getText(resId);
            return this;
        }

        /**
         * 设置对话框的帮助提示语
         *
         * @param message 帮助提示语
         * @return Builder
         */
        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * 将自定义View放到对话框中显示
         *
         * @param view 自定义的view
         * @return Builder
         */
        public Builder setView(View view) {
            params.customView = view;
            // Clears any layout resource and custom padding so the passed view is used as given.
            params.customLayoutId = 0;
            params.customPadding = false;
            return this;
        }
    }
}
