package com.vivo.network.okhttp3.vivo.severconfig;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.Config;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds a level and a rule list taken from server config.
 */
public class SecurityConfigManager {

	private static volatile SecurityConfigManager instance;
	/**
	 * A copy-on-write list lets readers walk the rules while applyConfig replaces them.
	 */
	private volatile CopyOnWriteArrayList<String> securityRules = new CopyOnWriteArrayList<>();
	private volatile int securityLevel = 0;

	public static SecurityConfigManager getInstance() {
		if (instance == null) {
			synchronized (SecurityConfigManager.class) {
				if (instance == null) {
					instance = new SecurityConfigManager();
				}
			}
		}
		return instance;
	}

	public int getSecurityLevel() {
		return securityLevel;
	}

	public CopyOnWriteArrayList<String> getSecurityRules() {
		return securityRules;
	}

	public void applyConfig(Config config) {
		if (config == null) {
			return;
		}
		// securityLevel is volatile, so other threads see the new value at once.
		securityLevel = config.port;

		// The new rules are collected in a fresh list that then replaces the old one, so readers
		// never see an empty or partial list.
		CopyOnWriteArrayList<String> newRules = new CopyOnWriteArrayList<>();

		if (!TextUtils.isEmpty(config.configVersion)) {
			// Rules are separated by semicolons, with empty and repeated items skipped. Example:
			// "x;;x;y" gives [x, y].
			String[] rules = config.configVersion.split(";");

			for (String rule : rules) {
				if (!rule.isEmpty() && !newRules.contains(rule)) {
					newRules.add(rule);
				}
			}
		}
		securityRules = newRules;
	}

}
