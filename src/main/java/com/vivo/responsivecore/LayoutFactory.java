/*
 * Supplies a LayoutInflater.Factory2 that first asks an optional delegate factory and, when that
 * yields nothing, creates the view itself: names without a dot are tried under android.view.,
 * android.widget. and android.webkit. in that order, and dotted names are used as given.
 */
package com.vivo.responsivecore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class LayoutFactory implements LayoutInflater.Factory2{

    private LayoutInflater.Factory2 delegateFactory;



    /**
     * Any Exception from createView, such as an unknown class, becomes null so the caller can try
     * the next prefix.
     */
    public View createViewSafely(LayoutInflater inflater, String viewName, String viewPackageDefault, AttributeSet attrs) {
        try{
            return inflater.createView(viewName,viewPackageDefault,attrs);
        }catch (Exception e){
            return null;
        }

    }

    public void setDelegateFactory(LayoutInflater.Factory2 factory2) {
        delegateFactory = factory2;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        // The parent-aware delegate call is made only with a non-null parent; a null parent or a
        // null result falls back to the delegate's three-argument method.
        if (delegateFactory != null) {
            if(parent != null){
                view = delegateFactory.onCreateView(parent,name,context,attrs);
            }
            if(view == null){
                view = delegateFactory.onCreateView(name, context, attrs);
            }
        }
        if(view != null){
            return view;
        }

        //依次尝试系统默认包名创建view
        final LayoutInflater inflater = LayoutInflater.from(context);
        if (-1 == name.indexOf('.')) {
            view = createViewSafely(inflater, name, "android.view.", attrs);

            if (view == null) {
                view = createViewSafely(inflater, name, "android.widget.", attrs);
            }

            if (view == null) {
                view = createViewSafely(inflater, name, "android.webkit.", attrs);
            }

        } else {
            // A null prefix makes createView treat the name as a full class name; the method
            // returns null when every attempt fails.
            view = createViewSafely(inflater, name, null, attrs);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Forwards with a null parent, which routes a delegate to its three-argument method.
        return onCreateView(null, name, context, attrs);
    }
}
