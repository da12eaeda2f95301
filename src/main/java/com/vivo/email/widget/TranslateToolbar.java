/*
 * Implements a custom RelativeLayout that switches an email translation control among three
 * presentations: a compact translate button, a translating label, and a full toolbar with source
 * and target language labels, a swap icon and a right-hand action. The status field records which
 * presentation was last set (0 button, 1 translating, 2 full toolbar), and toggleToolbar reads it
 * to pick the matching show or hide animation. Widths are applied through setParams from two
 * cached values: buttonWidth for the compact forms, and fullWidth for the toolbar, which is
 * recomputed from the screen width or the split-pane width. Taps are forwarded to the three
 * listener interfaces, so those listeners must be set before the views are used. The constructor
 * registers with EventBus, and release removes that registration.
 */
package com.vivo.email.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.email.mail.translate.LanguageUtils;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.EmailOsProperties;
import com.android.mail.utils.EmailLog;
import com.torviria.core.utils.VViewUtils;
import com.vivo.email.R;
import com.vivo.email.base.BaseSplitActivity;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.data.events.DeformerConfigChangedEvent;
import com.vivo.email.data.events.SystemColorConfig;
import com.vivo.email.utils.ScreenZoomManager;
import com.vivo.email.utils.TalkBackManager;
import com.vivo.library.eventbus.EventBus;

import java.util.Locale;
import java.util.Optional;

/**
 * The only constructor takes (Context, AttributeSet). It inflates layout_translate_toolbar into
 * this view and looks up every child, so all view fields are non-null once construction returns.
 */
public class TranslateToolbar extends RelativeLayout {
    private static final String TAG = "EmailTranslate_TranslateToolbar";
    /**
     * Duration in milliseconds of the two shrink-and-fade hide animations; the other animations
     * set their durations inline.
     */
    private static final int ANIMATION_DURATION = 250;
    /**
     * Presentation state: 0 is set by the button paths (showTranslatingButton, resetToButton,
     * expandToolbar), 1 by showTranslatingState, and 2 by showToolbarOnly and
     * animateToTranslating. toggleToolbar branches on it, and updateNormalLayout applies fullWidth
     * only while it is 2.
     */
    private int status = 0;
    private Context context;
    private TranslateToolbarListener toolbarListener;
    private TranslateButtonListener translateButtonListener;
    private RelativeLayout containerParentLayout;
    private RelativeLayout buttonContainer;
    private LinearLayout normalButtonLayout;
    private TextView translateText;
    private TextView translatingText;
    private LinearLayout toolbarContainer;
    private LinearLayout translateParentLayout;
    private TextView fromTextView;
    private TextView toTextView;
    private TextView rightTextView;
    private ImageView centerImageView;
    /**
     * Full width remembered by updateSplitLayout from a pass where the content ratio was at least
     * 0.6666 and the toolbar was showing. Narrower split layouts reuse it, capped to the content
     * width. It stays zero until such a pass happens.
     */
    private int savedWidth;
    public ShowTranslatingCompleteListener translatingCompleteListener;
    /**
     * Cleared when translatingSwitchSet starts and set when that set ends or is cancelled. A
     * listener receives the current value as soon as it is registered.
     */
    private boolean translateCompleted;
    /**
     * Current language codes. They stay null until updateLanguages or resetLanguages stores them,
     * and they are passed unchanged to the from, to and swap callbacks.
     */
    private String fromLanCode;
    private String toLanCode;
    /**
     * Width of the compact button form in pixels. It only grows: applyMeasuredWidth and the show
     * animation adopt the measured container width when it is larger, and expandToolbar and
     * animateToTranslating raise it to at least 76dp.
     */
    private int buttonWidth;
    /**
     * Target width of the full toolbar, set by updateNormalLayout or updateSplitLayout. While it
     * is still zero, applyFullWidth and setParams leave the layout untouched.
     */
    private int fullWidth;
    /**
     * These animators are rebuilt on every call to expandToolbar or animateToTranslating, so each
     * field holds the instance from the most recent call.
     */
    private ValueAnimator buttonWidthAnimator;
    private ObjectAnimator buttonFadeAnimator;
    private ValueAnimator containerWidthAnimator;
    private ObjectAnimator containerAlphaAnimator;
    private ValueAnimator backgroundColorAnimator;
    private ValueAnimator parentWidthAnimator;
    /**
     * Built once in initButtonViews; they cross-fade the translate button into the translating
     * label.
     */
    private ObjectAnimator normalButtonFadeOut;
    private ObjectAnimator translatingFadeIn;
    private AnimatorSet translatingSwitchSet;
    private ObjectAnimator centerLayoutFade;
    private ObjectAnimator rightTextFadeOut;
    /**
     * Created lazily by showToolbar and hideToolbar and then reused. release nulls them, so the
     * next show or hide builds a fresh set.
     */
    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;
    /**
     * Built once in the constructor. They are shared by showAnimatorSet and hideAnimatorSet and by
     * the per-call sets in showNormalAnimated and hideToolbarAnimated.
     */
    private ObjectAnimator scaleXShrink;
    private ObjectAnimator scaleYShrink;
    private ObjectAnimator alphaFadeOut;
    private ObjectAnimator scaleXGrow;
    private ObjectAnimator scaleYGrow;
    private ObjectAnimator alphaFadeIn;
    private PathInterpolator emphasizeInterpolator;
    private PathInterpolator easeInterpolator;
    private PathInterpolator easeInOutInterpolator;
    /**
     * Delayed language update posted by updateTranslateResultDelayed; cancelPendingUpdate removes
     * it from the view's message queue.
     */
    private Runnable pendingUpdate;
    private GradientDrawable containerBackground;

