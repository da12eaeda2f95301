package com.vivo.aiwriter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Extra data sent with a recommend request: whether the answer may use rich text.
 */
public class RequestExtraData {
    @SerializedName("enable_rich_text")
    private boolean enableRichText;

    public void setEnableRichText(boolean enableRichText) {
        this.enableRichText = enableRichText;
    }
}
