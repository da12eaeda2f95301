/*
 * Builds the translate query from three parts in order: the base identification pairs, then one
 * repeated webQuery pair per text item, then from and to. The text items come from a JSON array
 * string and from the subject. If no item is present, toString returns an empty string instead of
 * a partial query.
 */
package com.android.email.mail.translate.data;

import android.net.Uri;
import android.text.TextUtils;

import com.android.mail.utils.EmailLog;
import com.google.gson.Gson;

import java.util.ArrayList;

public class WebTranslateRequest extends BaseWebTranslateRequest {
    private String from;
    private String to;
    private ArrayList<String> webQueryList;
    private String subject;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Gson parses the JSON array into a raw ArrayList, so ["a","b"] gives two entries. Null or
     * empty input keeps whatever list was set before.
     */
    public void setWebQueryList(String webQueryList) {
        if (!TextUtils.isEmpty(webQueryList)) {
            Gson gson = new Gson();
            this.webQueryList = gson.fromJson(webQueryList, ArrayList.class);
        }
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(super.toString());
        // With no list items and no subject, the result is empty, and the base pairs already built
        // are thrown away.
        if ((webQueryList == null || webQueryList.size() == 0) && TextUtils.isEmpty(subject)) {
            EmailLog.e("EmailTranslate_WebTranslateRequest", "WebTranslateRequest toString " +
                    "mWebQueryList and Subject empty");
            return "";
        }
        //webQuery
        if (webQueryList != null && webQueryList.size() > 0) {
            for (String webQuery : webQueryList) {
                buffer.append(Uri.encode("webQuery")).append("=").append(Uri.encode(webQuery)).append("&");
            }
        }
        // The subject is sent as one more webQuery pair after the list items. A list ["a","b"]
        // with subject "s" yields webQuery=a&webQuery=b&webQuery=s&from=…&to=….
        if (!TextUtils.isEmpty(subject)) {
            buffer.append(Uri.encode("webQuery")).append("=").append(Uri.encode(subject)).append("&");
        }
        //from
        buffer.append(Uri.encode("from")).append("=").append(Uri.encode(from)).append("&");
        //to
        buffer.append(Uri.encode("to")).append("=").append(Uri.encode(to));
        return buffer.toString();
    }
}
