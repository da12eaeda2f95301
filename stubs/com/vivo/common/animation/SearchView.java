/*
 * Stand-in for the phone system's hidden com.vivo.common.animation.SearchView (vivo framework, not in the SDK):
 * a plain search bar, one row of find icon, text, clear icon and button, with the setters its callers use.
 */
package com.vivo.common.animation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout {

    public interface SearchLinstener {
        void onSearchTextChanged(String text);

        boolean processSearchClick();
    }

    public interface IScrollLock {
    }

    private final SearchControl searchControl = new SearchControl(this);
    private final LinearLayout contentLayout;
    private final ImageView findMark;
    private final EditText editText;
    private final ImageView clearMark;
    private final TextView button;
    private final View divider;
    private SearchLinstener searchListener;
    private OnClickListener buttonClickListener;
    private boolean innerButtonClickProcess = true;
    private IScrollLock scrollLock;
    private int animatorDuration;
    private Drawable disableShadow;
    private float disableShadowProgress;
    private Drawable searchResultBackground;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The first child holds the EditText directly; callers look for it there.
        contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        findMark = new ImageView(context);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackground(null);
        clearMark = new ImageView(context);
        clearMark.setVisibility(GONE);
        contentLayout.addView(findMark);
        contentLayout.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        contentLayout.addView(clearMark);
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText(android.R.string.cancel);
        contentLayout.addView(button);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showSearch();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearMark.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (searchListener != null) {
                    searchListener.onSearchTextChanged(s.toString());
                }
            }
        });
        clearMark.setOnClickListener(v -> editText.setText(""));
        button.setOnClickListener(v -> {
            boolean handled = searchListener != null && searchListener.processSearchClick();
            if (!handled && innerButtonClickProcess) {
                searchControl.switchToNormal();
            }
            if (buttonClickListener != null) {
                buttonClickListener.onClick(v);
            }
        });
    }

    private void showSearch() {
        searchControl.switchToSearch();
    }

    public SearchControl getSearchControl() {
        return searchControl;
    }

    public String getSearchText() {
        return editText.getText().toString();
    }

    public void setQuery(CharSequence text) {
        editText.setText(text);
    }

    public void setSearchHint(String hint) {
        editText.setHint(hint);
    }

    public void setSearchHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setTextSize(int size) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setSoftInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setFindMarkImage(Drawable drawable) {
        findMark.setImageDrawable(drawable);
    }

    public void setClearMarkImage(Drawable drawable) {
        clearMark.setImageDrawable(drawable);
    }

    public void setSearchContentBackground(Drawable drawable) {
        contentLayout.setBackground(drawable);
    }

    public void setSearchResoultBackground(Drawable drawable) {
        searchResultBackground = drawable;
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setButtonTextColor(int color) {
        button.setTextColor(color);
    }

    public void setButtonTextColor(ColorStateList colors) {
        button.setTextColor(colors);
    }

    public void setButtonTextSize(float size) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setButtonBackground(Drawable drawable) {
        button.setBackground(drawable);
    }

    public void setOnButtonClickLinster(OnClickListener listener) {
        buttonClickListener = listener;
    }

    public void setEnableInnerButtonClickProcess(boolean enable) {
        innerButtonClickProcess = enable;
    }

    public void setSearchLinstener(SearchLinstener listener) {
        searchListener = listener;
    }

    public void setScrollLockImp(IScrollLock lock) {
        scrollLock = lock;
    }

    public void setAnimatorDuration(int duration) {
        animatorDuration = duration;
    }

    public void setDisableShadow(Drawable drawable) {
        disableShadow = drawable;
    }

    public void setDisableShadowProgess(float progress) {
        disableShadowProgress = progress;
    }

    public void showDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSearchMarginLeft(int margin) {
        contentLayout.setPaddingRelative(margin, contentLayout.getPaddingTop(), contentLayout.getPaddingEnd(), contentLayout.getPaddingBottom());
    }

    public void setSearchMarginRight(int margin) {
        setPaddingRelative(getPaddingStart(), getPaddingTop(), margin, getPaddingBottom());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        button.setEnabled(enabled);
    }
}
