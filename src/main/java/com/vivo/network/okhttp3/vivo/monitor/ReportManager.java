/*
 * Keeps a request's monitoring JSON until it can be sent, using one shared instance for the whole
 * process. report sends the JSON at once when recordEmptyBodyTime finds no body content. Otherwise
 * it parks the JSON in a limited memory cache under its "request_id". reportDownloadComplete and
 * reportDownloadFailure later take the JSON back by that id and add HTTP/2 connection and stream
 * figures and download sizes and times, then pass it to sendReport. sendReport calls call.Y() only
 * for a non-null call with a non-empty JSON.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.internal.connection.RealConnection;
import com.vivo.network.okhttp3.internal.http2.Http2Codec;
import com.vivo.network.okhttp3.vivo.cache.FIFOLimitedMenoryCache;
import com.vivo.network.okhttp3.vivo.cache.LimitedMemoryCache;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
	protected static final MediaType OCTET_STREAM_TYPE = MediaType
			.parse("application/octet-stream");
	
    /**
     * Holds the JSON of responses that have a body, keyed by request id, until a download method
     * picks it up with d.
     */
    private LimitedMemoryCache cache = null;
	private String tag = "";

	/**
	 * The JVM initializes SingletonHolder once, on the first call here, so the instance is created
	 * lazily without explicit locking.
	 */
	public static ReportManager getInstance() {
		return SingletonHolder.instance;
	}

	private static class SingletonHolder {
		private static final ReportManager instance = new ReportManager();
	}

	private ReportManager() {
		cache = new FIFOLimitedMenoryCache();
	}

	
	/**
	 * Records the finish time when the response has no body content.
	 *
	 * @return true if the response body is missing or empty
	 */
	private boolean recordEmptyBodyTime(Response response,
			EventListener listener) {
		// Returns false only when response, its body and a nonzero body().o() are all present.
		// Every other case, including a null response, stamps the time and returns true.
		if (response != null && response.body() != null
				&& response.body().o() != 0) {
			return false;
		}
		// The time is stamped on the listener before report goes on to sendReport.
		listener.L(System.currentTimeMillis());
		return true;
	}

	public void report(OkHttpClient client, Call call,
			Response response, JSONObject reportInfo, MonitorEventListener listener) {
		
		// call and listener are not checked here. A failure they cause further down lands in the
		// catch below.
		if (client == null || response == null || reportInfo == null) {
			return;
		}
		
		try {
			if (recordEmptyBodyTime(response, listener)) {
				sendReport(client, call, response, reportInfo);
			} else {
				// JSON without a "request_id", or with an empty one, is neither sent nor cached.
				if (reportInfo.has("request_id")) {
					String requestId = reportInfo.getString("request_id");
					
					if (TextUtils.isEmpty(requestId)) {
						return;
					}
					
					// Waits here until reportDownloadComplete or reportDownloadFailure is called
					// with the same id.
					cache.c(requestId, reportInfo);
				}
			}
		} catch (Exception e) {
			// Any exception, including a JSONException from getString, is only logged, and nothing
			// is sent.
			LogUtils.error("ReportManager", e.toString());
		}
	}
	
	public void reportDownloadComplete(OkHttpClient client, Call call,
			Response response, String requestId, long downloadSize, long downloadReadTime, long downloadTime) {
		
		if (client == null || TextUtils.isEmpty(requestId)) {
			return;
		}
		
		// A null result means nothing is held for this id, and then no report is sent.
		JSONObject reportInfo = cache.d(requestId);

		if (reportInfo != null) {
			try {
				// If this throws, for example because "requests_info" is missing, the download
				// fields are not added and nothing is sent.
				addHttp2Info(call, reportInfo);
				
				reportInfo.put("download_size", downloadSize);
				reportInfo.put("download_read_time", downloadReadTime);
				reportInfo.put("download_time", downloadTime);
				sendReport(client, call, response, reportInfo);
			} catch (Exception e) {
				LogUtils.error("ReportManager", e.toString());
			}
		}
	}

	public void reportDownloadFailure(OkHttpClient client, Call call,
			Response response, String requestId, long downloadSize,
			long downloadReadTime, long downloadTime, String errorMessage) {
		
		// An empty error message drops the failure report.
		if (client == null || TextUtils.isEmpty(requestId) || TextUtils.isEmpty(errorMessage)) {
			return;
		}
		
		JSONObject reportInfo = cache.d(requestId);

		if (reportInfo != null) {
			try {
				addHttp2Info(call, reportInfo);
				
				reportInfo.put("download_size", downloadSize);
				reportInfo.put("download_read_time", downloadReadTime);
				reportInfo.put("download_time", downloadTime);
				reportInfo.put("download_exception", errorMessage);
				sendReport(client, call, response, reportInfo);
			} catch (Exception e) {
				LogUtils.error("ReportManager", e.toString());
			}
		}
	}

	/**
	 * Does nothing unless call.M(), its k0() connection and k0().o() are all present and true.
	 * Every "requests_info" entry whose connection_id matches gets three connection figures from
	 * k(). When l0() is non-null it also gets three stream figures from g().
	 */
	private void addHttp2Info(Call call, JSONObject reportInfo) throws JSONException {
		if (call.M() == null 
				|| call.M().k0() == null 
				|| !call.M().k0().o()) {
			return;
		}
		
		RealConnection realConnection = call.M().k0();
		
		JSONArray array = reportInfo.getJSONArray("requests_info");
		for (int i = 0; i < array.length(); i++) {
			// Entries are matched by the connection's hashCode, so the stored connection_id must
			// have been written from that same hash.
			if (array.getJSONObject(i).getInt("connection_id") == realConnection.hashCode()) {
				array.getJSONObject(i).put("h2_connection_concurrent_stream_count", realConnection.k().o0());
				array.getJSONObject(i).put("h2_connection_unacknowledged_bytes_read", realConnection.k().Z());
				array.getJSONObject(i).put("h2_connection_bytes_write_in_left_window", realConnection.k().U());
				
				if (call.M().l0() != null) {
					Http2Codec http2Codec = call.M().l0();
					array.getJSONObject(i).put("h2_stream_id", http2Codec.g().hashCode());
					array.getJSONObject(i).put("h2_stream_unacknowledged_bytes_read", http2Codec.g().k());
					array.getJSONObject(i).put("h2_stream_bytes_write_in_left_window", http2Codec.g().g());
				}
			}
		}
	}
	
	public void sendReport(OkHttpClient client, Call call,
			Response response, JSONObject reportInfo) {
		// Only reportInfo and call are read. An empty JSON (length 0) sends nothing.
		if (reportInfo == null || reportInfo.length() <= 0 || call == null) {
			return;
		}
		call.Y();
	}
}
