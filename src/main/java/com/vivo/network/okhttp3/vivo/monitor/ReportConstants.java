/*
 * Holds the JSON key names written into the monitoring records: connection-setup fields, request
 * and response fields, the nested route object's keys and the per-attempt DNS keys.
 * CaptureRequestInfoManager and CaptureRouteInfoManager use them both for the seeded defaults and
 * in their setters.
 */
package com.vivo.network.okhttp3.vivo.monitor;

public class ReportConstants {
    public static final Boolean DEFAULT_FLAG = false;

    //建连阶段
    public static final String TCP_CONNECT_TIME = "tcp_connect_time";
    public static final String SSL_CONNECT_TIME = "ssl_connect_time";
    public static final String CONNECTION_ID = "connection_id";
    public static final String CONNECTION_CREATE_TIME = "connection_create_time";
    public static final String CONNECTION_IDLE_TIME = "connection_idle_time";
    public static final String H2_CONNECTION_CONCURRENT_STREAM_COUNT = "h2_connection_concurrent_stream_count";
    public static final String H2_CONNECTION_UNACKNOWLEDGED_BYTES_READ = "h2_connection_unacknowledged_bytes_read";
    public static final String H2_CONNECTION_BYTES_WRITE_IN_LEFT_WINDOW = "h2_connection_bytes_write_in_left_window";
    public static final String PROTOCOL_NAME = "protocol_name";
    public static final String H2_STREAM_ID = "h2_stream_id";
    public static final String H2_STREAM_BYTES_WRITE_IN_LEFT_WINDOW = "h2_stream_bytes_write_in_left_window";
    public static final String H2_STREAM_UNACKNOWLEDGED_BYTES_READ = "h2_stream_unacknowledged_bytes_read";

    //dns状态相关
    public static final String DNS_FROM_CACHE = "dns_from_cache";
    //发送请求阶段
    public static final String REQUEST_URL = "request_url";
    public static final String SERVER_IP = "server_ip";
    public static final String RECEIVE_RESPONSE_TIME = "receive_response_time";
    public static final String REQUEST_CONSUME_TIME = "request_consume_time";
    public static final String EXCEPTION_INFO = "exception_info";
    public static final String RANGE_REQUEST_HEADER = "range_request_header";
    //response header和内容相关
    public static final String CONTENT_LENGTH = "content_length";
    /**
     * Defaults to -1 and changes only for codes above 100, so -1 in a record means no such code
     * was set.
     */
    public static final String HTTP_RESPONSE_CODE = "http_response_code";

    // 路由指标
    public static final String NETWORK_ROUTE_INFO = "network_route_info";
    public static final String DOMAIN = "domain";
    public static final String DNS_RESOLVE_TIME = "dns_resolve_time";
    /**
     * Holds a comma-joined list with a trailing comma, or an empty string when none was set.
     */
    public static final String SERVER_IP_ADDRESS_LIST = "server_ip_address_list";
    public static final String PORT = "port";

    // 具体某次DNS相关
    public static final String DNS_INFO = "dns_info";
    /**
     * Written by setDnsType, which MonitorEventListener feeds from its route index; stays -1 for
     * negative indexes.
     */
    public static final String DNS_TYPE = "dns_type";
    /**
     * Gives the 1-based position of an attempt within DNS_INFO, set when the attempt is appended.
     */
    public static final String DNS_ORDER = "dns_order";
}
