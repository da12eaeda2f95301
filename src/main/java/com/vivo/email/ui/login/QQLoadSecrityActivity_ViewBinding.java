/*
 * Binds a QQLoadSecrityActivity to its layout. The setup button goes into setUp and gets a
 * debounced click listener that calls onOpenService, and the scroll view goes into myScrollView.
 * The button is also kept in viewToSet so unbind can remove that listener after nulling both
 * fields. A second unbind throws because target is cleared on the first.
 */
package com.vivo.email.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.MyScrollView;
import com.vivo.email.widget.AnimButton;

public class QQLoadSecrityActivity_ViewBinding implements Unbinder {
    private QQLoadSecrityActivity target;
    private View viewToSet;

    public QQLoadSecrityActivity_ViewBinding(final QQLoadSecrityActivity target, View source) {
        this.target = target;
        // The description string names both the field and the handler, and it appears in the error
        // if bt_to_set is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.bt_to_set, "field 'setUp' and method 'onOpenService'");
        target.setUp = Utils.castView(view, R.id.bt_to_set, "field 'setUp'", AnimButton.class);
        this.viewToSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenService();
            }
        });
        target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", MyScrollView.class);
    }

    @Override
    public void unbind() {
        QQLoadSecrityActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.setUp = null;
        target.myScrollView = null;
        this.viewToSet.setOnClickListener(null);
        this.viewToSet = null;
    }
}
