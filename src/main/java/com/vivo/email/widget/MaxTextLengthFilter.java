/*
 * Limits an editable text to maxLength characters by clipping each edit to the room left once the
 * replaced span is removed. When an edit does not fit whole, a toast is shown and the optional
 * listener is told.
 */
package com.vivo.email.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.android.email.EmailApplication;
import com.vivo.email.R;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

public class MaxTextLengthFilter implements InputFilter {
    private int maxLength;
    private OnReachedLimitListener limitListener;

    public MaxTextLengthFilter(int max, OnReachedLimitListener listener) {
        maxLength = max;
        limitListener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        // 剩余可输入的字符数
        int count = maxLength - (dest.length() - (dend - dstart));
        // Example: maxLength 10, dest length 8, replacing 1 char leaves count 3, so pasting 5
        // chars fires the toast and listener, and the first 3 are still kept below.
        if (count < (end - start)) {
            MainDispatcher.showToast(EmailApplication.INSTANCE.getApplicationContext(), R.string.comment_content_length_max, Toast.LENGTH_SHORT);
            if (limitListener != null) {
                limitListener.onLimitReached();
            }
        }
        if (count <= 0) {
            return "";
        }
        if (count >= (end - start)) {
            // Returning null tells the framework to accept the input unchanged.
            return null;
        } else {
            // Keeps at most the first count characters of the input, never half a surrogate pair.
            int keep = start + count;
            // Example: count 1 with an emoji as input puts the cut after its high surrogate, so
            // keep falls back to start and nothing is inserted.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    public interface OnReachedLimitListener {
        void onLimitReached();
    }
}
