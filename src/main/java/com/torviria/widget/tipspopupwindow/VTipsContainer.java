/*
 * Inflates a tips popup layout into itself, keeps its VTipsLayout root and content container, and
 * then styles them: updateRadius sets the corner radius and clip outline, and
 * VThemeIconUtils.applySystemColor callbacks set the colors. Callers first store tipType, the view
 * wrap and any custom colors or close drawable through the plain setters, which only record
 * values. They then call setFollowSystemRadius and setFollowSystemColor, which read that stored
 * state and apply it. Both appliers look up the parent view, so outline clipping and the parent
 * background only take effect once this container is attached. A configuration change re-runs both
 * with the stored flags, so radius and colors follow the current system theme.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * RelativeLayout host whose children come from the inflated layout; the fields below are inputs
 * that the radius and color appliers read later, not values that repaint anything when set.
 */
@SuppressWarnings("unused")
public class VTipsContainer extends RelativeLayout {
    /**
     * Kept for resource lookups, dp conversion and theme queries in every applier, so it must be
     * assigned before initView runs.
     */
    private Context context;
    /**
     * Found by id in initView; the cast assumes the layout's tips_root view is a VTipsLayout, and
     * the color callbacks for tool tips dereference it without a null check.
     */
    private VTipsLayout vTips = null;
    private RelativeLayout vTipsContent = null;
    /**
     * Supplies the summary, action, title, icon and root views; while it is null, every text, icon
     * and scrollbar step is skipped, but vTips itself still gets its background and stroke.
     */
    private VTipsPopupWindowViewWrap viewWrap;
    //tips时应用系统主题色
    private boolean followSystemColor = true;
    //tips时应用系统圆角
    private boolean followSystemRadius = true;
    // 0: help tips, 1: tool tips
    private int tipType = -1;
    /**
     * 0 means unset: the help-tip color paths then fall back to the button color resource or the
     * system custom color.
     */
    private int textBtnColor = 0;
    /**
     * Filled through the setBackgroundColor override; 0 selects the help background and stroke
     * resources, and a non-zero value is used for both fill and stroke of a help tip.
     */
    private int backgroundColor = 0;
    /**
     * Read only by setViewDefaultColor; 0 keeps the title unchanged for help tips and selects the
     * tool text resource for tool tips.
     */
    private int tipTextColor = 0;
    /**
     * Read only by setViewDefaultColor; null keeps the icon for help tips and selects the tool
     * exit drawable for tool tips.
     */
    private Drawable closeImageDrawable = null;
    /**
     * Code-only constructor; chains with null attrs and style 0 down to the three-argument
     * constructor.
     */
    public VTipsContainer(Context context){
        this(context, null);
    }

    public VTipsContainer(Context context, AttributeSet attrs) {
        // attrs is passed on, so XML attributes reach the superclass.
        this(context, attrs, 0);
    }

