/*
 * Shows a row of bottom tabs, each held by a MenuItemViewHolder whose item view is tagged with its
 * MenuItem and whose view id doubles as its index. onClick either selects another tab through
 * selectItem or, on a second tap on the current tab within 300 ms, calls the OnDoubleClickListener
 * registered for that id. Selecting walks every holder: the chosen one records
 * currentSelectedIndex, shows its selection visuals and notifies OnNavigationItemSelectedListener,
 * and the rest are reset to their static icon. The holder array must be assigned before selectItem
 * runs.
 */
package com.vivo.email.app

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.vivo.email.R
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.FollowSystemUtils
import com.vivo.email.utils.LottieUtils
import com.vivo.email.view.BottomTextView

/**
 * 底部导航栏
 */
class BottomNavigationBar : LinearLayout, View.OnClickListener {

    /**
     * Set on every selectItem call and read later by applySelectedState to choose between the
     * animated and non-animated paths.
     */
    private var animateSelection = false

    private lateinit var  buttons: Array<MenuItemViewHolder>

    /**
     * Holds the view id of the selected item, and stays -1 until the first selection.
     */
    var currentSelectedIndex = -1
        private set

    /**
     * Elapsed-realtime of the previous tap on the selected tab; 0 means no first tap is pending.
     */
    private var lastClickTime: Long = 0


    var onNavigationItemSelectedListener: OnNavigationItemSelectedListener? = null

    /**
     * Keyed by item id, which is the same number as the tab index.
     */
    val doubleClickListenerSet: SparseArray<OnDoubleClickListener> by lazy { SparseArray<OnDoubleClickListener>() }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private fun loadDrawable(resId: Int): Drawable? {
            return ResourcesCompat.getDrawable(context.resources, resId, null)
    }


    /**
     * Throws IndexOutOfBoundsException when the index is outside the holder array. The selection
     * listener fires inside the loop, before the Animatable start below.
     */
    fun selectItem(index: Int, animated: Boolean) {
        animateSelection = animated
        ensureInflated()

        if (index < 0 || index > this.buttons.lastIndex) {
            throw IndexOutOfBoundsException("Require `index` between 0..${this.buttons.lastIndex}.")
        }

        for ((i, holder) in this.buttons.withIndex()) {
            holder.setSelectedState(i == index)
        }

        val drawable = this.buttons[index].icon.drawable
        if (drawable is Animatable) {
            drawable.start()
        }
    }

    private fun ensureInflated() {
        // require throws IllegalArgumentException with this message when the holder array was
        // never assigned.
        require(::buttons.isInitialized) { "Require `inflateOptions` called first." }
    }

    override fun onClick(v: View) {
        val id = v.id
        if(id == currentSelectedIndex){
            val lasClickTimeTmp: Long = lastClickTime
            lastClickTime = SystemClock.elapsedRealtime()
            // Example: taps at 1000 and 1250 ms are 250 ms apart, which is within 300, so the
            // listener fires. The stored time then resets to 0, so a third tap at 1400 starts a
            // new pair instead of firing again.
            if (lasClickTimeTmp > 0 && lastClickTime - lasClickTimeTmp <= 300) {
                //触发双击
                val listener = doubleClickListenerSet[id]
                listener?.onDoubleClick(id, v)
                lastClickTime = 0
            }
        } else {
            // The view id is used directly as the index, so a view whose id is not a tab position
            // throws here.
            selectItem(id, false)
        }
    }

    class MenuItem {
        var title: CharSequence? = null
        var iconResId = 0
        var animationRes = 0
        var special = false
    }

