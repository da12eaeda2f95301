package com.vivo.email.ui.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

/**
 * The address field of the login screen: as the user types, it offers known mail domains to
 * complete the address with.
 */
public class EmailAccountAutoCompleteTextView extends MultiAutoCompleteTextView {

    public EmailAccountAutoCompleteTextView(Context context) {
        super(context);
    }

    public EmailAccountAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailAccountAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The field holds one address, so the whole text is the token and a picked completion
     * replaces it as it is, with no separator after it.
     */
    public static class EmailAccountTokenizer implements Tokenizer {
        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            return 0;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            return text.length();
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            return text;
        }
    }
}
