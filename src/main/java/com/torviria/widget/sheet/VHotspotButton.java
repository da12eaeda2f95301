/*
 * A clickable layout that wraps an inflated icon image and presents itself to accessibility
 * services as a Button. initView inflates the layout into this view, keeps its icon, adds the
 * default touch animation and turns off dark-mode recoloring of the icon. The background setters
 * then route backgrounds onto that icon instead of the layout.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VViewUtils;

//辅助按钮
public class VHotspotButton extends RelativeLayout {
    private ImageView buttonIcon;

    private Context context;

    public VHotspotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VHotspotButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout and returns this view, so the touch
        // animation applies to the whole button and the icon lookup searches the inflated
        // children.
        View v = LayoutInflater.from(context).inflate(R.layout.torviria_sheet_hotspot_button_rom14_0, this);
        buttonIcon = (ImageView) v.findViewById(R.id.button_icon);
        VViewUtils.applyDefaultTouchAnimation(v);
        VReflectionUtils.setViewNightMode(buttonIcon, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            buttonIcon.setForceDarkAllowed(false);
        }
    }

    public ImageView getButtonIcon() {
        return buttonIcon;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(Button.class.getName());
    }

    @Override
    public void setBackground(Drawable background) {
        // Delegates to buttonIcon once initView has run; calls made earlier by the base
        // constructor, while the icon is still null, go to the layout itself.
        if (buttonIcon == null) {
            super.setBackground(background);
            return;
        }
        buttonIcon.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (buttonIcon == null) {
            super.setBackgroundDrawable(background);
            return;
        }
        buttonIcon.setBackgroundDrawable(background);
    }

    /**
     * Unlike the other two setters, this one forwards to the icon with no null check, so it
     * depends on initView having run.
     */
    @Override
    public void setBackgroundResource(int resid) {
        buttonIcon.setBackgroundResource(resid);
    }
}