    /**
     * Inflation happens here, so getVTips and getVTipsContent return views right after
     * construction; context is stored first because initView inflates with it.
     */
    public VTipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Picks a pixel radius by a fixed ladder: tipType -1 gets 5dp no matter the flag; otherwise
     * 12dp when not following the system or when the merged ROM version is below 14; otherwise the
     * system radius level maps 3 to 24dp, 2 to 17dp, 0 to 4dp and any other level to 12dp.
     * Example: tipType 1, ROM 14, level 2 gives 17dp.
     */
    private void updateRadius(){
        int radius;
        if(this.tipType == -1){
            radius = VTipsPopupWindow.dpToPx(context, 5f);
        }else{
            if((!followSystemRadius || VRomVersionUtils.getMergedRomVersion(context) < 14f)){
                radius = VTipsPopupWindow.dpToPx(context, 12f);
            }else{
                int cornerRadiusType = VThemeIconUtils.getSystemRadiusLevel();
                switch (cornerRadiusType) {
                    case 3:
                        radius = VTipsPopupWindow.dpToPx(context, 24f);
                        break;
                    case 2:
                        radius = VTipsPopupWindow.dpToPx(context, 17f);
                        break;
                    case 0:
                        radius = VTipsPopupWindow.dpToPx(context, 4f);
                        break;
                    default:
                        radius = VTipsPopupWindow.dpToPx(context, 12f);
                        break;
                }
            }
        }

        // vTips always receives the radius, even when the parent outline below is not set up.
        vTips.setRadius(radius);

        // Parent clipping only runs on API 34 and above; below that, only the radius drawn by
        // vTips changes.
        if(isOutlineClipSupported()){
            // The parent is null until this container is attached, in which case no outline is
            // installed; a later setFollowSystemRadius or configuration change installs it.
            View vTipsContainer = (View) getParent();
            if(vTipsContainer != null){
                // Copied to a final local so the anonymous provider can capture it.
                final int outlineRadius = radius;
                // The provider rebuilds the path each time the outline is requested, reading the
                // current arrow point, size and gravity from vTips, so the outline follows later
                // arrow changes once it is invalidated.
                vTipsContainer.setOutlineProvider(new ViewOutlineProvider(){
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The arrow tip; each case draws a triangle from a base on the body edge
                        // to this point, then unions it with the rounded body.
                        PointF arrowPointF = vTips.getArrowTopPoint();
                        Path bodyPathLocal = new Path();
                        Path arrowPathLocal = new Path();
                        // Any gravity outside these cases leaves both paths empty, so the outline
                        // becomes an empty path.
                        switch (vTips.getArrowGravity()){
                            // Arrow on top: the body starts arrowHeight below the top edge.
                            // Example: arrowHeight 10, arrowWidth 20, tip (50,0) gives a body from
                            // y=10 down, and a triangle (40,10), (50,0), (60,10).
                            case Gravity.TOP:
                            case Gravity.TOP|Gravity.LEFT:
                            case Gravity.TOP|Gravity.RIGHT:{
                                bodyPathLocal.set(G2CornerUtil.createG2RoundedPath(0, vTips.getArrowHeight(), view.getWidth(), view.getHeight(), outlineRadius));
                                arrowPathLocal.moveTo(arrowPointF.x - vTips.getArrowWidth()/2f, vTips.getArrowHeight());
                                arrowPathLocal.lineTo(arrowPointF.x, arrowPointF.y);
                                arrowPathLocal.lineTo(arrowPointF.x +vTips.getArrowWidth()/2f, vTips.getArrowHeight());
                                break;
                            }
                            // Arrow at the bottom: the body ends arrowHeight above the bottom, and
                            // the base sits at tip.y minus arrowHeight. Example: height 100,
                            // arrowHeight 10, arrowWidth 20, tip (50,100) gives a body from 0 to
                            // 90 and base points (40,90) and (60,90).
                            case Gravity.BOTTOM:
                            case Gravity.BOTTOM|Gravity.LEFT:
                            case Gravity.BOTTOM|Gravity.RIGHT:{
                                bodyPathLocal.set(G2CornerUtil.createG2RoundedPath(0, 0, view.getWidth(), view.getHeight() - vTips.getArrowHeight(), outlineRadius));
                                arrowPathLocal.moveTo(arrowPointF.x - vTips.getArrowWidth()/2f, arrowPointF.y - vTips.getArrowHeight());
                                arrowPathLocal.lineTo(arrowPointF.x, arrowPointF.y);
                                arrowPathLocal.lineTo(arrowPointF.x +vTips.getArrowWidth()/2f, arrowPointF.y - vTips.getArrowHeight());
                                break;
                            }
                            // Arrow on the left: the body starts at x = arrowHeight, and the
                            // vertical base at that x is centred on tip.y and spans arrowWidth.
                            case Gravity.LEFT:{
                                bodyPathLocal.set(G2CornerUtil.createG2RoundedPath(vTips.getArrowHeight(), 0, view.getWidth(), view.getHeight(), outlineRadius));
                                arrowPathLocal.moveTo(vTips.getArrowHeight(), arrowPointF.y - vTips.getArrowWidth()/2f);
                                arrowPathLocal.lineTo(arrowPointF.x, arrowPointF.y);
                                arrowPathLocal.lineTo(vTips.getArrowHeight(), arrowPointF.y +vTips.getArrowWidth()/2f);
                                break;
                            }
                            // Arrow on the right: the body ends arrowHeight before the right edge,
                            // and the base is vertical at that x, centred on tip.y.
                            case Gravity.RIGHT:{
                                bodyPathLocal.set(G2CornerUtil.createG2RoundedPath(0, 0, view.getWidth() - vTips.getArrowHeight(), view.getHeight(), outlineRadius));
                                arrowPathLocal.moveTo(view.getWidth() - vTips.getArrowHeight(), arrowPointF.y - vTips.getArrowWidth()/2f);
                                arrowPathLocal.lineTo(arrowPointF.x, arrowPointF.y);
                                arrowPathLocal.lineTo(view.getWidth() - vTips.getArrowHeight(), arrowPointF.y +vTips.getArrowWidth()/2f);
                                break;
                            }
                        }
                        // The triangle is closed and merged into the body so the outline is one
                        // shape covering both the body and the arrow.
                        arrowPathLocal.close();
                        bodyPathLocal.op(arrowPathLocal, Path.Op.UNION);
                        // Outline.setPath exists only from API 30; without it the outline is left
                        // as it was.
                        if(Build.VERSION.SDK_INT >= 30){
                            outline.setPath(bodyPathLocal);
                        }
                    }
                });
                // Makes the parent clip its drawing and children to the rounded body plus arrow
                // shape.
                vTipsContainer.setClipToOutline(true);
            }
        }
    }

    /**
     * Inflating with this as root attaches the layout's views as children of this container, where
     * findViewById can then locate them.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.torviria_tipspopupwindow_layout_rom13_5, this);
        vTips = (VTipsLayout) this.findViewById(R.id.tips_root);
        vTipsContent = (RelativeLayout) this.findViewById(R.id.tips_content);
    }

    /**
     * Returns the instance found at inflation; nothing reassigns it afterwards.
     */
    public VTipsLayout getVTips(){
        return vTips;
    }

    /**
     * Returns the content container found at inflation; nothing reassigns it afterwards.
     */
    public RelativeLayout getVTipsContent(){
        return vTipsContent;
    }

    /**
     * Re-applies radius then colors with the stored flags and current tipType, so a change in
     * system radius level or day/night palette reaches the popup.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setFollowSystemRadius(followSystemRadius);
        setFollowSystemColor(followSystemColor);
    }

    /**
     * Only records the color and does not call the superclass, so this view's own background is
     * untouched; the value is used later as the help tip's fill and stroke.
     */
    @Override
    public void setBackgroundColor(int color){
        backgroundColor = color;
    }

    /**
     * Recorded only; setViewDefaultColor is the single path that places it on the icon view.
     */
    public void setCloseImageDrawable(Drawable drawable){
        closeImageDrawable = drawable;
    }

    /**
     * API 34 gate shared by outline clipping and by the tool-tip stroke and parent background.
     */
    private boolean isOutlineClipSupported(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * Stores the flag, refreshes the scrollbar thumb on the wrap's root, then hands palette
     * selection to VThemeIconUtils.applySystemColor. Each callback branches on tipType: 0 styles a
     * help tip, 1 styles a tool tip, and any other value changes no colors.
     */
    public void setFollowSystemColor(boolean isFollowColor){
        followSystemColor = isFollowColor;
        if(viewWrap != null){
            setVerticalScrollBarThumbDrawable(viewWrap.getRootView());
        }

        VThemeIconUtils.applySystemColor(context, followSystemColor,new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                // Day palette: index 6 is used as the card background and index 1 as the text
                // color, so the array must hold at least seven entries.
                int cardBgColor = colors[6];
                int titleColor = colors[1];

                // Help tip: the fill follows the theme palette while the stroke stays on its fixed
                // resource, and summary and action text share the palette color.
                if(tipType == 0){
                    if(vTips != null){
                        vTips.setBackgroundColor(cardBgColor);
                        vTips.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if(viewWrap != null && viewWrap.getSummaryView() != null){
                        viewWrap.getSummaryView().setTextColor(titleColor);
                    }
                    if(viewWrap != null && viewWrap.getActionView() != null){
                        viewWrap.getActionView().setTextColor(titleColor);
                    }
                }else if(tipType == 1){
                    vTips.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if(isOutlineClipSupported()){
                        vTips.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));

                        View vTipsContainer = (View) getParent();
                        if(vTipsContainer != null){
                            vTipsContainer.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if(viewWrap != null && viewWrap.getTitleView() != null){
                        viewWrap.getTitleView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if(viewWrap != null && viewWrap.getIconView() != null){
                        viewWrap.getIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                // Night palette: index 6 is the card background, index 2 the default text color,
                // and index 1 the text color used when the palette is a light scheme.
                int cardBgColor = colors[6];
                int titleColor = colors[2];
                int lightRecoTextColor = colors[1];

                if(tipType == 0){
                    if(vTips != null){
                        vTips.setBackgroundColor(cardBgColor);
                        vTips.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    if(viewWrap != null && viewWrap.getSummaryView() != null){
                        // Light schemes switch summary and action text from index 2 to index 1 of
                        // the palette.
                        if(VThemeIconUtils.isLightColorScheme(colors)){
                            viewWrap.getSummaryView().setTextColor(lightRecoTextColor);
                        }else{
                            viewWrap.getSummaryView().setTextColor(titleColor);
                        }
                    }
                    if(viewWrap != null && viewWrap.getActionView() != null){
                        if(VThemeIconUtils.isLightColorScheme(colors)){
                            viewWrap.getActionView().setTextColor(lightRecoTextColor);
                        }else{
                            viewWrap.getActionView().setTextColor(titleColor);
                        }
                    }
                }else if(tipType == 1){
                    vTips.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if(isOutlineClipSupported()){
                        vTips.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));

                        View vTipsContainer = (View) getParent();
                        if(vTipsContainer != null){
                            vTipsContainer.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if(viewWrap != null && viewWrap.getTitleView() != null){
                        viewWrap.getTitleView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if(viewWrap != null && viewWrap.getIconView() != null){
                        viewWrap.getIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float romVersion) {
                if(tipType == 0){
                    if(backgroundColor != 0){
                        vTips.setBackgroundColor(backgroundColor);
                        vTips.setStrokeColor(backgroundColor);
                    }else{
                        vTips.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        vTips.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }

                    // A non-zero textBtnColor is applied to both summary and action and skips the
                    // resource and system custom colors entirely.
                    if(textBtnColor != 0){
                        if(viewWrap != null && viewWrap.getSummaryView() != null){
                            viewWrap.getSummaryView().setTextColor(textBtnColor);
                        }
                        if(viewWrap != null && viewWrap.getActionView() != null){
                            viewWrap.getActionView().setTextColor(textBtnColor);
                        }
                    }else{
                        if(viewWrap != null && viewWrap.getSummaryView() != null){
                            viewWrap.getSummaryView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                        if(viewWrap != null && viewWrap.getActionView() != null){
                            viewWrap.getActionView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                        // When no textBtnColor is set and the ROM version is 13 or above, a system
                        // custom color other than -1 overrides the resource just applied. Example:
                        // romVersion 13.5 with custom colors enabled recolors summary and action
                        // to the custom color.
                        if(romVersion >= 13f){
                            boolean isUseCustom = VThemeIconUtils.isUseCustomColor();
                            int customColor = VThemeIconUtils.getCustomColor();
                            if(isUseCustom && customColor != -1){
                                if(viewWrap != null && viewWrap.getSummaryView() != null){
                                    viewWrap.getSummaryView().setTextColor(customColor);
                                }
                                if(viewWrap != null && viewWrap.getActionView() != null){
                                    viewWrap.getActionView().setTextColor(customColor);
                                }
                            }
                        }
                    }
                }else if(tipType == 1){
                    vTips.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if(isOutlineClipSupported()){
                        vTips.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));

                        View vTipsContainer = (View) getParent();
                        if(vTipsContainer != null){
                            vTipsContainer.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    if(viewWrap != null && viewWrap.getTitleView() != null){
                        viewWrap.getTitleView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if(viewWrap != null && viewWrap.getIconView() != null){
                        viewWrap.getIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }
                }
            }

            // Fallback path, and the only one that honours tipTextColor and closeImageDrawable in
            // addition to backgroundColor and textBtnColor.
            @Override
            public void setViewDefaultColor() {
                if(tipType == 0){
                    if(backgroundColor != 0){
                        vTips.setBackgroundColor(backgroundColor);
                        vTips.setStrokeColor(backgroundColor);
                    }else{
                        vTips.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        vTips.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }

                    if(textBtnColor != 0){
                        if(viewWrap != null && viewWrap.getSummaryView() != null){
                            viewWrap.getSummaryView().setTextColor(textBtnColor);
                        }
                        if(viewWrap != null && viewWrap.getActionView() != null){
                            viewWrap.getActionView().setTextColor(textBtnColor);
                        }
                    }else{
                        if(viewWrap != null && viewWrap.getSummaryView() != null){
                            viewWrap.getSummaryView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                        if(viewWrap != null && viewWrap.getActionView() != null){
                            viewWrap.getActionView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                    }

                    // Title text is only recolored for help tips when a custom color is set;
                    // otherwise it keeps whatever color it already has.
                    if(tipTextColor != 0){
                        if(viewWrap != null && viewWrap.getTitleView() != null){
                            viewWrap.getTitleView().setTextColor(tipTextColor);
                        }
                    }

                    if(closeImageDrawable != null){
                        if(viewWrap != null && viewWrap.getIconView() != null){
                            viewWrap.getIconView().setImageDrawable(closeImageDrawable);
                        }
                    }
                }else if(tipType == 1){
                    vTips.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if(isOutlineClipSupported()){
                        vTips.setStrokeColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));

                        View vTipsContainer = (View) getParent();
                        if(vTipsContainer != null){
                            vTipsContainer.setBackgroundColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        }
                    }
                    // The custom close drawable wins; otherwise the tool exit drawable resource is
                    // used.
                    if(viewWrap != null && viewWrap.getIconView() != null){
                        if(closeImageDrawable != null){
                            if(viewWrap != null && viewWrap.getIconView() != null){
                                viewWrap.getIconView().setImageDrawable(closeImageDrawable);
                            }
                        }else{
                            viewWrap.getIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                        }
                    }

                    // A custom title color wins; otherwise the tool text color resource is used.
                    if(viewWrap != null && viewWrap.getTitleView() != null){
                        if(tipTextColor != 0){
                            viewWrap.getTitleView().setTextColor(tipTextColor);
                        }else{
                            viewWrap.getTitleView().setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }
                    }
                }
            }
        });
    }

    /**
     * setVerticalScrollbarThumbDrawable exists from API 29, so older devices keep their default
     * thumb.
     */
    private void setVerticalScrollBarThumbDrawable(View rootView) {
        if(rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            rootView.setVerticalScrollbarThumbDrawable(context.getDrawable(R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0));
        }
    }

    /**
     * Stores the flag and recomputes the radius immediately; it uses the current tipType, so
     * setTipType should come first.
     */
    public void setFollowSystemRadius(boolean followSystemRadius){
        this.followSystemRadius = followSystemRadius;
        updateRadius();
    }

    /**
     * Recorded only; it takes effect on the next setFollowSystemColor call.
     */
    public void setTextBtnColor(int color){
        textBtnColor = color;
    }

    /**
     * Recorded only; it is read by setViewDefaultColor on the next setFollowSystemColor call.
     */
    public void setTipTextColor(int color){
        tipTextColor = color;
    }

    /**
     * Read by updateRadius and by every color callback, so it must be set before the two appliers
     * run; -1 gets the 5dp radius, and values other than 0 and 1 take the other radius branches
     * but get no colors.
     */
    public void setTipType(int type){
        tipType = type;
    }

    /**
     * Recorded only; the next setFollowSystemColor call recolors its views and sets the scrollbar
     * thumb on its root.
     */
    public void setViewWrap(VTipsPopupWindowViewWrap vTipsPopupWindowViewWrap) {
        viewWrap = vTipsPopupWindowViewWrap;
    }
}
