/*
 * Turns a text view into a drop-down picker. Tapping it hides the soft keyboard and, after a short
 * delay, opens a TranslatePopupWindow holding a ListView backed by the adapter. Picking a row
 * stores its index, notifies the listeners, shows the row's text and closes the popup. An arrow
 * compound drawable is animated through its level from 0 to 10000 on open and back again on close.
 * The popup's state listener adds those arrow animators to its show and hide lists at the start of
 * each phase. The popup is sized from this view's width and the screen space below it, and
 * selection, arrow settings and popup visibility survive instance state save and restore.
 */
package com.vivo.email.widget.spinner;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.email.R;
import com.vivo.email.app.InputControl;
import com.vivo.email.widget.TranslatePopupWindow;

import java.util.List;

public class NiceSpinner extends AppCompatTextView {
    public TranslatePopupWindow popupWindow;
    private ObjectAnimator showArrowAnimator;
    private ObjectAnimator hideArrowAnimator;
    private ListAdapter adapter;
    private Drawable arrowDrawable;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private int backgroundResId;
    /**
     * Pixels trimmed from the measured list height when the popup is sized.
     */
    private int dropDownListPaddingBottom;
    private int textColor;
    private int arrowDrawableResId;
    /**
     * Integer.MAX_VALUE marks that no tint was given; 0 is also treated as untinted.
     */
    private int arrowTintColor;
    private boolean arrowHidden;
    private int selectedIndex;
    /**
     * Screen Y of this view, cached after the first positive reading.
     */
    private int parentVerticalOffsetCache;
    /**
     * Display height in pixels, read once during construction.
     */
    private int screenHeight;

    public ListView listView;

