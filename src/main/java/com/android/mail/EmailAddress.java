package com.android.mail;

import android.text.Html;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

/** One address of a header such as From, split into its display name and its address. */
public class EmailAddress {
    private final String name;
    private final String address;

    private EmailAddress(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** Parses the first address of the text; a text without one keeps the whole text as address. */
    public static EmailAddress parse(String rawAddress) {
        if (TextUtils.isEmpty(rawAddress)) {
            return new EmailAddress(null, "");
        }
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(rawAddress);
        if (tokens.length > 0 && !TextUtils.isEmpty(tokens[0].getAddress())) {
            String name = tokens[0].getName();
            return new EmailAddress(TextUtils.isEmpty(name) ? null : Html.fromHtml(name, 0).toString(),
                    Html.fromHtml(tokens[0].getAddress(), 0).toString());
        }
        return new EmailAddress(null, rawAddress);
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(name) ? address : name + " <" + address + ">";
    }
}
