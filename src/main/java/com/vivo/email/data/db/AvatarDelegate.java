/*
 * Lazily builds one bitmap cache and one contact resolver that shares it, for avatar loading.
 */
package com.vivo.email.data.db;

import android.content.Context;

import com.android.bitmap.BitmapCache;
import com.android.bitmap.UnrefedBitmapCache;
import com.android.mail.bitmap.ContactResolver;
import com.vivo.email.app.ContextEx;
import com.vivo.email.data.BaseDbDelegate;

public class AvatarDelegate extends BaseDbDelegate {

    private BitmapCache bitmapCache;
    private ContactResolver contactResolver;

    public AvatarDelegate(Context context){
        super(context);
    }

    public BitmapCache getBitmapCache(){
        if (bitmapCache==null){
            // Low-RAM devices get size 0; all others get 339 * 1024 = 347136.
            int cacheSizeInPx = ContextEx.isLowRamDevice(getContext()) ? 0: 339 * 1024;
            bitmapCache = new UnrefedBitmapCache(cacheSizeInPx, 0, 100);
        }
        return bitmapCache;
    }

    public ContactResolver getContactResolver(){
        if (contactResolver == null){
            // Goes through getBitmapCache, so the resolver and direct users of the cache share the
            // same cache instance.
            contactResolver = new ContactResolver(getContext(), getContext().getContentResolver(), getBitmapCache());
        }
        return contactResolver;
    }
}
