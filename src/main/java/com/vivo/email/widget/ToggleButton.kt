/*
 * A pill-shaped, single-line text toggle whose background and text colours switch between an
 * unselected pair of resource colours and a selected pair taken from the theme and the system
 * colour settings. A selection change either jumps straight to the target colours through
 * setSelectedState or cross-fades both colours over 250 ms through animateSelection, which taps
 * also trigger. Both paths recolour one shared GradientDrawable in place and reassign it as the
 * background. Both then end in setSelectedFromSelf, which sets the View's selected flag and
 * refreshes the accessibility description, and text edits refresh that description too.
 */
package com.vivo.email.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.animation.PathInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.android.email.mail.utils.AppThemeUtil
import com.android.email.mail.utils.Rom13FontWeightManager
import com.vivo.email.R
import com.vivo.email.util.ViewProperties
import com.vivo.email.utils.FollowSystemUtils
import com.vivo.email.utils.TalkBackManager
import com.vivo.email.utils.dpToPx

class ToggleButton(context: Context, val mStyle: Int) : AppCompatTextView(context) {

    /**
     * Most recent cross-fade; onTouchEvent checks it to ignore taps while it runs, and the
     * non-animated path cancels it so late frames cannot overwrite the colours it has just set.
     */
    private var selectionAnimator: AnimatorSet? = null
    /**
     * Created once in init and reused for every colour change; its corner radius is set only in
     * init, so an existing button keeps the radius it was built with.
     */
    private val backgroundDrawable: GradientDrawable

    /**
     * Read on every call, so each selection change uses the colour that matches the current
     * system-colour setting.
     */
    private fun getMSelectedBackgroundColor() =
        if (FollowSystemUtils.instance.isSystemColorEnabled()) {
            context.getColor(R.color.email_list_filter_element_selected_color)
        } else {
            context.getColor(R.color.follow_system_secondary_color)
        }

    private fun getMSelectedTextColor() = AppThemeUtil.getThemeColor()

    /**
     * Either a fixed dp value converted to pixels, when the default fillet level is active, or the
     * system fillet value, returned as a float radius.
     */
    private fun getMBackgroundCorner() =
        (if (FollowSystemUtils.isDefaultFilletLevel()) {
            dpToPx(context,297f)
        } else {
            FollowSystemUtils.systemFillet
        }).toFloat()

    /**
     * Builds one ARGB animator per colour, running from the unselected colour to the selected one
     * or the reverse, and plays them together. The selected flag is set as soon as the set starts,
     * not when it ends, so isSelected and click listeners already see the new state during the
     * fade.
     */
    private fun animateSelection(selected: Boolean) {
        val backgroundAnimator = if (selected) {
            ValueAnimator.ofArgb(
                context.getColor(R.color.email_list_filter_element_unselected_color),
                getMSelectedBackgroundColor()
            )
        } else {
            ValueAnimator.ofArgb(
                getMSelectedBackgroundColor(),
                context.getColor(R.color.email_list_filter_element_unselected_color)
            )
        }
        val textColorAnimator = if (selected) {
            ValueAnimator.ofArgb(
                context.getColor(R.color.email_list_filter_element_unselected_text_color),
                getMSelectedTextColor()
            )
        } else {
            ValueAnimator.ofArgb(
                getMSelectedTextColor(),
                context.getColor(R.color.email_list_filter_element_unselected_text_color)
            )
        }
        backgroundAnimator.addUpdateListener {
            backgroundDrawable.setColor(it.animatedValue as Int)
            background = backgroundDrawable
        }
        textColorAnimator.addUpdateListener { setTextColor(it.animatedValue as Int) }
        selectionAnimator = AnimatorSet().apply {
            playTogether(backgroundAnimator, textColorAnimator)
            duration = 250L
            interpolator = PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f)
            start()
        }.also { setSelectedFromSelf(selected) }
    }

    /**
     * Calls the View implementation of setSelected directly, then rebuilds the TalkBack state
     * description so it matches the new flag.
     */
    private fun setSelectedFromSelf(selected: Boolean) {
        super.setSelected(selected)
        updateTalkBack()
    }

    /**
     * Entry point for selection changes made from code. With animate false it cancels any running
     * fade and applies the target colours at once; with animate true it hands off to
     * animateSelection. For example, setSelectedState(true, false) during a fade toward unselected
     * stops that fade and leaves the selected colours.
     */
    fun setSelectedState(selected: Boolean, animate: Boolean) {
        if (!animate) {
            selectionAnimator?.cancel()
            setTextColor(
                if (selected) getMSelectedTextColor()
                else context.getColor(R.color.email_list_filter_element_unselected_text_color)
            )
            backgroundDrawable.setColor(
                if (selected) getMSelectedBackgroundColor()
                else context.getColor(R.color.email_list_filter_element_unselected_color)
            )
            background = backgroundDrawable
            setSelectedFromSelf(selected)
        } else {
            animateSelection(selected)
        }
    }

    /**
     * Acts only on ACTION_UP, and only when no fade is running and the view is enabled: it toggles
     * to the opposite of isSelected and then calls performClick, so listeners see the new state.
     * Every event is consumed and never passed to the superclass, so the default press and
     * long-press handling does not run.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP && selectionAnimator?.isRunning != true) {
            if (isEnabled) {
                animateSelection(!isSelected)
                performClick()
            }
        }
        return true
    }

    /**
     * Gives the view its selected or unselected description and a button role with the default
     * hint; called after each selection change and each text edit.
     */
    private fun updateTalkBack() {
        TalkBackManager.getInstance().setSelectedStateDescription(context, this, isSelected)
        TalkBackManager.getInstance().setButtonAccessibility(
            this,
            context.getString(R.string.talkback_default_hint),
            true
        )
    }

    init {
        ViewProperties.applyDefaultState(this)
        minimumHeight = context.resources.getDimensionPixelOffset(R.dimen.common_24dp)
        // Style 0 gets the wider 80 dp minimum width; any other style value gets 48 dp.
        minimumWidth = if (mStyle == 0) {
            context.resources.getDimensionPixelOffset(R.dimen.common_80dp)
        } else {
            context.resources.getDimensionPixelOffset(R.dimen.common_48dp)
        }
        setPadding(context.resources.getDimensionPixelOffset(R.dimen.common_4dp), 0,
            context.resources.getDimensionPixelOffset(R.dimen.common_4dp), 0)
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(context.getColor(R.color.email_list_filter_element_unselected_text_color))
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.common_font_size_small))
        gravity = Gravity.CENTER
        // Must be assigned here, before any selection call, because both selection paths recolour
        // this drawable.
        backgroundDrawable = GradientDrawable()
        backgroundDrawable.setColor(
            context.getColor(R.color.email_list_filter_element_unselected_color))
        backgroundDrawable.cornerRadius = getMBackgroundCorner()
        background = backgroundDrawable
        Rom13FontWeightManager.getInstance()
            .applyFontWeight(this, context.resources.getInteger(R.integer.os_2_0_text_weight_65));
        // Only afterTextChanged does any work, keeping the accessibility description in line with
        // the new label.
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateTalkBack()
            }

            override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    companion object
}
