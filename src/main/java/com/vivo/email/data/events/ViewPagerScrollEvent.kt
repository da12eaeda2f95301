/*
 * Carries whether the view pager may scroll plus an int type, with value equality on both fields;
 * it is not an EventTarget.
 */
package com.vivo.email.data.events

class ViewPagerScrollEvent(private val viewPagerScrollAble: Boolean, private val type: Int) {

    fun getType(): Int {
        return type
    }

    fun isViewPagerScrollAble(): Boolean {
        return viewPagerScrollAble
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewPagerScrollEvent) return false
        if (viewPagerScrollAble != other.viewPagerScrollAble) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        var result = if (viewPagerScrollAble) 1 else 0
        // Example: scrollable with type 2 gives 31*1+2 = 33, and not scrollable with type 33 also
        // gives 33, a collision that equals still tells apart.
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "ViewPagerScrollEvent(viewPagerScrollAble=$viewPagerScrollAble, type=$type)"
    }


}
