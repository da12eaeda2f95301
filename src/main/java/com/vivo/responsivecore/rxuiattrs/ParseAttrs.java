/*
 * Turns a view's XML attributes into a ResponseAttrs that carries a ResponsiveState and a
 * BannerAttrs. parseAndroidAttrs reads the standard android layout attributes through a TypedArray
 * that it obtains and recycles itself. parseResponseAttrs reads the responsive attributes by name
 * straight from the AttributeSet, and resolves dimension references and literal dp, dip, sp or px
 * strings through resolveDimensionAttr, dpToPx and spToPx. parseResponseAttrsFromArray reads the
 * same attributes from a ResponseAttr TypedArray supplied by the caller, does not recycle it, and
 * lets a style named by rxui_style_responsive replace the responsive state. Both responsive paths
 * finish by building the banner settings.
 */
package com.vivo.responsivecore.rxuiattrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.rxuiattrs.impl.ResponsiveState;
import com.vivo.rxui.util.LogUtils;

/**
 * A stateless set of static helpers; each call builds fresh result objects and shares nothing with
 * other calls.
 */
public class ParseAttrs {
    private final static String TAG = "ParseAttrs";

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel, which works because callers only
     * pass non-negative values; for example, density 1.5 and 3dp give 4.5 + 0.5 = 5.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5f);
    }

    /**
     * Returns a pixel size for one attribute. A resource reference is resolved through
     * getDimensionPixelSize; otherwise the raw text is parsed when it ends in dp, dip, sp or px.
     * Anything else, such as "2in", a bare number, a negative value or unparseable text, yields
     * defValue, so callers compare against defValue to detect "not given". For example, "16dp" at
     * density 2.0 gives 16 × 2 + 0.5 = 32.5, truncated to 32, and "10.7px" gives 10.
     */
    private static int resolveDimensionAttr(AttributeSet attrs, Context ctx, String nameSpace, String attName, int defValue) {
        // getAttributeResourceValue returns defValue when the attribute is missing or is not a
        // reference, so any other value is taken as a dimension resource id.
        int value = attrs.getAttributeResourceValue(nameSpace, attName, defValue);
        if (value != defValue) {
            return ctx.getResources().getDimensionPixelSize(value);
        }
        if (value == defValue) {
            // Reached only when no reference was found; getAttributeValue gives the raw text, or
            // null when the attribute is absent, and isEmpty treats null as nothing to parse.
            String preVal = attrs.getAttributeValue(nameSpace, attName);
            if (!TextUtils.isEmpty(preVal)) {
                if (preVal.endsWith("dp")) {
                    // replace strips the unit and leaves the number. parseFloatSafe returns -1 on
                    // failure, and the >= 0 check then keeps defValue both for bad text and for
                    // negative values such as "-4dp".
                    float fp = parseFloatSafe(preVal.replace("dp", ""));
                    if (fp >= 0.f) {
                        value = dpToPx(ctx, fp);
                    }
                } else if (preVal.endsWith("dip")) {
                    float fp = parseFloatSafe(preVal.replace("dip", ""));
                    if (fp >= 0.f) {
                        value = dpToPx(ctx, fp);
                    }
                } else if (preVal.endsWith("sp")) {
                    float fp = parseFloatSafe(preVal.replace("sp", ""));
                    if (fp >= 0.f) {
                        value = spToPx(ctx, fp);
                    }
                } else if (preVal.endsWith("px")) {
                    // px is taken as written, and the cast drops the fraction instead of rounding
                    // it.
                    float fp = parseFloatSafe(preVal.replace("px", ""));
                    if (fp >= 0.f) {
                        value = (int) fp;
                    }
                }

            }
        }
        return value;
    }

    /**
     * Never returns null: when attrs or context is null it returns an empty ResponseAttrs, whereas
     * the two responsive parsers return null for missing input.
     */
    public static ResponseAttrs parseAndroidAttrs(AttributeSet attrs, Context context) {
        ResponseAttrs responseAttrs = new ResponseAttrs();
        if (attrs == null || context == null) {
            return responseAttrs;
        }
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.AndroidAttrs, 0, 0);
        // -3 matches neither MATCH_PARENT (-1) nor WRAP_CONTENT (-2), so it marks width or height
        // as not set; getLayoutDimension returns those two constants for the keywords and pixel
        // sizes for dimensions.
        responseAttrs.setLayoutWidth(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_width, -3));
        responseAttrs.setLayoutHeight(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_height, -3));
        responseAttrs.setMinHeight(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_minHeight, 0));
        responseAttrs.setMinWidth(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_minWidth, 0));
        responseAttrs.setLayoutMargin(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_margin, 0));
        responseAttrs.setLayoutMarginTop(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_marginTop, 0));
        responseAttrs.setLayoutMarginBottom(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_marginBottom, 0));
        responseAttrs.setLayoutMarginStart(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_marginStart, 0));
        responseAttrs.setLayoutMarginEnd(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_layout_marginEnd, 0));
        responseAttrs.setPadding(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_padding, 0));
        responseAttrs.setPaddingTop(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_paddingTop, 0));
        responseAttrs.setPaddingBottom(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_paddingBottom, 0));
        responseAttrs.setPaddingStart(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_paddingStart, 0));
        responseAttrs.setPaddingEnd(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_paddingEnd, 0));
        // layout_weight is read as a float here, whereas the responsive parsers read
        // response_layout_weight as an integer.
        responseAttrs.setLayoutWeight(typedArray.getFloat(
                R.styleable.AndroidAttrs_android_layout_weight, 0.f));
        responseAttrs.setBackground(typedArray.getResourceId(
                R.styleable.AndroidAttrs_android_background, 0));
        responseAttrs.setTextColor(typedArray.getResourceId(
                R.styleable.AndroidAttrs_android_textColor, 0));
        responseAttrs.setTextSize(typedArray.getLayoutDimension(
                R.styleable.AndroidAttrs_android_textSize, 0));
        // -1 marks orientation as unset, because LinearLayout uses 0 for horizontal and 1 for
        // vertical.
        responseAttrs.setOrientation(typedArray.getInt(R.styleable.AndroidAttrs_android_orientation, -1));
        // android:visibility is stored through setTextStyle and is 0 when absent; the responsive
        // parsers store response_visible the same way.
        responseAttrs.setTextStyle(typedArray.getInt(
                R.styleable.AndroidAttrs_android_visibility, 0));
        // The column count comes from the first nonzero value among android numColumns, res-auto
        // spanCount and rxui num_columns, tried in that order. An explicit 0 counts as missing and
        // lets the next source through; for example, spanCount 3 with no numColumns gives 3.
        int numColumns = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 0);
        if (numColumns == 0) {
            numColumns = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "spanCount", 0);
        }
        if (numColumns == 0) {
            numColumns = attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "num_columns", 0);
        }
        responseAttrs.setNumColumns(numColumns);
        // Recycled only after the last read from the array, since a TypedArray must not be read
        // once recycled; the column reads above use attrs, not the array.
        typedArray.recycle();
        return responseAttrs;
    }

    /**
     * Converts text to a float, or returns -1 and logs on any Throwable, including a null string.
     * Callers reject negatives, so -1 never becomes a size.
     */
    private static float parseFloatSafe(String strVal) {
        float value = -1f;
        try {
            value = Float.parseFloat(strVal);
        } catch (Throwable t) {
            LogUtils.e(TAG, "parseInt t :" + t.getMessage());
        }
        return value;
    }


    /**
     * Returns null when attrs is null. context is not checked, but resolveDimensionAttr uses it
     * whenever an attribute holds a dimension reference or a unit string, so it must be non-null
     * in that case.
     */
    public static ResponseAttrs parseResponseAttrs(AttributeSet attrs, Context context) {
        ResponseAttrs responseAttrs = null;
        if (attrs != null) {
            responseAttrs = new ResponseAttrs();
            // The four state values come from the res-auto namespace and default to 0, while the
            // size bounds below and every other attribute in this method use the rxui namespace.
            int status = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "responsive_status", 0);
            int device = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "responsive_device", 0);
            int os = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "responsive_os", 0);
            int model = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "responsive_model", 0);
            ResponsiveState responsiveState = new ResponsiveState(status, device, os, model);
            responseAttrs.setResponsiveState(responsiveState);
            // minH is reused for all four bounds; each bound is 0 when its attribute is absent or
            // is not a usable dimension.
            int minH = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "responsive_minHeight", 0);
            responsiveState.setMinHeight(minH);
            minH = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "responsive_maxHeight", 0);
            responsiveState.setMaxHeight(minH);
            minH = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "responsive_maxWidth", 0);
            responsiveState.setMaxWidth(minH);
            minH = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "responsive_minWidth", 0);
            responsiveState.setMinWidth(minH);

            // -3 marks an attribute that is not a resolvable dimension
            int attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_layout_width", -3);
            // No dimension was found, so the text is matched against layout keywords: match_parent
            // and fill_parent become MATCH_PARENT (-1), wrap_content becomes WRAP_CONTENT (-2),
            // and any other text leaves -3 as "not set".
            if (attrsHeight == -3) {
                String width = attrs.getAttributeValue("http://schemas.android.com/apk/rxui", "response_layout_width");
                if (TextUtils.equals(width, "match_parent") || TextUtils.equals(width, "fill_parent")) {
                    attrsHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (TextUtils.equals(width, "wrap_content")) {
                    attrsHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
            // attrsHeight holds the width at this point; the same variable is reused for every
            // dimension below.
            responseAttrs.setLayoutWidth(attrsHeight);
            // The height gets the same keyword fallback as the width.
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_layout_height", -3);
            if (attrsHeight == -3) {
                String height = attrs.getAttributeValue("http://schemas.android.com/apk/rxui", "response_layout_height");
                if (TextUtils.equals(height, "match_parent") || TextUtils.equals(height, "fill_parent")) {
                    attrsHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (TextUtils.equals(height, "wrap_content")) {
                    attrsHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
            responseAttrs.setLayoutHeight(attrsHeight);
            // The remaining sizes default to 0 when absent or unparseable, so an explicit 0 and a
            // missing value look the same to later code.
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_minHeight", 0);
            responseAttrs.setMinHeight(attrsHeight);
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_minWidth", 0);
            responseAttrs.setMinWidth(attrsHeight);
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_layout_margin", 0);
            responseAttrs.setLayoutMargin(attrsHeight);
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_layout_marginTop", 0);
            responseAttrs.setLayoutMarginTop(attrsHeight);
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_layout_marginBottom", 0);
            responseAttrs.setLayoutMarginBottom(attrsHeight);
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_layout_marginStart", 0);
            responseAttrs.setLayoutMarginStart(attrsHeight);
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_layout_marginEnd", 0);
            responseAttrs.setLayoutMarginEnd(attrsHeight);
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_padding", 0);
            responseAttrs.setPadding(attrsHeight);
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_paddingTop", 0);
            responseAttrs.setPaddingTop(attrsHeight);
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_paddingBottom", 0);
            responseAttrs.setPaddingBottom(attrsHeight);
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_paddingStart", 0);
            responseAttrs.setPaddingStart(attrsHeight);
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_paddingEnd", 0);
            responseAttrs.setPaddingEnd(attrsHeight);
            // Background and text color are kept only as resource ids; a literal such as a hex
            // color is not a reference and gives 0.
            int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_background", 0);
            responseAttrs.setBackground(res);
            res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "response_textColor", 0);
            responseAttrs.setTextColor(res);
            // Text size goes through resolveDimensionAttr, so "14sp" is scaled by scaledDensity
            // and a reference resolves to pixels.
            attrsHeight = resolveDimensionAttr(attrs, context, "http://schemas.android.com/apk/rxui", "response_textSize", 0);
            responseAttrs.setTextSize(attrsHeight);
            // Read directly with no fallback, unlike parseAndroidAttrs, which also tries
            // numColumns and spanCount.
            int column = attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "response_num_columns", 0);
            responseAttrs.setNumColumns(column);
            // width_proportion is stored through setWeight and height_proportion through setScale;
            // both are 0 when absent.
            float weight = attrs.getAttributeFloatValue("http://schemas.android.com/apk/rxui", "width_proportion", 0);
            responseAttrs.setWeight(weight);
            weight = attrs.getAttributeFloatValue("http://schemas.android.com/apk/rxui", "height_proportion", 0);
            responseAttrs.setScale(weight);
            // The hover "synchronized" flag is stored through setBannerVisible, and the "async"
            // flag further down through setEnabled.
            boolean boolValue = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/rxui", "response_hover_ab_synchronized", false);
            responseAttrs.setBannerVisible(boolValue);
            // -1 stands for unset. If no integer is found, the raw text is compared, so "vertical"
            // maps to LinearLayout.VERTICAL (1), "horizontal" maps to HORIZONTAL (0), and any
            // other text leaves -1.
            int orient = attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "response_orientation", -1);
            if (orient == -1) {
                String orientation = attrs.getAttributeValue("http://schemas.android.com/apk/rxui", "response_orientation");
                if (TextUtils.equals(orientation, "vertical")) {
                    orient = LinearLayout.VERTICAL;
                } else if (TextUtils.equals(orientation, "horizontal")) {
                    orient = LinearLayout.HORIZONTAL;
                }
            }
            responseAttrs.setOrientation(orient);
            // response_layout_weight is read as an integer, unlike the float android layout_weight
            // in parseAndroidAttrs.
            column = attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "response_layout_weight", 0);
            responseAttrs.setLayoutWeight(column);
            // The resource id of hover_content is stored through setLayoutGravity and that of
            // hover_controller through setGravity; 0 means no reference.
            res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "hover_content", 0);
            responseAttrs.setLayoutGravity(res);
            res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "hover_controller", 0);
            responseAttrs.setGravity(res);
            boolValue = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/rxui", "response_hover_ab_async", false);
            responseAttrs.setEnabled(boolValue);
            // Animation resource ids, 0 when absent or not a reference.
            res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "appear_anim", 0);
            responseAttrs.setAppearAnim(res);
            res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "disappear_anim", 0);
            responseAttrs.setDisappearAnim(res);
            // response_visible is stored through setTextStyle, matching how parseAndroidAttrs
            // stores android:visibility.
            column = attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "response_visible", 0);
            responseAttrs.setTextStyle(column);
            //解析banner样式
            parseBannerAttrs(responseAttrs, attrs);
        }
        return responseAttrs;
    }

    /**
     * 解析banner 负责属性配置
     */
    private static void parseBannerAttrs(ResponseAttrs responseAttrs, AttributeSet attrs) {
        // Builds a BannerAttrs on every call, even when no banner attribute is present, in which
        // case it holds only the defaults. Item and dot sizes, margins and dot drawables are kept
        // as resource ids, so a literal like "8dp" is not a reference and falls back to the
        // default: -1 for sizes and drawables, 0 for the two margins.
        BannerAttrs bannerAttrs = new BannerAttrs();
        boolean isBannerAdapt = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/rxui", "banner_adapt", false);
        bannerAttrs.setBannerAdapt(isBannerAdapt);
        // Read as a float, so values such as 1.5 are kept; -1 marks it unset.
        float bannerItemNum = attrs.getAttributeFloatValue("http://schemas.android.com/apk/rxui", "banner_item_num", -1);
        bannerAttrs.setBannerItemNum(bannerItemNum);
        int bannerWidth = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "banner_item_width", -1);
        bannerAttrs.setBannerWidth(bannerWidth);
        int bannerHeight = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "banner_item_height", -1);
        bannerAttrs.setBannerHeight(bannerHeight);
        int itemMargin = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "banner_item_margin", 0);
        bannerAttrs.setItemMargin(itemMargin);
        int defaultType = attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "banner_default_type", -1);
        bannerAttrs.setDefaultType(defaultType);
        boolean isShowDots = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/rxui", "banner_show_dots", false);
        bannerAttrs.setShowDots(isShowDots);
        int dotCounts = attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "banner_dots_count", -1);
        bannerAttrs.setDotsCount(dotCounts);
        int focusDotRef = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "banner_focus_dot", -1);
        bannerAttrs.setFocusDotRef(focusDotRef);
        int normalDotRef = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "banner_normal_dot", -1);
        bannerAttrs.setNormalDotRef(normalDotRef);
        int dotMargin = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "banner_dot_margin", 0);
        bannerAttrs.setDotMargin(dotMargin);
        int dotWidth = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "banner_dot_width", -1);
        bannerAttrs.setDotWidth(dotWidth);
        int dotHeight = attrs.getAttributeResourceValue("http://schemas.android.com/apk/rxui", "banner_dot_height", -1);
        bannerAttrs.setDotHeight(dotHeight);
        boolean isAutoLoop = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/rxui", "banner_auto_loop", false);
        bannerAttrs.setAutoLoop(isAutoLoop);
        int loopDuration = attrs.getAttributeIntValue("http://schemas.android.com/apk/rxui", "banner_loop_duration", -1);
        bannerAttrs.setLoopDuration(loopDuration);
        responseAttrs.setBanner(bannerAttrs);
    }


    /**
     * 解析banner 负责属性配置
     */
    private static void parseBannerAttrsFromArray(ResponseAttrs responseAttrs, TypedArray ctx) {
        // Mirrors parseBannerAttrs for an obtained TypedArray and uses the same defaults.
        // getResourceId returns the default unless the value is a reference, so literal sizes fall
        // back here too.
        BannerAttrs bannerAttrs = new BannerAttrs();
        boolean isBannerAdapt = ctx.getBoolean(R.styleable.ResponseAttr_banner_adapt, false);
        bannerAttrs.setBannerAdapt(isBannerAdapt);
        float bannerItemNum = ctx.getFloat(R.styleable.ResponseAttr_banner_item_num, -1);
        bannerAttrs.setBannerItemNum(bannerItemNum);
        int bannerWidth = ctx.getResourceId(R.styleable.ResponseAttr_banner_item_width, -1);
        bannerAttrs.setBannerWidth(bannerWidth);
        int bannerHeight = ctx.getResourceId(R.styleable.ResponseAttr_banner_item_height, -1);
        bannerAttrs.setBannerHeight(bannerHeight);
        int itemMargin = ctx.getResourceId(R.styleable.ResponseAttr_banner_item_margin, 0);
        bannerAttrs.setItemMargin(itemMargin);
        int defaultType = ctx.getInt(R.styleable.ResponseAttr_banner_default_type, -1);
        bannerAttrs.setDefaultType(defaultType);
        boolean isShowDots = ctx.getBoolean(R.styleable.ResponseAttr_banner_show_dots, false);
        bannerAttrs.setShowDots(isShowDots);
        int dotCounts = ctx.getInt(R.styleable.ResponseAttr_banner_dots_count, -1);
        bannerAttrs.setDotsCount(dotCounts);
        int focusDotRef = ctx.getResourceId(R.styleable.ResponseAttr_banner_focus_dot, -1);
        bannerAttrs.setFocusDotRef(focusDotRef);
        int normalDotRef = ctx.getResourceId(R.styleable.ResponseAttr_banner_normal_dot, -1);
        bannerAttrs.setNormalDotRef(normalDotRef);
        int dotMargin = ctx.getResourceId(R.styleable.ResponseAttr_banner_dot_margin, 0);
        bannerAttrs.setDotMargin(dotMargin);
        int dotWidth = ctx.getResourceId(R.styleable.ResponseAttr_banner_dot_width, -1);
        bannerAttrs.setDotWidth(dotWidth);
        int dotHeight = ctx.getResourceId(R.styleable.ResponseAttr_banner_dot_height, -1);
        bannerAttrs.setDotHeight(dotHeight);
        boolean isAutoLoop = ctx.getBoolean(R.styleable.ResponseAttr_banner_auto_loop, false);
        bannerAttrs.setAutoLoop(isAutoLoop);
        int loopDuration = ctx.getInt(R.styleable.ResponseAttr_banner_loop_duration, -1);
        bannerAttrs.setLoopDuration(loopDuration);
        responseAttrs.setBanner(bannerAttrs);
    }

    /**
     * Returns null when the array is null or holds no values. ctx is read but never recycled here,
     * so the caller keeps that duty. context is needed only to resolve the rxui_style_responsive
     * style; with a null context, that override is skipped.
     */
    public static ResponseAttrs parseResponseAttrsFromArray(Context context, TypedArray ctx) {
        if (ctx == null || ctx.getIndexCount() <= 0) {
            return null;
        }
        ResponseAttrs responseAttrs = new ResponseAttrs();

        int status = ctx.getInt(R.styleable.ResponseAttr_responsive_status, 0);
        int device = ctx.getInt(R.styleable.ResponseAttr_responsive_device, 0);
        int os = ctx.getInt(R.styleable.ResponseAttr_responsive_os, 0);
        int model = ctx.getInt(R.styleable.ResponseAttr_responsive_model, 0);
        ResponsiveState responsiveState = new ResponsiveState(status, device, os, model);
        int value = ctx.getLayoutDimension(R.styleable.ResponseAttr_responsive_minHeight, 0);
        responsiveState.setMinHeight(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_responsive_maxHeight, 0);
        responsiveState.setMaxHeight(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_responsive_maxWidth, 0);
        responsiveState.setMaxWidth(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_responsive_minWidth, 0);
        responsiveState.setMinWidth(value);
        // rxui_style_responsive may name a style resource; when it is present (id > 0) and a
        // context exists, that style's responsive values replace the ones read from the view
        // above.
        int responsive = ctx.getResourceId(R.styleable.ResponseAttr_rxui_style_responsive, 0);
        if (responsive > 0 && context != null) {
            TypedArray stateArray = context.getTheme().obtainStyledAttributes(responsive, R.styleable.ResponseAttr);
            if (stateArray != null) {
                // Once the style has any ResponseAttr value, all eight state values are
                // overwritten, and any the style leaves out become 0. For example, a view with
                // responsive_minWidth 300dp whose style sets only responsive_status ends up with
                // minWidth 0.
                if (stateArray.getIndexCount() > 0) {
                    int themeStatus = stateArray.getInt(R.styleable.ResponseAttr_responsive_status, 0);
                    responsiveState.setStatus(themeStatus);
                    int themeDevice = stateArray.getInt(R.styleable.ResponseAttr_responsive_device, 0);
                    responsiveState.setDevice(themeDevice);
                    int themeOs = stateArray.getInt(R.styleable.ResponseAttr_responsive_os, 0);
                    responsiveState.setOs(themeOs);

                    int themeModel = stateArray.getInt(R.styleable.ResponseAttr_responsive_model, 0);
                    responsiveState.setModel(themeModel);

                    value = stateArray.getLayoutDimension(R.styleable.ResponseAttr_responsive_minHeight, 0);
                    responsiveState.setMinHeight(value);
                    value = stateArray.getLayoutDimension(R.styleable.ResponseAttr_responsive_maxHeight, 0);
                    responsiveState.setMaxHeight(value);
                    value = stateArray.getLayoutDimension(R.styleable.ResponseAttr_responsive_maxWidth, 0);
                    responsiveState.setMaxWidth(value);
                    value = stateArray.getLayoutDimension(R.styleable.ResponseAttr_responsive_minWidth, 0);
                    responsiveState.setMinWidth(value);
                }
                // Recycled whether or not it held values; ctx is left for the caller.
                stateArray.recycle();
            }
        }
        responseAttrs.setResponsiveState(responsiveState);

        // getLayoutDimension already turns match_parent and wrap_content into -1 and -2, so no
        // text fallback is needed here; -3 still marks width or height as unset.
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_layout_width, -3);
        responseAttrs.setLayoutWidth(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_layout_height, -3);
        responseAttrs.setLayoutHeight(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_minHeight, 0);
        responseAttrs.setMinHeight(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_minWidth, 0);
        responseAttrs.setMinWidth(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_layout_margin, 0);
        responseAttrs.setLayoutMargin(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_layout_marginTop, 0);
        responseAttrs.setLayoutMarginTop(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_layout_marginBottom, 0);
        responseAttrs.setLayoutMarginBottom(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_layout_marginStart, 0);
        responseAttrs.setLayoutMarginStart(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_layout_marginEnd, 0);
        responseAttrs.setLayoutMarginEnd(value);

        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_padding, 0);
        responseAttrs.setPadding(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_paddingTop, 0);
        responseAttrs.setPaddingTop(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_paddingBottom, 0);
        responseAttrs.setPaddingBottom(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_paddingStart, 0);
        responseAttrs.setPaddingStart(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_paddingEnd, 0);
        responseAttrs.setPaddingEnd(value);

        // Background and text color stay resource ids, 0 when absent or given as a literal.
        value = ctx.getResourceId(R.styleable.ResponseAttr_response_background, 0);
        responseAttrs.setBackground(value);
        value = ctx.getResourceId(R.styleable.ResponseAttr_response_textColor, 0);
        responseAttrs.setTextColor(value);
        value = ctx.getLayoutDimension(R.styleable.ResponseAttr_response_textSize, 0);
        responseAttrs.setTextSize(value);

        value = ctx.getInt(R.styleable.ResponseAttr_response_num_columns, 0);
        responseAttrs.setNumColumns(value);

        // response_visible goes to setTextStyle, and response_layout_weight below goes to
        // setLayoutWeight as an integer, as in parseResponseAttrs.
        value = ctx.getInt(R.styleable.ResponseAttr_response_visible, 0);
        responseAttrs.setTextStyle(value);

        value = ctx.getInt(R.styleable.ResponseAttr_response_layout_weight, 0);
        responseAttrs.setLayoutWeight(value);

        // Same fallback as parseResponseAttrs: an integer first, then the raw string "vertical" or
        // "horizontal", otherwise -1.
        value = ctx.getInt(R.styleable.ResponseAttr_response_orientation, -1);
        if (value == -1) {
            String orientation = ctx.getString(R.styleable.ResponseAttr_response_orientation);
            if (TextUtils.equals(orientation, "vertical")) {
                value = LinearLayout.VERTICAL;
            } else if (TextUtils.equals(orientation, "horizontal")) {
                value = LinearLayout.HORIZONTAL;
            }
        }
        responseAttrs.setOrientation(value);
        // width_proportion is stored through setWeight and height_proportion through setScale,
        // each 0 when absent.
        float weight = ctx.getFloat(R.styleable.ResponseAttr_width_proportion, 0);
        responseAttrs.setWeight(weight);
        weight = ctx.getFloat(R.styleable.ResponseAttr_height_proportion, 0);
        responseAttrs.setScale(weight);

        // As in the AttributeSet path, async is stored through setEnabled and synchronized through
        // setBannerVisible.
        boolean boolValue = ctx.getBoolean(R.styleable.ResponseAttr_response_hover_ab_async, false);
        responseAttrs.setEnabled(boolValue);
        boolValue = ctx.getBoolean(R.styleable.ResponseAttr_response_hover_ab_synchronized, false);
        responseAttrs.setBannerVisible(boolValue);
        // hover_content goes to setLayoutGravity and hover_controller to setGravity, as resource
        // ids with 0 for none.
        value = ctx.getResourceId(R.styleable.ResponseAttr_hover_content, 0);
        responseAttrs.setLayoutGravity(value);
        value = ctx.getResourceId(R.styleable.ResponseAttr_hover_controller, 0);
        responseAttrs.setGravity(value);
        value = ctx.getResourceId(R.styleable.ResponseAttr_appear_anim, 0);
        responseAttrs.setAppearAnim(value);
        value = ctx.getResourceId(R.styleable.ResponseAttr_disappear_anim, 0);
        responseAttrs.setDisappearAnim(value);

        //解析banner
        parseBannerAttrsFromArray(responseAttrs, ctx);
        return responseAttrs;
    }

    /**
     * Works like dpToPx but uses scaledDensity; for example, scaledDensity 2.0 and 14sp give 28 +
     * 0.5 = 28.5, which the cast turns into 28.
     */
    private static int spToPx(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (scaledDensity * sp + 0.5f);
    }
}
