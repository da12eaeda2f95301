/*
 * Runs edit mode for a RecyclerView: rows slide sideways to show a check mark while the checks
 * fade in, and both reverse on exit. A state machine (NORMAL, ENTERING, ENTERED, EXITING) makes
 * sure only one switch is in progress at a time. Each bound row that implements IListEditControl
 * is registered through bindEditControl and kept in step with the current animation progress.
 * Multi-selection touches are passed to MultiSelectionUtil, and swipe-to-reveal is handled by
 * SideSlipListViewListener. Both helpers are created in setRecyclerView, so that call must come
 * before most of the others.
 */
package com.torviria.widget.sideslip;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.selection.VCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListAnimatorManager {
    private SideSlipListViewListener sideSlipListener;
    /**
     * Rows bound while this manager is in use, each kept once by equals. Every entry is also a
     * View, since removeInvalidItems casts it. Rows whose views have been recycled away are pruned
     * on each bind.
     */
    private ArrayList<IListEditControl> editControls = new ArrayList<>();

    private IListControlHook controlHook;
    private MultiSelectionUtil multiSelectionUtil;
    private RecyclerView recyclerView;

    /**
     * Moves the rows and sets the controls' progress. A new animator replaces it on each switch.
     */
    private ValueAnimator progressAnimator;
    /**
     * Only drives the check alpha, running beside progressAnimator.
     */
    private ValueAnimator slideAnimator;

    /**
     * State moves from NORMAL to ENTERING in switchToEditMode, then to ENTERED when the enter
     * animation ends. It moves to EXITING in switchToNormal, and back to NORMAL when the exit
     * animation ends.
     */
    private static final int STATE_NORMAL = 4096;
    private static final int STATE_ENTERING = 4097;
    private static final int STATE_ENTERED = 4098;
    private static final int STATE_EXITING = 4099;
    private int state = STATE_NORMAL;
    /**
     * The last progress value is kept so rows bound during or after an animation match the rows
     * already on screen.
     */
    private float progress = 0f;

    private int leftPadding = 0;
    private int rightPadding = 0;
    /**
     * -1 is passed to ListEditControl as the top offset, where it means the check is centred
     * vertically.
     */
    private int topPadding = -1;
    private int checkMargin = 0;
    /**
     * Width in pixels of the check mark strip. It is also used as the width of the multi-selection
     * touch range.
     */
    private int checkRange = 0;
    private boolean ltr = true;
    private boolean multiSelectionEnabled;
    private boolean applyGlobalTheme;
    private boolean useCustomCheckBox;
    private Context context;
    private boolean compatDevice;

    /**
     * enterInterpolator shapes the progress animation in both directions, and exitInterpolator
     * shapes the alpha animation in both directions.
     */
    private PathInterpolator enterInterpolator = new PathInterpolator(0.28f, 0.4f, 0.20f, 1);
    private PathInterpolator exitInterpolator = new PathInterpolator(0.33f, 0, 0.67f, 1);
    private boolean slideOutEnabled = false;
    private boolean tickEnabled = true;

    /**
     * Zero means unset. bindEditControl passes only nonzero colours to VCheckBox.
     */
    private int checkBackgroundColor = 0;
    private int checkFrameColor = 0;
    private int checkTickColor = 0;

    public ListAnimatorManager(Context context) {
        this(context, com.torviria.widget.sideslip.R.style.VSideSlip_EditorMode);
    }

    public ListAnimatorManager(Context context, int style) {
        // styleResId must be set before obtainStyledAttributes reads from it on the lines below.
        styleResId = style;
        this.context = context;
        applyGlobalTheme = VGlobalThemeUtils.isGlobalThemeActive(context);
        compatDevice = VDeviceUtils.isCompatDevice();

        TypedArray a = this.context.obtainStyledAttributes(styleResId, com.torviria.widget.sideslip.R.styleable.VSideSlipEditorMode);
        leftPadding = a.getDimensionPixelSize(com.torviria.widget.sideslip.R.styleable.VSideSlipEditorMode_vSideSlipLeftPadding, 0);
        rightPadding = a.getDimensionPixelSize(com.torviria.widget.sideslip.R.styleable.VSideSlipEditorMode_vSideSlipRightPadding, 0);
        topPadding = a.getDimensionPixelSize(com.torviria.widget.sideslip.R.styleable.VSideSlipEditorMode_vSideSlipTopPadding, -1);
        ltr = a.getBoolean(com.torviria.widget.sideslip.R.styleable.VSideSlipEditorMode_vSideSlipLtr, true);

        // The drawable is resolved by name, and 0 or -1 means it was not found. bindEditControl
        // later uses this id for its themed path.
        checkDrawableId = VGlobalThemeUtils.getIdentifierWithCache(this.context, "vigour_btn_check_light", "drawable", "vivo");
        checkMargin = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_sideslip_editormode_check_margin_rom14_0);
        if (checkDrawableId != 0 && checkDrawableId != -1) {
            // When the named drawable exists, its intrinsic width sets checkRange. Otherwise the
            // range comes from a dimension resource.
            Drawable checkDrawable = this.context.getDrawable(checkDrawableId).mutate();
            checkRange = checkDrawable.getIntrinsicWidth();
        } else {
            checkRange = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_sideslip_editormode_check_range_rom14_0);
        }

        VLogUtils.logDebugWithCaller("ListAnimatorManager mLeft : " + leftPadding
                + " , mRight : " + rightPadding
                + " , range : " + checkRange
                + " , isApplyGlobalTheme : " + applyGlobalTheme);
        a.recycle();
        useCustomCheckBox = true;
        // When isOverSeas returns true, the custom checkbox branch in bindEditControl can no
        // longer pick the named drawable; only the global theme can.
        if (VReflectionUtils.isOverSeas()) {
            useCustomCheckBox = false;
        }
    }

    private Animator.AnimatorListener enterAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // The multi selection touch range is the strip holding the check marks: from
            // leftPadding to leftPadding + checkRange in LTR, or the checkRange pixels ending
            // leftPadding from the right edge in RTL, where ListEditControl draws the check mirrored.
            // With width 1080, range 60 and no padding the RTL strip is 1020 to 1080.
            if (multiSelectionEnabled) {
                int width = recyclerView.getWidth();
                if (recyclerView.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
                    final int startX = leftPadding;
                    final int endX = leftPadding + checkRange;
                    multiSelectionUtil.setRange(startX, endX);
                } else {
                    final int startX = width - leftPadding - checkRange;
                    final int endX = width - leftPadding;
                    multiSelectionUtil.setRange(startX, endX);
                }
            }

            if (controlHook != null) {
                controlHook.onAnimationStart(true);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // switchToNormal accepts a call only after this point.
            state = STATE_ENTERED;

            if (multiSelectionEnabled) {
                multiSelectionUtil.setEditMode(true);
            }

            if (controlHook != null) {
                controlHook.onAnimationEnd(true);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener exitAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

            if (controlHook != null) {
                controlHook.onAnimationStart(false);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            state = STATE_NORMAL;

            // Checks are cleared only after the rows are fully back in place, so the next edit
            // mode starts with nothing selected.
            resetEditControls();

            if (multiSelectionEnabled) {
                multiSelectionUtil.setEditMode(false);
            }

            if (controlHook != null) {
                controlHook.onAnimationEnd(false);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private ValueAnimator.AnimatorUpdateListener progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // Stored before the controls are updated, so a row bound later in this frame picks up
            // the same value.
            progress = value;
            setControlsTranslation(value);

            if (controlHook != null) {
                // up is true while entering and false while exiting.
                controlHook.onAmProgress(value, state != STATE_EXITING);
            }
        }
    };

    private ValueAnimator.AnimatorUpdateListener slideUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // Only the check alpha changes here. Translation is handled by progressUpdateListener.
            setCheckAlpha(value);
        }
    };

    private void setCheckAlpha(float value) {
        for (int i = 0, num = editControls.size(); i < num; i++) {
            editControls.get(i).getEditControl().setAlpha(value);
        }
    }

    /**
     * Removes the controls whose views no longer have an adapter position. skipView is kept even
     * so, since a row that has just been bound may not have a position yet.
     */
    private void removeInvalidItems(View skipView) {
        int num = editControls.size();
        int i = 0;
        while (i < num) {
            View ic = (View) editControls.get(i);
            if (ic.equals(skipView) || recyclerView.getChildAdapterPosition(ic) != RecyclerView.NO_POSITION) {
                i++;
                continue;
            }

            // i is not advanced after a removal because the next entry shifts into slot i. For
            // example, with A, B and C where B is detached, B is removed at index 1, C moves to
            // index 1, num drops to 2, and index 1 is checked again.
            num--;
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebugWithCaller("updateListValidItem skipView : " + skipView + " , remove : " + editControls.get(i));
            }
            editControls.remove(i);
        }
    }

    private void setupCheckableItem(View holderView, View itemView
            , SlipButton slipTopButton
            , SlipButton slipBottomButton
            , SlipButton slipSpring) {

        // Only SlipCheckableListItem holders get slip buttons. Any other view is ignored.
        if (!(holderView instanceof SlipCheckableListItem)) {
            return;
        }

        SlipCheckableListItem item = (SlipCheckableListItem) holderView;
        item.setItemView(itemView);
        item.initSlipViews();
        item.setSlipButtons(slipTopButton, slipBottomButton, slipSpring);
    }

    private void setControlsTranslation(float progress) {
        for (int i = 0, num = editControls.size(); i < num; i++) {
            editControls.get(i).getEditControl().setProgress(progress);
        }
    }

    /**
     * A linear equals scan keeps each control listed once, however often its row is rebound.
     */
    private void addEditControl(IListEditControl control) {
        for (int i = 0, num = editControls.size(); i < num; i++) {
            if (editControls.get(i).equals(control)) {
                return;
            }
        }

        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebugWithCaller("addListEditControl control : " + control + " , size : " + editControls.size());
        }

        editControls.add(control);
    }

    private void resetEditControls() {
        if (multiSelectionUtil != null) {
            // The multi-selection record is cleared before every registered control is unchecked.
            multiSelectionUtil.clearCheckedStates();
        }
        for (int i = 0, num = editControls.size(); i < num; i++) {
            editControls.get(i).getEditControl().setChecked(false);
        }
    }

    public void updateSelectedItems(int index) {
        if (isMultiSelectionAvailable()) {
            multiSelectionUtil.toggleAndNotify(index, editControls);
        }
    }

    public void bindEditControl(View listItem, int index) {
        if (listItem instanceof IListEditControl) {
            IListEditControl ic = (IListEditControl) listItem;
            addEditControl(ic);
            // This empties the control's list of views to translate. Views must be added again
            // (for example from onControlBound) before the setProgress call below can move them.
            ic.getEditControl().resetItems();

            // A check drawable is built only on a row's first bind. Later binds keep the existing
            // drawable after refreshing its callback.
            if (!ic.getEditControl().refreshDrawable()) {
                // The named drawable is used when the global theme is active, or on a compat
                // device below ROM 14 while the custom checkbox is enabled. Every other case
                // builds the drawable from a VCheckBox.
                if (applyGlobalTheme || (useCustomCheckBox && (VRomVersionUtils.getMergedRomVersion(context) < 14.0f) && compatDevice)) {
                    ic.getEditControl().setCheckDrawable(context.getDrawable(checkDrawableId).mutate(), leftPadding, topPadding, rightPadding, ltr);
                } else {
                    VCheckBox checkbox = new VCheckBox(context, 0, compatDevice ? VCheckBox.COMPAT_UNKNOWN : VCheckBox.COMPAT_LATEST);
                    int currentPaddingLeft = leftPadding;
                    int currentPaddingRight = rightPadding;
                    // When VCheckBox is not showing the system checkbox, checkMargin is added on
                    // both sides. For example, padding 24 with margin 8 gives 32 on each side.
                    if (!checkbox.isShowSysCheckBox()) {
                        currentPaddingLeft += checkMargin;
                        currentPaddingRight += checkMargin;
                    }
                    if (checkBackgroundColor != 0) {
                        checkbox.setCheckBackgroundColor(checkBackgroundColor);
                    }
                    if (checkFrameColor != 0) {
                        checkbox.setCheckFrameColor(checkFrameColor);
                    }
                    if (checkTickColor != 0) {
                        checkbox.setCheckTickColor(checkTickColor);
                    }
                    ic.getEditControl().setCheckDrawable(checkbox.getDrawable(tickEnabled).mutate(), currentPaddingLeft, topPadding, currentPaddingRight, ltr);
                }
            }

            if (controlHook != null) {
                // The hook runs after the drawable is set but before direction, progress and alpha
                // are applied. Any progress or alpha it sets is overwritten below.
                controlHook.onControlBound(ic.getEditControl(), listItem);
            }

            // Direction is read again on every bind, so recycled rows follow a layout direction
            // change.
            ic.getEditControl().setRtl(recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
            ic.getEditControl().setProgress(progress);
            // Alpha comes from progress here, not from slideAnimator. A row bound mid-animation
            // therefore takes its alpha from the translation progress.
            ic.getEditControl().setAlpha(progress);
            // Pruning runs after the row is registered and passes the row as skipView, so the new
            // row is kept even before it has a position.
            removeInvalidItems(listItem);

            if (isMultiSelectionAvailable()) {
                multiSelectionUtil.updateViewChecked(listItem, index);
            }
        }
    }

    public void setupItemButtons(View view, SlipButton slipTopButton, SlipButton slipBottomButton, SlipButton slipSpring) {
        if (view instanceof SlipCheckableListItem) {
            SlipCheckableListItem item = (SlipCheckableListItem) view;
            // The item's first child is passed on as the row content view.
            setupCheckableItem(item, item.getChildAt(0), slipTopButton, slipBottomButton, slipSpring);
        }
    }

    public SideSlipListViewListener getSideSlipListener() {
        return sideSlipListener;
    }

    public boolean isMultiSelectionAvailable() {
        // This needs setRecyclerView to have run first, because multiSelectionUtil is created
        // there.
        return multiSelectionUtil.isMultiSelecting();
    }

    /**
     * True from the start of switchToEditMode until the exit animation has ended.
     */
    public boolean isEditModeEnable() {
        // Also true while entering and exiting, not only in ENTERED.
        return state != STATE_NORMAL;
    }

    public boolean isMultiSelectionEnabled() {
        return multiSelectionEnabled;
    }

    public boolean isSlideOutEnabled() {
        return slideOutEnabled;
    }

    public void setControlHook(IListControlHook controlHook) {
        this.controlHook = controlHook;
    }

    public void setMultiSelectionEnabled(boolean enable) {
        VLogUtils.logDebugWithCaller("setMultiSelectionEnable : " + enable);
        // Like the other multi-selection setters, this needs setRecyclerView to have run first.
        multiSelectionUtil.setMultiSelectionEnabled(enable);
        multiSelectionEnabled = enable;
    }

    public void setOnIconClickCallback(SideSlipListViewListener.OnIconClickCallback callback) {
        if (sideSlipListener != null) {
            // Ignored until setRecyclerView has created sideSlipListener.
            sideSlipListener.setOnIconClickCallback(callback);
        }
    }

    public interface MultiSelectionPositionListener {
        void onSelectedPosition(List<Integer> list, boolean isAll);
    }

    private OnMultiSelectionTouchListener multiSelectionTouchListener = new OnMultiSelectionTouchListener() {
        @Override
        public boolean onMultiSelectionTouch(View view, MotionEvent event) {
            if (multiSelectionUtil != null) {
                // This listener is only installed on a SlipRecyclerView, in switchToEditMode.
                return multiSelectionUtil.handleMultiSelectionTouch(view, event);
            }

            return false;
        }
    };

    public void setMultiSelectionPositionListener(MultiSelectionPositionListener multiSelectionPositionListener) {
        multiSelectionUtil.setPositionListener(multiSelectionPositionListener);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Both helpers are recreated on each call, so listeners and options set on the previous
        // instances are not carried over.
        multiSelectionUtil = new MultiSelectionUtil(this.recyclerView);
        sideSlipListener = new SideSlipListViewListener(this.recyclerView);
        // Swipe direction comes from the default locale, not from the RecyclerView's layout
        // direction.
        sideSlipListener.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()));

        VLogUtils.logDebugWithCaller("setRecyclerView mRecyclerView : " + recyclerView
                + " , mMultiSelectionUtil : " + multiSelectionUtil
                + " , mSideSlipListViewListener : " + sideSlipListener);
    }

    public void setSlideOutEnabled(boolean enable) {
        slideOutEnabled = enable;
        if (sideSlipListener != null) {
            sideSlipListener.setSlideOutEnabled(enable);
        }
    }

    public void switchToEditMode() {
        // Calls are ignored while entering, entered or exiting.
        if (state != STATE_NORMAL) {
            return;
        }

        if (sideSlipListener != null && slideOutEnabled) {
            // Any row swiped open is closed, and swiping stays off during edit mode.
            // switchToNormal turns it back on.
            sideSlipListener.resetOpenedItem(true);
            sideSlipListener.setSlideOutEnabled(false);
        }

        if (multiSelectionEnabled) {
            if (recyclerView instanceof SlipRecyclerView) {
                ((SlipRecyclerView) recyclerView).setOnMultiSelectionListener(multiSelectionTouchListener);
            }
            // Edit mode is turned on before the animation starts, so touches in the check strip
            // work while rows slide. The enter end listener sets it again.
            multiSelectionUtil.setEditMode(true);
        }

        // Both animators start together: the progress one slides the rows and the slide one fades
        // in the checks.
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setInterpolator(enterInterpolator);
        progressAnimator.setDuration(ANIMATION_DURATION);
        progressAnimator.addListener(enterAnimatorListener);
        progressAnimator.addUpdateListener(progressUpdateListener);
        progressAnimator.start();

        slideAnimator = ValueAnimator.ofFloat(0f, 1f);
        slideAnimator.setInterpolator(exitInterpolator);
        slideAnimator.setDuration(ANIMATION_DURATION);
        slideAnimator.addUpdateListener(slideUpdateListener);
        slideAnimator.start();

        VLogUtils.logDebugWithCaller("switchToEditModel mState : " + state + " , this : " + this);
        state = STATE_ENTERING;
    }

    public void switchToNormal() {
        // Only accepted once entry has fully ended. A call made during entry is dropped, not
        // queued.
        if (state != STATE_ENTERED) {
            return;
        }

        if (sideSlipListener != null && slideOutEnabled) {
            sideSlipListener.setSlideOutEnabled(slideOutEnabled);
        }

        progressAnimator = ValueAnimator.ofFloat(1f, 0f);
        progressAnimator.setInterpolator(enterInterpolator);
        progressAnimator.setDuration(ANIMATION_DURATION);
        progressAnimator.addListener(exitAnimatorListener);
        progressAnimator.addUpdateListener(progressUpdateListener);
        progressAnimator.start();

        slideAnimator = ValueAnimator.ofFloat(1f, 0f);
        slideAnimator.setInterpolator(exitInterpolator);
        // This is shorter than ANIMATION_DURATION, so the checks fade out before the rows finish
        // sliding back.
        slideAnimator.setDuration(0x96);
        slideAnimator.addUpdateListener(slideUpdateListener);
        slideAnimator.start();

        VLogUtils.logDebugWithCaller("swtichToNormal mState : " + state + " , this : " + this);
        state = STATE_EXITING;
    }

    public interface IListControlHook {
        void onControlBound(ListEditControl control, View item);

        void onAmProgress(float progress, boolean up);

        void onAnimationStart(boolean enter);
        void onAnimationEnd(boolean enter);
    }

    private static final int ANIMATION_DURATION = 400;

    private int styleResId;
    private int checkDrawableId;
}
