/*
 * Binds one EML file row in a RecyclerView list: the checkbox, the clickable row, the icon, the
 * title with the search key highlighted, and a line giving date and size. Clicks go back to
 * EmlListAdapter through companion functions that read the holder's layoutPosition when the tap
 * happens, so a tap either toggles selection or opens the item. The mutable editing flag is shared
 * state: prepareBinding uses it to offset or reset the slide views, and bindTitle uses it to
 * narrow the title. applyCardStyle sets corners, margins, padding and divider by row position on
 * newer OS versions, and otherwise applies a plain background.
 */
package com.vivo.email.eml

import android.animation.Animator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.email.EmailApplication
import com.android.email.databinding.ListItemEmlViewBinding
import com.android.email.mail.utils.AppThemeUtil
import com.android.email.utils.CardHelper
import com.android.mail.bitmap.ContactDrawable
import com.torviria.core.utils.VPixelUtils
import com.torviria.widget.components.divider.VDivider
import com.vivo.email.R
import com.vivo.email.app.highlightKeyWords
import com.vivo.email.dataProxy.AppDataFactory
import com.vivo.email.lang.StringEx
import com.vivo.email.ui.main.ViewHolderAnimationController
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.EmailDateUtils
import com.vivo.email.utils.ListItemBackgroundHelper
import com.vivo.email.widget.HeaderImageView
import com.vivo.email.widget.SlideRelativeLayout
import com.vivo.email.widget.swipe.SwipeMenuView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class EmlViewHolder(
    val binding: ListItemEmlViewBinding,
    menuRoot: View
) : RecyclerView.ViewHolder(menuRoot), ViewHolderAnimationController {

    private var swipeMenu: SwipeMenuView? = null
    /**
     * Read once at construction, so it reflects whatever hierarchy menuRoot belongs to at that
     * moment.
     */
    private val rootView: View = menuRoot.rootView
    var editing: Boolean = false
    /**
     * The !! makes construction throw if the row layout has no divider view.
     */
    private val divider: VDivider = menuRoot.findViewById(R.id.divider)!!

    init {
        // This runs after the property initializers above, so the divider that getEffectViews
        // reads is already set.
        binding.emlItemParent.setEffectViews(getEffectViews())
    }

    fun bindCheckBox(selected: Boolean, adapter: EmlListAdapter): CheckBox {
        val cb = binding.itemCheckbox
        cb.isChecked = selected
        // The position is resolved when the click happens, not when the row is bound, so it stays
        // correct after items shift.
        cb.setOnClickListener { onCheckboxClick(adapter, this, it) }
        return cb
    }

    fun bindItemLayout(adapter: EmlListAdapter): SlideRelativeLayout {
        val layout = binding.emlItemParent
        layout.isClickable = true
        layout.setOnClickListener { onItemClick(adapter, this, it) }
        return layout
    }

    @SuppressLint("SetTextI18n")
    fun bindDetails(name: String, time: Long) {
        val fileLength = EmlManager.getFileLength(name)
        val size = formatSize(fileLength)
        val date = formatDate(time)
        // The output has the form "date  size", for example "03/14/2024 09:30  2 KB", with two
        // spaces between the parts.
        binding.emlDescription.text = "$date  $size"
    }

    fun prepareBinding(): ListItemEmlViewBinding {
        // Call this before filling the row, so a recycled view's slide offset matches the current
        // editing flag.
        if (editing) {
            binding.emlItemParent.setViewsOffsetState()
        } else {
            binding.emlItemParent.resetViewsToDefault()
        }
        return binding
    }

    fun bindIcon(name: String): HeaderImageView {
        val imageView = binding.emlIcon
        imageView.setImageDrawable(createIcon(name))
        return imageView
    }

    /**
     * Width left for the title after the side gaps and, in edit mode, the checkbox gap.
     */
    private fun getTextWidth(isEditModel: Boolean): Float {
        val dis: Float = EmailApplication.getApplication().resources.displayMetrics.density
        // Example: with density 3, the gaps are 96.5 and 174.5, plus 120.5 in edit mode. On a 1080
        // px screen that leaves 809 px for the title, or 688.5 px in edit mode.
        val ltrGap: Float = 32 * dis + 0.5f
        val rtlGap: Float = 58 * dis + 0.5f
        val editGap: Float = if (isEditModel) 40 * dis + 0.5f else 0f
        return (EmailApplication.getApplication().resources.displayMetrics.widthPixels - ltrGap - rtlGap - editGap)
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun bindTitle(titleString: String, searchingKey: String): TextView {
        val textView = binding.emlTitle
        val themeColor = EmailApplication.getApplication().getColor(
            AppThemeUtil.getThemeColorRes()
        )

        // Truncation happens before highlighting, so a key that appears only in the cut-off tail
        // is not highlighted.
        val filter = TextUtils.ellipsize(
            titleString, textView.paint,
            getTextWidth(this.editing), TextUtils.TruncateAt.END
        )
        textView.text = filter.highlightKeyWords(searchingKey, themeColor)
        return textView
    }

    override fun addAnimatorListener(animatorListener: Animator.AnimatorListener?) {
        // The listener hears the end of the slide; null plays it without one.
        binding.emlItemParent.playShowAnimations(animatorListener)
    }

    override fun removeAnimatorListener(animatorListener: Animator.AnimatorListener?) {
        // Plays the slide back to its default place and passes the listener to that animation.
        binding.emlItemParent.playHideAnimations(animatorListener)
    }


    companion object {
        private fun onCheckboxClick(adapter: EmlListAdapter, holder: EmlViewHolder, view: View) {
            adapter.toggleSelection(holder.layoutPosition)
        }

        private fun onItemClick(adapter: EmlListAdapter, holder: EmlViewHolder, view: View) {
            // In edit mode a tap on the row acts like a tap on its checkbox.
            if (adapter.isEditing()) {
                adapter.toggleSelection(holder.layoutPosition)
            } else {
                val position = holder.layoutPosition
                adapter.openEmlItem(position)
            }
        }
    }

    private fun formatDate(date: Long): String {
        val sdf =
            SimpleDateFormat(getDateFormat(), Locale.getDefault())
        var time = date
        // On a Thai calendar the instant is moved forward 543 years, so the formatter prints the
        // Buddhist year: 2024 is shown as 2567.
        if (EmailDateUtils.isThaiCalendar(EmailApplication.getApplication())) {
            val calendar: Calendar = GregorianCalendar()
            calendar.setTimeInMillis(time)
            calendar.set(Calendar.YEAR, calendar[Calendar.YEAR] + 543)
            time = calendar.getTimeInMillis()
        }
        return sdf.format(Date(time))
    }

    private fun getDateFormat(): String? {
        var format = "MM/dd/yyyy HH:mm"
        // Chinese puts the year first and French puts the day first. Any other language uses the
        // default, which puts the month first.
        if (Locale.CHINESE.language == Locale.getDefault().language) {
            format = "yyyy/MM/dd HH:mm"
        } else if (Locale.FRANCE.language == Locale.getDefault().language) {
            format = "dd/MM/yyyy HH:mm"
        }
        return format
    }

    /**
     * Worked values: 500 gives "500 B", 1536 gives "1 KB" because integer division drops the
     * fraction, and 3145728 gives "3.00 MB". A negative size matches neither range and falls to
     * the MB branch. String.format uses the default locale, so the decimal separator may be a
     * comma.
     */
    private fun formatSize(size: Long): String {
        val bytes = 0L <= size && size < 1024
        val KILOBYTES = size < 1024 * 1024 && 1024 <= size
        return when {
            bytes -> "$size B"
            KILOBYTES -> (size / 1024).toString() + " KB"
            else -> String.format("%.2f", size / (1024.0 * 1024.0)) + " MB"
        }
    }

    private fun createIcon(slice: String?): ContactDrawable {
        val drawable = ContactDrawable(itemView.context.resources)
        AppDataFactory.avatarPropertyAccess.bindAvatarDrawable(drawable)

        val emlIcon = binding.emlIcon
        // The bounds come from the icon view's current size, which is 0 by 0 if the view has not
        // been laid out yet.
        drawable.setBounds(0, 0, emlIcon.width, emlIcon.height)

        var name: String? = StringEx.nullIfEmpty(slice)
        // A null or empty name falls back to "EML", which is passed as both of bind's first two
        // arguments.
        name = if (name == null) "EML" else name
        drawable.bind(name, name, false)

        return drawable
    }

    /**
     * Only holds whatever menu a caller stored through setSwipeMenuView; this class never creates
     * one.
     */
    fun getSwipeMenuView(): SwipeMenuView? {
        return swipeMenu
    }

    fun setSwipeMenuView(swipeMenu: SwipeMenuView?) {
        this.swipeMenu = swipeMenu
    }

    /**
     * These views are handed to the slide layout in init, which moves them together when editing
     * turns on or off.
     */
    fun getEffectViews(): List<View> {
        return listOf(
            binding.emlIcon,
            binding.emlDescriptionLayer,
            divider,
            binding.emlLastSpaceDiv
        )
    }

    fun applyCardStyle(position: Int, context: Context, listSize: Int) {
        // Older OS versions get only the plain list background and skip all the card settings
        // below.
        if (!OsProperties.isOs15OrLater()) {
            ListItemBackgroundHelper.applyListItemBackground(binding.rlEmlLayout)
            return
        }

        val isLastItem = position == listSize - 1

        CardHelper.setCardCornersByPosition(listSize, position, rootView) // 设置背景圆角半径
        CardHelper.setSelectorDrawable(context, rootView)                // 设置selector
        CardHelper.setMarginsDp(context, 20, 0, 20, 0, rootView)    // 设置边距
        CardHelper.setViewRadii(VPixelUtils.dp2Px(14f), 0, binding.itemContentLayout) // 设置item内容圆角半径
        CardHelper.setViewRadii(0, 0, binding.itemCheckbox)           // 设置checkbox圆角半径
        CardHelper.setViewRadii(VPixelUtils.dp2Px(12f), 0, binding.emlDescriptionLayer)  // 设置描述圆角半径

        val paddingEnd = VPixelUtils.dp2Px(14f)
        CardHelper.setPaddingAll(0, 0, paddingEnd, 0, binding.rlEmlLayout) // 设置内容区域内边距

        CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(62f), divider) // 设置分割线有效区域偏移
        // The last row hides its divider here.
        if (position < listSize - 1) {
            CardHelper.setViewVisibility(context, View.VISIBLE, divider) // 设置分割线
        } else {
            CardHelper.setViewVisibility(context, View.GONE, divider) // 设置分割线
        }

        // A list of one row matches only this first branch, so that row gets top padding but no
        // bottom padding.
        if (position == 0) {
            CardHelper.setPaddingAll(0, VPixelUtils.dp2Px(4f), 0, 0, binding.root) // 设置内边距
        } else if (isLastItem) {
            CardHelper.setPaddingAll(0, 0, 0, VPixelUtils.dp2Px(4f), binding.root) // 设置内边距
        } else {
            CardHelper.setPaddingAll(0, 0, 0, 0, binding.root) // 设置内边距
        }
    }
}
