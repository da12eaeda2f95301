/*
 * Starts system-wide drags of email files and images, and decides whether dragging out is offered.
 * startDragFile and startDragImage wrap a file in a DragObject and pass its drag URI to
 * ClipDataUtil.grantUriPermissions. They then build a one-item ClipData with shadow offset extras
 * and inflate a shadow view into the decor view. startDrag checks the arguments and posts
 * startDragWithShadow, which starts the drag and then detaches that view again.
 */
@file:JvmName("DragOutUtil")

package com.vivo.email.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.graphics.drawable.Drawable
import android.os.PersistableBundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.android.email.EmailApplication
import com.android.email.utils.WindowHelper
import com.android.mail.utils.EmailLog
import com.vivo.email.R
import com.vivo.email.utils.ReflectUtils
import com.vivo.email.utils.dpToPx
import android.content.Context
import java.io.File

private const val TAG = "DragOutUtil"

/**
 * A null activity gives false. The extension singleton is queried with the application context; an
 * exception or a non-Boolean reply counts as false. Only then do the window checks run, and any
 * one of them being true makes the result true.
 */
fun isDragDropSupported(activity: Activity?): Boolean {
    if (activity == null) {
        return false
    }
    var instance: Any? = null
    var ret= false
    try {
        val jdkClass = "com.vivo.vdragdrop.ext.GlobalDragDropExt"
        val clazz = Class.forName(jdkClass)
        instance = ReflectUtils.invokeNoParam(clazz, "getInstance", null)
        ret = (ReflectUtils.invokeSingleParam(instance, "isDragDropSupport", Context::class.java, EmailApplication.appContext) as? Boolean)?:false
    } catch (ex: Exception) {
        EmailLog.i(TAG, "canDrag error :instance  is null $instance, ex :${ex.message}")
    }
    // Fall back to the window mode checks when the system extension does not allow dragging
    if(!ret) {
        val windowHelper = WindowHelper
        val isLittleVExist = windowHelper.isLittleVExist(activity)
        val hasFreeformTask = windowHelper.hasVivoFreeformTasks(activity)
        val isMultiWindow = windowHelper.isMultiWindow(activity)
        EmailLog.e(TAG, "isLittleVExist = $isLittleVExist" + "hasVivoFreeformTasks = $hasFreeformTask"
                + "isMultiWindow = $isMultiWindow")
        ret = isLittleVExist || hasFreeformTask || isMultiWindow
    }
    EmailLog.e(TAG, "isDragDropSupport = $ret")
    return ret
}

/**
 * Inflating with the decor view as root attaches the layout to it, so inflate returns the decor
 * view and the container is found inside it. The container stays attached until
 * startDragWithShadow removes it.
 */
private fun createShadowView(activity: Activity, drawable: Drawable): View {
    var dragView = activity.window.decorView
    val rootView = dragView as ViewGroup
    dragView = LayoutInflater.from(activity).inflate(R.layout.temp_shadow_img_text_layout, rootView)
        .findViewById<ViewGroup>(R.id.img_shadow_contaniner)!!
    dragView.findViewById<ImageView>(R.id.img_shoadow)!!
        .setImageDrawable(drawable)
    return dragView
}

/**
 * 1 and 2 pick their matching background and any other value picks the third, so 0 or 7 both give
 * ic_ico_drop_bg_3.
 */
private fun getDragBackgroundRes(Type: Int): Int {
    var res: Int
    when (Type) {
        1 -> res = R.drawable.ic_ico_drop_bg_1
        2 -> res = R.drawable.ic_ico_drop_bg_2
        else -> res = R.drawable.ic_ico_drop_bg_3
    }
    return res
}

