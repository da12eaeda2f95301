/*
 * Stamps device, app and kit details into a TaskRequest's extendHeadParams under TaskConstant
 * keys. Device values are read once in init. App values need a Context, so creatorSdkParams
 * fetches them and caches them in private fields. Each call then writes the same fourteen headers.
 */
package com.vivo.ai.gptagent.taskmanager.protocol

import android.content.Context

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest
import com.vivo.ai.gptagent.taskmanager.util.SystemUtils
import com.vivo.ai.gptagent.taskmanager.util.Utils

object TaskEventUtil {
    private const val VAID_SDK_INT = 29
    private var vaid = ""
    private var model = ""
    private var sysVer = ""
    private var appVer = ""
    private var product = ""
    private var anVer = ""
    private var pkg = ""
    private var version = ""
    private var platform = ""
    private var romsize = ""
    private var ramsize = ""

    /**
     * Runs once, when the object is first accessed, so a device value that comes back empty stays
     * empty and is never fetched again.
     */
    init {
        vaid = SystemUtils.getVAID()
        model = Utils.getModel()
        sysVer = Utils.getSystemVersion()
        product = Utils.getProduct()
        anVer = Utils.getAndroidVersion().toString()
        platform = SystemUtils.getPlatformName()
    }

    fun creatorSdkParams(
        context: Context,
        taskRequest: TaskRequest,
        kitName: String,
        kitVer: String,
        moderationType: String
    ) {

        val headers = taskRequest.extendHeadParams
        // A field is refetched only while it is empty, so an empty result is retried on the next
        // call. appVer and version both come from getVersionName.
        if (appVer.isNullOrEmpty()) appVer = Utils.getVersionName(context)
        if (pkg.isNullOrEmpty()) pkg = Utils.getAppProcessName(context)
        if (version.isNullOrEmpty()) version = Utils.getVersionName(context)
        if (romsize.isNullOrEmpty()) romsize = SystemUtils.getRomSize(context)
        if (ramsize.isNullOrEmpty()) ramsize = SystemUtils.getRamSize(context)

        headers.put(TaskConstant.Platform.vaid, vaid)
        headers.put(TaskConstant.Platform.model, model)
        headers.put(TaskConstant.Platform.sysVer, sysVer)
        headers.put(TaskConstant.Platform.appVer, appVer)
        headers.put(TaskConstant.Platform.product, product)
        headers.put(TaskConstant.Platform.anVer, anVer)
        headers.put(TaskConstant.Platform.pkg, pkg)
        headers.put(TaskConstant.Platform.version, version)
        // kitName, kitVer and moderationType come from the caller on every call and are never
        // cached, so each kit stamps its own values.
        headers.put(TaskConstant.Platform.kitName, kitName)
        headers.put(TaskConstant.Platform.kitVer, kitVer)
        headers.put(TaskConstant.Head.Head_ModerationType, moderationType)
        headers.put(TaskConstant.Platform.platform, platform)
        headers.put(TaskConstant.Platform.romsize, romsize)
        headers.put(TaskConstant.Platform.ramsize, ramsize)
        taskRequest.extendHeadParams = headers
    }
}
