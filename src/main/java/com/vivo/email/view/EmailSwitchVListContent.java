/*
 * List row containing a switch that presents itself to accessibility services as a single
 * checkable Switch node. The constructor hides the switch, title and subtitle from accessibility,
 * joins their texts into the row's content description and installs a delegate that reports the
 * switch's checked state. A click action from a service toggles the inner button and announces the
 * framework's on or off string.
 */
package com.vivo.email.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

public class EmailSwitchVListContent extends VListContent {

    private CharSequence onDescription;
    private CharSequence offDescription;
    private VLoadingMoveBoolButton switchButton;

    public EmailSwitchVListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmailSwitchVListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EmailSwitchVListContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAccessibility(context);
    }

    private void initAccessibility(Context context) {
        // Resolves the on and off strings by name from the android package, through the theme
        // utilities' cached identifier lookup.
        onDescription = VResUtils.getStringRes(context, VGlobalThemeUtils.getIdentifierWithCache(mContext, "accessibility_shortcut_menu_item_status_on", "string", "android"));
        offDescription = VResUtils.getStringRes(context,VGlobalThemeUtils.getIdentifierWithCache(mContext, "accessibility_shortcut_menu_item_status_off", "string", "android"));
        // The switch view must be a VLoadingMoveBoolButton; any other view fails this cast.
        switchButton = (VLoadingMoveBoolButton) getSwitchView();
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        switchButton.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Built once from the texts present at construction, so titles set later are not included;
        // with only a subtitle the description starts with a space.
        String description = "";
        if (getTitleView() != null && !TextUtils.isEmpty(getTitleView().getText())) {
            description += getTitleView().getText().toString();
            getTitleView().setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        if (getSubtitleView() != null && !TextUtils.isEmpty(getSubtitleView().getText())) {
            getSubtitleView().setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            description += " " + getSubtitleView().getText().toString();
        }
        setContentDescription(description);
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(v, info);
                // Reading isChecked each time the node is built keeps the reported state current.
                info.setCheckable(true);
                info.setChecked(switchButton.isChecked());
                info.setClassName(Switch.class.getName());
                info.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
            }
        });
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_CLICK:
                // Clicks the inner move button so that its own click handling runs; the state read
                // right afterwards decides which announcement is spoken.
                switchButton.getMoveBoolButton().performClick();
                if (switchButton.isChecked()) {
                    announceForAccessibility(onDescription);
                } else {
                    announceForAccessibility(offDescription);
                }
                return true;
        }
        // All other actions keep the default handling.
        return super.performAccessibilityAction(action, arguments);
    }
}
