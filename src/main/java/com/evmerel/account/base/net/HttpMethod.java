/*
 * The two HTTP request methods the net package names, GET and POST.
 */
package com.evmerel.account.base.net;

public enum HttpMethod {
    GET,
    POST
}
