/*
 * Draws recipient chips for RecipientEditTextView as bitmaps. There are three kinds: an unselected
 * chip whose text colour depends on the view's validator, a selected chip with theme-coloured text
 * and a delete icon, and a "more" span showing how many recipients are hidden. Colours, drawables
 * and sizes are resolved once at construction, some of them zoomed through ScreenZoomManager. Chip
 * widths come from measured text, capped by the edit view's width less its padding and the room
 * kept for a "more" label. The class also hit-tests touches against the RecipientChip spans and
 * the delete-icon area.
 */
package com.vivo.ex.chips

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.util.Rfc822Token
import android.text.util.Rfc822Tokenizer
import androidx.core.content.ContextCompat
import com.android.email.mail.utils.AppThemeUtil
import com.android.email.mail.utils.FontScaleHelper
import com.android.email.mail.utils.Rom13FontWeightManager
import com.android.email.utils.EmailOsProperties
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.util.OsProperties
import com.vivo.email.util.ViewProperties
import com.vivo.email.utils.FollowSystemUtils
import com.vivo.email.utils.ScreenZoomManager
import java.text.NumberFormat
import java.util.IllegalFormatConversionException
import kotlin.math.roundToInt

/**
 * The edit view's current width is read on every chip build, so chips built before layout get a
 * non-positive text width.
 */
class ChipCreator(context: Context, private val editView: RecipientEditTextView) {
    private val selectedTextColor: Int
    private val normalTextColor: Int
    private val errorTextColor: Int
    private val defaultBackground: Drawable?
    private val selectBackground: Drawable?
    private val deleteIcon: Drawable?
    private val minChipWidth: Int
    private val chipHeight: Int
    private val textSize: Int
    private val deleteIconSize: Int
    private val deletePadding: Int // 删除图标的内边距
    private val chipPadding: Int   // Chip的内边距

    private val marginEnd: Int   // 末尾间隔
    private val marginStart: Int // 起始间隔
    private val marginVertical: Int // 上下间隔

    private val moreMarginStart: Float // 起始间隔
    private val moreTextSize: Int
    private val moreTextColor: Int

    /**
     * Everything here is read only once, so later night-mode or colour-mode changes apply only to
     * a new ChipCreator.
     */
    init {
        selectedTextColor = AppThemeUtil.getThemeColor()
        normalTextColor = if (EmailOsProperties.isNightModeUsed()) {
            ContextCompat.getColor(context, R.color.chip_creator_span_un_select_color_night)
        } else {
            ContextCompat.getColor(context, R.color.black_text_333333)
        }
        errorTextColor = ContextCompat.getColor(context, R.color.text_delete_red)
        // Zero-fillet mode picks the 5dp background variants, and the selected background also
        // depends on the default-versus-follow colour mode.
        defaultBackground = ContextCompat.getDrawable(context, if(FollowSystemUtils.isZeroFilletLevel()) R.drawable.compose_email_address_default_bg_5dp else R.drawable.compose_email_address_default_bg)
        selectBackground = if(FollowSystemUtils.isZeroFilletLevel()) {
            ContextCompat.getDrawable(context, if(FollowSystemUtils.isDefaultColorMode()) R.drawable.compose_email_address_select_default_bg_5dp else R.drawable.compose_email_address_select_follow_bg_5dp)
        }else {
            ContextCompat.getDrawable(context, if(FollowSystemUtils.isDefaultColorMode()) R.drawable.compose_email_address_select_default_bg else R.drawable.compose_email_address_select_follow_bg)
        }
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.compose_ic_email_address_delete_os_2)
        minChipWidth = context.resources.getDimension(R.dimen.common_48dp).toInt()
        chipHeight = context.resources.getDimension(R.dimen.chip_height).toInt()

