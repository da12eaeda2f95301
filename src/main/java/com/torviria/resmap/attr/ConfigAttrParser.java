/*
 * Records the resource IDs of background, text color, text size and image source when a view is
 * inflated, and resolves the recorded IDs again against the current Resources when the
 * configuration changes. parse runs through AttrParserFactory on a TypedArray built from
 * getAttrIds and stores only the first app resource ID seen for each attribute. applyConfig,
 * called by ConfigMonitor, compares the stored screen size and UI mode strings with the current
 * ones. A screen size change reapplies size, padding, margin and text size; a UI mode change
 * reapplies background, text color and image. Each group is reapplied only when its flags value is
 * enabled.
 */
package com.torviria.resmap.attr;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

import java.util.Objects;

/**
 * 配置变化时重新应用属性
 * 支持 android:background android:textColor android:textSize android:src 以及尺寸、padding、margin
 *
 */
public class ConfigAttrParser implements BaseAttrParser<View> {
    public ConfigAttrParser() {
    }

    /**
     * Non-app IDs map to 0 px, so an unset side or size resolves to zero rather than being
     * skipped.
     */
    private static int toPixelSize(Resources resources, int resId) {
        if (ParserUtil.isAppResourceId(resId)) {
            return resources.getDimensionPixelSize(resId);
        }
        return 0;
    }

    /**
     * True as soon as one ID is an app resource ID; with no arguments it returns false.
     */
    private static boolean hasValidId(int... resIdArray) {
        for (int id : resIdArray) {
            if (ParserUtil.isAppResourceId(id)) {
                return true;
            }
        }
        return false;
    }

    private static void applyBackground(View view, BaseViewAttr attr) {
        Resources resources = view.getResources();
        // The global background wins when global mode is on and it is set; otherwise the standard
        // background is reloaded, and when neither is an app ID the current background is kept.
        if (ViewAttrConstant.globalEnabled && ParserUtil.isAppResourceId(attr.getGlobalBackground())) {
            view.setBackground(resources.getDrawable(attr.getGlobalBackground()));
            VLogUtils.logInfo("ConfigAttrParser","onBackgroundChanged(), global [config-changed] view:" + view);
        } else {
            if (ParserUtil.isAppResourceId(attr.getBackground())) {
                view.setBackground(resources.getDrawable(attr.getBackground()));
                VLogUtils.logInfo("ConfigAttrParser","onBackgroundChanged(), [config-changed] view:" + view);
            }
        }
    }

    public static void applyConfig(View view) {
        // Views that were never parsed have no attribute object and are left as they are.
        BaseViewAttr attr = ParserUtil.getViewAttr(view);
        if (attr == null) {
            return;
        }
        String currentScreenSize = BaseViewAttr.Config.currentScreenSize(view);
        String lastScreenSize = attr.getConfig().getScreenSize();
        // Screen size and UI mode are checked separately, so a rotation alone does not reload
        // colors and a night mode switch alone does not touch dimensions.
        if (!Objects.equals(currentScreenSize, lastScreenSize)) {//宽高限定符变了
            boolean updateSize = ViewAttrConstant.isConfigEnabled(attr.getSizeFlags());
            if (updateSize) {
                applySize(view, attr);
            }
            boolean updatePadding = ViewAttrConstant.isConfigEnabled(attr.getPaddingFlags());
            if (updatePadding) {
                applyPadding(view, attr);
            }
            boolean updateMargin = ViewAttrConstant.isConfigEnabled(attr.getMarginFlags());
            if (updateMargin) {
                applyMargin(view, attr);
            }
            // Text size is reapplied only when both the view and its attribute object are text
            // types and isConfigEnabled accepts the value it is given.
            if (attr instanceof TextViewAttr && view instanceof TextView) {
                boolean updateTextSize = ViewAttrConstant.isConfigEnabled(((TextViewAttr) attr).getHighlightColor());
                if (updateTextSize) {
                    applyTextSize((TextView) view, attr);
                }
            }

            // The new value is stored after applying, so a repeated call with the same
            // configuration does nothing.
            attr.getConfig().setScreenSize(currentScreenSize);
        }
        String currentUiMode = BaseViewAttr.Config.currentUiMode(view);
        String lastUiMode = attr.getConfig().getUiMode();
        if (!Objects.equals(currentUiMode, lastUiMode)) {//主题模式变化了
            boolean updateBackground = ViewAttrConstant.isConfigEnabled(attr.getBackgroundFlags());
            if (updateBackground) {
                applyBackground(view, attr);
            }
            // Text color applies to TextViews, and image resources apply to ImageViews that have
            // an ImageViewAttr.
            if (view instanceof TextView) {
                if (attr instanceof TextViewAttr && ViewAttrConstant.isConfigEnabled(((TextViewAttr) attr).getLinkColor())) {
                    applyTextColor((TextView) view, attr);
                }
            } else if (view instanceof ImageView) {
                if (attr instanceof ImageViewAttr) {
                    boolean updateImage = ViewAttrConstant.isConfigEnabled(((ImageViewAttr) attr).getImageFlags());
                    if (updateImage) {
                        applyImageRes((ImageView) view, attr);
                    }
                }
            }

            attr.getConfig().setUiMode(currentUiMode);
        }
    }

