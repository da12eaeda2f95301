/*
 * One link in the query chain: true passes control on, false ends it.
 */
package com.vivo.upgradelibrary.common.check.chain;

import com.vivo.upgradelibrary.common.check.QueryTask;

public interface ChainHandler<T> {
	/**
	 * 进行检查
	 * @return 返回true继续执行，返回false停止执行
	 */
	public boolean check(T obj, QueryTask<T> task);
}
