/*
 * Hides a view by setting it to GONE when the animation it listens to ends or is cancelled; the
 * view is the second constructor argument. A cancelled animator reports both callbacks, and the
 * second GONE changes nothing.
 */
package cmdpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.aiwriter.ui.StateFunctionItemView;

public class HideOnAnimEndListener extends AnimatorListenerAdapter {
        private final View target;

        public HideOnAnimEndListener(StateFunctionItemView stateFunctionItemView, View indicatorView) {
            this.target = indicatorView;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            target.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            target.setVisibility(View.GONE);
        }
    }
