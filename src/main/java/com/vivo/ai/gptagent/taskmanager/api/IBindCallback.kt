package com.vivo.ai.gptagent.taskmanager.api

/**
 * Told once whether binding the task manager service worked.
 */
interface IBindCallback {
    fun onSuccess()
    fun onFail(errorMsg: String)
}
