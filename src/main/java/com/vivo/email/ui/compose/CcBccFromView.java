/*
 * Shows the Cc and Bcc recipient fields of the compose screen as one inflated view and reports how
 * much text they hold. The constructor inflates the layout into this view, looks up the two
 * recipient editors, their hint labels, content layouts and add buttons, and attaches a watcher to
 * each editor. After every edit, that editor's watcher stores the trimmed length of its own field
 * and passes both stored lengths to the listener given through setContentListener. fadeCcBccView
 * animates the alpha of the whole view in or out.
 */
package com.vivo.email.ui.compose;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.email.R;
import com.vivo.ex.chips.RecipientEditManager;
import com.vivo.ex.chips.RecipientEditTextView;

public class CcBccFromView extends RelativeLayout {


    /**
     * Set from inflate with this view as the root and attach on, so it refers to this view itself
     * and the fade animates the whole component.
     */
    private View rootView;

    public final RecipientEditTextView ccEditText;
    public final RecipientEditTextView bccEditText;

    public final View ccContentLayout;
    public final View bccContentLayout;

    private TextView ccHintTextView;
    private TextView bccHintTextView;

    public final ImageView mAddCcButton;
    public final ImageView mAddBccButton;

    private RecipientEditManager mRecipientEditManager;

    private ICcBccContentLengthListener contentLengthListener;

    /**
     * Trimmed character counts of the cc and bcc fields, both 0 until that field's first edit.
     */
    private int ccLength;
    private int bccLength;

    public interface ICcBccContentLengthListener {
        void onContentLengthChanged(int ccLength, int bccLength);
    }

    public CcBccFromView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public CcBccFromView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.cc_bcc_from_view, this);
        ccEditText = (RecipientEditTextView) findViewById(R.id.cc);
        bccEditText = (RecipientEditTextView) findViewById(R.id.bcc);
        ccHintTextView = (TextView) findViewById(R.id.cc_hint);
        bccHintTextView = (TextView) findViewById(R.id.bb_hint);
        ccContentLayout = findViewById(R.id.cc_content);
        bccContentLayout = findViewById(R.id.bcc_content);
        mAddCcButton = (ImageView) findViewById(R.id.add_cc);
        mAddBccButton = (ImageView) findViewById(R.id.add_bcc);
        ccEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ccLength = ccEditText.getText().toString().trim().length();
                contentLengthListener.onContentLengthChanged(ccLength, bccLength);
            }
        });
        bccEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each watcher writes only its own count but reports both, so the cc value passed
                // here is whatever the cc watcher last stored.
                bccLength = bccEditText.getText().toString().trim().length();
                contentLengthListener.onContentLengthChanged(ccLength, bccLength);
            }
        });
    }

    /**
     * Replaces any earlier listener, so only one receives the length updates.
     */
    public void setContentListener(ICcBccContentLengthListener contentLengthListener) {
        this.contentLengthListener = contentLengthListener;
    }

    public void setRecipientEditManager(RecipientEditManager recipientEditManager) {
        this.mRecipientEditManager = recipientEditManager;
    }

    /*
     * Fades the whole view in (show == true) or out by animating its alpha.
     */
    public void fadeCcBccView(boolean show) {
        final Resources res = getResources();
        // The fade length is read from an integer resource on every call.
        final int duration = res.getInteger(R.integer.fadein_cc_bcc_dur);
        ObjectAnimator anim_hide;

        if (show) {
            // Both directions give explicit start and end values, so the alpha jumps to the start
            // value before animating rather than continuing from its current value.
            anim_hide = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
        } else {
            anim_hide = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
        }
        anim_hide.setDuration(duration);
        // A new set wrapping the single animator is built and started on each call.
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(anim_hide);
        set.start();
    }

    /**
     * Returns the label found under the bb_hint id, the bcc counterpart of getCcHintTextView.
     */
    public TextView getBCcHintTextView() {
        return bccHintTextView;
    }

    public View getBccContentLayout() {
        return bccContentLayout;
    }

    public View getCcContentLayout() {
        return ccContentLayout;
    }

    public TextView getCcHintTextView() {
        return ccHintTextView;
    }
}
