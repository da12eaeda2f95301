/*
 * Validates email input for an AutoCompleteTextView in two stages. First the text must match
 * CustomPattern.EMAIL_ADDRESS. Then StringEx converts it to an EmailName, and EAddress must accept
 * the address taken from that name. fixText hands invalid text back unchanged.
 */
package com.vivo.email;

import android.text.TextUtils;
import android.widget.AutoCompleteTextView;

import com.vivo.email.lang.EmailName;
import com.vivo.email.lang.StringEx;
import com.vivo.email.utils.CustomPattern;
import com.vivo.email.utils.EAddress;

import java.util.regex.Matcher;

public class EmailAddressValidator implements AutoCompleteTextView.Validator {
    public EmailAddressValidator() {
    }

    @Override
    public boolean isValid(CharSequence emailAddress) {
        return isValidEmail(emailAddress);
    }

    public static boolean isValidEmail(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {
            String emailAddress = null;
            // A "mailto:" marker is stripped by splitting on colons. Input with any other colon,
            // such as "mailto:a:b", leaves the address null and is rejected, and so does a bare
            // "mailto:", which splits into one part.
            if (text.toString().contains("mailto:")) {
                String[] mailToMatch = text.toString().split(":");
                if (mailToMatch.length == 2) {
                    emailAddress = mailToMatch[1];
                }
            } else {
                emailAddress = text.toString();
            }

            if (TextUtils.isEmpty(emailAddress)) {
                return false;
            } else {
                Matcher matcher = CustomPattern.EMAIL_ADDRESS.matcher(emailAddress);
                // The pattern check runs first, so normalization only sees text already shaped
                // like an address.
                return !matcher.matches() ? false : isNormalizedAddressValid(emailAddress);
            }
        }
    }

    @Override
    public CharSequence fixText(CharSequence invalidText) {
        return invalidText;
    }

    private static boolean isNormalizedAddressValid(CharSequence addressStr) {
        EmailName emailName = StringEx.toEmailName(addressStr.toString());
        return EAddress.isValidAddress(emailName.getAddress());
    }
}
