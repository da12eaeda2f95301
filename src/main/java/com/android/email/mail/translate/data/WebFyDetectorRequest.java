/*
 * Detection request that adds one encoded text pair to the base query. That pair comes last, with
 * no trailing ampersand, relying on the base query's final "&".
 */
package com.android.email.mail.translate.data;

import android.net.Uri;

/**
 * FyDetector 接口的请求体
 */
public class WebFyDetectorRequest extends BaseWebTranslateRequest {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(super.toString());
        buffer.append(Uri.encode("text")).append("=").append(Uri.encode(text));
        return buffer.toString();
    }
}
