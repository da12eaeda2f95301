/*
 * Keeps a process-wide list of restore commands, copied on every read and write under the object's
 * lock.
 */
package com.vivo.email.easetransfer

object RestoreCommands {

    @JvmStatic
    var commands: List<String> = emptyList()
        @Synchronized
        get() = ArrayList(field)
        @Synchronized
        internal set(list) {
            field = if (list.isEmpty()) {
                emptyList()
            } else {
                ArrayList(list)
            }
        }

}
