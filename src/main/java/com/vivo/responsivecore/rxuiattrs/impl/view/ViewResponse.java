/*
 * Computes a view's size, weight, minimum sizes, background, margins and padding. It starts from
 * the default attribute set and, when showing, lets the response set override each value, then
 * writes the results to the view. Dimension attributes hold resource ids that resolveDimension
 * turns into pixels, with small values falling back to raw pixels. It also plays any show or hide
 * animation and hands TextViews to the TextView handler. It then updates hover mode and runs the
 * async-layout and banner handlers when the current or extended attributes ask for them.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.IViewResponse;
import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverModeAttrs;
import com.vivo.rxui.view.splitview.animate.AnimationOrAnimator;

/**
 * 可以支持所有类型View的自规格变化
 */
public class ViewResponse implements IViewResponse {
    private final String tag = "ViewResponse";

    /**
     * Hiding reapplies the default attributes, so a show followed by a hide returns the view to
     * its default values. A value left unset in both sets leaves the matching view property
     * untouched, except padding, which is always written. Always returns false.
     */
    @Override
    public boolean applyResponse(View view, boolean isShow, RxuiAttrs attrs) {
        Resources resources = view.getContext().getResources();
        // -3 表示未设定的宽高
        int localWidth = -3;
        int localHeight = -3;
        // Weight, minimum sizes, background, margins and paddings use 0 for unset, so only
        // positive attribute values are ever taken.
        float localWeight = 0;
        int localMinWidth = 0;
        int localMinHeight = 0;
        int localBackground = 0;
        int localMargin = 0;
        int localMarginTop = 0;
        int localMarginStart = 0;
        int localMarginBottom = 0;
        int localMarginEnd = 0;
        int localPadding = 0;
        int localPaddingTop = 0;
        int localPaddingStart = 0;
        int localPaddingBottom = 0;
        int localPaddingEnd = 0;

        // A width of -3 means unset and keeps -3; other non-positive values such as MATCH_PARENT
        // pass through unresolved, and only positive values are treated as dimension ids.
        if (attrs.getDefaultAttrs().getWidth() != -3) {
            localWidth = attrs.getDefaultAttrs().getWidth();
            if (localWidth > 0) {
                localWidth = resolveDimension(resources, localWidth);
            }
        }
        if (attrs.getDefaultAttrs().getHeight() != -3) {
            localHeight = attrs.getDefaultAttrs().getHeight();
            if (localHeight > 0) {
                localHeight = resolveDimension(resources, localHeight);
            }
        }

        // Weight is a plain float and is used as given, not looked up as a resource.
        if (attrs.getDefaultAttrs().getWeight() > 0) {
            localWeight = attrs.getDefaultAttrs().getWeight();
        }

        // Minimum sizes, margins and paddings are resource ids. For example, a value such as 24
        // that is no resource id falls back to 24 pixels in resolveDimension because it is below
        // 100000.
        if (attrs.getDefaultAttrs().getMinWidth() > 0) {
            localMinWidth = attrs.getDefaultAttrs().getMinWidth();
            localMinWidth = resolveDimension(resources, localMinWidth);
        }

        if (attrs.getDefaultAttrs().getMinHeight() > 0) {
            localMinHeight = attrs.getDefaultAttrs().getMinHeight();
            localMinHeight = resolveDimension(resources, localMinHeight);
        }


        // The background is a drawable resource id and is passed on unresolved.
        if (attrs.getDefaultAttrs().getBackground() > 0) {
            localBackground = attrs.getDefaultAttrs().getBackground();
        }

        // The all-sides margin is kept apart from the per-side ones; when positive it later wins
        // over all four.
        if (attrs.getDefaultAttrs().getMargin() > 0) {
            localMargin = attrs.getDefaultAttrs().getMargin();
            localMargin = resolveDimension(resources, localMargin);
        }
        if (attrs.getDefaultAttrs().getMarginTop() > 0) {
            localMarginTop = attrs.getDefaultAttrs().getMarginTop();
            localMarginTop = resolveDimension(resources, localMarginTop);
        }
        if (attrs.getDefaultAttrs().getMarginStart() > 0) {
            localMarginStart = attrs.getDefaultAttrs().getMarginStart();
            localMarginStart = resolveDimension(resources, localMarginStart);
        }
        if (attrs.getDefaultAttrs().getMarginBottom() > 0) {
            localMarginBottom = attrs.getDefaultAttrs().getMarginBottom();
            localMarginBottom = resolveDimension(resources, localMarginBottom);
        }

        if (attrs.getDefaultAttrs().getMarginEnd() > 0) {
            localMarginEnd = attrs.getDefaultAttrs().getMarginEnd();
            localMarginEnd = resolveDimension(resources, localMarginEnd);
        }

        // The all-sides padding likewise wins over the per-side paddings when positive.
        if (attrs.getDefaultAttrs().getPadding() > 0) {
            localPadding = attrs.getDefaultAttrs().getPadding();
            localPadding = resolveDimension(resources, localPadding);
        }

        if (attrs.getDefaultAttrs().getPaddingTop() > 0) {
            localPaddingTop = attrs.getDefaultAttrs().getPaddingTop();
            localPaddingTop = resolveDimension(resources, localPaddingTop);
        }

        if (attrs.getDefaultAttrs().getPaddingStart() > 0) {
            localPaddingStart = attrs.getDefaultAttrs().getPaddingStart();
            localPaddingStart = resolveDimension(resources, localPaddingStart);
        }

        if (attrs.getDefaultAttrs().getPaddingBottom() > 0) {
            localPaddingBottom = attrs.getDefaultAttrs().getPaddingBottom();
            localPaddingBottom = resolveDimension(resources, localPaddingBottom);
        }

        if (attrs.getDefaultAttrs().getPaddingEnd() > 0) {
            localPaddingEnd = attrs.getDefaultAttrs().getPaddingEnd();
            localPaddingEnd = resolveDimension(resources, localPaddingEnd);
        }
        // Response values override defaults only while showing; on hide the defaults computed
        // above are applied as they are.
        if (isShow) {
            // As with defaults, -3 here keeps the default width, while any other value, including
            // MATCH_PARENT or WRAP_CONTENT, replaces it.
            if (attrs.getResponseAttrs().getWidth() != -3) {
                localWidth = attrs.getResponseAttrs().getWidth();
                if (localWidth > 0) {
                    localWidth = resolveDimension(resources, localWidth);
                }
            }
            if (attrs.getResponseAttrs().getHeight() != -3) {
                localHeight = attrs.getResponseAttrs().getHeight();
                if (localHeight > 0) {
                    localHeight = resolveDimension(resources, localHeight);
                }
            }
            // Only positive response values override, so a response cannot bring a positive
            // default weight, margin or padding back down to 0.
            if (attrs.getResponseAttrs().getWeight() > 0) {
                localWeight = attrs.getResponseAttrs().getWeight();
            }

            if (attrs.getResponseAttrs().getMinHeight() > 0) {
                localMinHeight = attrs.getResponseAttrs().getMinHeight();
                localMinHeight = resolveDimension(resources, localMinHeight);
            }

            if (attrs.getResponseAttrs().getMinWidth() > 0) {
                localMinWidth = attrs.getResponseAttrs().getMinWidth();
                localMinWidth = resolveDimension(resources, localMinWidth);
            }

            if (attrs.getResponseAttrs().getBackground() > 0) {
                localBackground = attrs.getResponseAttrs().getBackground();
            }

            if (attrs.getResponseAttrs().getMargin() > 0) {
                localMargin = attrs.getResponseAttrs().getMargin();
                localMargin = resolveDimension(resources, localMargin);
            }
            if (attrs.getResponseAttrs().getMarginTop() > 0) {
                localMarginTop = attrs.getResponseAttrs().getMarginTop();
                localMarginTop = resolveDimension(resources, localMarginTop);
            }
            if (attrs.getResponseAttrs().getMarginStart() > 0) {
                localMarginStart = attrs.getResponseAttrs().getMarginStart();
                localMarginStart = resolveDimension(resources, localMarginStart);
            }
            if (attrs.getResponseAttrs().getMarginBottom() > 0) {
                localMarginBottom = attrs.getResponseAttrs().getMarginBottom();
                localMarginBottom = resolveDimension(resources, localMarginBottom);
            }

            if (attrs.getResponseAttrs().getMarginEnd() > 0) {
                localMarginEnd = attrs.getResponseAttrs().getMarginEnd();
                localMarginEnd = resolveDimension(resources, localMarginEnd);
            }

            if (attrs.getResponseAttrs().getPadding() > 0) {
                localPadding = attrs.getResponseAttrs().getPadding();
                localPadding = resolveDimension(resources, localPadding);
            }

            if (attrs.getResponseAttrs().getPaddingTop() > 0) {
                localPaddingTop = attrs.getResponseAttrs().getPaddingTop();
                localPaddingTop = resolveDimension(resources, localPaddingTop);
            }

            if (attrs.getResponseAttrs().getPaddingStart() > 0) {
                localPaddingStart = attrs.getResponseAttrs().getPaddingStart();
                localPaddingStart = resolveDimension(resources, localPaddingStart);
            }

            if (attrs.getResponseAttrs().getPaddingBottom() > 0) {
                localPaddingBottom = attrs.getResponseAttrs().getPaddingBottom();
                localPaddingBottom = resolveDimension(resources, localPaddingBottom);
            }

            if (attrs.getResponseAttrs().getPaddingEnd() > 0) {
                localPaddingEnd = attrs.getResponseAttrs().getPaddingEnd();
                localPaddingEnd = resolveDimension(resources, localPaddingEnd);
            }
        }

        // With no background set, the view keeps whatever background it already has.
        if (localBackground > 0) {
            // 背景切换
            view.setBackgroundResource(localBackground);
        }

        // Padding is written on every call, so when neither set gives a padding each side becomes
        // 0. Start and end follow the layout direction.
        if (localPadding > 0) {
            view.setPaddingRelative(localPadding, localPadding, localPadding, localPadding);
        } else {
            view.setPaddingRelative(localPaddingStart, localPaddingTop, localPaddingEnd, localPaddingBottom);
        }


        // Minimum sizes are only written when set, so a minimum applied on show stays after hide
        // unless the default set also gives one.
        if (localMinHeight > 0) {
            view.setMinimumHeight(localMinHeight);
        }

        if (localMinWidth > 0) {
            view.setMinimumWidth(localMinWidth);
        }
        // The animation is started on the view before its layout params change.
        playAnimation(view, isShow, attrs);
        // This is null when the view has no params yet.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Any positive margin takes this branch, which needs MarginLayoutParams; otherwise only
        // width, height and weight are changed.
        if ((localMargin > 0) || (localMarginTop > 0) || (localMarginStart > 0) || (localMarginBottom > 0) || (localMarginEnd > 0)) {
            // 设定margin
            if (layoutParams == null) {
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            ViewGroup.MarginLayoutParams marginLayoutParams;
            // A params object that is not MarginLayoutParams is replaced by a new WRAP_CONTENT
            // MarginLayoutParams, so only the width, height and margins set here end up on it.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // An unset size stays -3 here, so only a width or height that was given is written.
            if (localWidth != -3) {
                marginLayoutParams.width = localWidth;
            }
            if (localHeight != -3) {
                marginLayoutParams.height = localHeight;
            }
            // Example: margin 8 with marginTop 16 gives 8 on all four sides, since per-side values
            // are read only when the all-sides margin is 0.
            if (localMargin > 0) {
                marginLayoutParams.setMarginStart(localMargin);
                marginLayoutParams.setMarginEnd(localMargin);
                marginLayoutParams.topMargin = localMargin;
                marginLayoutParams.bottomMargin = localMargin;
            } else {
                // Sides without a positive value keep the margin the params already had.
                if (localMarginStart > 0) {
                    marginLayoutParams.setMarginStart(localMarginStart);
                }

                if (localMarginEnd > 0) {
                    marginLayoutParams.setMarginEnd(localMarginEnd);
                }

                if (localMarginTop > 0) {
                    marginLayoutParams.topMargin = localMarginTop;
                }

                if (localMarginBottom > 0) {
                    marginLayoutParams.bottomMargin = localMarginBottom;
                }
            }

            // Weight is applied only when the view's params already are LinearLayout.LayoutParams;
            // a newly created MarginLayoutParams never qualifies.
            if (localWeight > 0 && marginLayoutParams instanceof LinearLayout.LayoutParams) {
                // 如果是LinearLayout.LayoutParams，并且设定了localWeight值，则将localWeight重新赋值
                LinearLayout.LayoutParams mLinearLayoutParams = (LinearLayout.LayoutParams) marginLayoutParams;
                mLinearLayoutParams.weight = localWeight;
            }
            // Setting the params again makes the view request a new layout.
            view.setLayoutParams(marginLayoutParams);
        } else {
            // Unset sizes stay -3, so only a width or height that was given is written.
            if (localWidth != -3 || localHeight != -3) {
                // 设定宽高
                if (layoutParams != null) {
                    // 在原有的LayoutParams基础上修改宽高
                    if (localWidth != -3) {
                        layoutParams.width = localWidth;
                    }
                    if (localHeight != -3) {
                        layoutParams.height = localHeight;
                    }
                } else {
                    // 当前LayoutParams为null时，根据尺寸值创建新的LayoutParams
                    layoutParams = new ViewGroup.LayoutParams(localWidth != -3 ? localWidth : ViewGroup.LayoutParams.WRAP_CONTENT, localHeight != -3 ? localHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            // When the view had no params and no size was given, layoutParams is still null here
            // and the weight is not applied.
            if (localWeight > 0 && layoutParams instanceof LinearLayout.LayoutParams) {
                // 如果是LinearLayout.LayoutParams，并且设定了weight值，则将weight重新赋值
                LinearLayout.LayoutParams mLinearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                mLinearLayoutParams.weight = localWeight;
            }

            // Nothing is written back when the view had no params and no width or height was
            // given.
            if (layoutParams != null) {
                view.setLayoutParams(layoutParams);
            }
        }

        // TextViews also go through the TextView handler, which is passed the same attributes and
        // show state.
        if (view instanceof TextView) {
            ViewResponseFactory.getResponse(TextView.class).applyResponse(view, isShow, attrs);
        }

        HoverModeAttrs hoverModeAttrs = attrs.getHoverModeAttrs();
        if (hoverModeAttrs != null) {
            // Hover mode responds only while showing and when the hover attributes support the
            // response set; otherwise setResponse receives false.
            boolean needRespondHoverMode = isShow && hoverModeAttrs.isHoverSupported(attrs.getResponseAttrs());
            hoverModeAttrs.setResponse(view, needRespondHoverMode);
        }


        // Async layout runs when either the current or the extended attributes enable it; a new
        // handler is made on each call.
        if (attrs.getCurrentAttrs().isAsyncLayout() || (attrs.getExtendAttrs() != null && attrs.getExtendAttrs().isAsyncLayout())) {
            new AsyncLayoutResponse().applyResponse(view, isShow, attrs);
        }
        // Banner handling likewise runs when the current banner attributes are enabled or the
        // extended attributes mark a banner.
        if ((attrs.getCurrentAttrs().getBannerAttrs() != null && attrs.getCurrentAttrs().getBannerAttrs().isEnabled()) || (attrs.getExtendAttrs() != null && attrs.getExtendAttrs().isBanner())) {
            new BannerResponse().applyResponse(view, isShow, attrs);
        }

        return false;
    }


    /**
     * Turns a dimension resource id into pixels and returns 0 for null resources or non-positive
     * input. When the lookup throws, values from 1 to 99999 are treated as pixels and larger ones
     * give 0.
     */
    public int resolveDimension(Resources resources, int aDimensionId) {
        int size = 0;

        try {
            if (resources != null && aDimensionId > 0) {
                size = resources.getDimensionPixelSize(aDimensionId);
            }
        } catch (Throwable exception) {
            // Example: an input of 48 that is no resource makes the lookup throw and comes back as
            // 48; an input of 150000 that throws comes back as 0.
            if ((aDimensionId > 0) && (aDimensionId < 100000)) {
                // 如果传入的是px,直接返回即可
                size = aDimensionId;
            }
        }

        return size;
    }


    /**
     * Plays the current attributes' show animation when showing, or their hide animation when
     * hiding. An id of 0 or less, or a resource that loads as null, plays nothing.
     */
    private void playAnimation(View view, boolean isShow, RxuiAttrs attrs) {
        int animShowId = attrs.getCurrentAttrs().getShowAnimId();
        int animHideId = attrs.getCurrentAttrs().getHideAnimId();
        if (isShow && animShowId > 0) {
            AnimationOrAnimator animator = AnimationOrAnimator.loadAnimationOrAnimator(view.getContext(), animShowId);
            if (animator != null) {
                animator.start(view, null);
            }
        } else if (!isShow && animHideId > 0) {
            AnimationOrAnimator animator = AnimationOrAnimator.loadAnimationOrAnimator(view.getContext(), animHideId);
            if (animator != null) {
                animator.start(view, null);
            }
        }
    }
}
