/*
 * Drives a toolbar layout inflated from XML: after inflation it looks up its left buttons, title,
 * subtitle, mail address, right-button row and divider, then resets them to an empty state.
 * Screens then configure it through setters, pick a title style (centered, large, compact or left
 * aligned) and add right-side buttons at runtime. On each measure pass it caps the title's width
 * from the side widths, the hosting activity and the subtitle, and sets the title's side margins
 * equal to each other. Clicks on the toolbar itself go to the title listener, and clicks on added
 * right buttons go to the right-button listener.
 */
package com.vivo.email.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.app.ViewProperties;
import com.vivo.email.eml.EmlListActivity;
import com.vivo.email.ui.main.MainActivity;
import com.vivo.email.ui.main.home.MailboxSyncStatusActivity;

import java.util.Locale;

public class CustomToolbar extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout toolbarContainer;
    private Button leftTextButton;
    private ImageButton leftIconButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView mailAddressView;
    private LinearLayout titleLayout;
    private LinearLayout rightLayout;
    private RelativeLayout leftLayout;
    private OnClickListener rightButtonListener;
    private OnClickListener titleClickListener;
    /**
     * Boxed flag; when true, updateTitleMaxWidth keeps the title clear of the wider of the two
     * side buttons on both sides.
     */
    private Boolean adjustTextview = false;
    private View divider;
    /**
     * Set by the two image-button adders and read by updateTitleMaxWidth; no method here sets it
     * back to false, so it survives resetToolbar and clearRightLayout.
     */
    private boolean hasRightButtons = false;

    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every setter and resetToolbar rely on these lookups, so the children must exist in the
        // inflated layout or resetToolbar fails at once.
        leftTextButton = findViewById(R.id.bt_left_text);
        leftIconButton = findViewById(R.id.bt_left_icon);
        titleView = findViewById(R.id.actionTitleLayer);
        subtitleView = findViewById(R.id.toolbar_subtitle);
        rightLayout = findViewById(R.id.rightLayout);
        leftLayout = findViewById(R.id.leftLayout);
        titleLayout = findViewById(R.id.ll_title);
        divider = findViewById(R.id.divider);
        setDividerVisible(false);
        mailAddressView = findViewById(R.id.tv_toolbar_mail_address);
        toolbarContainer = findViewById(R.id.toolbar_container);

        // Makes the toolbar its own click listener, so onClick sees the toolbar's id and forwards
        // the click to titleClickListener.
        setOnClickListener(this);

        resetToolbar();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measure runs first because every step below reads measured widths; the
        // activity-specific widths then overwrite the general cap, and adjustSubtitleWidth can
        // only lower it further.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateTitleMaxWidth();
        if (getContext() instanceof EmlListActivity || getContext() instanceof MailboxSyncStatusActivity) {
            // Reserves two icon slots with their margins. Example with illustrative sizes (width
            // 1080, h1 100, m5 10, m4 20, m2 30): 1080 − 200 − 40 − 40 − 30 = 770 px.
            int titleWidth = getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.common_h1) * 2
                    - getResources().getDimensionPixelSize(R.dimen.common_m5) * 4
                    - getResources().getDimensionPixelSize(R.dimen.common_m4) * 2
                    - getResources().getDimensionPixelSize(R.dimen.common_m2);
            titleView.setMaxWidth(titleWidth);
        }
        if (getContext() instanceof MainActivity) {
            // Same sum with three icon slots, applied to the mail address line as well.
            int titleWidth = getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.common_h1) * 3
                    - getResources().getDimensionPixelSize(R.dimen.common_m5) * 4
                    - getResources().getDimensionPixelSize(R.dimen.common_m4) * 2
                    - getResources().getDimensionPixelSize(R.dimen.common_m2);
            titleView.setMaxWidth(titleWidth);
            mailAddressView.setMaxWidth(titleWidth);
        }

        adjustTitleMargins();
        adjustSubtitleWidth();
    }

    private void updateTitleMaxWidth() {
        // Returns early if inflation has not found the title yet. With neither flag set, the title
        // keeps whatever cap it already had.
        if (titleView == null) {
            return;
        }

        if (adjustTextview) {
            int rightWidth = rightLayout.getMeasuredWidth();
            int leftWidth = leftTextButton.getMeasuredWidth();
            // Example: width 1080, left 200, right 240 and m2 30 give 1080 − 480 − 120 = 480; if
            // toolbar_title_width is larger, the cap is raised to it.
            int buttonWidth = Math.max(leftWidth, rightWidth);
            int maxWidth = getMeasuredWidth() - buttonWidth * 2
                    - getResources().getDimensionPixelSize(R.dimen.common_m2) * 4;
            int minWidth = getResources().getDimensionPixelSize(R.dimen.toolbar_title_width);
            if (maxWidth <= minWidth) {
                maxWidth = minWidth;
            }

            titleView.setMaxWidth(maxWidth);
        } else if (hasRightButtons) {
            int rightLayoutWidth = 0;
            if (rightLayout != null) {
                // The row's width is estimated from the child count rather than measured: each
                // child counts one h1 plus an m5 margin on each side, plus a single m4. Example
                // with two children, h1 100, m5 10 and m4 20: 200 + 40 + 20 = 260.
                int childCount = rightLayout.getChildCount();
                int childButtonWidth = childCount * getResources().getDimensionPixelSize(R.dimen.common_h1);
                int childMarginWidth = 2 * childCount * getResources().getDimensionPixelSize(R.dimen.common_m5);
                rightLayoutWidth = childButtonWidth + childMarginWidth + getResources().getDimensionPixelSize(R.dimen.common_m4);
            }

            int subtitleWidth = 0;
            if (subtitleView != null) {
                subtitleWidth = subtitleView.getMeasuredWidth();
            }

            int maxWidth = getMeasuredWidth() - rightLayoutWidth
                    - getResources().getDimensionPixelSize(R.dimen.common_m2) - subtitleWidth;
            titleView.setMaxWidth(maxWidth);
        }
    }

    public void setAdjustTextview(boolean value) {
        adjustTextview = value;
    }

    private void adjustTitleMargins() {
        LinearLayout titleLayout = null;
        int rlm = 0;
        int rm = 0;
        // Skips GONE children, so a hidden side layout counts as zero width and a hidden title
        // leaves the margins unchanged.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == View.GONE) {
                continue;
            }
            switch (v.getId()) {
                case R.id.ll_title:
                    titleLayout = (LinearLayout) v;
                    break;
                case R.id.leftLayout:
                    rlm = v.getMeasuredWidth();
                    break;
                case R.id.rightLayout:
                    rm = v.getMeasuredWidth();
                    break;
                default:
                    break;
            }
        }
        if (titleLayout == null) {
            return;
        }
        // title keeps equal margins on both sides, as wide as the wider side layout
        int realPadding = rlm > rm ? rlm : rm;
        RelativeLayout.LayoutParams params = (LayoutParams) titleLayout.getLayoutParams();
        // Example: a 120 px left layout and a 200 px right layout give 200 px margins on both
        // sides.
        params.setMargins(realPadding, params.topMargin, realPadding, params.bottomMargin);
    }

    public void setTitleCentered(boolean isCenter) {
        // Copying through the ViewGroup.LayoutParams constructor keeps only width and height, so
        // rules and margins from an earlier style are dropped before the new ones are added.
        // adjustTitleMargins replaces the side margins set here whenever the title is visible
        // during measure.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(titleLayout.getLayoutParams());
        if (isCenter) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.leftMargin = (int) getResources().getDimension(R.dimen.customtoolbar_btn_max_width);
            params.rightMargin = (int) getResources().getDimension(R.dimen.customtoolbar_btn_max_width);
            titleLayout.setLayoutParams(params);
            titleLayout.setGravity(Gravity.CENTER);
            titleLayout.setPadding(0, 0, 0, 0);
            mailAddressView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_16dp));
            leftLayout.setVisibility(View.VISIBLE);
            setToolbarHeight(false);
        } else {
            // Large style: the title sits at the bottom between the side layouts, the left layout
            // is hidden, and the toolbar switches to the tall height.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.END_OF, R.id.leftLayout);
            params.addRule(RelativeLayout.START_OF, R.id.rightLayout);
            titleLayout.setPaddingRelative(getResources().getDimensionPixelOffset(R.dimen.common_m2), 0, 0,
                    getResources().getDimensionPixelOffset(R.dimen.common_m11));
            titleLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mailAddressView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_biger_dp_new));
            titleLayout.setLayoutParams(params);
            leftLayout.setVisibility(View.GONE);
            setToolbarHeight(true);
        }
    }

    /**
     * Compact style keeps the tall height but centres the title vertically beside a visible left
     * layout, and shrinks the left icon button to the small icon size with no padding.
     */
    public void setCompactTitleStyle() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(titleLayout.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.END_OF, R.id.leftLayout);
        params.addRule(RelativeLayout.START_OF, R.id.rightLayout);
        titleLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleLayout.setPaddingRelative(getResources().getDimensionPixelOffset(R.dimen.common_m8), 0,
                getResources().getDimensionPixelOffset(R.dimen.common_m11), 0);
        mailAddressView.setGravity(Gravity.START | Gravity.TOP);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_biger_dp_new));
        titleLayout.setLayoutParams(params);
        leftLayout.setVisibility(View.VISIBLE);

        // The cast requires the left icon button's parent to use RelativeLayout params; these
        // params are edited in place.
        RelativeLayout.LayoutParams buttonParams = (LayoutParams) leftIconButton.getLayoutParams();
        buttonParams.width = getResources().getDimensionPixelOffset(R.dimen.common_small_icon_size);
        buttonParams.height = getResources().getDimensionPixelOffset(R.dimen.common_small_icon_size);
        buttonParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.common_m0);
        leftIconButton.setLayoutParams(buttonParams);
        leftIconButton.setPadding(0, 0, 0, 0);
        setToolbarHeight(true);
    }

    /**
     * Changes only the rules, the end padding and the horizontal gravity; text size, mail address
     * gravity and toolbar height stay as the previous style left them.
     */
    public void setTitleLeftAligned() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(titleLayout.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.END_OF, R.id.leftLayout);
        params.addRule(RelativeLayout.START_OF, R.id.rightLayout);
        titleLayout.setPaddingRelative(0, 0, getResources().getDimensionPixelOffset(R.dimen.common_m11), 0);
        titleLayout.setHorizontalGravity(Gravity.START);
        titleLayout.setLayoutParams(params);
    }

    public void setToolbarHeight(boolean isLarge) {
        // Only width and height carry over from the container's existing params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(toolbarContainer.getLayoutParams());

        // The tall height leaves the container's padding as it is, while the standard height
        // clears it.
        if (isLarge) {
            params.height = getResources().getDimensionPixelSize(R.dimen.customtoolbar_height_high);
            toolbarContainer.setLayoutParams(params);

        } else {
            params.height = getResources().getDimensionPixelSize(R.dimen.customtoolbar_height);
            toolbarContainer.setPadding(0, 0, 0, 0);
            toolbarContainer.setLayoutParams(params);
        }
    }

    public void setToolbarLines(int maxLines) {
        titleView.setMaxLines(maxLines);
    }

    public void setLeftTextButton(int resId, OnClickListener listener) {
        leftTextButton.setText(resId);
        // The blue text colour is applied only when not on OS 11; on OS 11 the button keeps its
        // layout colour.
        if (!OsProperties.isOs11()) {
            leftTextButton.setTextColor(getResources().getColorStateList(R.color.text_button_blue));
        }
        leftTextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        getResources().getDimension(R.dimen.common_font_size_16dp));
        leftTextButton.setOnClickListener(listener);
        // Text and icon left buttons are exclusive: showing one hides the other.
        leftIconButton.setVisibility(GONE);
        leftTextButton.setVisibility(VISIBLE);
    }

    public void setLeftButtonText(int resId) {
        leftTextButton.setText(resId);
    }

    public void setLeftIconDrawable(int resId) {
        Drawable drawable = getContext().getDrawable(resId);
        leftIconButton.setImageDrawable(drawable);
    }

    public void setLeftIconButton(int resId, OnClickListener listener) {
        ViewProperties.resetNightModeForView(leftIconButton);
        Drawable drawable = getContext().getDrawable(resId);
        leftIconButton.setImageDrawable(drawable);
        leftIconButton.setOnClickListener(listener);
        leftIconButton.setVisibility(VISIBLE);
        leftTextButton.setVisibility(GONE);
    }

    /**
     * A type of 0 picks the select-all form and any other value the deselect form; Chinese and
     * English locales get a text button, all others an icon.
     */
    public void setSelectAllButton(int type, OnClickListener listener) {
        if (Locale.getDefault().getLanguage().toLowerCase().startsWith("zh")
                || "en".equals(Locale.getDefault().getLanguage())) {
            setLeftTextButton(type == 0
                              ? R.string.toolbar_button_select_all : R.string.toolbar_button_select_all_not, listener);
        } else {
            setLeftIconButton(type == 0
                              ? R.drawable.vivo_ic_select : R.drawable.vivo_ic_deselect_all, listener);
        }
    }

    /**
     * Swaps only the label or icon and keeps the listener, so it expects setSelectAllButton to
     * have already shown the matching button for the same locale.
     */
    public void setSelectAllIcon(int type) {
        if (Locale.getDefault().getLanguage().toLowerCase().startsWith("zh")
                || "en".equals(Locale.getDefault().getLanguage())) {
            setLeftButtonText(type == 0 ? R.string.toolbar_button_select_all : R.string.toolbar_button_select_all_not);
        } else {
            setLeftIconDrawable(type == 0 ? R.drawable.vivo_ic_select : R.drawable.vivo_ic_deselect_all);
        }
    }

    public void setLeftIconButtonBackArrow(OnClickListener listener) {
        setLeftIconButton(R.drawable.vivo_ic_selector_back, listener);
    }

    public void setSubtitleVisible(boolean visible) {
        if (subtitleView != null) {
            subtitleView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setTitle(int resid) {
        if (titleView != null) {
            titleView.setText(resid);
        }
    }

    public void setTitleTextSize(int resid) {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resid));
        }
    }

    public void setMaxLines(int line) {
        if (titleView != null) {
            titleView.setSingleLine(false);
            titleView.setMaxLines(line);
        }
    }

    public void setSubTitle(int resid) {
        if (subtitleView != null) {
            subtitleView.setText(resid);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMailAddress(String text) {
        if (mailAddressView != null) {
            mailAddressView.setText(text);
        }
    }

    public void setMailAddressVisible(boolean visible) {
        if (mailAddressView != null) {
            mailAddressView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * After setting the text, it checks whether title, subtitle and an m6 gap fit in the title
     * content row. Example: title 300 px, subtitle 120 px and gap 24 px give 444 px; in a 420 px
     * row this requests a layout, so onMeasure reruns adjustSubtitleWidth. Any exception, such as
     * the content view not being found, is ignored and the text stays set.
     */
    public void setSubTitle(String subtitle) {
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
            try {
                float tweight = titleView.getPaint().measureText(String.valueOf(titleView.getText()));
                float sweight = subtitleView.getPaint().measureText(String.valueOf(subtitle));
                View titleContent = findViewById(R.id.ll_title_content);
                if (tweight + sweight + (int) getResources().getDimension(R.dimen.common_m6) > titleContent.getMeasuredWidth()) {
                    requestLayout();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Leaves hasRightButtons as it is, so updateTitleMaxWidth still takes its right-button branch
     * and estimates just m4 for the empty row.
     */
    public void clearRightLayout() {
        rightLayout.removeAllViews();
    }

    public void removeRightView(int viewId) {
        View removeView = rightLayout.findViewById(viewId);
        if (removeView != null) {
            rightLayout.removeView(removeView);
        }
    }

    /**
     * Inflated without attaching, so the row's layout params are used; the row is aligned to the
     * bottom with an m4 bottom margin, and the button's clicks go through onClick to
     * rightButtonListener.
     */
    public void addRightImageButton(int actionId, int id, String contentDescription) {
        ImageButton rightImageButton = (ImageButton) LayoutInflater.from(getContext())
                .inflate(R.layout.titlebar_img_button, rightLayout, false);
        Drawable drawable = getContext().getDrawable(id);
        rightImageButton.setId(actionId);
        rightImageButton.setImageDrawable(drawable);
        rightImageButton.setOnClickListener(this);
        if (contentDescription != null) {
            rightImageButton.setContentDescription(contentDescription);
        }
        ViewProperties.resetNightModeForView(rightImageButton);

        // These are the shared row params, so the alignment applies to every button already in the
        // row.
        RelativeLayout.LayoutParams lp = (LayoutParams) rightLayout.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.common_m4));
        rightLayout.setLayoutParams(lp);
        hasRightButtons = true;
        rightLayout.addView(rightImageButton);
    }

    public void addCenteredRightImageButton(int actionId, int id, String contentDescription) {
        ImageButton rightImageButton = (ImageButton) LayoutInflater.from(getContext())
                .inflate(R.layout.titlebar_img_button, rightLayout, false);
        Drawable drawable = getContext().getDrawable(id);
        rightImageButton.setId(actionId);
        rightImageButton.setImageDrawable(drawable);
        rightImageButton.setOnClickListener(this);
        if (contentDescription != null) {
            rightImageButton.setContentDescription(contentDescription);
        }
        ViewProperties.resetNightModeForView(rightImageButton);

        RelativeLayout.LayoutParams lp = (LayoutParams) rightLayout.getLayoutParams();
        // Switches the row from bottom alignment to vertical centring; any margins from an earlier
        // addRightImageButton call stay in place.
        lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        rightLayout.setLayoutParams(lp);
        hasRightButtons = true;
        rightLayout.addView(rightImageButton);
    }

    public void addRightIcon(int actionId, int id) {
        addRightImageButton(actionId, id, null);
    }

    /**
     * Text buttons centre the row in the parent with no margins or padding, and do not set
     * hasRightButtons.
     */
    public void addRightTextButton(int actionId, int stringRes) {
        Button rightTextButton = (Button) LayoutInflater.from(getContext())
                .inflate(R.layout.titlebar_text_button, rightLayout, false);
        rightTextButton.setText(stringRes);
        if (!OsProperties.isOs11()) {
            rightTextButton.setTextColor(getResources().getColorStateList(R.color.text_button_blue));
        }
        rightTextButton.setId(actionId);
        rightTextButton.setOnClickListener(this);
        rightTextButton.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.common_m6), 0,
                getResources().getDimensionPixelSize(R.dimen.common_m2), 0);
        rightTextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_16dp));

        RelativeLayout.LayoutParams lp = (LayoutParams) rightLayout.getLayoutParams();
        lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        lp.setMargins(0, 0, 0, 0);
        rightLayout.setLayoutParams(lp);
        rightLayout.addView(rightTextButton);
        rightLayout.setPadding(0, 0, 0, 0);
    }

    public View findRightView(int viewId) {
        return rightLayout.findViewById(viewId);
    }

    public void setRightButtonClickable(int viewId, boolean clickable) {
        // The found view is assigned to a Button, so viewId should name a text button, such as one
        // added by addRightTextButton.
        Button button = rightLayout.findViewById(viewId);
        if (button != null) {
            button.setClickable(clickable);
        }
    }

    public void setOnRightButtonClickListener(OnClickListener listener) {
        rightButtonListener = listener;
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Routing is by id: the toolbar's own id means a title click, and anything else came from
        // a right button. Left buttons use the listeners passed to their setters and never reach
        // this method.
        if (v.getId() == getId()) {
            if (titleClickListener != null) {
                titleClickListener.onClick(v);
            }
        } else {
            if (rightButtonListener != null) {
                rightButtonListener.onClick(v);
            }
        }
    }

    /**
     * Returns the children to the empty state used after inflation; the title click listener,
     * adjustTextview and hasRightButtons are left as they are.
     */
    public void resetToolbar() {
        leftIconButton.setVisibility(GONE);
        leftTextButton.setVisibility(GONE);
        titleView.setText("");
        titleView.setVisibility(VISIBLE);
        subtitleView.setText("");
        subtitleView.setVisibility(GONE);
        mailAddressView.setText("");
        mailAddressView.setVisibility(GONE);
        rightLayout.removeAllViews();
        rightButtonListener = null;
        setDividerVisible(false);
    }

    /**
     * Same reset as resetToolbar, except the divider keeps its current visibility.
     */
    public void clearViews() {
        leftIconButton.setVisibility(GONE);
        leftTextButton.setVisibility(GONE);
        titleView.setText("");
        titleView.setVisibility(VISIBLE);
        subtitleView.setText("");
        subtitleView.setVisibility(GONE);
        mailAddressView.setText("");
        mailAddressView.setVisibility(GONE);
        rightLayout.removeAllViews();
        rightButtonListener = null;
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Caps the title so that it, the visible subtitle text and an m6 gap fit in the content row.
     * Example: a 600 px row, 150 px of subtitle text and a 24 px gap give 426; a title measured at
     * 500 px is capped to 426, while one at 400 px is left alone.
     */
    private void adjustSubtitleWidth() {
        if (subtitleView != null && subtitleView.getVisibility() == View.VISIBLE) {
            CharSequence subtitle = subtitleView.getText();
            if (!TextUtils.isEmpty(subtitle)) {
                View titleContent = findViewById(R.id.ll_title_content);
                int contentWidth = titleContent.getMeasuredWidth();
                int titleMeasuredWidth = titleView.getMeasuredWidth();
                int subtitleMaxWidth = (int) (contentWidth
                        - subtitleView.getPaint().measureText(String.valueOf(subtitle))
                        - getResources().getDimension(R.dimen.common_m6));
                if (titleMeasuredWidth > subtitleMaxWidth) {
                    titleView.setMaxWidth(subtitleMaxWidth);
                }
            }
        }
    }
}