    public NiceSpinner(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle savedInstanceState = new Bundle();
        // The super state is nested under its own key so that onRestoreInstanceState can unwrap it
        // before passing it on.
        savedInstanceState.putParcelable("instance_state", super.onSaveInstanceState());
        savedInstanceState.putInt("selected_index", this.selectedIndex);
        savedInstanceState.putBoolean("is_arrow_hidden", arrowHidden);
        savedInstanceState.putInt("arrow_drawable_res_id", arrowDrawableResId);
        if (popupWindow != null) {
            savedInstanceState.putBoolean("is_popup_showing", popupWindow.isShowing());
        }

        return savedInstanceState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        if (savedState instanceof Bundle) {
            final Bundle bundle = (Bundle) savedState;
            this.selectedIndex = bundle.getInt("selected_index");
            if (this.adapter != null) {
                // The text is restored only if an adapter is already set; otherwise only the index
                // is kept.
                this.setText(itemToString(this.adapter.getItem(selectedIndex)));
            }

            if (bundle.getBoolean("is_popup_showing") && popupWindow != null) {
                // Reopening is posted so it runs after the restore pass, and it is skipped if the
                // popup has been opened by then.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!popupWindow.isShowing()) {
                            showPopup();
                        }
                    }
                });
            }
            arrowHidden = bundle.getBoolean("is_arrow_hidden", false);
            arrowDrawableResId = bundle.getInt("arrow_drawable_res_id");
            // Swapping in the nested state hands the parent class exactly what it saved.
            savedState = bundle.getParcelable("instance_state");
        }

        super.onRestoreInstanceState(savedState);
    }

    @SuppressLint("ResourceType")
    private void initAttributes(Context context, AttributeSet attrs) {
        Resources resources = getResources();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NiceSpinner);
        setGravity(8388627);
        setClickable(true);

        this.backgroundResId = typedArray.getResourceId(R.styleable.NiceSpinner_backgroundSelector, com.vivo.email.R.drawable.transparent);
        this.setBackgroundResource(this.backgroundResId);

        // Fetch text styling attributes
        this.textColor = typedArray.getColor(R.styleable.NiceSpinner_textTint, resources.getColor(com.vivo.email.R.color.common_text_color_black));

        setTextColor(textColor);

        listView = new ListView(context);
        listView.setBackground(getContext().getDrawable(com.vivo.email.R.drawable.vigour_dialog_bottom));

        listView.setId(this.getId());
        listView.setTextDirection(5);
        listView.setItemsCanFocus(true);
        listView.setSelector(com.vivo.email.R.drawable.transparent);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        // selectedIndex is updated before the listeners run, so getSelectedIndex already returns
        // the clicked row inside them. onItemSelected is sent only from clicks, not from
        // setSelectedIndex.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }

                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }

                // adapter is set here, because the list only has rows once setAdapterInternal has
                // given it an adapter.
                setText(itemToString(adapter.getItem(position)));
                dismissPopup();
            }
        });

        popupWindow = new TranslatePopupWindow(context);
        popupWindow.setContentView(listView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, com.vivo.email.R.drawable.vigour_popup_top_black));
        // Each arrow animator is added to its phase's list at most once, so it plays in the same
        // AnimatorSet as the slide. Its target is refreshed every time because onVisibilityChanged
        // can replace arrowDrawable.
        popupWindow.setOnStateChangeListener(new TranslatePopupWindow.OnStateChangeListener() {
            @Override
            public void onShowStart() {
                if (!arrowHidden) {
                    ObjectAnimator objectAnimator = getArrowAnimator(true);
                    objectAnimator.setTarget(arrowDrawable);
                    if (!popupWindow.hasAnimator(true, objectAnimator)) {
                        popupWindow.addAnimator(true, objectAnimator);
                    }
                }
            }

            @Override
            public void onShowEnd() {
            }

            @Override
            public void onDismissStart() {
                if (!arrowHidden) {
                    ObjectAnimator objectAnimator = getArrowAnimator(false);
                    objectAnimator.setTarget(arrowDrawable);
                    if (!popupWindow.hasAnimator(false, objectAnimator)) {
                        popupWindow.addAnimator(false, objectAnimator);
                    }
                }
            }

            @Override
            public void onDismissEnd() {

            }
        });
        // Fetch arrow attributes
        this.arrowHidden = typedArray.getBoolean(R.styleable.NiceSpinner_hideArrow, false);
        this.arrowTintColor = typedArray.getColor(R.styleable.NiceSpinner_arrowTint, Integer.MAX_VALUE);
        this.arrowDrawableResId = typedArray.getResourceId(R.styleable.NiceSpinner_arrowDrawable, com.vivo.email.R.drawable.spinner_arrow);
        this.dropDownListPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.NiceSpinner_dropDownListPaddingBottom, 0);
        typedArray.recycle();
        // updateScreenHeight casts the context to Activity, so this view must be created with an
        // Activity context.
        updateScreenHeight();
    }

    private void updateScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
    }

    private int getParentVerticalOffset() {
        // A cached 0 counts as unset, so a view sitting at the very top of the screen re-reads its
        // location on each call.
        if (this.parentVerticalOffsetCache > 0) {
            return this.parentVerticalOffsetCache;
        } else {
            int[] parentLocation = new int[2];
            this.getLocationOnScreen(parentLocation);
            this.parentVerticalOffsetCache = parentLocation[1];
            return this.parentVerticalOffsetCache;
        }
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The arrow is rebuilt from its resource id on every visibility change, which also
        // reapplies the hide flag and the current layout direction.
        this.arrowDrawable = this.createArrowDrawable(this.arrowTintColor);
        this.setArrowDrawableOrHide(this.arrowDrawable);
    }

    private Drawable createArrowDrawable(int arrowTintColor) {
        Drawable arrowDrawable = ContextCompat.getDrawable(this.getContext(), this.arrowDrawableResId);

        if (arrowDrawable != null) {
            // Wrapping lets DrawableCompat apply the tint on all API levels.
            arrowDrawable = DrawableCompat.wrap(arrowDrawable);

            // Tint is skipped for the MAX_VALUE marker and also for 0, so a fully transparent
            // color cannot be applied through the attribute.
            if (arrowTintColor != Integer.MAX_VALUE && 0 != arrowTintColor) {
                DrawableCompat.setTint(arrowDrawable, arrowTintColor);
            }
        }

        return arrowDrawable;
    }

    private void setArrowDrawableOrHide(Drawable arrowDrawable) {
        if (!this.arrowHidden && arrowDrawable != null) {
            // In RTL the left compound slot is the end side, so the arrow stays after the text.
            if (this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                this.setCompoundDrawablesWithIntrinsicBounds(arrowDrawable, null, null, null);
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
            }
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setArrowDrawable(int arrowDrawableResId) {
        this.arrowDrawableResId = arrowDrawableResId;
        this.arrowDrawable = this.createArrowDrawable(this.arrowTintColor);
        this.setArrowDrawableOrHide(this.arrowDrawable);
    }

    /**
     * A drawable passed here is kept only until the next visibility change, which rebuilds the
     * arrow from arrowDrawableResId.
     */
    public void setArrowDrawable(Drawable arrowDrawable) {
        this.arrowDrawable = arrowDrawable;
        this.setArrowDrawableOrHide(this.arrowDrawable);
    }

    public void setSelectedIndex(int position) {
        if (this.adapter != null) {
            // An out-of-range position throws. With no adapter the call does nothing and
            // selectedIndex stays as it was.
            if (position >= 0 && position < this.adapter.getCount()) {
                this.selectedIndex = position;
                this.setText(this.itemToString(this.adapter.getItem(position)));
            } else {
                throw new IllegalArgumentException("Position must be lower than adapter count!");
            }
        }

    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setItems(@NonNull List<String> items) {
        this.adapter = new NiceSpinnerDefaultAdapter(this.getContext(), items);
        this.setAdapterInternal(this.adapter);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        this.setAdapterInternal(this.adapter);
    }

    private void setAdapterInternal(@NonNull ListAdapter adapter) {
        // Each new adapter resets the selection to the first row; an empty adapter clears the
        // text.
        this.selectedIndex = 0;
        this.listView.setAdapter(adapter);
        if (adapter.getCount() > 0) {
            this.setText(this.itemToString(adapter.getItem(this.selectedIndex)));
        } else {
            this.setText("");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Opens on finger lift (action 1, MotionEvent.ACTION_UP) and only while the view is
        // enabled and the popup is closed.
        if (this.isEnabled() && event.getAction() == 1 && !this.popupWindow.isShowing()) {
            showPopup();
        }

        return super.onTouchEvent(event);
    }

    public void dismissPopup() {
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

    }

    /**
     * A context that is not an Activity never opens the popup. After the 100 ms delay, the show is
     * dropped if the activity is finishing or destroyed.
     */
    public void showPopup() {
        if (NiceSpinner.this.getContext() instanceof Activity) {
            InputControl.hideSoftInput((Activity)NiceSpinner.this.getContext());
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context context = NiceSpinner.this.getContext();
                    if (context != null) {
                        Activity activity = (Activity) context;
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            NiceSpinner.this.showDropDown();
                        }
                    }
                }
            }, 100);
        }
    }

    private void showDropDown() {
        // Measuring first sets the window size and the list's measured height, which
        // showAsDropDown uses as the slide distance.
        this.measurePopup();
        this.popupWindow.showAsDropDown(this);
    }

    private void measurePopup() {
        int measuredWidthSpec = View.MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        // Caps the list to the screen space under this view; e.g. a 2000 px screen, a view top at
        // 1500 and a view height of 100 leave at most 400 px.
        int adjustedParentVerticalOffset = this.screenHeight - this.getParentVerticalOffset() - this.getMeasuredHeight();
        int measuredHeightSpec = View.MeasureSpec.makeMeasureSpec(adjustedParentVerticalOffset, View.MeasureSpec.AT_MOST);

        this.listView.measure(measuredWidthSpec, measuredHeightSpec);

        this.popupWindow.setWidth(this.listView.getMeasuredWidth());
        // Example: a list measuring 400 px with a padding of 20 gives a 380 px window.
        this.popupWindow.setHeight(this.listView.getMeasuredHeight() - this.dropDownListPaddingBottom);
    }

    public void setTintColor(int tintColor) {
        if (this.arrowDrawable != null && !this.arrowHidden) {
            // tintColor is a color resource id resolved here, unlike the raw color value read from
            // the arrowTint attribute.
            DrawableCompat.setTint(this.arrowDrawable, ContextCompat.getColor(this.getContext(), tintColor));
        }

    }

    public void setDropDownListPaddingBottom(int dropDownListPaddingBottom) {
        this.dropDownListPaddingBottom = dropDownListPaddingBottom;
    }

    public int getDropDownListPaddingBottom() {
        return this.dropDownListPaddingBottom;
    }

    public Object getItemAt(int position) {
        // A negative position gives null, while a position past the end goes to the adapter
        // unchecked.
        return this.adapter != null && position >= 0 ? this.adapter.getItem(position) : null;
    }

    public int getCount() {
        return this.adapter == null ? 0 : this.adapter.getCount();
    }

    @NonNull
    public String itemToString(@NonNull Object item) {
        return item.toString();
    }

    public TranslatePopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Each animator is created once and bound to the drawable current at that moment; later
     * targets come from setTarget in the popup listener. 10000 is the top of a drawable's level
     * range.
     */
    private ObjectAnimator getArrowAnimator(boolean showAnimator) {
        if (showAnimator) {
            if (showArrowAnimator == null) {
                showArrowAnimator = ObjectAnimator.ofInt(arrowDrawable, "level", new int[]{0, 10000});
            }
            return showArrowAnimator;
        } else {
            if (hideArrowAnimator == null) {
                hideArrowAnimator = ObjectAnimator.ofInt(arrowDrawable, "level", new int[]{10000, 0});
            }
            return hideArrowAnimator;
        }
    }

    /**
     * Creates the animator if needed, so it can be configured before the first open. The settings
     * persist because the same instance is reused on every open or close.
     */
    public void setArrowAnimatorConfig(boolean isShowAnimator, long duration, TimeInterpolator interpolator) {
        ObjectAnimator objectAnimator = getArrowAnimator(isShowAnimator);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(interpolator);
    }
}
