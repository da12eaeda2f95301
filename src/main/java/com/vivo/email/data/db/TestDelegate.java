/*
 * A delegate with no behaviour of its own beyond what BaseDbDelegate provides from the context.
 */
package com.vivo.email.data.db;

import android.content.Context;

import com.vivo.email.data.BaseDbDelegate;

public class TestDelegate extends BaseDbDelegate {
    public TestDelegate(Context context) {
        super(context);
    }
}
