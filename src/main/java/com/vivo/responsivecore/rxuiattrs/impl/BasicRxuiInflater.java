/*
 * Detects whether a view's inflation attributes carry rxui response settings and, if they do,
 * parses them into an RxuiAttrs object stored as a tag on that view. hasRxuiAttrs checks attribute
 * namespaces on API 28 and later, and attribute-name prefixes plus a boolean lookup on older
 * releases. On every release it finally checks the style attribute against the RxuiStyle
 * styleable. initViewRxuiAttrs calls it and builds and tags the attrs only when it reports true.
 * The inflater subclass itself carries no context and hands cloning to the platform inflater.
 */
package com.vivo.responsivecore.rxuiattrs.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.rxui.util.LogUtils;

public class BasicRxuiInflater extends LayoutInflater {

    private static final boolean SDK_AT_LEAST_28 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    private static final String[] PACKAGE_PREFIXES = new String[]{"android.widget.", "android.webkit.", "android.app."};

    public static boolean hasRxuiAttrs(AttributeSet attrs, Context context) {

        boolean result = false;
        if (attrs != null) {
            try {
                if (attrs.getAttributeCount() > 0) {
                    // On API 28 and later only the namespace of each attribute decides; older
                    // releases fall through to the name and value checks below.
                    if (SDK_AT_LEAST_28) {
                        for (int i = attrs.getAttributeCount() - 1; i >= 0; i--) {
                            String namespce = attrs.getAttributeNamespace(i);
                            if (TextUtils.equals(namespce, "http://schemas.android.com/apk/rxui")) {
                                result = true;
                                break;
                            }
                        }
                    } else {
                        for (int i = attrs.getAttributeCount() - 1; i >= 0; i--) {
                            String attrName = attrs.getAttributeName(i);
                            // Any attribute whose name starts with either prefix counts, whatever
                            // its namespace; the loop stops at the first match.
                            if (!TextUtils.isEmpty(attrName) &&
                                    (attrName.startsWith("response")
                                            || attrName.startsWith("responsive"))) {
                                result = true;
                                break;
                            }
                        }

                        if (!result) {
                            boolean isRxuiResponse = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/rxui",
                                    "response", false);
                            result = isRxuiResponse;
                        }
                    }

                    // Rxui settings can also come from a style reference; if the RxuiStyle
                    // styleable resolves any entry, the view counts as having rxui attrs. The
                    // TypedArray is recycled whether or not it matched.
                    if (!result && context != null && attrs.getStyleAttribute() > 0) {
                        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                                R.styleable.RxuiStyle, 0, 0);
                        if (typedArray != null && typedArray.getIndexCount() > 0) {
                            result = true;
                        }
                        if (typedArray != null) {
                            typedArray.recycle();
                        }
                    }
                }
            } catch (Throwable ex) {
                // Any exception while probing is logged, and the method returns whatever result
                // was reached before the failure.
                LogUtils.e("BasicRxuiInflater", "hasRxuiAttrs error ! " + ex.getMessage());
            }
        }
        return result;
    }

    public static void initViewRxuiAttrs(View view, AttributeSet attrs) {
        if (view != null && attrs != null) {
            boolean hasRxAttr = hasRxuiAttrs(attrs, view.getContext());
            if (hasRxAttr) {
                // Only views with rxui attrs get this tag, so code reading tag_rxui_response_attrs
                // has to handle a view without it.
                RxuiAttrs rxuiAttrs = new RxuiAttrs(attrs, false, view.getContext());
                LogUtils.d("BasicRxuiInflater", "initViewRxuiAttrs view:" + view +
                        " getRxuiAttrs :" + rxuiAttrs.toString());
                view.setTag(R.id.tag_rxui_response_attrs, rxuiAttrs);
            }
        }
    }

    /**
     * Built with a null context; cloneInContext returns the platform inflater for the new context
     * rather than a copy of this class.
     */
    protected BasicRxuiInflater() {
        super((Context) null);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return LayoutInflater.from(newContext);
    }
}
