/*
 * Carries one permission check between components as a serializable object: the task, the
 * requested permissions, the check type and the package name. It also holds two flags, one
 * recording whether the check ran and one recording whether it passed.
 */
package com.vivo.ai.gptagent.taskmanager.protocol.business.auth

import java.io.Serializable

/**
 * 权限检查共享数据
 */
open class PermissionParams : Serializable {

    var taskID: String = ""
    var permissionList: List<String> = ArrayList()

    /**
     * 权限检查类型
     */
    var checkType: Int = 0

    var pkgName: String? = ""

    /**
     * 是否已检查
     */
    var hadChecked: Boolean = false

    /**
     * 权限检查结果
     */
    var checkResult: Boolean = false

    /**
     * Valid only when taskID, permissionList and pkgName are all non-empty; a null pkgName also
     * makes it invalid.
     */
    fun isValid(): Boolean {
        return !(taskID.isNullOrEmpty()
                || permissionList.isNullOrEmpty()
                || pkgName.isNullOrEmpty())
    }

    override fun toString(): String {
        return "PermissionParams(" +
                "taskID=$taskID, " +
                "permissionList='$permissionList', " +
                "checkType='$checkType', " +
                "pkgName=$pkgName, " +
                "hadChecked='$hadChecked', " +
                "checkResult='$checkResult')"
    }

}
