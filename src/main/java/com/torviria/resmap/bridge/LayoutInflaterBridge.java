/*
 * Inflater that creates views the usual way and then hands each new view and its XML attributes to
 * ResMapManager.parseLayoutAttr. Views reach it through FactoryBox, which is installed as Factory2
 * at construction, or through the two onCreateView overrides used when no factory produced a view.
 * A later setFactory2 call is stored as FactoryBox's delegate when its slot is free, so the box
 * keeps running ahead of that factory and applying the map to its results.
 */
package com.torviria.resmap.bridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.torviria.resmap.ResMapManager;

/**
 * 扩展LayoutInflater实现，为View设置Id的映射
 *
 * <p>Class: LayoutInflaterBridge</p>
 */
class LayoutInflaterBridge extends LayoutInflater {
    /**
     * 支持的标签前缀
     */
    private final static String[] CLASS_PREFIXES = {
            "android.widget.",
            "android.webkit.",
            "android.app."
    };

    /**
     * Created for each instance and installed in both constructors through super.setFactory2,
     * which bypasses the override below.
     */
    private final FactoryBox factoryBox = new FactoryBox(this);

    static void applyResMap(View view, AttributeSet set) {
        ResMapManager.parseLayoutAttr(view, set, 0, 0);
    }

    static LayoutInflater wrap(LayoutInflater inflater, Context context) {
        return new LayoutInflaterBridge(inflater, context);
    }

    protected LayoutInflaterBridge(Context context) {
        super(context);
        super.setFactory2(factoryBox);
    }

    protected LayoutInflaterBridge(LayoutInflater original, Context newContext) {
        super(original, newContext);
        super.setFactory2(factoryBox);
    }

    View createFullyQualifiedView(String tag, AttributeSet set) {
        // Only dotted names such as android.widget.Space are loaded here, with a null prefix.
        // Short tags return null, so the inflater's own prefix lookup handles them.
        if (-1 != tag.indexOf('.')) {
            try {
                return createView(tag, null, set);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null ;
    }

    @Override public LayoutInflater cloneInContext(Context newContext) {
        // The clone gets a new FactoryBox with no delegate, so a factory set on this inflater does
        // not carry over.
        return new LayoutInflaterBridge(newContext);
    }

    @Override protected View onCreateView(String tag, AttributeSet attrs) throws ClassNotFoundException {
        // Tags without a package are tried under each prefix in order. createView throws
        // ClassNotFoundException for a wrong prefix, and the loop moves on to the next one. If no
        // prefix matches, the base implementation handles the tag.
        for (String prefix : CLASS_PREFIXES) {
            try {
                View view = createView(tag, prefix, attrs);
                if (view != null) {
                    applyResMap(view, attrs);
                    return view ;
                }
            } catch (ClassNotFoundException ignored) {
            }
        }

        return super.onCreateView(tag, attrs);
    }

    @Override protected View onCreateView(View parent, String name, AttributeSet attrs) throws ClassNotFoundException {
        View view = super.onCreateView(parent, name, attrs);
        applyResMap(view, attrs);
        return view ;
    }

    @Override public void setFactory2(Factory2 factory) {
        // LayoutInflater accepts only one Factory2, so a caller's factory is stored as
        // FactoryBox's delegate when that slot is free. The call reaches the platform setter only
        // when the delegate is already taken.
        Factory2 factory2 = getFactory2();
        if (factory2 instanceof FactoryBox) {
            // 当前Factory是我们设置的。如果成功设置内部的Delegate，则直接返回
            if (((FactoryBox) factory2).trySetDelegate(factory)) {
                return;
            }
        } else if (factoryBox.trySetDelegate(factory)) {
            return;
        }

        super.setFactory2(factory);
    }

    private static class FactoryBox implements Factory2 {
        private final LayoutInflaterBridge owner;
        private Factory2 delegate;

        public FactoryBox(LayoutInflaterBridge owner) {
            this.owner = owner;
        }

        // 仅在尚未设置Delegate时设置成功
        boolean trySetDelegate(Factory2 delegate) {
            // The first delegate wins. Later calls return false and leave it unchanged.
            boolean success = this.delegate == null ;
            if (success) {
                this.delegate = delegate ;
            }
            return success ;
        }

        @Override public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // The delegate gets the first chance. When it is absent or returns null, fully
            // qualified tags are created here, and a null result lets the inflater continue its
            // own lookup.
            View view = delegate != null ? delegate.onCreateView(parent, name, context, attrs) : null ;
            if (view == null) {
                view = owner.createFullyQualifiedView(name, attrs) ;
            }
            applyResMap(view, attrs);
            return view ;
        }

        @Override public View onCreateView(String name, Context context, AttributeSet attrs) {
            View view = delegate != null ? delegate.onCreateView(name, context, attrs) : null ;
            if (view == null) {
                view = owner.createFullyQualifiedView(name, attrs) ;
            }
            applyResMap(view, attrs);
            return view ;
        }
    }
}
