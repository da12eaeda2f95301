/*
 * Declares a PreferenceActivity subclass whose public API covers a title area: a center TextView
 * with subtext, and left and right Buttons that can be initialised, shown, hidden, enabled,
 * relabelled, given an icon resource id and given click listeners. Every constructor and method
 * body here throws RuntimeException unconditionally. Code can compile against these signatures,
 * but any call made on this class itself fails at runtime. No state is kept and call order cannot
 * matter, since nothing returns normally.
 */
package com.vivo.app;

import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class VivoPreferenceActivity extends PreferenceActivity {
    /**
     * super() completes first, so PreferenceActivity construction runs before the throw. Any
     * subclass constructor must chain here, so creating this class or a subclass also throws.
     */
    public VivoPreferenceActivity() {
        super();
        throw new RuntimeException("This is a RuntimeException");
    }

    /**
     * Declared to return a TextView, but no value is ever produced; the caller gets the exception
     * instead, as with both Button getters.
     */
    public TextView getTitleCenterView() {
        throw new RuntimeException("This is a RuntimeException");
    }

    public Button getTitleLeftButton() {
        throw new RuntimeException("This is a RuntimeException");
    }

    public Button getTitleRightButton() {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void hideTitleLeftButton() {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void hideTitleRightButton() {
        throw new RuntimeException("This is a RuntimeException");
    }

    /**
     * The text, image resource id and listener are never read before the throw, so null text, a
     * zero id or a null listener change nothing.
     */
    public void initTitleLeftButton(CharSequence buttonText, int buttonImgResId, View.OnClickListener listener) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void initTitleRightButton(CharSequence buttonText, int buttonImgResId, View.OnClickListener listener) {
        throw new RuntimeException("This is a RuntimeException");
    }

    /**
     * This is one of three setOnTitleClickListener overloads: no argument, an OnClickListener, or
     * a View. Java picks one by argument type, and each throws the same exception.
     */
    public void setOnTitleClickListener() {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setTitleCenterSubText(CharSequence subText) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setTitleCenterSubViewVisible(boolean visibility) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setTitleCenterText(CharSequence text) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setTitleLeftButtonClickListener(View.OnClickListener listener) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setTitleLeftButtonEnable(boolean enable) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setTitleLeftButtonIcon(int buttonImgResId) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setTitleLeftButtonText(CharSequence buttonText) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setTitleRightButtonClickListener(View.OnClickListener listener) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setTitleRightButtonEnable(boolean enable) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setTitleRightButtonIcon(int buttonImgResId) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setTitleRightButtonText(CharSequence buttonText) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void showTitleLeftButton() {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void showTitleRightButton() {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        throw new RuntimeException("This is a RuntimeException");
    }

    public void setOnTitleClickListener(View subView) {
        throw new RuntimeException("This is a RuntimeException");
    }
}
