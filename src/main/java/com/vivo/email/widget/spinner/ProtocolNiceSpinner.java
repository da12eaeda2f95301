/*
 * Makes a text view act as a dropdown picker. A touch release opens a modal ListPopupWindow
 * anchored below the view, and its rows come from NiceSpinnerDefaultAdapter, built in setItems.
 * Picking a row stores the index, notifies the listener, shows the row's text and dismisses the
 * popup. The dismiss listener then plays the arrow's hide animation, and showPopup plays the show
 * animation. The arrow drawable is read from XML attributes in init, loaded on the first
 * visibility change and tinted once then. Selection, arrow settings and whether the popup was open
 * are saved in a Bundle and restored later.
 */
package com.vivo.email.widget.spinner;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.vivo.email.R;
import com.vivo.email.app.ViewEx;
import com.vivo.email.util.InputControl;
import com.vivo.email.utils.ListItemBackgroundHelper;

import java.util.List;

public class ProtocolNiceSpinner extends AppCompatTextView {

    private PathInterpolator interpolator;
    private ListPopupWindow popupWindow;
    private ListAdapter adapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * Index into the current adapter. It starts at 0 and is reset to 0 by setItems.
     */
    private int selectedIndex;
    private Drawable arrowDrawable;
    private boolean arrowHidden;
    /**
     * Integer.MAX_VALUE marks "no arrowTint attribute given"; loadArrowDrawable skips tinting for
     * it.
     */
    private int tintColor;

    private int textColor;
    private int backgroundResId;

    private int arrowDrawableResId;

