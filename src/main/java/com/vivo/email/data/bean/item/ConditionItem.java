/*
 * One filter condition of a mail rule: a numeric type and the text the user typed for it. Titles
 * and hints are not stored but looked up in the application's resources from the type each time
 * they are read. So EmailApplication.INSTANCE must be set before any getter runs. The class is
 * Serializable, so it can be passed inside a Bundle or Intent.
 */
package com.vivo.email.data.bean.item;

import android.content.res.Resources;

import com.android.email.EmailApplication;
import com.vivo.email.R;

import java.io.Serializable;

public class ConditionItem implements Serializable {
    /**
     * Written only by setHint. getHint builds its result from the type and never reads this field.
     */
    String hint;
    int type;
    String value;

    public ConditionItem(int type, String value) {
        setType(type);
        this.value = value;
    }

    /**
     * Types 1 and 2 are subject conditions, 3 and 4 sender conditions, and 6 receiver "contains".
     * Any other value, such as 5 or 7, falls through to the receiver "not contains" label.
     */
    public static String getTitleByType(int type) {
        Resources resources = EmailApplication.INSTANCE.getResources();
        if (type == 1) {
            return resources.getString(R.string.condition_title_contain_label);
        } else if (type == 2) {
            return resources.getString(R.string.condition_title_not_contain_label);
        } else if (type == 3) {
            return resources.getString(R.string.condition_sender_contain_label);
        } else if (type == 4) {
            return resources.getString(R.string.condition_sender_not_contain_label);
        } else if (type == 6) {
            return resources.getString(R.string.condition_receiver_contain_label);
        } else
            return resources.getString(R.string.condition_receiver_not_contain_label);
    }

    /**
     * Types 1 and 2 share the subject hint, and types 3, 4, 6 and 7 share companyHint. Any other
     * type returns an empty string.
     */
    public String getHint() {
        Resources resources = EmailApplication.INSTANCE.getResources();
        if (getType() == 1) {
            return resources.getString(R.string.condition_title_hint);
        } else if (getType() == 2) {
            return resources.getString(R.string.condition_title_hint);
        } else if (getType() == 3) {
            return resources.getString(R.string.companyHint);
        } else if (getType() == 4) {
            return resources.getString(R.string.companyHint);
        } else if (getType() == 6) {
            return resources.getString(R.string.companyHint);
        } else if (getType() == 7){
            return resources.getString(R.string.companyHint);
        } else {
            return "";
        }
    }

    public String getTitle() {
        return getTitleByType(getType());
    }

    public int getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
