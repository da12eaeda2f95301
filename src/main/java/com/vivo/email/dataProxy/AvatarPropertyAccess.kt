/*
 * Shares one bitmap cache, and one ContactResolver built on that cache, across every avatar
 * drawable passed in. Both are created lazily on the first bind.
 */
package com.vivo.email.dataProxy

import com.android.bitmap.UnrefedBitmapCache
import com.android.email.EmailApplication
import com.android.mail.bitmap.AbstractAvatarDrawable
import com.android.mail.bitmap.ContactResolver
import com.vivo.email.content.isLargeMemory

class AvatarPropertyAccess {
    private val senderImgBitmapCache: UnrefedBitmapCache by lazy {
        // Large-memory devices and other devices both use the fixed cache size.
        val contentSize = if (EmailApplication.getApplication().isLargeMemory()) { 347136 } else  {
            347136
        }
        UnrefedBitmapCache(
            contentSize,
            0f, 100
        )
    }

    /**
     * The resolver gets the same cache instance that drawables receive, so looked-up avatars land
     * where drawables read them.
     */
    private val contactResolver: ContactResolver by lazy {
        ContactResolver(
            EmailApplication.getApplication(), EmailApplication.getApplication().contentResolver,
            senderImgBitmapCache
        )
    }

    /**
     * Call this before the drawable needs an avatar image.
     */
    fun bindAvatarDrawable(drawable: AbstractAvatarDrawable) {
        drawable.setBitmapCache(senderImgBitmapCache)
        drawable.setContactResolver(contactResolver)
    }
}
