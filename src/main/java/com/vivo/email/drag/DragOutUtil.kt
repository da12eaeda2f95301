/*
 * Starts drags out of an activity, either for a file or for a piece of text. Each entry point
 * builds its ClipData with the ClipDataUtil helpers and inflates a shadow layout into the
 * activity's decor view. It then posts a task to the decor view that starts a global drag with URI
 * read access and removes the shadow again. File drags take either a bitmap, whose shadow
 * background depends on the clip's item count, or a drawable as the icon.
 */
@file:JvmName("DragOutUtil")

package com.vivo.email.drag

import android.app.Activity
import android.content.ClipData
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.mail.utils.EmailLog
import com.vivo.email.R

/**
 * 拖拽文件
 *
 * @param activity     Activity
 * @param downloadPath 文件路径
 * @param bitmap       文件icon
 */
fun startDragBitmap(activity: Activity?, downloadPath: String, bitmap: Bitmap?) {
    // Returns silently when any input is missing or the path is empty, so the caller gets no
    // signal that nothing was dragged.
    if (activity == null || bitmap == null || TextUtils.isEmpty(downloadPath)) {
        return
    }
    val clipData = createClipDataFromFile(activity, downloadPath)
    // createClipDataFromFile always yields one item, so this always picks the single-item
    // background.
    val shadow = createBitmapShadow(activity, bitmap, clipData.itemCount)
    startDragAndDrop(activity, clipData, shadow)
}

/**
 * 拖拽文件
 *
 * @param activity     Activity
 * @param downloadPath 文件路径
 * @param drawable     文件icon
 */
fun startDragDrawable(activity: Activity?, downloadPath: String, drawable: Drawable?) {
    if (activity == null || drawable == null || TextUtils.isEmpty(downloadPath)) {
        return
    }
    val clipData = createClipDataFromFile(activity, downloadPath)
    val shadow = createDrawableShadow(activity, drawable)
    startDragAndDrop(activity, clipData, shadow)
}

/**
 * 拖拽文本
 *
 * @param activity Activity.
 * @param text     String
 *
 * @return boolean 是否可以拖拽文本
 */
fun startDragText(activity: Activity, text: String): Boolean {
    // Whitespace-only text is refused with false; otherwise true is returned as soon as the drag
    // is posted, before it actually starts.
    if (TextUtils.isEmpty(text.trim())) {
        return false
    }
    val clipData = createPlainTextClip(text)
    val shadow = createTextShadow(activity, text)
    val parent = activity.window.decorView as ViewGroup
    try {
        // The drag starts on a later main-thread turn, after the inflated shadow is attached;
        // DRAG_FLAG_GLOBAL lets other apps receive the drop and DRAG_FLAG_GLOBAL_URI_READ lets
        // them read URIs in the clip.
        parent.post {
            parent.startDragAndDrop(
                clipData,
                View.DragShadowBuilder(shadow),
                null,
                View.DRAG_FLAG_GLOBAL_URI_READ or View.DRAG_FLAG_GLOBAL
            )
            // The shadow image is drawn during startDragAndDrop, so the temporary view can be
            // removed right after it.
            parent.removeView(shadow)
        }
    } catch (e: Exception) {
        EmailLog.e("DragOutUtil", "startDragText error ${e.message}")
    }
    return true
}

private fun startDragAndDrop(activity: Activity?, clipData: ClipData?, shadow: View?) {
    if (activity == null || clipData == null || shadow == null) {
        EmailLog.e("DragOutUtil", "startDragAndDrop illegal arguments.")
        return
    }
    EmailLog.d("DragOutUtil", "startDragAndDrop-> clipData:$clipData")
    // A clip without items is rejected before anything is posted.
    if (clipData.itemCount <= 0) {
        EmailLog.e("DragOutUtil", "startDragAndDrop item count error.")
        return
    }
    try {
        val parent = activity.window.decorView as ViewGroup
        parent.post {
            parent.startDragAndDrop(
                clipData,
                View.DragShadowBuilder(shadow), null, View.DRAG_FLAG_GLOBAL_URI_READ or View.DRAG_FLAG_GLOBAL
            )
            //移除临时加到decorView中的影子视图
            parent.removeView(shadow)
        }
    } catch (e: Exception) {
        EmailLog.e("DragOutUtil", "startDrag error ${e.message}")
    }
}

//拖拽影子
private fun createDrawableShadow(activity: Activity, drawable: Drawable): View {
    val parent = activity.window.decorView as ViewGroup
    // Inflating with a parent attaches the layout to the decor view and returns that parent, so
    // the container is then looked up by id.
    val view = LayoutInflater.from(activity)
        .inflate(R.layout.temp_shadow_img_text_layout, parent)
    val container = view.findViewById<ViewGroup>(R.id.img_shadow_contaniner)!!
    val imageView = container.findViewById<ImageView>(R.id.img_shoadow)!!
    imageView.setImageDrawable(drawable)
    return container
}

//拖拽影子
private fun createBitmapShadow(
    activity: Activity, bitmap: Bitmap,
    count: Int
): View {
    val parent = activity.window.decorView as ViewGroup
    val view = LayoutInflater.from(activity)
        .inflate(R.layout.temp_shadow_img_text_layout, parent)
    val container = view.findViewById<View>(R.id.img_shadow_contaniner)!!
    val imageView = container.findViewById<ImageView>(R.id.img_shoadow)!!
    imageView.setImageBitmap(bitmap)
    val shadowBgRes = getShadowBackground(count)
    container.setBackgroundResource(shadowBgRes)
    return container
}

private fun createTextShadow(activity: Activity, title: CharSequence): View {
    val parent = activity.window.decorView as ViewGroup
    val view = LayoutInflater.from(activity)
        .inflate(R.layout.temp_shadow_text_layout, parent)
    val container = view.findViewById<View>(R.id.text_shadow_contaniner)!!
    val tvTitle = container.findViewById<TextView>(R.id.tv_content)!!
    // An empty title leaves the TextView with the visibility set in the layout.
    if (!TextUtils.isEmpty(title)) {
        tvTitle.text = title
        tvTitle.visibility = View.VISIBLE
    }
    return container
}

private fun getShadowBackground(count: Int): Int {
    // Counts 1 and 2 get their own backgrounds; any other count, including 0 or anything above 2,
    // uses the third.
    return when (count) {
        1 -> R.drawable.ic_ico_drop_bg_1
        2 -> R.drawable.ic_ico_drop_bg_2
        else -> R.drawable.ic_ico_drop_bg_3
    }
}