    private static void applyImageRes(ImageView view, BaseViewAttr attr) {
        if (!(attr instanceof ImageViewAttr)) {
            return;
        }
        ImageViewAttr imageAttr = (ImageViewAttr) attr;
        if (ParserUtil.isAppResourceId(imageAttr.getImageRes())) {
            // setImageResource reloads the drawable from the current Resources, so night or other
            // qualified variants are picked up.
            view.setImageResource(imageAttr.getImageRes());
            VLogUtils.logInfo("ConfigAttrParser","onImageViewChanged(), [config-changed] view:" + view);
        }
    }

    private static void applyMargin(View view, BaseViewAttr attr) {
        Resources resources = view.getResources();
        int top = 0, bottom = 0;
        int start = 0, end = 0;
        ParserUtil.EdgeParam marginParam = attr.getMarginParam();
        // With all set and start holding an app ID, that one dimension goes to all four sides;
        // otherwise each side is resolved on its own, and a side with no app ID becomes 0.
        if (marginParam.all && ParserUtil.isAppResourceId(marginParam.start)) {
            top = end = start = bottom = toPixelSize(resources, marginParam.start);
        } else {
            //任意为应用资源ID，则生效
            if (hasValidId(marginParam.left, marginParam.right, marginParam.top, marginParam.bottom, marginParam.startEnd, marginParam.endEnd)) {
                top = toPixelSize(resources, marginParam.top);
                bottom = toPixelSize(resources, marginParam.bottom);
                if (marginParam.relative) {
                    start = toPixelSize(resources, marginParam.startEnd);
                    end = toPixelSize(resources, marginParam.endEnd);
                } else {
                    start = toPixelSize(resources, marginParam.left);
                    end = toPixelSize(resources, marginParam.right);
                }
            }
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views whose layout params are not MarginLayoutParams keep their margins, and so do views
        // with no layout params yet.
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lp;
        //与当前值相同则无需更新
        boolean unchanged = layoutParams.topMargin == top && layoutParams.bottomMargin == bottom;
        if (unchanged) {
            if (marginParam.relative) {
                unchanged = layoutParams.getMarginStart() == start && layoutParams.getMarginEnd() == end;
            } else {
                unchanged = layoutParams.leftMargin == start && layoutParams.rightMargin == end;
            }
        }
        if (unchanged) {
            return;
        }

        layoutParams.topMargin = top;
        layoutParams.bottomMargin = bottom;

        // Relative margins go through setMarginStart and setMarginEnd so they follow layout
        // direction; otherwise start and end mean left and right.
        if (marginParam.relative) {
            layoutParams.setMarginStart(start);
            layoutParams.setMarginEnd(end);
        } else {
            layoutParams.leftMargin = start;
            layoutParams.rightMargin = end;
        }
        // requestLayout is needed because changing LayoutParams fields alone does not start a new
        // layout pass.
        view.requestLayout();

        VLogUtils.logInfo("ConfigAttrParser","onMarginChanged(), [config-changed] view:" + view);
    }

    private static void applyPadding(View view, BaseViewAttr attr) {
        Resources resources = view.getResources();
        ParserUtil.EdgeParam paddingParam = attr.getPaddingParam();
        // Unlike applyMargin, there is no comparison with the current padding: setPadding or
        // setPaddingRelative runs whenever an ID is valid. all uses start for every side, as in
        // applyMargin.
        if (paddingParam.all && ParserUtil.isAppResourceId(paddingParam.start)) {
            int pixel = toPixelSize(resources, paddingParam.start);
            view.setPadding(pixel, pixel, pixel, pixel);
        } else {
            //任意为应用资源ID，则生效
            if (hasValidId(paddingParam.left, paddingParam.right, paddingParam.top, paddingParam.bottom, paddingParam.startEnd, paddingParam.endEnd)) {
                int top = toPixelSize(resources, paddingParam.top);
                int bottom = toPixelSize(resources, paddingParam.bottom);
                // setPaddingRelative swaps start and end in right-to-left layouts; for example,
                // startEnd resolving to 16 px becomes the right padding there.
                if (paddingParam.relative) {
                    int start = toPixelSize(resources, paddingParam.startEnd);
                    int end = toPixelSize(resources, paddingParam.endEnd);
                    view.setPaddingRelative(start, top, end, bottom);
                } else {
                    int left = toPixelSize(resources, paddingParam.left);
                    int right = toPixelSize(resources, paddingParam.right);
                    view.setPadding(left, top, right, bottom);
                }

                VLogUtils.logInfo("ConfigAttrParser","onPaddingChanged(), [config-changed] view:" + view);
            }
        }
    }

    private static void applySize(View view, BaseViewAttr attr) {
        Resources resources = view.getResources();
        // Runs only if width or height holds an app ID; minimum sizes are reset too, even when the
        // view has no layout params yet.
        if (hasValidId(attr.getWidth(), attr.getHeight())) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.width = toPixelSize(resources, attr.getWidth());
                params.height = toPixelSize(resources, attr.getHeight());
            }
            view.setMinimumWidth(toPixelSize(resources, attr.getMinWidth()));
            view.setMinimumHeight(toPixelSize(resources, attr.getMinHeight()));

            view.requestLayout();

            VLogUtils.logInfo("ConfigAttrParser","onSizeChanged(), [config-changed] view:" + view);
        }
    }

    private static void applyTextColor(TextView view, BaseViewAttr attr) {
        if (!(attr instanceof TextViewAttr)) {
            return;
        }
        TextViewAttr textViewAttr = (TextViewAttr) attr;
        Resources resources = view.getResources();
        if (ViewAttrConstant.globalEnabled && ParserUtil.isAppResourceId(textViewAttr.getHintColorRes())) {
            // getColorStateList keeps the pressed, disabled and other state colors of a selector
            // resource instead of a single color.
            view.setTextColor(resources.getColorStateList(textViewAttr.getHintColorRes()));
            VLogUtils.logInfo("ConfigAttrParser","onTextColorChanged(), global [config-changed] view:" + view);
        } else {
            int textColorRes = textViewAttr.getTextColorRes();
            if (ParserUtil.isAppResourceId(textColorRes)) {
                view.setTextColor(resources.getColorStateList(textColorRes));

                VLogUtils.logInfo("ConfigAttrParser","onTextColorChanged(), [config-changed] view:" + view);
            }
        }
    }

    private static void applyTextSize(TextView view, BaseViewAttr attr) {
        if (!(attr instanceof TextViewAttr)) {
            return;
        }
        TextViewAttr textViewAttr = (TextViewAttr) attr;
        Resources resources = view.getResources();
        if (ParserUtil.isAppResourceId(textViewAttr.getTextSizeRes())) {
            //以像素为单位设置字号
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(textViewAttr.getTextSizeRes()));
            VLogUtils.logInfo("ConfigAttrParser","onTextSizeChanged(), [config-changed] view:" + view);
        }
    }

    private void readImageSrc(View view, TypedArray typedArray, BaseViewAttr attr) {
        if (!(view instanceof ImageView)) {
            return;
        }

        if (!(attr instanceof ImageViewAttr)) {
            return;
        }

        TypedArray array = typedArray;

        int src = array.getResourceId(R.styleable.ViewAttr_android_src, 0);
        if (ParserUtil.isAppResourceId(src)) {
            ImageViewAttr textViewAttr = (ImageViewAttr) attr;
            // Only the first recorded source is kept, so a later parse of the same view does not
            // replace it.
            if (textViewAttr.getImageRes() == 0) {
                textViewAttr.setImageRes(src);
            }
        }
    }

    private void readTextAttrs(View view, TypedArray typedArray, BaseViewAttr attr) {
        if (!(view instanceof TextView)) {
            return;
        }

        if (!(attr instanceof TextViewAttr)) {
            return;
        }

        TypedArray array = typedArray;

        // Resource IDs, not resolved colors or sizes, are stored so they can be resolved again for
        // a new configuration; literal values give 0 and are ignored.
        int textColor = array.getResourceId(R.styleable.ViewAttr_android_textColor, 0);
        if (ParserUtil.isAppResourceId(textColor)) {
            TextViewAttr textViewAttr = (TextViewAttr) attr;
            if (textViewAttr.getTextColorRes() == 0) {
                textViewAttr.setTextColorRes(textColor);
            }
        }

        int textSize = array.getResourceId(R.styleable.ViewAttr_android_textSize, 0);
        if (ParserUtil.isAppResourceId(textSize)) {
            TextViewAttr textViewAttr = (TextViewAttr) attr;
            if (textViewAttr.getTextSizeRes() == 0) {
                textViewAttr.setTextSizeRes(textSize);
            }
        }
    }

    @Override
    public void parse(View view, TypedArray typedArray, ResourcesBridge resources) {
        BaseViewAttr attr = ParserUtil.getViewAttr(view);
        if (attr == null) {
            return;
        }
        // As with the text and image attributes, only the first app resource ID is kept.
        int background = typedArray.getResourceId(R.styleable.ViewAttr_android_background, 0);
        if (ParserUtil.isAppResourceId(background)) {
            if (attr.getBackground() == 0) {
                attr.setBackground(background);
            }
        }

        readTextAttrs(view, typedArray, attr);

        readImageSrc(view, typedArray, attr);
    }


    @Override
    public int[] getAttrIds() {
        // The R.styleable.ViewAttr_android_* indices read in parse are positions in this array.
        return R.styleable.ViewAttr;
    }
}
