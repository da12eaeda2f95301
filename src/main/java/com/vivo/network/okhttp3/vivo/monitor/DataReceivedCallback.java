/*
 * Declares an interface with no methods, so implementing it adds nothing.
 */
package com.vivo.network.okhttp3.vivo.monitor;

public interface DataReceivedCallback {
}
