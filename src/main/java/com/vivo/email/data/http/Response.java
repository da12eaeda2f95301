/*
 * Common shape of a backend reply: a numeric return code plus a typed body.
 */
package com.vivo.email.data.http;

public interface Response<T> {
    int getRetCode();

    T getBody();
}
