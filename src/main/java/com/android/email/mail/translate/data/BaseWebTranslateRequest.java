/*
 * Collects app and device identification values when an instance is created and serializes them in
 * toString as a URL query of key=value pairs. Subclasses call super.toString() and add their own
 * pairs. Every pair ends with "&", so a subclass can append its next key directly. Each instance
 * gets its own random request id.
 */
package com.android.email.mail.translate.data;

import android.net.Uri;

import com.android.email.EmailApplication;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.SystemUtils;

import java.util.UUID;

public class BaseWebTranslateRequest {
    protected String packageName = "com.example.email";
    protected String userId = "com.example.email";
    protected String sysVersion = OsProperties.getSystemVersionName();
    protected String product = OsProperties.getProductInternalName();
    protected String model = OsProperties.getProductModel();
    protected String appVersion = "5.4.3.2";
    protected String app = "com.example.email";
    protected String vaid;
    /**
     * The chained assignment sets vaid and imei to the same getVaid result, so both the vaid and
     * imei parameters carry that value.
     */
    protected String imei = vaid = SystemUtils.getVaid(EmailApplication.getINSTANCE());
    /**
     * Each instance gets a fresh random UUID, which is sent as requestId and exposed through
     * getRequestId.
     */
    protected String requestId = UUID.randomUUID().toString();

    /**
     * Keys and values are passed through Uri.encode so separators inside values cannot split
     * pairs; the product value is appended as it stands.
     */
    private String buildQuery() {
        StringBuilder buffer = new StringBuilder();
        //fr
        buffer.append(Uri.encode("fr")).append("=").append(Uri.encode(packageName)).append("&");
        //userId
        buffer.append(Uri.encode("userId")).append("=").append(Uri.encode(userId)).append("&");
        //sysVer
        buffer.append(Uri.encode("sysVer")).append("=").append(Uri.encode(sysVersion)).append("&");
        //product
        buffer.append(Uri.encode("product")).append("=").append(product).append("&");
        //model
        buffer.append(Uri.encode("model")).append("=").append(Uri.encode(model)).append("&");
        //appVer
        buffer.append(Uri.encode("appVer")).append("=").append(Uri.encode(appVersion)).append("&");
        //app
        buffer.append(Uri.encode("app")).append("=").append(Uri.encode(app)).append("&");
        //requestId
        buffer.append(Uri.encode("requestId")).append("=").append(Uri.encode(requestId)).append("&");
        //vaid
        buffer.append(Uri.encode("vaid")).append("=").append(Uri.encode(vaid)).append("&");
        //imei
        buffer.append(Uri.encode("imei")).append("=").append(Uri.encode(imei)).append("&");
        return buffer.toString();
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        // toString is the serialization entry point that subclasses override and build on.
        return buildQuery();
    }
}
