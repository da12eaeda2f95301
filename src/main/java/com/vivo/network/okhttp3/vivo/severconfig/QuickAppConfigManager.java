/*
 * Holds IP and domain lists and an enabled flag in one shared instance, starting from the default
 * lists. applyConfig replaces them from a Config: IPs from the comma-separated deviceId, domains
 * from the comma-separated serverUrl, and the flag from httpsEnabled. Both getters return the
 * defaults whenever the current list is empty.
 */
package com.vivo.network.okhttp3.vivo.severconfig;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.Config;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class QuickAppConfigManager {

	public static final ArrayList<String> DEFAULT_IP_LIST = new ArrayList<>(
			Arrays.asList("203.0.113.7", "127.168.123.234"));
	public static final ArrayList<String> DEFAULT_DOMAIN_LIST = new ArrayList<>(
			Arrays.asList("edge.sample-one.example",
					"sample-one.example", "route.sample-two.example"));
	private static volatile QuickAppConfigManager instance;
	/**
	 * The references are volatile, so a list swapped in by applyConfig is seen whole by readers.
	 */
	private volatile ArrayList<String> ipList = new ArrayList<String>();
	private volatile ArrayList<String> domainList = new ArrayList<String>();
	private boolean enabled = false;

	private QuickAppConfigManager() {
		ipList.addAll(DEFAULT_IP_LIST);
		domainList.addAll(DEFAULT_DOMAIN_LIST);
		enabled = false;
	}

	public static QuickAppConfigManager getInstance() {
		if (instance == null) {
			synchronized (HttpDnsConfig.class) {
				if (instance == null) {
					instance = new QuickAppConfigManager();
				}
			}
		}
		return instance;
	}

	public ArrayList<String> getDomains() {
		// The field is read once, so the size check and the return use the same list even if
		// applyConfig swaps it in between.
		ArrayList<String> domains = domainList;
		if (domains.size() == 0) {
			return DEFAULT_DOMAIN_LIST;
		}
		return domains;
	}

	public ArrayList<String> getIps() {
		ArrayList<String> ips = ipList;
		if (ips.size() == 0) {
			return DEFAULT_IP_LIST;
		}
		return ips;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void applyConfig(Config config) {
		if (config == null) {
			return;
		}

		// New lists are built and then published; a config with no values leaves them empty, so the
		// getters return the defaults.
		ArrayList<String> ipList = new ArrayList<String>();
		ArrayList<String> domainList = new ArrayList<String>();

		enabled = config.httpsEnabled;

		if (!TextUtils.isEmpty(config.deviceId)) {
			// Pieces are not trimmed. Empty pieces are skipped and duplicates are kept once, in
			// first-seen order, so "a,,b,a" gives [a, b].
			String[] ips = config.deviceId.split(",");

			for (String ip : ips) {
				if (!ip.isEmpty() && !ipList.contains(ip)) {
					ipList.add(ip);
				}
			}
		}

		if (!TextUtils.isEmpty(config.serverUrl)) {
			String[] domains = config.serverUrl.split(",");

			for (String domain : domains) {
				if (!domain.isEmpty() && !domainList.contains(domain)) {
					domainList.add(domain);
				}
			}
		}

		// Only the fully built lists are assigned, after all the parsing is done.
		this.ipList = ipList;
		this.domainList = domainList;
	}
}
