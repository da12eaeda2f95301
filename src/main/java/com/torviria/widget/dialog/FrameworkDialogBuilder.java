/*
 * Builds a platform AlertDialog through an AlertDialog.Builder, and records in the inherited flags
 * bitmask which parts were supplied, such as title, icon, message, buttons, list kind and custom
 * view. Each setter reassigns builder and returns this so calls can chain, and all of them take
 * effect only if called before create(). create() builds the dialog, runs adjustCheckBoxLayout to
 * pad the inherited scrollView and fill in a dim amount, and attaches the inherited showListener.
 * onDialogShow restyles the three buttons from the ROM version, the theme color state and the
 * delete or highlight style fixed by the constructor, and then sets the list choice mode from the
 * flag bits. setTitle and setIconRes share titleText and customTitleView, so either may be called
 * first.
 */
package com.torviria.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.attr.ParserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrameworkDialogBuilder extends BaseDialogBuilder {
    private AlertDialog.Builder builder = null;
    /**
     * Set only in the constructor from a non-positive extraFlags. onDialogShow then gives the
     * positive button the delete color and, from ROM 13, the delete background.
     */
    private boolean deleteStyle = false;
    /**
     * Set only in the constructor. From ROM 13 onDialogShow gives the positive button an
     * emphasised OK style; below 13 it has no effect.
     */
    private boolean highlightStyle = false;
    /**
     * Per-row checked state for the multi-choice branch of onDialogShow, which reads it to
     * pre-check rows and writes each click back into it.
     */
    private boolean[] checkedItems = null;
    private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

    /**
     * A non-positive extraFlags chooses a style: -3 or -6 sets deleteStyle, and -2 or -5 sets
     * highlightStyle. When VDialogUtils.isPad() is false, the value is replaced by the id of a
     * named alert theme style looked up in another package, and getIdentifier returns 0 if that
     * style is absent. For example, -3 on a non-pad device with the style present becomes a
     * positive id, which is stored and passed to the builder; on a pad it stays -3.
     */
    public FrameworkDialogBuilder(Context context, int extraFlags) {
        super(context, extraFlags);
        multiChoiceListener = null;
        listType = 2;
        if (extraFlags <= 0) {
            deleteStyle = extraFlags == -3 || extraFlags == -6;
            highlightStyle = extraFlags == -2 || extraFlags == -5;
            if (!VDialogUtils.isPad()) {
                extraFlags = this.context.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
            }
        }
        // Only a positive id becomes the builder's theme and is stored. Zero or a negative value
        // falls back to the builder's default theme and leaves this.extraFlags as the superclass
        // set it.
        if (extraFlags > 0) {
            this.extraFlags = extraFlags;
            builder = new AlertDialog.Builder(this.context, extraFlags);
        } else {
            builder = new AlertDialog.Builder(this.context);
        }
    }

    @Override
    public FrameworkDialogBuilder setTitleRes(int resId) {
        flags |= 1;
        return setTitle(context.getText(resId));
    }

    @Override
    public FrameworkDialogBuilder setTitle(CharSequence title) {
        flags |= 1;
        this.titleText = title;
        if (customTitleView != null) {
            ((TextView) customTitleView.findViewById(R.id.alertTitle)).setText(this.titleText);
            customTitleView.findViewById(R.id.alertTitle).setVisibility(View.VISIBLE);
            VTextWeightUtils.setWeight75((TextView) customTitleView.findViewById(R.id.alertTitle));
            builder = builder.setCustomTitle(customTitleView);
        } else {
            builder = builder.setTitle(title);
        }
        return this;
    }

    @Override
    public FrameworkDialogBuilder setMessageRes(int resId) {
        // The message bit 0x10 is the same whether the text comes from a resource or a
        // CharSequence.
        flags |= 0x10;
        builder = builder.setMessage(resId);
        return this;
    }

    @Override
    public FrameworkDialogBuilder setMessage(CharSequence message) {
        flags |= 0x10;
        builder = builder.setMessage(message);
        return this;
    }

    @Override
    public FrameworkDialogBuilder setCustomMessage(CharSequence message) {
        return (FrameworkDialogBuilder) super.setCustomMessage(message);
    }

    @Override
    public FrameworkDialogBuilder setFirstMessage(CharSequence message) {
        return (FrameworkDialogBuilder) super.setFirstMessage(message);
    }

    @Override
    public void adjustCheckBoxLayout(Dialog dialog) {
        super.adjustCheckBoxLayout(dialog);
        if (scrollView != null && !hasCustomFlag()) {
            TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
            int paddingTopId;
            int paddingBottomId;
            if ((flags & 0x2000) == 0x2000) {
                paddingTopId = typedArray.getResourceId(R.styleable.VDialog_dialogLoadingTopPaddingNoTitle, R.dimen.torviria_dialog_loading_padding_top_no_title);
                paddingBottomId = typedArray.getResourceId(R.styleable.VDialog_dialogLoadingBottomPaddingNoButton, R.dimen.torviria_dialog_loading_content_padding_bottom_no_button);
            } else {
                paddingTopId = typedArray.getResourceId(R.styleable.VDialog_dialogContentTopPaddingNoTitle, R.dimen.torviria_dialog_center_content_padding_top_no_title);
                paddingBottomId = typedArray.getResourceId(R.styleable.VDialog_dialogContentBottomPaddingNoButton, R.dimen.torviria_dialog_center_content_padding_bottom_no_button);
            }
            typedArray.recycle();
            ParserUtil.applyViewPadding(scrollView, R.dimen.torviria_dialog_no_dp, hasTitleFlag() ? R.dimen.torviria_dialog_no_dp : paddingTopId, R.dimen.torviria_dialog_no_dp, paddingBottomId);
        }
        // A window dim of exactly 0 is treated as unset and replaced with 0.6 in night mode or 0.3
        // otherwise. Any other value is kept.
        if (dialog.getWindow().getAttributes().dimAmount == 0.0f) {
            dialog.getWindow().setDimAmount(VThemeIconUtils.isNightMode(getContext()) ? 0.6f : 0.3f);
        }
    }

    @Override
    public FrameworkDialogBuilder setDescription(CharSequence cs) {
        return (FrameworkDialogBuilder) super.setDescription(cs);
    }

    @Override
    public FrameworkDialogBuilder setCancelable(boolean cancelable) {
        builder = builder.setCancelable(cancelable);
        return this;
    }

    @Override
    public FrameworkDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        // Each button kind sets its own bit (positive 0x100000, negative 0x200000, neutral
        // 0x400000), whether its text is a resource or a CharSequence.
        flags |= 0x100000;
        builder = builder.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public FrameworkDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        flags |= 0x100000;
        builder = builder.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public FrameworkDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        flags |= 0x200000;
        builder = builder.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public FrameworkDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        flags |= 0x200000;
        builder = builder.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public FrameworkDialogBuilder setNeutralButton(int text, DialogInterface.OnClickListener listener) {
        flags |= 0x400000;
        builder = builder.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public FrameworkDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        flags |= 0x400000;
        builder = builder.setNeutralButton(text, listener);
        return this;    
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = builder.create();
        adjustCheckBoxLayout(dialog);
        dialog.setOnShowListener(showListener);
        ConfigMonitor.getInstance().refreshDialog(dialog);
        return dialog;
    }

    @Override
    public FrameworkDialogBuilder setProgress() {
        return (FrameworkDialogBuilder) super.setProgress();
    }

    @Override
    public FrameworkDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        flags |= 0x10000;
        builder = builder.setAdapter(adapter, listener);
        return this;
    }

    @Override
    public FrameworkDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        builder = builder.setOnCancelListener(onCancelListener);
        return this;
    }

    private CharSequence titleText = null;
    private View customTitleView = null;

    /**
     * Inflates, with no parent, the title layout named by the theme or a default layout, and
     * replaces any previous customTitleView.
     */
    private void inflateTitleView() {
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int resId = typedArray.getResourceId(R.styleable.VDialog_frameworkDialogTitleLayout, R.layout.torviria_dialog_title_view_rom12_0);
        typedArray.recycle();
        customTitleView = LayoutInflater.from(context).inflate(resId, null);
    }

    @Override
    public FrameworkDialogBuilder setIconRes(int iconId) {
        flags |= 2;
        if (customTitleView == null) {
            inflateTitleView();
            CharSequence title = titleText;
            if (title != null) {
                setTitle(title);
            }
        }
        ((ImageView) customTitleView.findViewById(android.R.id.icon)).setImageResource(iconId);
        customTitleView.findViewById(android.R.id.icon).setVisibility(View.VISIBLE);
        builder = builder.setCustomTitle(customTitleView);
        return this;
    }

    @Override
    public FrameworkDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        flags |= 0x8000;
        builder = builder.setItems(items, listener);
        return this;
    }

    public FrameworkDialogBuilder setSingleChoiceAdapter(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
        // Sets bit 0x40000, which onDialogShow reads to put the list into single-choice mode.
        flags |= 0x40000;
        builder = builder.setSingleChoiceItems(adapter, checkedItem, listener);
        return this;
    }

    @Override
    public FrameworkDialogBuilder setSingleChoiceItems(CharSequence[] items, final int checkedItem, DialogInterface.OnClickListener listener) {
        flags |= 0x40000;
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int resId = typedArray.getResourceId(R.styleable.VDialog_singleChoiceItemLayout, R.layout.torviria_dialog_list_item_singlechoice_rom13_5);
        typedArray.recycle();
        ListAdapter adapter = new ArrayAdapter<CharSequence>(getContext(), resId, android.R.id.text1, new ArrayList<CharSequence>(Arrays.asList(items))) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                VTextWeightUtils.setWeight60((TextView) view.findViewById(android.R.id.text1));
                return view;
            }
        };
        return setSingleChoiceAdapter(adapter, checkedItem, listener);
    }
    
    
    @Override
    public FrameworkDialogBuilder setCheckedItems(List<CharSequence[]> itemsList, DialogInterface.OnClickListener listener) {
        return (FrameworkDialogBuilder) super.setCheckedItems(itemsList, listener);
    }

    @Override
    public FrameworkDialogBuilder setLoadingMessage(String message, int style) {
        return (FrameworkDialogBuilder) super.setLoadingMessage(message, style);
    }
        
    @Override
    public FrameworkDialogBuilder setLoading(String message, int style, boolean isVisual2) {
        return (FrameworkDialogBuilder) super.setLoading(message, style, isVisual2);
    }

    @Override
    public void onDialogShow(final Dialog dialog) {
        super.onDialogShow(dialog);
        // Any exception in styling or list setup is logged and swallowed, so showing goes on, but
        // every step after the failing one is skipped.
        try {
            if (dialog instanceof AlertDialog) {
                int alertDialogTextColor = 0;
                if (VDialogUtils.isGlobalTheme(context)) {
                    alertDialogTextColor = VGlobalThemeUtils.getIdentifierWithCache(this.context, "dialog_btn_text_normal_light", "color", "vivo");
                }
                if (VRomVersionUtils.getMergedRomVersion(getContext()) >= 13.0f) {
                    if (VThemeIconUtils.themeColorEnabled && alertDialogTextColor == 0 && (!VThemeIconUtils.isSystemColorSet() || !VThemeIconUtils.isSystemColorApplied())) {
                        int colorAccent = VThemeIconUtils.getThemeMainColor(this.context);
                        // Delete style gives the positive button the delete color and background.
                        // Highlight style uses the theme accent for the text and, when the OK
                        // background is a GradientDrawable, adds a 3 dp accent stroke. In both
                        // cases the negative and neutral buttons then get the cancel color.
                        if (this.highlightStyle || this.deleteStyle) {
                            if (this.deleteStyle) {
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_del));
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getContext().getResources().getDrawable(com.vivo.widget.theme.R.drawable.vigour_alert_dialog_btn_background_del));
                            } else {
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colorAccent);
                                Drawable draw = getContext().getResources().getDrawable(com.vivo.widget.theme.R.drawable.vigour_alert_dialog_btn_background_ok);
                                if (draw instanceof GradientDrawable) {
                                    ((GradientDrawable) draw).setStroke(VPixelUtils.dp2Px(3.0f), colorAccent);
                                }
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setBackground(draw);
                            }
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_cancel));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_cancel));
                        } else {
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(alertDialogTextColor == 0 ? colorAccent : this.context.getResources().getColor(alertDialogTextColor));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(alertDialogTextColor == 0 ? colorAccent : this.context.getResources().getColor(alertDialogTextColor));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(alertDialogTextColor == 0 ? colorAccent : this.context.getResources().getColor(alertDialogTextColor));
                        }
                    } else {
                        // Uses the same two styles with fixed resource colors instead of the
                        // accent. A styled positive button gets weight 70, while an unstyled one
                        // gets weight 60 and keeps its default color.
                        if (highlightStyle || deleteStyle) {
                            if (deleteStyle) {
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_del));
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getContext().getResources().getDrawable(com.vivo.widget.theme.R.drawable.vigour_alert_dialog_btn_background_del));
                            } else {
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_ok));
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getContext().getResources().getDrawable(com.vivo.widget.theme.R.drawable.vigour_alert_dialog_btn_background_ok));
                            }
                            VTextWeightUtils.setWeight70(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_cancel));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_cancel));
                        } else {
                            VTextWeightUtils.setWeight60(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                        }
                    }
                } else {
                    // Below ROM 13 the accent is read from the theme on every call, whatever the
                    // theme color switches say.
                    int colorAccent = VThemeIconUtils.getThemeMainColor(this.context);
                    if (deleteStyle) {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_del));
                    } else {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colorAccent);
                    }
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(alertDialogTextColor == 0 ? colorAccent : this.context.getResources().getColor(alertDialogTextColor));
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(alertDialogTextColor == 0 ? colorAccent : this.context.getResources().getColor(alertDialogTextColor));
                }
                // 多选 adapter
                if ((flags & 0x20000) == 0x20000) {
                    // Multi-choice takes precedence over single-choice when both bits are set.
                    // Rows marked true in checkedItems are pre-checked. When multiChoiceListener
                    // is set, each click first stores the row's new state and then reports it: a
                    // click that checks row 2 stores checkedItems[2] = true and calls
                    // onClick(dialog, 2, true).
                    final AlertDialog alertDialog = (AlertDialog) dialog;
                    final ListView listView = alertDialog.getListView();
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    for (int i = 0; i < checkedItems.length; i++) {
                        if (checkedItems[i]) {
                            listView.setItemChecked(i, checkedItems[i]);
                        }
                    }
                    if (multiChoiceListener != null) {
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (checkedItems != null) {
                                    checkedItems[position] = listView.isItemChecked(position);
                                }
                                multiChoiceListener.onClick(dialog, position, listView.isItemChecked(position));
                            }
                        });
                    }
                } else if ((flags & 0x40000) == 0x40000) {
                    // Only the choice mode is set here. The initially checked row and the click
                    // handling come from the builder's setSingleChoiceItems.
                    final AlertDialog alertDialog = (AlertDialog) dialog;
                    final ListView listView = alertDialog.getListView();
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
            }
        } catch (Throwable e) {
            VLogUtils.logErrorWithCaller("error = " + e.toString());
        }
    }

    @Override
    public FrameworkDialogBuilder setContentView(View contentView) {
        flags |= 0x80000;
        if (scrollView != contentView) {
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            ParserUtil.applyViewPadding(layout, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_button_panel_top_stub);
            layout.addView(contentView);
            builder = builder.setView(layout);
        } else {
            builder = builder.setView(contentView);
        }
        return this;
    }

    @Override
    public FrameworkDialogBuilder setCheckBoxMessage(CharSequence message) {
        return (FrameworkDialogBuilder) super.setCheckBoxMessage(message);
    }
}