        // This is the unscaled size handed to FontScaleHelper.setTextSizeScaled in ellipsizeText.
        // moreTextSize is used the same way for the "more" label.
        textSize = 14
        deleteIconSize = context.resources.getDimension(R.dimen.chip_delete_icon_size).toInt()
        deletePadding = ScreenZoomManager.getInstance()
            .getZoomedDimensionPixelOffset(R.dimen.chip_delete_padding)
        chipPadding = ScreenZoomManager.getInstance()
            .getZoomedDimensionPixelOffset(R.dimen.chip_padding)
        marginEnd = ScreenZoomManager.getInstance()
            .getZoomedDimensionPixelOffset(R.dimen.chip_margin_end)
        marginStart = ScreenZoomManager.getInstance()
            .getZoomedDimensionPixelOffset(R.dimen.chip_margin_start)
        marginVertical = ScreenZoomManager.getInstance()
            .getZoomedDimensionPixelOffset(R.dimen.chip_margin_vertical)
        moreMarginStart = context.resources.getDimension(R.dimen.mor_chip_margin_start)
        moreTextSize = 12
        moreTextColor = ContextCompat.getColor(context, R.color.gray_job)
    }

    /**
     * The result is the view width less its horizontal padding, both chip paddings and the
     * reserved "more" width. For example, 600 - 20 - 20 - 12*2 - 50 = 486.
     */
    private fun getAvailableWidth(isSelected: Boolean): Int {
        val textPaint = editView.paint
        val moreSpanWidth = measureMoreWidth(textPaint)
        return editView.width - editView.paddingLeft - editView.paddingRight -  // 可用宽度
                chipPadding * 2 -  // 左右padding
                moreSpanWidth
    }

    /**
     * The passed paint's text size is changed here, so callers that pass their own paint see it
     * altered. The font weight is applied to the edit view itself. A non-positive width is only
     * logged before ellipsizing.
     */
    private fun ellipsizeText(
        text: CharSequence,
        textPaint: TextPaint,
        availableWidth: Float
    ): CharSequence {
        FontScaleHelper.getInstance().setTextSizeScaled(textPaint, textSize, 5)
        Rom13FontWeightManager.getInstance().applyFontWeight(editView, editView.context.resources.getInteger(R.integer.os_2_0_text_weight_55))
        if (availableWidth <= 0) {
            EmailLog.e(
                "ChipCreator",
                "Max width is negative: $availableWidth"
            )
        }
        return TextUtils.ellipsize(text, textPaint, availableWidth, TextUtils.TruncateAt.END)
    }

    /**
     * The label is measured for 99 on a copied paint, so the reserved width stays the same
     * whatever the real count is, and the view's paint is left untouched.
     */
    private fun measureMoreWidth(textPaint: TextPaint): Int {
        val moreTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        moreTextPaint.set(textPaint)
        moreTextPaint.color = moreTextColor
        FontScaleHelper.getInstance().setTextSizeScaled(moreTextPaint, moreTextSize, 5)
        val moreText =
            String.format(editView.context.getString(R.string.more_string), 99) // 假设最大数字为99
        return moreTextPaint.measureText(moreText).toInt()
    }

    /**
     * 计算文本基线位置
     */
    private fun getTextBaselineY(textPaint: TextPaint, bounds: Rect): Float {
        val fontMetrics = textPaint.fontMetrics
        // This is the offset from the box centre to the baseline. With top -20 and bottom 5, 25/2
        // - 5 = 7.5, so the baseline sits 7.5 px below bounds.centerY().
        val centerY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        return bounds.centerY() + centerY
    }

    /**
     * 检查是否点击了删除图标
     */
    fun isOnDeleteIcon(chip: RecipientChip, touchX: Float, touchY: Float): Boolean {
        // 命中区域放大为图标尺寸的两倍
        val expandRatio = 2
        // The hit area is a square of twice the icon size, anchored at the chip's top-right
        // corner. A 20 px icon gives a 40 by 40 square ending at the chip's right edge.
        val expandSize = deleteIconSize * expandRatio
        val iconRight = chip.left + chip.drawableWidth
        return touchX in (iconRight - expandSize)..iconRight &&
                touchY in chip.top..(chip.top + expandSize)
    }

    // 获取显示文本
    fun getDisplayText(entry: RecipientEntry): CharSequence {
        var nameText: String? = entry.displayName
        var emailText: String? = entry.destination

        // 处理姓名和邮箱
        if (TextUtils.isEmpty(nameText) || TextUtils.equals(nameText, emailText)) {
            nameText = null
        }

        if (emailText != null) {
            val tokens = Rfc822Tokenizer.tokenize(emailText)
            if (tokens != null && tokens.size > 0) {
                emailText = tokens[0].address
            }
        }

        val displayText = when {
            !TextUtils.isEmpty(nameText) -> nameText!!
            !TextUtils.isEmpty(emailText) -> emailText!!
            else -> Rfc822Token(nameText, emailText, null).toString()
        }

        return displayText
    }

    fun createMoreSpan(number: Int): MoreImageSpan {
        // If the format string rejects an Int, the number is formatted for the locale first and
        // passed as a string, so 1234 becomes "1,234" under a US locale.
        val moreText: String = try {
            String.format(editView.context.getString(R.string.more_string), number)
        } catch (e: IllegalFormatConversionException) {
            val locale = NumberFormat.getInstance().format(number.toLong())
            String.format(editView.context.getString(R.string.more_string), locale)
        }

        val moreTextPaint = TextPaint(editView.paint)
        moreTextPaint.color = moreTextColor
        FontScaleHelper.getInstance().setTextSizeScaled(moreTextPaint, moreTextSize, 5)
        // Before OS 13, the label is drawn bold through both the typeface and fake bold.
        if (!OsProperties.isOs13OrLater()) {
            moreTextPaint.typeface = Typeface.DEFAULT_BOLD
            moreTextPaint.isFakeBoldText = true
        }

        // The width is the measured text plus its start margin, rounded, because the text is drawn
        // starting at x = moreMarginStart.
        val textWidth = moreTextPaint.measureText(moreText).toInt() + moreMarginStart
        val width = textWidth.roundToInt()
        // This matches the chip bitmap height, so the "more" label lines up vertically with the
        // chips.
        val height = chipHeight + marginVertical * 2

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val bounds = Rect(0, 0, width, height)
        canvas.drawText(
            moreText,
            0,
            moreText.length,
            moreMarginStart,
            getTextBaselineY(moreTextPaint, bounds),
            moreTextPaint
        )

        // Bounds are set here because MoreImageSpan.getSize reads its width and height from them.
        val drawable = BitmapDrawable(editView.resources, bitmap)
            .apply { setBounds(0, 0, width, height) }

        return MoreImageSpan(drawable)
    }

    fun createSelectedChipBitmap(entry: RecipientEntry, textPaint: TextPaint): Bitmap {
        // The caller's textPaint is not copied, so its size and colour are left changed after this
        // call.
        val height = chipHeight + marginVertical * 2

        val displayText = getDisplayText(entry)
        val availableWidth = getAvailableWidth(true)
        val text = ellipsizeText(
            displayText,
            textPaint,
            availableWidth.toFloat()
        )

        val textWidth =
            Math.floor(textPaint.measureText(text, 0, text.length).toDouble()).toInt()
        // Only one chipPadding is added, for the text's left side; the space after the icon comes
        // from deletePadding. For example, 100 + 4*2 + 6 + 6 + 16 + 12 = 148.
        val width = textWidth +
                deletePadding * 2 +
                marginEnd +
                marginStart +
                deleteIconSize + chipPadding

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val endBackground = width - marginEnd
        val drawable = selectBackground
        if (drawable != null) {
            // In follow-colour mode the shared drawable's alpha is lowered, and it stays at that
            // value for every later draw.
            if (!FollowSystemUtils.isDefaultColorMode()) {
                drawable.alpha = 22
            }
            drawable.setBounds(marginStart, marginVertical, endBackground, height - marginVertical)
            drawable.draw(canvas)

            textPaint.color = selectedTextColor
            // 绘制文本
            canvas.drawText(
                text,
                0,
                text.length,
                marginStart + chipPadding.toFloat(),
                getTextBaselineY(textPaint, drawable.bounds),
                textPaint
            )

            ViewProperties.setCanvasNightMode(0, canvas)

            deleteIcon?.let {
                // The icon sits deletePadding inside the background's right edge and is centred
                // vertically on the background.
                it.setBounds(
                    endBackground - deletePadding - deleteIconSize,
                    drawable.bounds.centerY() - deleteIconSize / 2,
                    endBackground - deletePadding,
                    drawable.bounds.centerY() + deleteIconSize / 2
                )
            }

            deleteIcon?.draw(canvas)

        } else {
            // Without a background drawable, the bitmap is returned fully transparent, with no
            // text or icon.
            EmailLog.v(
                "ChipCreator",
                "Unable to draw a background for the chips as it was never set"
            )
        }

        return bitmap
    }

    fun createChipBitmap(entry: RecipientEntry, textPaint: TextPaint): Bitmap {
        // Drawing uses a copy, so the caller's paint keeps its size and colour.
        val newTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        newTextPaint.set(textPaint)
        val height = chipHeight + marginVertical * 2

        val displayText = getDisplayText(entry)
        val availableWidth = getAvailableWidth(false)
        val text = ellipsizeText(
            displayText,
            newTextPaint,
            availableWidth.toFloat()
        )
        val textWidth: Int =
            Math.floor(newTextPaint.measureText(text, 0, text.length).toDouble()).toInt()
        // Narrow text is padded up to minChipWidth before the margins are added. Text 20 with
        // padding 12 gives 44, so 48 is used.
        val width = maxOf(
            minChipWidth,
            textWidth + chipPadding * 2
        ) + marginEnd + marginStart

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        defaultBackground?.let { drawable ->
            ViewProperties.setCanvasNightMode(0, canvas)
            drawable.setBounds(
                marginStart,
                marginVertical,
                width - marginEnd,
                height - marginVertical
            )
            drawable.draw(canvas)
        }

        // 设置文本颜色
        if (editView.validator != null && editView.validator.isValid(entry.destination)) {
            newTextPaint.color = normalTextColor
        } else {
            newTextPaint.color = errorTextColor
        }

        // After setBounds, the background's bounds are the drawn area, so the text is centred
        // within the visible background rather than the whole bitmap.
        val bounds: Rect = if (defaultBackground == null) {
            Rect(0, 0, width, height)
        } else {
            defaultBackground.bounds
        }

        // When the minimum width dominates, the text is centred: (48 - 20) / 2 = 14, plus
        // marginStart.
        val x: Float = if (minChipWidth > textWidth + chipPadding * 2) {
            ((minChipWidth - textWidth) / 2).toFloat() + marginStart
        } else {
            chipPadding.toFloat() + marginStart
        }

        // 绘制文本
        canvas.drawText(
            text,
            0,
            text.length,
            x,
            getTextBaselineY(newTextPaint, bounds),
            newTextPaint
        )

        return bitmap
    }

    /**
     * 查找点击位置的Chip
     */
    fun findChipAt(x: Float, y: Float): RecipientChip? {
        // Every RecipientChip span is scanned in order, and the first one whose stored left, top
        // and bottom contain the point is returned.
        val chips = editView.spannable.getSpans(
            0, editView.text.length,
            RecipientChip::class.java
        )
        for (chip in chips) {
            val chipLeft = chip.left
            val chipRight = chip.left + chip.drawableWidth
            if (x >= chipLeft && x <= chipRight && y >= chip.top && y <= chip.bottom) {
                return chip
            }
        }
        return null
    }

    fun getTotalChipHeight(): Int{
        // This includes both vertical margins, matching the height of every bitmap built here.
        return chipHeight + marginVertical * 2
    }

    fun getDeleteIconSize(): Int{
        return deleteIconSize
    }
}
