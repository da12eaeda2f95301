/*
 * Maps BaseDialogBuilder's setter contract onto VDialog. Most content setters record the requested
 * dialog part as a bit in the inherited flags field and forward the value to a wrapped
 * VDialog.Builder. create builds the dialog, adjusts the scroll view's padding from those flags,
 * installs the inherited show listener and hands the dialog to ConfigMonitor. Setters that only
 * call super cast the result back to VDialogBuilder for chaining.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ListAdapter;

import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.attr.ParserUtil;

import java.util.List;

/**
 * 参照{@link BaseDialogBuilder}的设计思路，方便快速生成Dialog
 * {@link VDialog} 一些构建参数的封装
 */
public class VDialogBuilder extends BaseDialogBuilder {

    private VDialog.Builder dialogBuilder = null;

    public VDialogBuilder(Context context, int theme) {
        super(context, theme);
        this.listType = 1;
        // A theme of zero or below is mapped through getStyleForType. The mapped value goes to
        // extraFlags and the inner builder, while super received the original argument.
        if (theme <= 0) {
            theme = getStyleForType(theme);
        }
        this.extraFlags = theme;
        this.dialogBuilder = createDialogBuilder(this.context, theme);
    }

    @Override
    public void adjustCheckBoxLayout(Dialog dialog) {
        super.adjustCheckBoxLayout(dialog);
        // Padding stays untouched when there is no scroll view, on a pad, or when the custom flag
        // is set.
        if (scrollView == null || VDialogUtils.isPad() || hasCustomFlag())
            return;
        // Looked up in the VDialog styleable with the default alert style; the values read are
        // dimension resource ids, with the given R.dimen ids as fallbacks, not pixel sizes.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int topPadding, bottomPadding = 0;
        // Bit 0x2000 (8192) selects the loading paddings; otherwise the centered-content paddings
        // are used.
        if ((flags & 0x2000) == 8192) {
            topPadding = a.getResourceId(R.styleable.VDialog_dialogLoadingTopPaddingNoTitle,
                    R.dimen.torviria_dialog_loading_padding_top_no_title);
            bottomPadding = a.getResourceId(R.styleable.VDialog_dialogLoadingBottomPaddingNoButton,
                    R.dimen.torviria_dialog_loading_content_padding_bottom_no_button);
        } else {
            topPadding = a.getResourceId(R.styleable.VDialog_dialogContentTopPaddingNoTitle,
                    R.dimen.torviria_dialog_center_content_padding_top_no_title);
            bottomPadding = a.getResourceId(R.styleable.VDialog_dialogContentBottomPaddingNoButton,
                    R.dimen.torviria_dialog_center_content_padding_bottom_no_button);
        }
        a.recycle();

        // A title replaces the top padding with torviria_dialog_no_dp, and extended flags do the
        // same for the bottom; left and right always get that resource. Example: with bit 0x2000
        // clear, no title and no extended flags, the scroll view gets the center content no-title
        // padding on top and the no-button padding at the bottom.
        int topPadding1 = hasTitleFlag() ? R.dimen.torviria_dialog_no_dp
                : topPadding;
        int bottomPadding1 = hasExtendedFlags() ? R.dimen.torviria_dialog_no_dp
                : bottomPadding;

        ParserUtil.applyViewPadding(scrollView, R.dimen.torviria_dialog_no_dp, topPadding1,
                    R.dimen.torviria_dialog_no_dp, bottomPadding1);
    }

    @Override
    public void onDialogShow(Dialog dialog) {
        super.onDialogShow(dialog);
    }

    @Override
    public VDialog create() {
        final VDialog dialog = dialogBuilder.create();
        // Padding is adjusted before the show listener is installed; showListener passes through
        // VDialog's wrapper like any other listener.
        adjustCheckBoxLayout(dialog);
        //当生成dialog并且显示以后再根据内容调整布局
        dialog.setOnShowListener(showListener);
        ConfigMonitor.getInstance().refreshDialog(dialog);
        return dialog;
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own fields
     * are initialized.
     */
    protected VDialog.Builder createDialogBuilder(Context context, int style) {
        return new VDialog.Builder(context, style);
    }

    @Override
    public VDialogBuilder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        // Bits used by these setters are message 0x1, title 0x2, icon 0x10, items 0x8000, adapter
        // 0x10000, single choice 0x40000, content view 0x80000, neutral 0x100000, positive
        // 0x200000 and negative 0x400000. OR keeps a bit set across repeated calls while the
        // builder value is replaced.
        this.flags = this.flags | 0x10000;
        // VDialog.Builder setters return the same builder, so this reassignment keeps the same
        // instance.
        this.dialogBuilder = dialogBuilder.setAdapter(adapter, listener);
        return this;
    }

    @Override
    public VDialogBuilder setCancelable(boolean cancelable) {
        // Cancelable and cancel listener setters record no flag bit.
        this.dialogBuilder = dialogBuilder.setCancelable(cancelable);
        return this;
    }

