/*
 * Recolors solid or gradient fills in a Lottie animation once its composition has loaded. The
 * class keeps one static current view and one static cache of every key path resolved from it.
 * Switching to a different view drops the cache, so the paths are resolved again for the new view.
 * Each matching path gets a value callback on the current view, and that callback returns the
 * given colors on every frame.
 */
package com.vivo.email.utils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.android.email.EmailApplication;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 针对 Lottie 的封装类
 */
public class LottieUtils {

    private static List<KeyPath> keyPaths = new ArrayList<>();
    private static LottieAnimationView animationView;

    /**
     * Only a different view resets the cache; the same view keeps the resolved paths, so repeated
     * calls skip resolveKeyPath.
     */
    private static void setAnimationView(LottieAnimationView animView) {
        if (animationView != animView) {
            animationView = animView;
            if (keyPaths != null) {
                keyPaths.clear();
                keyPaths = null;
            }
        }
    }

    /**
     * Type 0 applies colors[0] as a solid color, type 1 applies all colors as a gradient, and any
     * other type does nothing. The view is set again inside the listener because another call may
     * have switched the shared view before this composition loaded.
     */
    public static void applyFillColor(LottieAnimationView animView, int type, String name, final int ... colors) {
        setAnimationView(animView);
        animView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                setAnimationView(animView);
                if (keyPaths == null) {
                    // The ** wildcard resolves every key path in the composition; the list is
                    // cached for later calls on the same view.
                    keyPaths = animView.resolveKeyPath(new KeyPath("**"));
                }
                applyFillColors(keyPaths, type, name, colors);
            }
        });
    }

    private static void applyFillColors(List<KeyPath> keyPaths, int type, String name, final int ... colors) {
        // A pathNum of -1 colors every matching path, not just one.
        applyFillToPaths(keyPaths, type, -1, name, colors);
    }

    private static void applyFillToPaths(List<KeyPath> keyPaths, final int type, int pathNum,
                                         String name, final int ... colors) {
        String defaultDrawablePath = EmailApplication.getINSTANCE().getString(R.string.lottie_fill_one);
        // 0: 纯色填充, 1: 渐变填充；纯色未指定名称时继续落到渐变的默认名称
        switch (type) {
            // With type 0 and no name, name becomes the lottie_fill_one string, so the type 1 null
            // check that follows leaves it alone. With type 1 and no name, the name becomes
            // "Gradient Fill 1".
            case 0:
                name = name == null ? defaultDrawablePath : name;
            case 1:
                name = name == null ? "Gradient Fill 1" : name;
                break;
            default:
                return;
        }
        int modernPath = 0;  // 已匹配的 path 序号
        for (KeyPath keyPath : keyPaths) {
            EmailLog.d("LottieUtils",keyPath.keysToString());
            // A path matches when name is found at depth 5, 4, 3 or 2, tried deepest first; depths
            // 0 and 1 are never tested.
            boolean isCurrentPath = keyPath.matches(name, 5);
            if (!isCurrentPath) {
                isCurrentPath = keyPath.matches(name, 4);
            }
            if (!isCurrentPath) {
                isCurrentPath = keyPath.matches(name, 3);
            }
            if (!isCurrentPath) {
                isCurrentPath = keyPath.matches(name, 2);
            }
            if (isCurrentPath) {
                // With pathNum 1, for example, the first match only raises the counter, the second
                // is colored and the loop stops. The only caller here passes -1.
                if (pathNum > -1) {
                    if (modernPath == pathNum) {
                        switch (type) {
                            case 0:
                                setSolidColor(keyPath, colors[0]);
                                break;
                            case 1:
                                setGradientColors(keyPath, colors);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                } else {
                    switch (type) {
                        case 0:
                            // Type 0 needs at least one color; an empty colors array throws
                            // ArrayIndexOutOfBoundsException here.
                            setSolidColor(keyPath, colors[0]);
                            break;
                        case 1:
                            setGradientColors(keyPath, colors);
                            break;
                        default:
                            break;
                    }
                }
                // Counts matches rather than visited paths, so pathNum indexes matching paths
                // only.
                modernPath++;
            }
        }
    }

    private static void setSolidColor(KeyPath keyPath, int color) {
        // Registers on the shared view rather than a parameter, so it relies on setAnimationView
        // having run for the view being colored.
        animationView.addValueCallback(keyPath, LottieProperty.COLOR, new SimpleLottieValueCallback<Integer>() {
            @Override
            public Integer getValue(LottieFrameInfo<Integer> lottieFrameInfo) {
                return color;
            }
        });
    }

    private static void setGradientColors(KeyPath keyPath, final int ... colors) {
        animationView.addValueCallback(keyPath, LottieProperty.GRADIENT_COLOR, new SimpleLottieValueCallback<Integer[]>() {
            @Override
            public Integer[] getValue(LottieFrameInfo<Integer[]> lottieFrameInfo) {
                // Builds a new boxed array on every frame from the colors captured when the
                // callback was created.
                Integer[] objColors = new Integer[colors.length];
                for (int i = 0; i < colors.length; i++) {
                    objColors[i] = colors[i];
                }
                return objColors;
            }
        });
    }
}
