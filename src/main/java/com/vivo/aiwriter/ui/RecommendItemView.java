/*
 * Shows a function name and an icon inside an inflated layout, set up either from XML attributes
 * or from code. The attribute constructors read the layout, name, icon and background, inflate the
 * layout and apply the values. The setters update both the stored field and the child view, so
 * onConfigurationChanged can reapply the background and text color after the configuration
 * changes.
 */
package com.vivo.aiwriter.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.aiwriter.R;
import com.vivo.aiwriter.util.FontUtils;

public class RecommendItemView extends LinearLayout {
    public int layoutResId;
    public TextView nameView;
    public ImageView iconView;
    public int backgroundId;
    public String funcName;
    public int iconId;

    /**
     * Sets only the defaults and inflates nothing, so nameView and iconView stay null for views
     * built this way.
     */
    public RecommendItemView(Context context) {
        super(context);
        layoutResId = R.layout.recommend_item_view_layout;
        iconId = R.drawable.vd_recommend_icon_letter;
    }

    public RecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public RecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs,defStyleAttr,0);
    }
    /**
     * Defaults are assigned before the attributes are read so they act as fallbacks when an
     * attribute is absent. funcName has no fallback and may be null, and a background id of 0
     * clears the background.
     */
    public RecommendItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs,defStyleAttr,defStyleRes);
        layoutResId = R.layout.recommend_item_view_layout;
        iconId = R.drawable.vd_recommend_icon_letter;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecommendItemView);
        layoutResId = typedArray.getResourceId(R.styleable.RecommendItemView_layout, layoutResId);
        funcName = typedArray.getString(R.styleable.RecommendItemView_name);
        iconId = typedArray.getResourceId(R.styleable.RecommendItemView_icon0, iconId);
        backgroundId = typedArray.getResourceId(R.styleable.RecommendItemView_background, 0);
        // Every value has been copied out by this point, so the TypedArray can be returned to the
        // pool before inflation.
        typedArray.recycle();

        View rootView = View.inflate(context, layoutResId, this);
        nameView = rootView.findViewById(R.id.recommend_item_name);
        iconView = rootView.findViewById(R.id.recommend_item_icon);
        nameView.setText(funcName);
        iconView.setImageResource(iconId);
        setBackgroundResource(backgroundId);
        // Force dark exists only from API 29 (Q); turning it off leaves the item's colors to its
        // own resources instead of automatic recoloring.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
        FontUtils.applyFont(getContext(), nameView, FontUtils.FontWeight.LEGACY_W600);
    }

    /**
     * Inflates a caller-chosen layout but applies no text, icon or background; funcName stays null
     * and backgroundId 0 until the setters run.
     */
    public RecommendItemView(Context context, int layoutResId) {
        super(context);
        iconId = R.drawable.vd_recommend_icon_letter;
        this.layoutResId = layoutResId;
        View rootView = View.inflate(context, layoutResId, this);
        nameView = rootView.findViewById(R.id.recommend_item_name);
        iconView = rootView.findViewById(R.id.recommend_item_icon);
    }

    public TextView getNameView() {
        return nameView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public String getFuncName() {
        return funcName;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resources are read again so the text color and background follow the new configuration,
        // for example a night-mode switch.
        nameView.setTextColor(getContext().getColor(R.color.ai_recommend_item_text_color));
        setBackgroundResource(backgroundId);
    }

    /**
     * The id is stored so onConfigurationChanged can reapply it later.
     */
    public void setBackgroundResId(int id) {
        backgroundId = id;
        setBackgroundResource(id);
    }
    public void setFuncName(String funcName) {
        this.funcName = funcName;
        nameView.setText(funcName);
    }

    public void setIcon(int id) {
        iconId = id;
        iconView.setImageResource(id);
    }
}