private fun startDrag(activity: Activity?, clipData: ClipData?, dragView: View?) {
    if (activity == null || clipData == null || dragView == null) {
        EmailLog.i(TAG, "startDragAndDrop illegal arguments.")
        return
    }
    EmailLog.e(TAG, "startDragAndDrop-> clipData:$clipData")
    if (clipData.itemCount <= 0) {
        EmailLog.i(TAG, "startDragAndDrop item count error.")
        return
    }
    try {
        val decorView = activity.window.decorView
        val rootView = decorView as ViewGroup
        // The drag runs later from the UI thread's queue, so this catch covers only fetching the
        // decor view and posting, not the drag itself.
        rootView.post { startDragWithShadow(rootView, clipData, dragView) }
    } catch (e: Exception) {
        EmailLog.i(TAG, "startDrag error ${e.message}")
    }
}

private fun startDragWithShadow(decorView: ViewGroup, clipData : ClipData, dragView : View) {
    // DRAG_FLAG_GLOBAL lets the drag leave this window, and DRAG_FLAG_GLOBAL_URI_READ lets
    // receivers read the clip's content URI. The shadow is drawn from dragView before it is
    // detached.
    decorView.startDragAndDrop(clipData,
                View.DragShadowBuilder(dragView), null,
                View.DRAG_FLAG_GLOBAL or View.DRAG_FLAG_GLOBAL_URI_READ)
    decorView.removeView(dragView)
}

fun startDragFile(activity: Activity?, sourcePath: File, drawable: Drawable?) {
    // Nothing happens, and nothing is logged, for a null activity or drawable, a missing file, or
    // a DragObject without a drag URI.
    if (activity == null || null == drawable) {
        return
    }
    if (sourcePath.exists()) {
        try {
            val dragObject = MediaFile.create(sourcePath)
            val dragUri = dragObject.dragUri
            if (dragUri != null) {
                ClipDataUtil.grantUriPermissions(listOf(dragUri))
                val mimeType = dragObject.mimeType
                val mimeTypes = arrayOf(mimeType)
                val description = ClipDescription("EmailDrag", mimeTypes)
                val clipData = ClipData(description, ClipData.Item(dragUri))
                val dragView = createShadowView(activity, drawable)
                val extras = PersistableBundle()
                // The offsets are stored as doubles in the description extras: 20 dp from the top
                // and 27 dp from the right, converted by dpToPx for this activity.
                extras.putDouble("vivo.dragdrop.extra.shadowTop", dpToPx(activity, 20f).toDouble())
                extras.putDouble("vivo.dragdrop.extra.shadowRight", dpToPx(activity, 27f).toDouble())
                clipData.description.extras = extras
                startDrag(activity, clipData, dragView)
            }
        } catch (e: Exception) {
            EmailLog.i(TAG, "startDragFile error :${e.message}")
        }
    }
}

fun startDragImage(activity: Activity?, sourcePath: File) {
    if (activity == null || !sourcePath.exists()) {
        EmailLog.i(TAG, "activity is null ${activity == null}, file exists ${sourcePath.exists()}")
        return
    }
    try {
        val dragObject = MediaImage.create(sourcePath)
        val dragUri = dragObject.dragUri
        if (dragUri != null) {
            ClipDataUtil.grantUriPermissions(listOf(dragUri))
            // An undecodable file makes createFromPath return null, so the assertion throws and
            // the catch below logs it; no drag starts.
            val drawable = Drawable.createFromPath(sourcePath.absolutePath)!!
            val dragView = createShadowView(activity, drawable)
            dragView.setBackgroundResource(getDragBackgroundRes(1))
            val description = ClipDescription("EmailDrag", arrayOf(dragObject.mimeType))
            val clipData = ClipData(description, ClipData.Item(dragUri))
            val extras = PersistableBundle()
            // Image drags use one 18 dp value for both offsets.
            val shadowOffset = dpToPx(activity, 18f).toDouble()
            extras.putDouble("vivo.dragdrop.extra.shadowTop", shadowOffset)
            extras.putDouble("vivo.dragdrop.extra.shadowRight", shadowOffset)
            clipData.description.extras = extras
            startDrag(activity, clipData, dragView)
        }
    } catch (e: Exception) {
        EmailLog.i(TAG, "startDragImage error :${e.message}")
    }
}
