package com.vivo.email.utils

import android.content.Context

/**
 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
 */
fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
 */
fun pxToDp(context: Context, px: Float): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

fun Context.dp2px(dp: Float): Int = dpToPx(this, dp)
