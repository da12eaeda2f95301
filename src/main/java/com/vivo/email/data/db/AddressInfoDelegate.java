/*
 * Delegate that only holds a thread-safe set of AddressInfo objects and adds no methods of its
 * own.
 */
package com.vivo.email.data.db;

import android.content.Context;

import com.android.emailcommon.provider.AddressInfo;
import com.vivo.email.data.BaseDbDelegate;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AddressInfoDelegate extends BaseDbDelegate {
    static final String TAG = "AddressInfoDelegate";

    /**
     * synchronizedSet guards single calls; iterating the set still needs a lock on it.
     */
    Set<AddressInfo> addressInfos = Collections.synchronizedSet(new HashSet<AddressInfo>());

    public AddressInfoDelegate(Context context) {
        super(context);
    }

}
