/*
 * Groups the attribute sets attached to one view: the plain Android set, the view's own responsive
 * set, an optional RxuiStyle holding further responsive sets, and an optional hover set. The
 * three-argument constructor parses the first two from the view's AttributeSet and makes the
 * responsive set current; parseStyle must be called separately to fill the style. selectAttrs
 * looks for a set matching the device and prefers the view's own set over the style's, while
 * getNumColumns reads the current set only when hover is enabled.
 */
package com.vivo.responsivecore.rxuiattrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverModeAttrs;

/**
 * 响应式属性集
 */
public class RxuiAttrs {

    private ResponseAttrs defaultAttrs; //Android属性集

    private ResponseAttrs responseAttrs; //响应式属性
    private RxuiStyle style; //style资源

    private boolean hoverEnabled = false; //是否允许悬停
    /**
     * Null after the no-argument constructor until setCurrentAttrs is called; getNumColumns
     * dereferences it when hover is enabled, so it must be set first.
     */
    private ResponseAttrs currentAttrs; //当前属性集
    /**
     * Null until createHoverAttrs is called; both hover getters return this field.
     */
    private HoverModeAttrs hoverAttrs; //悬停属性

    public RxuiAttrs() {
        // Both sets start empty, while currentAttrs, style and hoverAttrs stay null and hover
        // stays off.
        defaultAttrs = new ResponseAttrs();
        responseAttrs = new ResponseAttrs();
    }

    public RxuiAttrs(AttributeSet attrs, boolean hoverEnabled, Context context) {
        this.hoverEnabled = hoverEnabled;
        //解析android属性
        defaultAttrs = ParseAttrs.parseAndroidAttrs(attrs, context);
        //解析响应式属性
        responseAttrs = ParseAttrs.parseResponseAttrs(attrs, context);
        //默认当前属性集==responseAttrs
        currentAttrs = responseAttrs;
    }

    public ResponseAttrs getDefaultAttrs() {
        return defaultAttrs;
    }

    public int getNumColumns() {
        // Starts from the Android set's column count and switches to the current set's count only
        // when hover is enabled and that count is positive. Example: Android 2, current 4, hover
        // on gives 4; hover off or a current count of 0 gives 2.
        int numColumns = getDefaultAttrs().getNumColumns();
        if (isHoverEnabled()) {
            if (getCurrentAttrs().getNumColumns() > 0) {
                numColumns = getCurrentAttrs().getNumColumns();
            }
        }
        return numColumns;
    }

    public HoverModeAttrs getHoverAttrs() {
        return hoverAttrs;
    }

    public HoverModeAttrs getHoverModeAttrs() {
        return hoverAttrs;
    }

    /**
     * The style sets extend the view's own set (async layout, banner).
     */
    public RxuiStyle getExtendAttrs() {
        return style;
    }

    public ResponseAttrs getCurrentAttrs() {
        return currentAttrs;
    }

    public ResponseAttrs getResponseAttrs() {
        return responseAttrs;
    }

    public RxuiStyle getStyle() {
        return style;
    }

    /**
     * Returns the view's own set if it matches, otherwise the first matching set in the style's
     * list, and null when neither matches or no style was parsed.
     */
    public ResponseAttrs selectAttrs(DeviceInfo deviceInfo) {
        //优先找自身的
        if (responseAttrs.matchesDevice(deviceInfo)) {
            return responseAttrs;
        }
        //再找style的
        if (style != null){
            ResponseAttrs matchAttrs = style.matchAttrs(deviceInfo);
            if(matchAttrs != null){
                return matchAttrs;
            }
        }
        return null;
    }

    public void createHoverAttrs() {
        this.hoverAttrs = new HoverModeAttrs();
    }

    public boolean isHoverEnabled() {
        return hoverEnabled;
    }

    public boolean isResponsive() {
        // True when the view's own set has a constraint; the style is asked only when the own set
        // has none and a style exists.
        boolean isResponse = responseAttrs.isResponsive();
        //RxuiStyle
        if (!isResponse && style != null) {
            isResponse = style.hasResponsive();
        }
        return isResponse;
    }

    public void parseStyle(Context context, AttributeSet attrs) {
        // Without a context nothing is read and the current style is kept.
        if (context == null) {
            return;
        }
        TypedArray rxuiStyleAttr = context.getTheme().
                obtainStyledAttributes(attrs, R.styleable.RxuiStyle, 0, 0);
        if (rxuiStyleAttr != null) {
            // A style is built only when the view sets at least one RxuiStyle attribute, so a
            // previous style, or null, is otherwise kept.
            if (rxuiStyleAttr.getIndexCount() > 0) {
                style = new RxuiStyle(context, rxuiStyleAttr);
            }
            // Recycled whether or not a style was built; RxuiStyle finishes reading the array in
            // its constructor.
            rxuiStyleAttr.recycle();
        }
    }

    public void setCurrentAttrs(ResponseAttrs attrs) {
        currentAttrs = attrs;
    }

    public void setHoverEnabled(boolean enabled) {
        hoverEnabled = enabled;
    }

    @Override
    public String toString() {
        // responseAttrs is null-checked but defaultAttrs is appended directly, which a
        // StringBuffer prints as "null" when the field is null.
        final StringBuffer sb = new StringBuffer("RxuiAttrs{");
        sb.append(" androidAttrs = ").append(defaultAttrs);
        if (responseAttrs != null) {
            sb.append(", responseAttrs = ").append(responseAttrs);
        }
        if (style != null) {
            sb.append(", rxuiStyle = ").append(style.toString());
        }
        sb.append('}');
        String ret = sb.toString();
        sb.setLength(0);
        return ret;
    }
}
