/*
 * Query lifecycle callbacks; QueryRequestChain fires onStart just before querying the server.
 */
package com.vivo.upgradelibrary.common.check.chain;

import com.vivo.upgradelibrary.common.check.QueryTask;

public interface ChainListener<T> {
	public void onStart(QueryTask task);

	public void onFinish();

	public void onStop();

}
