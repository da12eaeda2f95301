/*
 * A Runnable whose run method does nothing when it is invoked.
 */
package com.torviria.core.utils;

class VViewUtils$1 implements Runnable {

	@Override
	public void run() {
    }
  }