    /**
     * Each override sets a flag bit and then calls the builder method of the same part; this one
     * records 0x2 and sets the title.
     */
    @Override
    public VDialogBuilder setTitleRes(int resId) {
        this.flags = this.flags | 2;
        this.dialogBuilder = dialogBuilder.setTitleRes(resId);
        return this;
    }

    @Override
    public VDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        this.flags = this.flags | 0x8000;
        this.dialogBuilder = dialogBuilder.setItems(items, listener);
        return this;
    }

    /**
     * Sets 0x10 and sets the icon from the resource.
     */
    @Override
    public VDialogBuilder setIconRes(int resId) {
        this.flags = this.flags | 0x10;
        this.dialogBuilder = dialogBuilder.setIcon(resId);
        return this;
    }

    /**
     * The message text goes to the message slot, and flag bit 1 is set.
     */
    @Override
    public VDialogBuilder setMessage(CharSequence textId) {
        this.flags = this.flags | 1;
        this.dialogBuilder = dialogBuilder.setMessage(textId);
        return this;
    }

    @Override
    public VDialogBuilder setPositiveButton(int resId, final DialogInterface.OnClickListener listener) {
        this.flags = this.flags | 0x200000;
        this.dialogBuilder = dialogBuilder.setPositiveButtonRes(resId, listener);
        return this;
    }

    @Override
    public VDialogBuilder setPositiveButton(CharSequence textId, final DialogInterface.OnClickListener listener) {
        this.flags = this.flags | 0x200000;
        this.dialogBuilder =  dialogBuilder.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public VDialogBuilder setNegativeButton(int resId, final DialogInterface.OnClickListener listener) {
        this.flags = this.flags | 0x400000;
        this.dialogBuilder = dialogBuilder.setNegativeButtonRes(resId, listener);
        return this;
    }

    @Override
    public VDialogBuilder setNegativeButton(CharSequence textId, final DialogInterface.OnClickListener listener) {
        this.flags = this.flags | 0x400000;
        this.dialogBuilder = dialogBuilder.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public VDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.dialogBuilder = dialogBuilder.setOnCancelListener(onCancelListener);
        return this;
    }

    @Override
    public VDialogBuilder setNeutralButton(int resId, final DialogInterface.OnClickListener listener) {
        this.flags = this.flags | 0x100000;
        this.dialogBuilder = dialogBuilder.setNeutralButtonRes(resId, listener);
        return this;
    }

    @Override
    public VDialogBuilder setNeutralButton(CharSequence textId, final DialogInterface.OnClickListener listener) {
        this.flags = this.flags | 0x100000;
        this.dialogBuilder = dialogBuilder.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public VDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
        this.flags = this.flags | 0x40000;
        this.dialogBuilder = dialogBuilder.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    @Override
    public VDialogBuilder setMessageRes(int resId) {
        this.flags = this.flags | 1;
        this.dialogBuilder =  dialogBuilder.setMessageRes(resId);
        return this;
    }

    /**
     * The title text goes to the title slot, and the 0x2 flag is set.
     */
    @Override
    public VDialogBuilder setTitle(CharSequence message) {
        this.flags = this.flags | 2;
        this.dialogBuilder = dialogBuilder.setTitle(message);
        return this;
    }

    @Override
    public VDialogBuilder setContentView(View view) {
        this.flags = this.flags | 0x80000;
        this.dialogBuilder =  dialogBuilder.setView(view);
        return this;
    }

    @Override
    public VDialogBuilder setCheckBoxMessage(CharSequence checkMsg) {
        // The cast holds while the base method returns this builder; any other type would throw
        // ClassCastException.
        return (VDialogBuilder) super.setCheckBoxMessage(checkMsg);
    }

    @Override
    public VDialogBuilder setCustomView(View view) {
        return (VDialogBuilder) super.setCustomView(view);
    }

    @Override
    public VDialogBuilder setDescription(CharSequence description) {
        return (VDialogBuilder) super.setDescription(description);
    }

    @Override
    public VDialogBuilder setCheckedItems(List<CharSequence[]> technologiesListType, DialogInterface.OnClickListener onClickListener) {
        return (VDialogBuilder) super.setCheckedItems(technologiesListType, onClickListener);
    }

    @Override
    public VDialogBuilder setLoadingMessage(String customMessage, int progressStyle) {
        return (VDialogBuilder) super.setLoadingMessage(customMessage, progressStyle);
    }

    @Override
    public VDialogBuilder setLoading(String customMessage, int progressStyle, boolean showBg) {

        return (VDialogBuilder) super.setLoading(customMessage, progressStyle, showBg);
    }

    @Override
    public VDialogBuilder setCustomMessage(CharSequence sequence) {
        return (VDialogBuilder) super.setCustomMessage(sequence);
    }

    @Override
    public VDialogBuilder setFirstMessage(CharSequence sequence) {
        return (VDialogBuilder) super.setFirstMessage(sequence);
    }

    @Override
    public VDialogBuilder setProgress() {
        return (VDialogBuilder) super.setProgress();
    }
}
