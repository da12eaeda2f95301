/*
 * Number picker column for lunar values that loads a leading slice of a string array into the base
 * picker, and on each selection change announces the value for accessibility and passes it to one
 * optional listener.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;

public class VLunarScrollNumberPicker extends VScrollNumberPicker {

    private final String tag = "VLunarScrollNumberPicker";
    private final boolean cyclic2 = false;
    private OnChangedListener listener = null;

    /**
     * Copies only the first len entries, so len must not exceed datas.length; a null array or a
     * len of zero or less leaves the current data unchanged.
     */
    public void setValuesLimited(String[] datas, int initCurrent, int len) {
        if (datas != null && len > 0) {
            int datalen = len;
            String[] dataLimit = new String[datalen];
            for (int i = 0; i < datalen; i++) {
                dataLimit[i] = datas[i];
            }
            setDataArray(dataLimit, initCurrent);
        }
    }

    public interface OnChangedListener {
        void onValueChanged(int position, String data, String unit);
    }

    public void setOnSelectChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void notifySelectChanged(int position, String data, String unit) {
        // The 〇 character is replaced by 0 only in the spoken text, which gets the inherited
        // unitText appended; the listener still receives the raw data and unit.
        String date = data;
        date = date.replace("〇", "0");
        announceForAccessibility(date + unitText);
        if (listener != null) {
            listener.onValueChanged(position, data, unit);
        }
    }

    public VLunarScrollNumberPicker(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
    }

    public VLunarScrollNumberPicker(Context mContext, AttributeSet attrs,
                                    int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
    }
}
