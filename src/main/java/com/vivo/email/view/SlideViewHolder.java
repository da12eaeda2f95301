/*
 * Runs the slide animation of a list row that has a checkbox and a content area. animateSlide
 * chooses what to do from previousState, which it inherits from VivoItemAnimator.StateViewHolder,
 * and it forwards the content animation's callbacks to the caller's listener. With previousState
 * 1, the content animator gets slideOffset and the checkbox is made visible and given 1f. With 2,
 * the content animator and the checkbox animator both get 0f.
 */
package com.vivo.email.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import butterknife.BindView;

import com.vivo.email.R;

public class SlideViewHolder extends VivoItemAnimator.StateViewHolder {

    @BindView(R.id.item_checkbox)
    public CheckBox mCheckBox;
    @BindView(R.id.item_content_rl)
    public RelativeLayout mContentSlide;

    /**
     * This class never assigns it, so it stays 0 unless set on the instance; in that case case 1
     * passes the same 0 to the content animator as case 2 does.
     */
    protected int slideOffset;

    @Override
    public void animateSlide(final ViewPropertyAnimatorListener listener) {
        switch (previousState) {
            case 1:
                final ViewPropertyAnimatorCompat animator = ViewCompat.animate(mContentSlide).a(duration);
                ViewPropertyAnimatorListener animatorListener = new ViewPropertyAnimatorListener() {
                    @Override
                    public void a(View view) {
                        listener.a(view);
                    }

                    @Override
                    public void b(View view) {
                        listener.b(view);
                        // The wrapper detaches itself once its b callback has run, so it is not
                        // left on the animator for later runs.
                        animator.setListener(null);
                    }

                    @Override
                    public void c(View view) {
                        listener.c(view);
                    }
                };
                animator.b(slideOffset);
                animator.setListener(animatorListener);
                animator.c();

                // The checkbox is given 0f through ViewCompat.c before it is made visible and its
                // animator receives duration and 1f.
                ViewCompat.c(mCheckBox, 0f);
                mCheckBox.setVisibility(View.VISIBLE);
                ViewPropertyAnimatorCompat cbAnimator = ViewCompat.animate(mCheckBox);
                cbAnimator.a(duration).a(1f).c();
                break;
            case 2:
                final ViewPropertyAnimatorCompat animator1 = ViewCompat.animate(mContentSlide).a(duration);
                ViewPropertyAnimatorListener animatorListener1 = new ViewPropertyAnimatorListener() {
                    @Override
                    public void a(View view) {
                        listener.a(view);
                    }

                    @Override
                    public void b(View view) {
                        listener.b(view);
                        animator1.setListener(null);
                    }

                    @Override
                    public void c(View view) {
                        listener.c(view);
                    }
                };
                animator1.b(0f);
                animator1.setListener(animatorListener1);
                animator1.c();
                ViewPropertyAnimatorCompat cbAnimator1 = ViewCompat.animate(mCheckBox);
                // Case 2 leaves the checkbox's visibility as it was.
                cbAnimator1.a(duration).a(0f).c();
                break;
            // Any other previousState starts no animation, so the listener receives no callbacks.
            default:
                break;
        }
    }

    /**
     * Passes null as the item view to the superclass constructor.
     */
    protected SlideViewHolder() {
        super(null);
    }
}
