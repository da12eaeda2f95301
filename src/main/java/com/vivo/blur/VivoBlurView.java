/*
 * Declares a View that accepts blur settings (radius, type, buffer sample ratio, corner flag and
 * radii, maximum fps) and has lifecycle hooks, but every method body is empty. The setters
 * therefore store nothing, and the view paints nothing. The two BLUR_TYPE constants are the only
 * type values it defines for setBlurType.
 */
package com.vivo.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class VivoBlurView extends View {
    public static final int BLUR_TYPE_VIEW = 2;
    public static final int BLUR_TYPE_WINDOW = 1;

    private void initInternal() {
    }

    private void releaseComposer() {
    }

    private void releaseInternal() {
    }

    private void setupBlurSession() {
    }

    private void startInternal() {
    }

    private void stopInternal() {
    }

    protected final void onInit() {
    }

    protected final void onRelease() {
    }

    /**
     * This override skips super.draw, hence the lint suppression; no background, onDraw content or
     * children are drawn through this path.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    public final void setBlurRadius(float radius) {
    }

    public final void setBlurType(int blurType) {
    }

    public void setBufferSampleRatio(float ratio) {
    }

    public void setCornerFlag(int flag) {
    }

    public void setCornerRadius(float radiusX, float radiusY) {
    }

    public final void setMaxBlurFps(int maxFps) {
    }

    public VivoBlurView(Context context) {
        // Passes null attrs so that code-created views take the same constructor path as inflated
        // ones.
        this(context, null);
    }

    public VivoBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