    private inner class MenuItemViewHolder {
        private val owner: BottomNavigationBar = this@BottomNavigationBar
        lateinit var icon: LottieAnimationView
        private lateinit var label: BottomTextView

        private lateinit var mailAnimation: LottieAnimationView
        private lateinit var otherAnimation: LottieAnimationView
        private lateinit var specialAnimation: LottieAnimationView

        lateinit var itemView: View

        fun setSelectedState(selected: Boolean) {
            if(selected){
                owner.currentSelectedIndex = itemView.id
                showSelectedAnimation()
                val listener = owner.onNavigationItemSelectedListener
                listener?.onItemSelected(owner.currentSelectedIndex, icon, label)
            } else {
                showUnselected()
            }
        }

        private fun showSelectedAnimation() {
            // itemView.tag must be a MenuItem or this cast throws. An item without an animation
            // resource keeps the visuals it already had.
            val item = itemView.tag as MenuItem
            if (item.animationRes != 0) {
                applySelectedState()
            }
        }

        private fun applySelectedState() {
            val item = itemView.tag as MenuItem
            icon.setImageDrawable(owner.loadDrawable(item.iconResId))
            icon.drawable?.setTint(
                if (FollowSystemUtils.useAppThemeColor()) owner.resources.getColor(R.color.app_theme_color)
                else owner.resources.getColor(R.color.follow_system_primary_color)
            )
            label.updateTextColor()

            // A non-animated selection plays motion here: newer ROMs hide the icon and play one of
            // the overlay views, while older ones load animationRes into the icon. An animated
            // selection only shows the static icon and leaves selectItem to start any Animatable
            // drawable.
            if (!owner.animateSelection) {
                if (OsProperties.isRom13OrLater()) {
                    icon.visibility = GONE
                    updateAnimationView(item)
                } else {
                    icon.visibility = VISIBLE
                    specialAnimation.visibility = GONE
                    mailAnimation.visibility = GONE
                    otherAnimation.visibility = GONE
                    icon.setAnimation(item.animationRes)
                    icon.playAnimation()
                }
            } else {
                icon.visibility = VISIBLE
                specialAnimation.visibility = GONE
                mailAnimation.visibility = GONE
                otherAnimation.visibility = GONE
            }

            itemView.isSelected = true
            icon.isSelected = true
            label.isSelected = true
        }

        private fun showUnselected() {
            applyUnselectedState()
        }

        /**
         * Restores the static icon and hides all three overlays, undoing either selection path.
         */
        private fun applyUnselectedState() {
            icon.visibility = VISIBLE
            specialAnimation.visibility = GONE
            mailAnimation.visibility = GONE
            otherAnimation.visibility = GONE

            val item = itemView.tag as MenuItem
            icon.setImageDrawable(owner.loadDrawable(item.iconResId))

            itemView.isSelected = false
            icon.isSelected = false
            label.isSelected = false
        }

        private fun updateAnimationView(item: MenuItem) {
            val primaryColor: Int = if (FollowSystemUtils.useAppThemeColor()) {
                R.color.app_theme_color
            } else {
                R.color.follow_system_primary_color
            }

            // A special item takes precedence. Otherwise the mail overlay is used only when the
            // title equals the localized title_mails string, and every other tab uses the shared
            // overlay.
            val animationView: LottieAnimationView =
            if (item.special) {
                mailAnimation.visibility = GONE
                otherAnimation.visibility = GONE
                specialAnimation.visibility = VISIBLE
                specialAnimation
            } else {
                specialAnimation.visibility = GONE
                 if (item.title == owner.context.getString(R.string.title_mails)) {
                    otherAnimation.visibility = GONE
                    mailAnimation.visibility = VISIBLE
                    mailAnimation
                } else {
                    mailAnimation.visibility = GONE
                    otherAnimation.visibility = VISIBLE
                    otherAnimation
                }
            }

            // Tints the animation with the same theme-or-system color choice as the static icon,
            // applied to the node named by the color_node string.
            LottieUtils.applyFillColor(animationView,
                    0,
                    owner.context.getString(R.string.color_node),
                    owner.context.getColor(primaryColor))
            animationView.playAnimation()
        }
    }

    fun interface OnNavigationItemSelectedListener {
        fun onItemSelected(itemId: Int, animationView: LottieAnimationView, title: BottomTextView)
    }

    fun interface OnDoubleClickListener {
        fun onDoubleClick(id: Int, v: View)
    }
}
