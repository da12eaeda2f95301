package com.vivo.email.data.events

abstract class EventTarget {
    /**
     * Sets are lazy, so events that never add filters never allocate them.
     */
    protected val includes by lazy {
        HashSet<Class<*>>()
    }
    protected val excludes by lazy {
        HashSet<Class<*>>()
    }

    /**
     * Filter EXCLUDES
     */
    open fun addExcludes(vararg targets: Class<*>) = excludes.run { addAll(targets); size }

    /**
     * Filter INCLUDES
     */
    open fun addIncludes(vararg targets: Class<*>) = includes.run { addAll(targets); size }

    /**
     * Is excluded
     */
    fun isExcluded(target: Class<*>) = excludes.contains(target)

    /**
     * Is included
     */
    fun isIncluded(target: Class<*>) = includes.contains(target)

    /**
     * Meant for target: not excluded, and included when the event names any includes.
     */
    fun isTargetedAt(target: Class<*>) = !isExcluded(target) && (includes.isEmpty() || isIncluded(target))
}
