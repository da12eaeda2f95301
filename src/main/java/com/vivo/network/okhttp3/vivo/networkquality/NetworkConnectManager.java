/*
 * Counts connects and disconnects in one shared instance. That instance registers itself with
 * NetworkChangeReceiver when first created. Both counts go back to zero on every network change or
 * loss, so they only cover the current network.
 */
package com.vivo.network.okhttp3.vivo.networkquality;

import com.vivo.network.okhttp3.vivo.utils.NetworkChangeObserver;
import com.vivo.network.okhttp3.vivo.utils.NetworkChangeReceiver;

public class NetworkConnectManager implements NetworkChangeObserver {

	
	private static volatile NetworkConnectManager instance;

	private int disconnectCount = 0;
	private int connectCount = 0;
	
	private NetworkConnectManager() {
		// Registration happens here, so events arrive only once getInstance has been called at
		// least once.
		NetworkChangeReceiver.getInstance().addObserver(this);
	}

	public static NetworkConnectManager getInstance() {
		if (instance == null) {
			synchronized (NetworkConnectManager.class) {
				if (instance == null) {
					instance = new NetworkConnectManager();
				}
			}
		}

		return instance;
	}

	@Override
	public void onNetworkChanged(int networkType) {
		// getInstance() returns this same object, because the private constructor is only reached
		// from there.
		getInstance().resetCounts();
	}

	@Override
	public void onNetworkLost() {
		getInstance().resetCounts();
	}

	/**
	 * The increments and resetCounts share this object's monitor, so concurrent updates are not
	 * lost.
	 */
	public synchronized void incrementConnectCount() {
		this.connectCount++;
	}

	public synchronized void incrementDisconnectCount() {
		this.disconnectCount++;
	}

	public synchronized void resetCounts() {
		this.disconnectCount = 0;
		this.connectCount = 0;
	}

}