    public ProtocolNiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);

    }

    public ProtocolNiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Both animators are created on first use and then reused, so each one keeps the arrowDrawable
     * and interpolator that were current when it was built.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    /**
     * Animates the arrow drawable's level over 300 ms: from 0 to 10000 when showing and back to 0
     * when hiding.
     */
    private ObjectAnimator getArrowAnimator(boolean isShow) {
        if (isShow) {
            if (this.showAnimator == null) {
                this.showAnimator = ObjectAnimator.ofInt(this.arrowDrawable, "level", 0, 10000);
                this.showAnimator.setDuration(300L);
                this.showAnimator.setInterpolator(this.interpolator);
            }
            return this.showAnimator;
        } else {
            if (this.hideAnimator == null) {
                this.hideAnimator = ObjectAnimator.ofInt(this.arrowDrawable, "level", 10000, 0);
                this.hideAnimator.setDuration(300L);
                this.hideAnimator.setInterpolator(this.interpolator);
            }
            return this.hideAnimator;
        }
    }


    private void init(Context context, AttributeSet attrs) {

        Resources resources = this.getResources();

        // Attributes come from the NiceSpinner styleable. The typed array must be recycled, which
        // happens after the last read below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.android.email.R.styleable.NiceSpinner);

        // start | center_vertical
        this.setGravity(8388627);
        this.setClickable(true);
        int backgroundSelector = typedArray.getResourceId(com.android.email.R.styleable.NiceSpinner_backgroundSelector, R.drawable.transparent);
        this.backgroundResId = backgroundSelector;
        this.setBackgroundResource(backgroundSelector);

        int textColor = typedArray.getColor(com.android.email.R.styleable.NiceSpinner_textTint, resources.getColor(R.color.gray_text_888888));
        this.textColor = textColor;
        this.setTextColor(textColor);
        // The popup is built here, before the arrow attributes are read, because it needs only the
        // context.
        this.setupPopup(context);
        this.arrowHidden = typedArray.getBoolean(com.android.email.R.styleable.NiceSpinner_hideArrow, false);

        // With no arrowTint attribute this reads Integer.MAX_VALUE, which loadArrowDrawable treats
        // as "leave untinted".
        this.tintColor = typedArray.getColor(com.android.email.R.styleable.NiceSpinner_arrowTint, Integer.MAX_VALUE);

        this.arrowDrawableResId = typedArray.getResourceId(com.android.email.R.styleable.NiceSpinner_arrowDrawable, 0);
        typedArray.recycle();

        // Set last, but the animators that use it are only built when the popup first opens or
        // closes, so they always see this interpolator.
        this.interpolator = new PathInterpolator(0.28F, 0.85F, 0.36F, 1.0F);
    }

    /**
     * Returns null when no arrowDrawable attribute was given or the resource can't be loaded. The
     * drawable is wrapped so a tint can be applied, and tintColor 0 or Integer.MAX_VALUE leaves it
     * untinted.
     */
    private Drawable loadArrowDrawable(int tintColor) {

        if (this.arrowDrawableResId == 0) return null;

        Drawable drawable = ContextCompat.getDrawable(this.getContext(), this.arrowDrawableResId);
        if (drawable == null) return null;

        drawable = DrawableCompat.wrap(drawable);
        if (tintColor != Integer.MAX_VALUE && tintColor != 0) {
            DrawableCompat.setTint(drawable, tintColor);
        }

        return drawable;

    }

    private void setupPopup(Context context) {

        this.popupWindow = new ListPopupWindow(context);
        this.popupWindow.setHorizontalOffset(0);

        Resources resources = context.getResources();
        // The dimension is cast to int, so a fractional pixel value is cut off.
        int dropdownVerticalOffset = (int) resources.getDimension(R.dimen.common_10dp);
        this.popupWindow.setVerticalOffset(dropdownVerticalOffset);

        this.popupWindow.setAnchorView(this);
        this.popupWindow.setAnimationStyle(R.style.header_popwindow_animation);
        // A modal popup takes focus, so touches outside it dismiss it rather than reaching views
        // below.
        this.popupWindow.setModal(true);
        this.popupWindow.setListSelector(ListItemBackgroundHelper.INSTANCE.createSelectorDrawable(R.drawable.transparent));
        // The dropdown gravity is chosen by the default locale's layout direction, not by this
        // view's own layout direction.
        if (ViewEx.isDefaultLocaleRtl()) {
            this.popupWindow.setDropDownGravity(53);
        } else {
            this.popupWindow.setDropDownGravity(51);
        }

        this.popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called before setText, so code in onItemSelected that reads
                // getText still sees the old choice; getSelectedIndex already returns the new one.
                ProtocolNiceSpinner.this.selectedIndex = position;
                if (ProtocolNiceSpinner.this.onItemSelectedListener != null) {
                    ProtocolNiceSpinner.this.onItemSelectedListener.onItemSelected(parent, view, position, id);
                }

                ProtocolNiceSpinner.this.setText(ProtocolNiceSpinner.this.getItemText(ProtocolNiceSpinner.this.adapter.getItem(position)));
                ProtocolNiceSpinner.this.popupWindow.dismiss();
            }
        });
        // Runs on every dismissal, whether from a pick, dismissPopup or a touch outside, so the
        // arrow always animates back to level 0.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {

                ObjectAnimator animator = ProtocolNiceSpinner.this.getArrowAnimator(false);
                animator.start();
            }
        });
    }

    /**
     * When the layout direction is 1, the arrow goes in the left compound slot; otherwise it goes
     * in the right slot. If the arrow is hidden or missing, all four slots are cleared.
     */
    private void setArrowDrawableOrHide(Drawable drawable) {
        if (!this.arrowHidden && drawable != null) {
            if (this.getLayoutDirection() == 1) {
                this.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, drawable, (Drawable) null);
            }
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        }

    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Selection resets to 0 and the first item's text is shown. An empty list shows no text.
     */
    public void setItems(List<String> items) {

        adapter = new NiceSpinnerDefaultAdapter(this.getContext(), items);
        selectedIndex = 0;
        this.popupWindow.setAdapter(this.adapter);
        // The adapter's string is passed through getItemText, so a subclass override changes the
        // shown text.
        this.setText(items.isEmpty() ? "" : this.getItemText(this.adapter.getItem(this.selectedIndex)));

    }

    public void dismissPopup() {
        // Dismissing fires the dismiss listener, which plays the arrow's hide animation.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

    }

    public void onRestoreInstanceState(Parcelable savedState) {
        if (savedState instanceof Bundle) {
            Bundle bundle = (Bundle) savedState;

            // The outer Bundle is replaced by the superclass's own saved state before
            // super.onRestoreInstanceState below, because the superclass expects the state it
            // saved.
            savedState = bundle.getParcelable("instance_state");
            this.selectedIndex = bundle.getInt("selected_index");
            if (this.adapter != null) {
                // Only applied when setItems ran before the restore. Otherwise selectedIndex is
                // kept but no text is shown for it.
                this.setText(this.getItemText(this.adapter.getItem(this.selectedIndex)));
            }

            if (bundle.getBoolean("is_popup_showing") && this.popupWindow != null) {
                // Posted so the popup opens after the current layout pass. The isShowing check
                // stops a second show if one already happened.
                this.post(new Runnable() {
                    public void run() {
                        if (!ProtocolNiceSpinner.this.popupWindow.isShowing()) {
                            ProtocolNiceSpinner.this.showPopup();
                        }

                    }
                });
            }

            this.arrowHidden = bundle.getBoolean("is_arrow_hidden", false);
            // Only the resource id is restored. An arrowDrawable already loaded is kept, because
            // onVisibilityChanged loads only when the field is null.
            this.arrowDrawableResId = bundle.getInt("arrow_drawable_res_id");
        }

        super.onRestoreInstanceState(savedState);
    }

    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onRestoreInstanceState. A missing
        // "is_popup_showing" reads back as false.
        bundle.putParcelable("instance_state", super.onSaveInstanceState());
        bundle.putInt("selected_index", this.selectedIndex);
        bundle.putBoolean("is_arrow_hidden", this.arrowHidden);
        bundle.putInt("arrow_drawable_res_id", this.arrowDrawableResId);
        if (this.popupWindow != null) {
            bundle.putBoolean("is_popup_showing", this.popupWindow.isShowing());
        }

        return bundle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Opens the popup on action value 1 when enabled and not already showing. The event still
        // goes to super so normal click handling runs.
        if (this.isEnabled() && event.getAction() == 1 && !this.popupWindow.isShowing()) {
            this.showPopup();
        }

        return super.onTouchEvent(event);
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Loads the arrow once, on the first visibility change. Later calls only reapply its
        // placement, which follows the current layout direction.
        if (this.arrowDrawable == null) {
            this.arrowDrawable = this.loadArrowDrawable(this.tintColor);
        }

        this.setArrowDrawableOrHide(this.arrowDrawable);
    }

    /**
     * Subclasses can override this to format items. A null item throws here.
     */
    public String getItemText(Object item) {
        return item.toString();
    }


    public void showPopup() {

        Context context = this.getContext();
        // Outside an Activity context the popup never opens, since the keyboard hide and the
        // lifecycle checks below need an Activity.
        if (!(context instanceof Activity)) return;

        InputControl.hideSoftInput((Activity) context);

        // The popup opens 100 ms after the keyboard hide request. The runnable checks the activity
        // again because it may finish during the delay.
        this.postDelayed(new Runnable() {
            public void run() {

                Context context = ProtocolNiceSpinner.this.getContext();
                if (context == null) return;

                // Safe as a cast because getContext was already checked to be an Activity before
                // the runnable was posted.
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) return;

                ProtocolNiceSpinner.this.popupWindow.show();
                ObjectAnimator animator = ProtocolNiceSpinner.this.getArrowAnimator(true);
                animator.start();

            }
        }, 100L);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Silently does nothing before setItems. The item listener is not called. With 3 items, index
     * 3 or -1 throws.
     */
    public void setSelectedIndex(int index) {
        if (this.adapter != null) {
            if (index >= 0 && index < this.adapter.getCount()) {
                this.selectedIndex = index;
                this.setText(this.getItemText(this.adapter.getItem(index)));
            } else {
                throw new IllegalArgumentException("Position must be lower than adapter count!");
            }
        }

    }

    /**
     * Takes a colour resource id, not a colour value. Does nothing before the arrow is loaded or
     * while it is hidden.
     */
    public void setTintColor(int tintColorRes) {

        if (this.arrowDrawable == null || this.arrowHidden) return;

        Drawable drawable = this.arrowDrawable;
        int tintColor = ContextCompat.getColor(this.getContext(), tintColorRes);
        DrawableCompat.setTint(drawable, tintColor);

    }

}