    public TranslateToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_translate_toolbar, this);
        this.context = context;
        containerParentLayout = findViewById(R.id.trans_container_parent_layout);
        // The cast requires the layout to give this view a GradientDrawable background; the color
        // animators later recolor this same drawable and set it back.
        containerBackground = (GradientDrawable) containerParentLayout.getBackground();
        // Cubic Bezier control points (x1, y1, x2, y2) for the three easing curves used by the
        // animations below.
        emphasizeInterpolator = new PathInterpolator(0.46f, 0.7f, 0.25f, 1.0f);
        easeInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
        easeInOutInterpolator = new PathInterpolator(0.17f, 0.0f, 0.83f, 1.0f);
        // These animate the whole toolbar between full size and 60 percent scale, together with
        // alpha; the grow and fade-in trio reverses the shrink and fade-out trio.
        scaleXShrink = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.6f);
        scaleYShrink = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.6f);
        alphaFadeOut = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        scaleXGrow = ObjectAnimator.ofFloat(this, "scaleX", 0.6f, 1.0f);
        scaleYGrow = ObjectAnimator.ofFloat(this, "scaleY", 0.6f, 1.0f);
        alphaFadeIn = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        // Both init methods run after the interpolators exist, because initButtonViews hands
        // easeInterpolator to translatingSwitchSet.
        initButtonViews();
        initTranslateViews();
    }

    /**
     * Looks up the compact button views, styles them and builds the 250 ms set that fades the
     * translate button out while the translating label fades in.
     */
    private void initButtonViews() {
        buttonContainer = findViewById(R.id.button_container_layout);
        normalButtonLayout = findViewById(R.id.button_normal_layout);
        translateText = findViewById(R.id.tv_translate);
        translatingText = findViewById(R.id.tv_translating);
        Rom13FontWeightManager.getInstance()
                .applyFontWeight(translateText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance()
                .applyFontWeight(translatingText, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        normalButtonLayout.setOnClickListener(this::onTranslateClick);
        TalkBackManager.getInstance().setButtonAccessibility(translateText, null, false);
        TalkBackManager.getInstance().setButtonAccessibility(translatingText, null, false);
        FontScaleHelper.getInstance().applyScaleToView(translateText, 4);
        FontScaleHelper.getInstance().applyScaleToView(translatingText, 4);
        normalButtonFadeOut = ObjectAnimator.ofFloat(normalButtonLayout, "alpha", 1.0f, 0.0f);
        translatingFadeIn = ObjectAnimator.ofFloat(translatingText, "alpha", 0.0f, 1.0f);
        translatingSwitchSet = new AnimatorSet();
        translatingSwitchSet.setInterpolator(easeInterpolator);
        translatingSwitchSet.playTogether(normalButtonFadeOut, translatingFadeIn);
        translatingSwitchSet.setDuration(250L);
        // The set's start clears the completion flag. Both end and cancel finish through
        // onTranslatingEnd, so a cancelled switch still reports completion.
        translatingSwitchSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                TranslateToolbar.this.translateCompleted = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                TranslateToolbar.this.onTranslatingEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                TranslateToolbar.this.onTranslatingEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Looks up the toolbar views, styles them, wires their taps, registers for EventBus events
     * and, outside Chinese locales, gives the two language labels equal weights.
     */
    private void initTranslateViews() {
        toolbarContainer = findViewById(R.id.toolbar_container_layout);
        translateParentLayout = findViewById(R.id.trans_parent_layout);
        fromTextView = findViewById(R.id.from_textview);
        toTextView = findViewById(R.id.to_textview);
        rightTextView = findViewById(R.id.toolbar_right_textview);
        rightTextView.setTextColor(AppThemeUtil.getThemeColor());
        Rom13FontWeightManager.getInstance()
                .applyFontWeight(fromTextView, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance()
                .applyFontWeight(toTextView, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        Rom13FontWeightManager.getInstance()
                .applyFontWeight(rightTextView, getResources().getInteger(R.integer.os_2_0_text_weight_60));
        centerImageView = findViewById(R.id.trans_center_imageview);
        fromTextView.setOnClickListener(this::onFromClick);
        toTextView.setOnClickListener(this::onToClick);
        rightTextView.setOnClickListener(this::onRightClick);
        VViewUtils.applyDefaultTouchAnimation(fromTextView);
        VViewUtils.applyDefaultTouchAnimation(centerImageView);
        VViewUtils.applyDefaultTouchAnimation(toTextView);
        VViewUtils.applyDefaultTouchAnimation(rightTextView);
        FontScaleHelper.getInstance().applyScaleToView(fromTextView, 4);
        FontScaleHelper.getInstance().applyScaleToView(toTextView, 4);
        FontScaleHelper.getInstance().applyScaleToView(rightTextView, 4);
        TalkBackManager.getInstance()
                .setButtonAccessibility(rightTextView, context.getString(R.string.talkback_default_hint), true);
        centerImageView.setOnClickListener(this::onCenterClick);
        // Registration happens once per instance; release unregisters it.
        EventBus.INSTANCE.register(this);
        // Only the first configured locale is consulted; an empty language string keeps the
        // layout's own label widths.
        Locale systemLocale = context.getResources().getConfiguration().getLocales().get(0);
        // Non-Chinese locales share the width evenly between the two language labels
        if (!TextUtils.isEmpty(systemLocale.getLanguage()) && !systemLocale.getLanguage().startsWith("zh")) {
            LinearLayout.LayoutParams fromParams = (LinearLayout.LayoutParams) fromTextView.getLayoutParams();
            fromParams.width = 0;
            fromParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            fromParams.weight = 1.0f;
            fromTextView.setLayoutParams(fromParams);
            LinearLayout.LayoutParams toParams = (LinearLayout.LayoutParams) toTextView.getLayoutParams();
            toParams.width = 0;
            toParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            toParams.weight = 1.0f;
            toTextView.setLayoutParams(toParams);
        }
    }

    /**
     * Requires setTranslateListener to have been called first, since the listener is used without
     * a null check.
     */
    private void onTranslateClick(View v) {
        translateButtonListener.onTranslateClick();
    }

    /**
     * Requires setToolbarListener; the callback receives the stored codes, which are null before
     * any language has been set.
     */
    private void onFromClick(View v) {
        toolbarListener.onFromLanguageClick(fromLanCode, toLanCode);
    }

    private void onToClick(View v) {
        toolbarListener.onToLanguageClick(fromLanCode, toLanCode);
    }

    private void onRightClick(View v) {
        toolbarListener.onShowOriginalClick();
    }

    /**
     * The swap icon is disabled by updateLanguages for the auto-to-Chinese pair, so this only runs
     * for other pairs.
     */
    private void onCenterClick(View v) {
        swapLanguages();
    }

    /**
     * Applies buttonWidth as it stands; setParams ignores it while it is still zero.
     * showTranslateButton posts this call so that it runs after the current layout pass.
     */
    private void applyCachedWidth() {
        int currentWidth = buttonWidth;
        setParams(currentWidth);
    }

    /**
     * Keeps the larger of the cached and measured widths, e.g. a cached 228 and a measured 240
     * give 240. The measurement is valid only after layout, which is why showTranslatingState
     * posts this call.
     */
    private void applyMeasuredWidth() {
        if (buttonContainer.getWidth() > buttonWidth) {
            buttonWidth = buttonContainer.getWidth();
        }
        if (buttonWidth > 0) {
            setParams(buttonWidth);
        }
    }

    /**
     * Same effect as applyCachedWidth; showTranslatingButton posts it after the collapse animation
     * finishes.
     */
    private void restoreWidth() {
        int currentWidth = buttonWidth;
        setParams(currentWidth);
    }

    /**
     * Widens the view to the toolbar width; this has no effect until a layout update has set
     * fullWidth.
     */
    private void applyFullWidth() {
        if (fullWidth > 0) {
            setParams(fullWidth);
        }
    }

    /**
     * Shares this instance's lock with updateTranslateResultDelayed. The field is left set, so a
     * later call removes the same runnable again without effect.
     */
    private synchronized void cancelPendingUpdate() {
        if (pendingUpdate != null) {
            removeCallbacks(pendingUpdate);
        }
    }

    /**
     * Puts every toolbar view back at full opacity and visibility and hides the compact button. It
     * then recomputes and applies the toolbar width for either split or normal mode.
     */
    private void showNormalLayout() {
        translateParentLayout.setAlpha(1.0f);
        rightTextView.setAlpha(1.0f);
        translateParentLayout.setVisibility(VISIBLE);
        fromTextView.setVisibility(VISIBLE);
        centerImageView.setVisibility(VISIBLE);
        toTextView.setVisibility(VISIBLE);
        rightTextView.setVisibility(VISIBLE);
        toolbarContainer.setVisibility(VISIBLE);
        buttonContainer.setVisibility(GONE);
        // Resetting the background replaces both bg_translate_btn and any color left by the
        // background color animators.
        containerParentLayout.setBackgroundResource(R.drawable.bg_translate_toolbar);
        containerParentLayout.setAlpha(1.0f);
        if (context instanceof BaseSplitActivity) {
            if (((BaseSplitActivity) context).isSplitShow()) {
                updateSplitLayout();
            } else {
                updateNormalLayout();
            }
        } else {
            updateNormalLayout();
        }
    }

    /**
     * End state of the collapse animation: the compact button is shown and status becomes 0. The
     * cached width is reapplied after layout through a posted call.
     */
    private void showTranslatingButton() {
        toolbarContainer.setVisibility(GONE);
        buttonContainer.setVisibility(VISIBLE);
        buttonContainer.setAlpha(1.0f);
        normalButtonLayout.setAlpha(1.0f);
        normalButtonLayout.setVisibility(VISIBLE);
        translatingText.setVisibility(GONE);
        containerParentLayout.setVisibility(VISIBLE);
        post(() -> restoreWidth());
        setVisibility(VISIBLE);
        status = 0;
    }

    /**
     * Only the stored codes are swapped here; the label texts stay as they are, and the listener
     * receives the already swapped pair.
     */
    private void swapLanguages() {
        String tempLan = toLanCode;
        toLanCode = fromLanCode;
        fromLanCode = tempLan;
        toolbarListener.onLanguagesSwapped(fromLanCode, toLanCode);
    }

    /**
     * Runs when translatingSwitchSet ends or is cancelled. It settles the translating state, marks
     * completion and notifies with true.
     */
    private void onTranslatingEnd() {
        showTranslatingState();
        translateCompleted = true;
        if (translatingCompleteListener != null) {
            translatingCompleteListener.onTranslatingComplete(true);
        }
    }

    /**
     * Scales the swap icon's side padding by how wide the content pane is relative to its default
     * width. For example, with a 36px default padding, free-form mode and a ratio of 0.9, each
     * side gets 32px. Below 0.8 the padding drops to zero, and ratios of 1 or more, or
     * non-free-form mode, keep 36px. Contexts that are not BaseSplitActivity are left unchanged.
     */
    private void setExchangeViewPadding(boolean isWindowFreeForm) {
        if (context instanceof BaseSplitActivity) {
            int defaultPadding = (int) context.getResources().getDimension(R.dimen.common_12dp);
            float widthRatio = (float) ((BaseSplitActivity) context).getContentSideWidth() /
                ScreenZoomManager.getInstance().getZoomedDimensionPixelOffset(R.dimen.default_content_fragment_width);
            if (isWindowFreeForm && widthRatio < 1.0f) {
                int reducedPadding = (int) (defaultPadding * widthRatio);
                centerImageView.setPadding(reducedPadding, 0, reducedPadding, 0);
                if (widthRatio < 0.8f) {
                    centerImageView.setPadding(0, 0, 0, 0);
                }
            } else {
                centerImageView.setPadding(defaultPadding, 0, defaultPadding, 0);
            }
            centerImageView.requestLayout();
        }
    }

    /**
     * Sets the same width on containerParentLayout and on this view's own layout params, so both
     * resize together. Zero or negative widths are ignored, which leaves the uncomputed cached
     * widths without effect.
     */
    private void setParams(int width) {
        if (width > 0) {
            containerParentLayout.getLayoutParams().width = width;
            containerParentLayout.requestLayout();
            ViewGroup.LayoutParams parentParams = getLayoutParams();
            parentParams.width = width;
            setLayoutParams(parentParams);
            requestLayout();
        }
    }

    /**
     * Re-applies the theme color to the right action when a system color change arrives. Optional
     * absorbs a null event, and the method returns without change when the event carries no color
     * config.
     */
    public void onDeformerConfigChanged(DeformerConfigChangedEvent event) {
        SystemColorConfig systemColorConfig = Optional.ofNullable(event)
                .map(DeformerConfigChangedEvent::getCurrentSystemColorConfig)
                .orElse(null);
        if (context == null) {
            return;
        }
        if (rightTextView == null || systemColorConfig == null) {
            return;
        }
        rightTextView.setTextColor(AppThemeUtil.getThemeColor());
    }

    /**
     * Drops the completion listener and both cached show and hide sets, and unregisters from
     * EventBus; call it when the toolbar is discarded.
     */
    public void release() {
        if (translatingCompleteListener != null) {
            translatingCompleteListener = null;
        }
        if (showAnimatorSet != null) {
            showAnimatorSet = null;
        }
        if (hideAnimatorSet != null) {
            hideAnimatorSet = null;
        }
        EventBus.INSTANCE.unregister(this);
    }

    /**
     * Shows the compact translate button with the button background. The status and the view's own
     * visibility are not changed here, and the cached width is applied after layout.
     */
    public void showTranslateButton() {
        toolbarContainer.setVisibility(GONE);
        buttonContainer.setVisibility(VISIBLE);
        buttonContainer.setAlpha(1.0f);
        normalButtonLayout.setAlpha(1.0f);
        normalButtonLayout.setVisibility(VISIBLE);
        translatingText.setVisibility(GONE);
        containerParentLayout.setVisibility(VISIBLE);
        containerParentLayout.setBackgroundResource(R.drawable.bg_translate_btn);
        // In night mode the container stays opaque; otherwise it is dimmed to half alpha, matching
        // the end value of containerAlphaAnimator in expandToolbar.
        if (EmailOsProperties.isNightModeUsed()) {
            containerParentLayout.setAlpha(1.0f);
        } else {
            containerParentLayout.setAlpha(0.5f);
        }
        post(() -> applyCachedWidth());
    }

    /**
     * Shows the translating label over the compact background, makes the view visible and sets
     * status 1. The width is then re-measured after layout.
     */
    public void showTranslatingState() {
        toolbarContainer.setVisibility(GONE);
        buttonContainer.setVisibility(VISIBLE);
        translatingText.setAlpha(1.0f);
        translatingText.setVisibility(VISIBLE);
        containerParentLayout.setVisibility(VISIBLE);
        containerParentLayout.setBackgroundResource(R.drawable.bg_translate_btn);
        if (EmailOsProperties.isNightModeUsed()) {
            containerParentLayout.setAlpha(1.0f);
        } else {
            containerParentLayout.setAlpha(0.5f);
        }
        setVisibility(VISIBLE);
        status = 1;
        post(() -> applyMeasuredWidth());
    }

    /**
     * Collapses the full toolbar into the compact button. The button area shrinks and fades in,
     * the container shrinks from fullWidth to buttonWidth, and the language labels and right
     * action fade out. The end or cancel of the set leaves the button state through
     * showTranslatingButton.
     */
    public void expandToolbar() {
        toolbarContainer.setVisibility(VISIBLE);
        toolbarContainer.setAlpha(1.0f);
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setAlpha(1.0f);
        buttonContainer.setVisibility(VISIBLE);
        buttonContainer.setAlpha(1.0f);
        normalButtonLayout.setVisibility(VISIBLE);
        normalButtonLayout.setAlpha(1.0f);
        translatingText.setVisibility(GONE);
        setVisibility(VISIBLE);
        status = 0;
        // Ensures the button is at least 76dp, the width used as the collapsed target for
        // translateParentLayout.
        int targetButtonWidth = (int) context.getResources().getDimension(R.dimen.common_76dp);
        if (buttonWidth < targetButtonWidth) {
            buttonWidth = targetButtonWidth;
        }
        // For example, if 76dp is 228px and 118dp is 354px, the button animates from 582px down to
        // 228px, and the container animates from fullWidth down to 228px.
        int[] buttonWidthValues = {(int) context.getResources()
                .getDimension(R.dimen.common_118dp) + buttonWidth, buttonWidth};
        int[] containerWidthValues = {fullWidth, buttonWidth};
        int[] parentWidthValues = {buttonWidthValues[0], targetButtonWidth};
        buttonWidthAnimator = ValueAnimator.ofInt(buttonWidthValues);
        buttonWidthAnimator.setTarget(buttonContainer);
        buttonWidthAnimator.setDuration(350L);
        buttonWidthAnimator.setInterpolator(emphasizeInterpolator);
        buttonWidthAnimator.addUpdateListener(animation -> {
            int newWidth = (Integer) animation.getAnimatedValue();
            buttonContainer.getLayoutParams().width = newWidth;
            buttonContainer.requestLayout();
        });
        // The button area fades in over 300 ms after a 50 ms delay, while the widths shrink over
        // 350 ms.
        buttonFadeAnimator = ObjectAnimator.ofFloat(buttonContainer, "alpha", 0.0f, 1.0f);
        buttonFadeAnimator.setInterpolator(easeInOutInterpolator);
        buttonFadeAnimator.setDuration(300L);
        buttonFadeAnimator.setStartDelay(50L);
        containerWidthAnimator = ValueAnimator.ofInt(containerWidthValues);
        containerWidthAnimator.setTarget(containerParentLayout);
        containerWidthAnimator.setInterpolator(emphasizeInterpolator);
        containerWidthAnimator.setDuration(350L);
        containerAlphaAnimator = ObjectAnimator.ofFloat(containerParentLayout, "alpha", 1.0f, 0.5f);
        containerAlphaAnimator.setInterpolator(emphasizeInterpolator);
        containerAlphaAnimator.setDuration(350L);
        // Interpolates between the two ARGB values and writes each one into containerBackground.
        // It is left out of the set in night mode, together with the alpha dim.
        backgroundColorAnimator = ValueAnimator.ofArgb(-12566464, -16777216);
        backgroundColorAnimator.setTarget(containerParentLayout);
        backgroundColorAnimator.setDuration(350L);
        backgroundColorAnimator.setInterpolator(emphasizeInterpolator);
        backgroundColorAnimator.addUpdateListener(animation -> {
            int newColor = (int) animation.getAnimatedValue();
            containerBackground.setColor(newColor);
            containerParentLayout.setBackgroundDrawable(containerBackground);
        });
        // Each frame also resizes this view through setParams, so the toolbar and its parent
        // shrink in step.
        containerWidthAnimator.addUpdateListener(animation -> {
            int newWidth = (Integer) animation.getAnimatedValue();
            containerParentLayout.getLayoutParams().width = newWidth;
            containerParentLayout.requestLayout();
            setParams(newWidth);
            // Hide the right action once the toolbar is too narrow to hold it
            if (newWidth < fullWidth * 3 / 4) {
                rightTextView.setVisibility(GONE);
            } else {
                rightTextView.setVisibility(VISIBLE);
            }
        });
        parentWidthAnimator = ValueAnimator.ofInt(parentWidthValues);
        parentWidthAnimator.setTarget(translateParentLayout);
        parentWidthAnimator.setDuration(350L);
        parentWidthAnimator.setInterpolator(emphasizeInterpolator);
        centerLayoutFade = ObjectAnimator.ofFloat(translateParentLayout, "alpha", 1.0f, 0.0f);
        centerLayoutFade.setDuration(250L);
        centerLayoutFade.setInterpolator(easeInterpolator);
        rightTextFadeOut = ObjectAnimator.ofFloat(rightTextView, "alpha", 1.0f, 0.0f);
        rightTextFadeOut.setDuration(250L);
        rightTextFadeOut.setInterpolator(easeInterpolator);
        // The right action is set to GONE at the end of the fade, so it stays hidden once the
        // layout switches to the button.
        rightTextFadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightTextView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Night mode plays the same set minus the container alpha and background color animators,
        // so the container keeps its night look throughout.
        AnimatorSet expandAnimSet = new AnimatorSet();
        if (EmailOsProperties.isNightModeUsed()) {
            expandAnimSet.playTogether(buttonWidthAnimator, buttonFadeAnimator, containerWidthAnimator,
                    parentWidthAnimator, rightTextFadeOut, centerLayoutFade);
        } else {
            expandAnimSet.playTogether(buttonWidthAnimator, buttonFadeAnimator, containerWidthAnimator,
                    parentWidthAnimator, containerAlphaAnimator, backgroundColorAnimator, rightTextFadeOut,
                    centerLayoutFade);
        }
        // End and cancel share the same outcome, so an interrupted collapse still ends in the
        // button state.
        expandAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showTranslatingButton();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showTranslatingButton();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        expandAnimSet.start();
    }

    /**
     * Resets to automatic detection into Simplified Chinese. Through updateLanguages, this pair
     * also dims and disables the swap icon.
     */
    public void resetLanguages() {
        fromLanCode = LanguageUtils.autoCode;
        toLanCode = LanguageUtils.chineseSimplifiedCode;
        updateLanguages(fromLanCode, toLanCode);
    }

    /**
     * Recomputes fullWidth from the split-pane content width. The ratio compares the content width
     * with the zoomed default fragment width. For example, 600 / 900 gives 0.667; with a 24px
     * margin, (int)(24 * 0.667) is 16, so fullWidth becomes 600 - 32 = 568.
     */
    public void updateSplitLayout() {
        setExchangeViewPadding(true);
        if (!(context instanceof BaseSplitActivity)) {
            return;
        }
        BaseSplitActivity splitActivity = (BaseSplitActivity) context;
        float widthRatio = (float) splitActivity.getContentSideWidth() /
                ScreenZoomManager.getInstance().getZoomedDimensionPixelOffset(R.dimen.default_content_fragment_width);
        // Below the 0.6666 ratio, the last wide width is reused unless it no longer fits the
        // content, in which case the margin-reduced content width is used.
        if (widthRatio < 0.6666f) {
            fullWidth = savedWidth;
            if (fullWidth > splitActivity.getContentSideWidth()) {
                fullWidth = splitActivity.getContentSideWidth() -
                        (int) (context.getResources().getDimension(R.dimen.translate_toolbar_margin) * widthRatio) * 2;
            }
        } else {
            fullWidth = splitActivity.getContentSideWidth() -
                    (int) (context.getResources().getDimension(R.dimen.translate_toolbar_margin) * widthRatio) * 2;
        }
        // Narrower panes pin the language group to the end instead of centering it.
        if (widthRatio < 0.8f) {
            translateParentLayout.setGravity(Gravity.END);
        } else {
            translateParentLayout.setGravity(Gravity.CENTER);
        }
        translateParentLayout.requestLayout();
        // The width is applied and remembered only while the full toolbar is showing; savedWidth
        // is updated only from ratios at or above 0.6666.
        if (toolbarContainer.getVisibility() == VISIBLE) {
            setParams(fullWidth);
            if (widthRatio >= 0.6666f) {
                savedWidth = fullWidth;
            }
            requestLayout();
        }
    }

    /**
     * Computes fullWidth as the screen width minus two margins, e.g. 1080 - 2 * 48 = 984. It is
     * applied immediately only when the full toolbar is showing in status 2.
     */
    public void updateNormalLayout() {
        setExchangeViewPadding(false);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        fullWidth = screenWidth - (int) context.getResources().getDimension(R.dimen.translate_toolbar_margin) * 2;
        if (status == 2 && getVisibility() == VISIBLE && toolbarContainer.getVisibility() == VISIBLE) {
            setParams(fullWidth);
            requestLayout();
        }
    }

    /**
     * Does nothing while the view is already visible. Otherwise it prepares the button (with
     * animation) or the translating label (without), then grows and fades the whole view in.
     */
    public void showToolbar(boolean withAnimation) {
        if (getVisibility() == VISIBLE) {
            return;
        }
        if (withAnimation) {
            resetToButton();
        } else {
            showTranslatingState();
        }
        // Built once and reused until release clears it.
        if (showAnimatorSet == null) {
            showAnimatorSet = new AnimatorSet();
            showAnimatorSet.setInterpolator(emphasizeInterpolator);
            showAnimatorSet.playTogether(scaleXGrow, scaleYGrow, alphaFadeIn);
            showAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // End and cancel both keep the view visible and record the settled button
                    // width if it has grown.
                    setVisibility(VISIBLE);
                    if (buttonContainer.getWidth() > buttonWidth) {
                        buttonWidth = buttonContainer.getWidth();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setVisibility(VISIBLE);
                    if (buttonContainer.getWidth() > buttonWidth) {
                        buttonWidth = buttonContainer.getWidth();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            showAnimatorSet.setDuration(250L);
        }
        // A start request while the set is still running is ignored rather than restarting the
        // set.
        if (showAnimatorSet.isRunning()) {
            return;
        }
        showAnimatorSet.start();
    }

    /**
     * Shows the compact button and sets status 0, as showTranslateButton alone does not touch
     * status or visibility.
     */
    public void resetToButton() {
        showTranslateButton();
        setVisibility(VISIBLE);
        status = 0;
    }

    /**
     * Switches straight to the toolbar without animation and sets status 2. The width is applied
     * after layout, and only once fullWidth is positive.
     */
    public void showToolbarOnly() {
        toolbarContainer.setVisibility(VISIBLE);
        buttonContainer.setVisibility(GONE);
        status = 2;
        post(() -> applyFullWidth());
    }

    /**
     * Shows the full toolbar layout and grows it in using a new set each call; this set shares its
     * animator objects with showAnimatorSet.
     */
    public void showNormalAnimated() {
        showNormalLayout();
        setVisibility(VISIBLE);
        AnimatorSet growAnimSet = new AnimatorSet();
        growAnimSet.playTogether(scaleXGrow, scaleYGrow, alphaFadeIn);
        growAnimSet.setInterpolator(emphasizeInterpolator);
        growAnimSet.setDuration(250L);
        growAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        growAnimSet.start();
    }

    /**
     * Shows the translating state first so the label is in place, then cross-fades the button into
     * it. Completion is reported through onTranslatingEnd.
     */
    public void startTranslatingSwitch() {
        showTranslatingState();
        translatingSwitchSet.start();
    }

    /**
     * Expands the compact button into the full toolbar and sets status 2. The button area grows
     * toward 118dp while fading out, the container widens from buttonWidth to fullWidth, and the
     * language labels and right action fade in.
     */
    public void animateToTranslating() {
        toolbarContainer.setVisibility(VISIBLE);
        toolbarContainer.setAlpha(1.0f);
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setAlpha(1.0f);
        buttonContainer.setVisibility(VISIBLE);
        buttonContainer.setAlpha(1.0f);
        normalButtonLayout.setVisibility(GONE);
        translatingText.setVisibility(VISIBLE);
        translatingText.setAlpha(1.0f);
        setVisibility(VISIBLE);
        status = 2;
        int targetButtonWidth = (int) context.getResources().getDimension(R.dimen.common_76dp);
        if (buttonWidth < targetButtonWidth) {
            buttonWidth = targetButtonWidth;
        }
        // For example, with buttonWidth 228px and 118dp at 354px, the button goes from 228 to 354,
        // and the container goes from 228 to fullWidth.
        int[] buttonWidthValues = {buttonWidth, (int) context.getResources().getDimension(R.dimen.common_118dp)};
        int[] containerWidthValues = {buttonWidth, fullWidth};
        int[] parentWidthValues = {targetButtonWidth, fullWidth};
        buttonWidthAnimator = ValueAnimator.ofInt(buttonWidthValues);
        buttonWidthAnimator.setDuration(350L);
        buttonWidthAnimator.setInterpolator(emphasizeInterpolator);
        buttonWidthAnimator.setTarget(buttonContainer);
        buttonWidthAnimator.addUpdateListener(animation -> {
            int newWidth = (Integer) animation.getAnimatedValue();
            buttonContainer.getLayoutParams().width = newWidth;
            buttonContainer.requestLayout();
        });
        buttonFadeAnimator = ObjectAnimator.ofFloat(buttonContainer, "alpha", 1.0f, 0.0f);
        buttonFadeAnimator.setInterpolator(easeInterpolator);
        buttonFadeAnimator.setDuration(300L);
        containerWidthAnimator = ValueAnimator.ofInt(containerWidthValues);
        containerWidthAnimator.setTarget(containerParentLayout);
        containerWidthAnimator.setDuration(350L);
        containerWidthAnimator.setInterpolator(emphasizeInterpolator);
        containerAlphaAnimator = ObjectAnimator.ofFloat(containerParentLayout, "alpha", 0.5f, 1.0f);
        containerAlphaAnimator.setInterpolator(emphasizeInterpolator);
        containerAlphaAnimator.setDuration(350L);
        // The reverse of the collapse color run; it is again left out in night mode.
        backgroundColorAnimator = ValueAnimator.ofArgb(-16777216, -12566464);
        backgroundColorAnimator.setTarget(containerParentLayout);
        backgroundColorAnimator.setInterpolator(emphasizeInterpolator);
        backgroundColorAnimator.setDuration(350L);
        backgroundColorAnimator.addUpdateListener(animation -> {
            int newColor = (int) animation.getAnimatedValue();
            containerBackground.setColor(newColor);
            containerParentLayout.setBackgroundDrawable(containerBackground);
        });
        containerWidthAnimator.addUpdateListener(animation -> {
            int newWidth = (Integer) animation.getAnimatedValue();
            containerParentLayout.getLayoutParams().width = newWidth;
            containerParentLayout.requestLayout();
            setParams(newWidth);
            if (newWidth < fullWidth * 3 / 4) {
                rightTextView.setVisibility(GONE);
            } else {
                rightTextView.setVisibility(VISIBLE);
            }
        });
        parentWidthAnimator = ValueAnimator.ofInt(parentWidthValues);
        parentWidthAnimator.setTarget(translateParentLayout);
        parentWidthAnimator.setInterpolator(emphasizeInterpolator);
        parentWidthAnimator.setDuration(350L);
        centerLayoutFade = ObjectAnimator.ofFloat(translateParentLayout, "alpha", 0.0f, 1.0f);
        centerLayoutFade.setDuration(300L);
        centerLayoutFade.setInterpolator(easeInterpolator);
        // Here the rightTextFadeOut field holds a fade-in from 0 to 1, delayed 50 ms.
        rightTextFadeOut = ObjectAnimator.ofFloat(rightTextView, "alpha", 0.0f, 1.0f);
        rightTextFadeOut.setDuration(300L);
        rightTextFadeOut.setStartDelay(50L);
        rightTextFadeOut.setInterpolator(easeInterpolator);
        AnimatorSet translateAnimSet = new AnimatorSet();
        if (EmailOsProperties.isNightModeUsed()) {
            translateAnimSet.playTogether(buttonWidthAnimator, buttonFadeAnimator, containerWidthAnimator,
                    parentWidthAnimator, rightTextFadeOut, centerLayoutFade);
        } else {
            translateAnimSet.playTogether(buttonWidthAnimator, buttonFadeAnimator, containerWidthAnimator,
                    parentWidthAnimator, containerAlphaAnimator, backgroundColorAnimator, rightTextFadeOut,
                    centerLayoutFade);
        }
        // End and cancel both settle the full toolbar layout and call t018_15_12_7 on the
        // LocaleRequest instance.
        translateAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showNormalLayout();
                setVisibility(VISIBLE);
                LocaleRequest.getInstance(context).t018_15_12_7();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showNormalLayout();
                setVisibility(VISIBLE);
                LocaleRequest.getInstance(context).t018_15_12_7();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translateAnimSet.start();
    }

    /**
     * Ignores the call unless both codes are non-empty. A positive delay replaces any pending
     * update with a new delayed one; zero or negative applies the codes at once. The method is
     * synchronized with cancelPendingUpdate.
     */
    public synchronized void updateTranslateResultDelayed(String fromCode, String toCode, long delayMillis) {
        if (!TextUtils.isEmpty(fromCode) && !TextUtils.isEmpty(toCode)) {
            if (delayMillis > 0L) {
                cancelPendingUpdate();
                // If posting throws, the update is logged and applied immediately instead.
                try {
                    pendingUpdate = new Runnable() {
                        @Override
                        public void run() {
                            TranslateToolbar.this.updateLanguages(fromCode, toCode);
                        }
                    };
                    postDelayed(pendingUpdate, delayMillis);
                } catch (Exception e) {
                    EmailLog.i(TAG, "delay updateToolbarForTranslateResponse error e:" + e.getMessage());
                    updateLanguages(fromCode, toCode);
                }
            } else {
                updateLanguages(fromCode, toCode);
            }
        }
    }

    /**
     * Cancels any delayed update first, so a direct call supersedes a queued one. Each non-null
     * code is stored and shown as its display name with an accessibility hint; a null code keeps
     * the previous label.
     */
    public void updateLanguages(String fromCode, String toCode) {
        cancelPendingUpdate();
        if (fromCode != null) {
            fromLanCode = fromCode;
            String fromName = LanguageUtils.getLanguageText(context, fromCode);
            fromTextView.setText(fromName);
            fromTextView.setContentDescription(fromName);
            TalkBackManager.getInstance()
                    .setButtonAccessibility(fromTextView, context.getString(R.string.talkback_default_hint), true);
        }
        if (toCode != null) {
            toLanCode = toCode;
            String toName = LanguageUtils.getLanguageText(context, toCode);
            toTextView.setText(toName);
            toTextView.setContentDescription(toName);
            TalkBackManager.getInstance()
                    .setButtonAccessibility(toTextView, context.getString(R.string.talkback_default_hint), true);
        }
        // Swapping is disabled for this language pair
        boolean isAutoZh = TextUtils.equals(fromCode, LanguageUtils.autoCode) &&
                (TextUtils.equals(toCode, LanguageUtils.chineseSimplifiedCode) || TextUtils.equals(toCode, LanguageUtils.chineseTraditionalCode));
        // The check reads the arguments rather than the stored codes, so a call with a null code
        // counts as no match and leaves swapping enabled.
        centerImageView.setAlpha(isAutoZh ? 0.3f : 1.0f);
        centerImageView.setEnabled(!isAutoZh);
    }

    /**
     * Returns 0, 1 or 2 as described on the status field.
     */
    public int getCurrentStatus() {
        return status;
    }

    public String getFromLanCode() {
        return fromLanCode;
    }

    public String getToLanCode() {
        return toLanCode;
    }

    /**
     * Must be set before any from, to, swap or right-action tap, since the handlers do not check
     * for null.
     */
    public void setToolbarListener(TranslateToolbarListener listener) {
        toolbarListener = listener;
    }

    public void setTranslateListener(TranslateButtonListener listener) {
        translateButtonListener = listener;
    }

    /**
     * The listener is called at once with the current completion flag, so it must not be null.
     */
    public void setTranslatingCompleteListener(ShowTranslatingCompleteListener listener) {
        translatingCompleteListener = listener;
        listener.onTranslatingComplete(translateCompleted);
    }

    /**
     * For status 0 and 1, true hides and false shows, using the button path for 0 and the
     * translating path for 1. For status 2, the toolbar-only shrink and grow animations are used.
     * Any other status does nothing.
     */
    public void toggleToolbar(boolean withAnimation) {
        switch (status) {
            case 0:
                if (withAnimation) {
                    hideToolbar(true);
                } else {
                    showToolbar(true);
                }
                break;
            case 1:
                if (withAnimation) {
                    hideToolbar(false);
                } else {
                    showToolbar(false);
                }
                break;
            case 2:
                if (withAnimation) {
                    hideToolbarAnimated();
                } else {
                    showNormalAnimated();
                }
        }
    }

    /**
     * Does nothing when the view is already gone. Otherwise it prepares the button or translating
     * content, then shrinks and fades the whole view, leaving it GONE on end or cancel.
     */
    public void hideToolbar(boolean withAnimation) {
        if (getVisibility() == GONE) {
            return;
        }
        if (withAnimation) {
            resetToButton();
        } else {
            showTranslatingState();
        }
        if (hideAnimatorSet == null) {
            hideAnimatorSet = new AnimatorSet();
            // Built once and reused until release clears it; a request while it is running is
            // ignored.
            hideAnimatorSet.setTarget(this);
            hideAnimatorSet.setInterpolator(emphasizeInterpolator);
            hideAnimatorSet.playTogether(scaleXShrink, scaleYShrink, alphaFadeOut);
            hideAnimatorSet.setDuration(ANIMATION_DURATION);
            hideAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        if (hideAnimatorSet.isRunning()) {
            return;
        }
        hideAnimatorSet.start();
    }

    /**
     * Shows the full toolbar layout, then shrinks and fades it out with a new set each call,
     * ending with the view GONE.
     */
    public void hideToolbarAnimated() {
        showNormalLayout();
        setVisibility(VISIBLE);
        AnimatorSet shrinkAnimSet = new AnimatorSet();
        shrinkAnimSet.playTogether(scaleXShrink, scaleYShrink, alphaFadeOut);
        shrinkAnimSet.setInterpolator(emphasizeInterpolator);
        shrinkAnimSet.setDuration(ANIMATION_DURATION);
        shrinkAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        shrinkAnimSet.start();
    }

    /**
     * Receives true when the translating switch finishes, and the stored flag when the listener is
     * registered.
     */
    public interface ShowTranslatingCompleteListener {
        void onTranslatingComplete(boolean completed);
    }

    /**
     * Notified when the compact translate button is tapped.
     */
    public interface TranslateButtonListener {
        void onTranslateClick();
    }

    /**
     * Receives toolbar taps: the from and to callbacks get the current code pair, and
     * onLanguagesSwapped gets the pair after swapping.
     */
    public interface TranslateToolbarListener {
        void onFromLanguageClick(String fromLan, String toLan);

        void onShowOriginalClick();

        void onToLanguageClick(String fromLan, String toLan);

        void onLanguagesSwapped(String fromLan, String toLan);
    }
}
