/*
 * A RelativeLayout that asks VBlurUtils to apply a blurred material to itself when it is attached,
 * when blur is toggled and when the configuration's uiMode changes, then adjusts its children to
 * match. The outcome comes back through IBlurSetCallback and is kept in blurResult. On success the
 * layout's own alpha, share group and a transparent background are set. For either outcome,
 * updateChildrenMaterial tags the children with the current blur alpha and sets or clears their
 * tint. Views added later follow the last outcome, and the material and night-mode setters only
 * store values that the next blurBackground call uses.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torviria.core.R;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VBlurRelativeLayout extends RelativeLayout {
    /**
     * Alpha given to the layout's own material after a successful blur and copied into each direct
     * child's blur-alpha tag; starts at 0.
     */
    private float blurAlpha;
    /**
     * Share-group id from the blurShareGroupId attribute; -1 means no group, and any other value
     * is assigned to the layout after a successful blur.
     */
    private int blurShareGroupId;
    private Context context;
    /**
     * Outcome of the last blur callback; addView uses it to decide whether new children get the
     * blurred treatment.
     */
    private boolean blurResult = false;
    /**
     * Starts from the global and per-view blur switches; setBlurEnabled overwrites it.
     */
    private boolean blurEnabled = VBlurUtils.isGlobalBlurEnabled(getContext()) && VBlurUtils.isViewBlurEnabled();
    private int material = 2;
    private int materialNightMode = 0;
    /**
     * Direct children mapped to the backgrounds they had when the layout was attached; rebuilt on
     * attach and emptied on detach.
     */
    private Map<View, Drawable> childBackgrounds = new HashMap();
    /**
     * Last uiMode seen, seeded from the current configuration in the constructor so that a
     * configuration change keeping the same uiMode does not blur again.
     */
    private int uiMode = -1;
    private boolean clearChildBackground = false;
    /**
     * Copy-on-write, so dispatchBlurAlpha can iterate while the list is being changed.
     */
    private final List<OnBlurAlphaChangedListener> blurListeners = new CopyOnWriteArrayList();

    public VBlurRelativeLayout(final Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * When blurred is true, marks each child and clears its material and tint; when false, restores a
     * null tint. Descends into nested groups only when clearChildBackground is set.
     */
    private void updateChildrenMaterial(View view, boolean blurred) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (blurred) {
                VViewUtils.setViewTag(childAt, R.id.tag_child_view_clear_material, true);
                VBlurUtils.clearMaterial(childAt);
            }
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            // A child whose layout params carry blurEffect 1 keeps its tint, though it is still
            // tagged and has its material cleared when blurred is true.
            if ((layoutParams instanceof LayoutParams) && ((LayoutParams) layoutParams).blurEffect == 1) {
                VLogUtils.logDebug("VBlurRelativeLayoutBase", "child: " + childAt + " ignore blur");
            } else {
                VViewUtils.setBackgroundTint(childAt, blurred ? ColorStateList.valueOf(0) : null);
            }
            // Written whether or not blurred is true, so each child carries the alpha that was
            // current at the time of the call.
            VViewUtils.setViewTag(childAt, R.id.tag_child_view_material_blur_alpha, Float.valueOf(this.blurAlpha));
            // Recursion reaches grandchildren only with clearChildBackground set; otherwise only
            // the direct children of the view passed in are touched.
            if (this.clearChildBackground && (childAt instanceof ViewGroup)) {
                updateChildrenMaterial(viewGroup.getChildAt(i), blurred);
            }
        }
    }

    /**
     * Null entries in the listener list are skipped.
     */
    private void dispatchBlurAlpha(float blurAlpha) {
        for (OnBlurAlphaChangedListener listener : this.blurListeners) {
            if (listener != null) {
                listener.onBlurAlphaChanged(blurAlpha);
            }
        }
    }

    @Override // android.view.ViewGroup
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        // Runs before the child joins the hierarchy and covers the added view's own children; once
        // it has joined after a successful blur, the direct children are cleared again so it is too.
        updateChildrenMaterial(view, this.blurResult);
        super.addView(view, index, layoutParams);
        if (this.blurResult) {
            updateChildrenMaterial(this, true);
        }
    }

    public void blurBackground() {
        VLogUtils.logDebug("VBlurRelativeLayoutBase", "BlurRelativeLayout-blurBackground-blurEnabled:" + this.blurEnabled + ",global blur enabled:" + VBlurUtils.isGlobalBlurEnabled(getContext()) + ",view blur enabled:" + VBlurUtils.isViewBlurEnabled());
        // Applies material and materialNightMode with the current blurEnabled flag and
        // global-theme state; everything that depends on the outcome happens in onBlurResult.
        VBlurUtils.setBlurEffectWithMode(this, this.material, null, false, this.blurEnabled, VGlobalThemeUtils.isGlobalThemeActive(this.context), false, this.materialNightMode, new IBlurSetCallback() {
            @Override // com.torviria.core.blur.IBlurSetCallback
            public void onBlurResult(boolean success) {
                // Stored first, so getBlurResult and later addView calls see the new outcome.
                VBlurRelativeLayout.this.blurResult = success;
                VLogUtils.logDebug("VBlurRelativeLayoutBase", "blurBackground-result:" + success);
                if (success) {
                    VBlurUtils.setMaterialAlpha(VBlurRelativeLayout.this, VBlurRelativeLayout.this.blurAlpha);
                    // Group sharing is set up only when the attribute gave an id other than -1.
                    if (VBlurRelativeLayout.this.blurShareGroupId != -1) {
                        VBlurUtils.setForceUpdateBg(VBlurRelativeLayout.this, false);
                        VBlurUtils.setGroupId(VBlurRelativeLayout.this, VBlurRelativeLayout.this.blurShareGroupId);
                    }
                }
                if (success) {
                    // The layout's background becomes a fully transparent ColorDrawable once the
                    // blur is applied; on failure the background is left as it was.
                    VBlurRelativeLayout.this.setBackground(new ColorDrawable(0));
                }
                VBlurRelativeLayout vBlurRelativeLayout = VBlurRelativeLayout.this;
                // Runs on failure too: children then get a null tint instead of a transparent one,
                // undoing an earlier blurred pass.
                vBlurRelativeLayout.updateChildrenMaterial(vBlurRelativeLayout, success);
            }
        });
    }

    /**
     * Returns the subclass so XML children get blurEffect read from their layout attributes.
     */
    @Override // android.widget.RelativeLayout, android.view.ViewGroup
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    public float getBlurAlpha() {
        return this.blurAlpha;
    }

    public boolean getBlurResult() {
        return this.blurResult;
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The snapshot of direct children's backgrounds is retaken on every attach, before
        // blurring changes anything.
        this.childBackgrounds.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            this.childBackgrounds.put(childAt, childAt.getBackground());
        }
        blurBackground();
    }

    @Override // android.view.View
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        VLogUtils.logDebug("VBlurRelativeLayoutBase", "onConfigurationChanged");
        int uiMode = configuration.uiMode;
        // Only a change of uiMode, such as a switch between day and night, clears the current
        // material and blurs again; other configuration changes are ignored.
        if (uiMode != this.uiMode) {
            this.uiMode = uiMode;
            VBlurUtils.clearMaterial(this);
            blurBackground();
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.childBackgrounds.clear();
        // Listeners are dropped on detach, so they must be registered again after the layout is
        // reattached.
        this.blurListeners.clear();
    }

    /**
     * Updates the stored value, notifies listeners and retags direct children; the layout's own
     * material alpha picks up the value in the next successful blurBackground callback.
     */
    public void setBlurAlpha(float blurAlpha) {
        this.blurAlpha = blurAlpha;
        dispatchBlurAlpha(this.blurAlpha);
        for (int i = 0; i < getChildCount(); i++) {
            VViewUtils.setViewTag(getChildAt(i), R.id.tag_child_view_material_blur_alpha, Float.valueOf(this.blurAlpha));
        }
    }

    /**
     * Re-runs the whole blur request at once with the new flag.
     */
    public void setBlurEnabled(boolean enabled) {
        VLogUtils.logDebug("VBlurRelativeLayoutBase", "setBlurEnabled:".concat(String.valueOf(enabled)));
        this.blurEnabled = enabled;
        blurBackground();
    }

    /**
     * Stored only; takes effect on the next blurBackground call, for example on reattach.
     */
    public void setMaterial(int material) {
        this.material = material;
    }

    public void setMaterialNightMode(int materialNightMode) {
        this.materialNightMode = materialNightMode;
    }

    /**
     * Read by later updateChildrenMaterial calls to decide whether nested groups are processed.
     */
    public void setNeedClearAllChildBackground(boolean needClear) {
        this.clearChildBackground = needClear;
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        /**
         * Value of the blur effect layout attribute, 0 when absent; 1 exempts the child from tint
         * changes.
         */
        int blurEffect;

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VBlurRelativeLayout_Layout);
            this.blurEffect = obtainStyledAttributes.getInt(R.styleable.VBlurRelativeLayout_Layout_layout_os50_blur_effect, 0);
            obtainStyledAttributes.recycle();
        }
    }

    public interface OnBlurAlphaChangedListener {
        void onBlurAlphaChanged(float blurAlpha);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * Records the context and current uiMode, installs an empty click listener through VViewUtils
     * and reads the share-group id, which defaults to -1.
     */
    public VBlurRelativeLayout(final Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.context = context;
        this.uiMode = context.getResources().getConfiguration().uiMode;
        VViewUtils.setClickListenerSafe(this, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
            }
        });
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VBlurRelativeLayout, defStyleAttr, 0);
        this.blurShareGroupId = obtainStyledAttributes.getInteger(R.styleable.VBlurRelativeLayout_blurShareGroupId, -1);
        obtainStyledAttributes.recycle();
    }
}
