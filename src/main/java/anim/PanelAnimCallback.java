package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.draritia.util.Logger;

/** Listener of the panel's move animation; it only logs where the move starts and ends. */
public class PanelAnimCallback extends AnimatorListenerAdapter {

    @Override
    public void onAnimationStart(Animator animation) {
        Logger.info("PanelAnimCallback", "onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.info("PanelAnimCallback", "onAnimationEnd");
    }
}
