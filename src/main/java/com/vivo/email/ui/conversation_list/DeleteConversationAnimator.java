/*
 * Plays the removal animation for deleted conversation rows in a SuperRefreshRecyclerViewV1, then
 * tells the callback which adapter positions went away. animateDismiss and animateDismissStyled
 * handle one position and animateDismissBatch handles a list. Each looks up the row's view holder
 * and builds its animator through createAnimator: style 1 fades and collapses, any other style
 * scales down. The deleting sound plays when the animation starts; when it ends, the row is
 * hidden, its holder is made non-recyclable and the callback is notified. Rows with no holder, or
 * that lie off screen, are reported without animation.
 */
package com.vivo.email.ui.conversation_list;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.mail.utils.EmailLog;
import com.vivo.email.app.GlobalDeletingAudio;
import com.vivo.email.widget.swipe.SwipeMenuLayout;
import com.vivo.email.widget.swipetoload.SuperRefreshRecyclerViewV1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeleteConversationAnimator {

    /**
     * Notifications reach only a ConvListDeleteCallback. With any other OnDeleteCallback, or null,
     * the instanceof checks fail and every notify call does nothing.
     */
    private OnDeleteCallback deleteCallback;
    private SuperRefreshRecyclerViewV1 recyclerView;

    /**
     * Empty marker interface. An instance that does not also implement ConvListDeleteCallback gets
     * no deletion notices.
     */
    public interface OnDeleteCallback {

    }

    public interface ConvListDeleteCallback extends OnDeleteCallback {

        /**
         * Receives a single dismissed position, either after its animation ends or right away when
         * the row has no view.
         */
        void onItemDeleted(SuperRefreshRecyclerViewV1 superRefreshRecyclerView, int position);

        /**
         * Receives the sorted position list of a batch, either right away or when the last visible
         * selected row finishes its animation.
         */
        void onItemsDeleted(SuperRefreshRecyclerViewV1 superRefreshRecyclerView, List<Integer> position);
    }

    public DeleteConversationAnimator(SuperRefreshRecyclerViewV1 recyclerView,
                                      OnDeleteCallback onDeleteCallback) {
        this.recyclerView = recyclerView;
        deleteCallback = onDeleteCallback;
    }

    /**
     * Shrinks the row's layout height from its current value to 1 px over 300 ms, and narrows it
     * horizontally in step with the height.
     */
    private Animator createScaleDownAnimator(final View itemView) {

        final ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // A zero height is taken as 1 so the scale formula below never divides by zero. The
        // animator then runs from 1 to 1, and scaleX stays at 1.
        int initialHeight = itemView.getHeight() == 0 ? 1 : itemView.getHeight();
        int finishValue = 1;
        ValueAnimator animator = ValueAnimator.ofInt(initialHeight, finishValue);
        // A pivot at mid-width makes the horizontal shrink close in equally from both sides.
        itemView.setPivotX(itemView.getWidth() * 0.5f);

        PathInterpolator pathInterpolator = new PathInterpolator(0.30f, 0.13f, 0.40f, 1f);
        animator.setInterpolator(pathInterpolator);
        animator.setDuration(300);
        if (itemView instanceof SwipeMenuLayout) {
            // Replace the row's content with a static snapshot while it collapses
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) itemView;
            // The snapshot is copied from the drawing cache before the children are hidden, so it
            // shows the row as it was last drawn. The cache is released right after the copy.
            itemView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache(), 0, 0, itemView.getWidth(), itemView.getHeight());
            itemView.setDrawingCacheEnabled(false);
            itemView.destroyDrawingCache();
            // The children are hidden rather than removed, so they stay attached while the added
            // ImageView shows the frozen image.
            for (int i = 0; i < swipeMenuLayout.getChildCount(); i++) {
                View child = swipeMenuLayout.getChildAt(i);
                child.setVisibility(View.INVISIBLE);
            }
            // This resets any horizontal swipe scroll, so the match-parent ImageView added next
            // sits at the row's origin.
            swipeMenuLayout.scrollTo(0, 0);
            ImageView swipe = new ImageView(itemView.getContext());
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            swipe.setLayoutParams(layoutParams);
            // CENTER draws the bitmap at its own size without scaling, so as the row's height
            // drops the image is cropped at top and bottom instead of squashed.
            swipe.setScaleType(ImageView.ScaleType.CENTER);
            swipe.setImageBitmap(bitmap);
            swipeMenuLayout.addView(swipe);
        }

        final int finalInitialHeight = initialHeight;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator == null) {
                    return;
                }
                Object value = valueAnimator.getAnimatedValue();
                if (value == null) {
                    return;
                }
                params.height = (Integer) value;
                // scaleX goes from 1.0 at full height down to 0.85 at 1 px. For example, a 200 px
                // row at 100 px gives 0.85 + 0.15 * 100 / 200 = 0.925.
                float scaleX = 0.85f + 0.15f * params.height / finalInitialHeight;
                itemView.setScaleX(scaleX);
                // Setting the shared LayoutParams again makes the row lay out at its new height on
                // every frame.
                itemView.setLayoutParams(params);
            }
        });
        return animator;
    }

    /**
     * Plays three animators together: height from current to 1 px over 350 ms, alpha from 1 to 0
     * over 150 ms, and uniform scale from 1 to 0.9 over 350 ms. The row is fully transparent well
     * before it finishes collapsing. Unlike the scale-down path, a zero starting height is not
     * adjusted and no snapshot is taken.
     */
    private Animator createFadeCollapseAnimator(final View itemView) {
        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        int[] heightValue = new int[]{itemView.getHeight(), 1};
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator heightAnimator = ValueAnimator.ofInt(heightValue);
        heightAnimator.setInterpolator(new PathInterpolator(0.2f, 0.15f, 0f, 1f));
        heightAnimator.setDuration(350);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator == null) {
                    return;
                }
                Object value = valueAnimator.getAnimatedValue();
                if (value == null) {
                    return;
                }
                layoutParams.height = (Integer) value;
                itemView.setLayoutParams(layoutParams);
            }
        });
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeAnimator.setInterpolator(new PathInterpolator(0.15f, 0.22f, 0.57f, 1f));
        fadeAnimator.setDuration(150);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator == null) {
                    return;
                }
                Object value = valueAnimator.getAnimatedValue();
                if (value == null) {
                    return;
                }
                itemView.setAlpha((float) value);
            }
        });
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 0.9f);
        scaleAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1));
        scaleAnimator.setDuration(350);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator == null) {
                    return;
                }
                Object value = valueAnimator.getAnimatedValue();
                if (value == null) {
                    return;
                }
                itemView.setScaleX((Float) value);
                itemView.setScaleY((Float) value);
            }
        });

        // All three start at once. The set ends when the 350 ms animators finish, and that is when
        // the end listeners in the dismiss methods fire.
        animatorSet.playTogether(heightAnimator, fadeAnimator, scaleAnimator);
        return animatorSet;
    }

    private SuperRefreshRecyclerViewV1 getRecyclerView() {
        return recyclerView;
    }

    private void notifyItemDeleted(int position) {
        if (deleteCallback instanceof ConvListDeleteCallback) {
            ((ConvListDeleteCallback) deleteCallback).onItemDeleted(getRecyclerView(), position);
        }
    }

    private void notifyItemsDeleted(List<Integer> deletePos) {
        if (deleteCallback instanceof ConvListDeleteCallback) {
            ((ConvListDeleteCallback) deleteCallback).onItemsDeleted(getRecyclerView(), deletePos);
        }
    }

    private Animator createAnimator(View itemView, int animType) {
        // Style 1 fades and collapses; any other style scales down
        if (animType == 1) {
            return createFadeCollapseAnimator(itemView);
        }
        return createScaleDownAnimator(itemView);

    }

    /**
     * The default dismissal uses style 1, the fade-and-collapse animation.
     */
    public void animateDismiss(final int position) {
        animateDismissStyled(position, 1);
    }

    /**
     * Finds the holder for the adapter position in the inner RecyclerView. If that position has no
     * laid-out view, it skips the animation and notifies at once, so the callback is still told
     * about the deletion.
     */
    public void animateDismissStyled(final int position, final int animType) {
        // When there is no list or no inner RecyclerView, nothing is animated or reported; the
        // call only logs.
        if (getRecyclerView() == null || getRecyclerView().getInnerRecycleView() == null) {
            EmailLog.i("DeleteConversationAnimator", "animateDismiss error ,recycleView or inner view null");
            return;
        }
        final RecyclerView.ViewHolder viewHolder = getRecyclerView().getInnerRecycleView().findViewHolderForAdapterPosition(position);
        final View itemView = viewHolder != null ? viewHolder.itemView : null;
        if (itemView == null) {
            notifyItemDeleted(position);
            return;
        }
        // The list-to-array copy holds exactly one animator here, wrapped in an outer set so that
        // one listener covers it.
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(createAnimator(itemView, animType));
        AnimatorSet animatorSet = new AnimatorSet();
        Animator[] animators = new Animator[animatorList.size()];
        for (int i = 0; i < animators.length; i++) {
            animators[i] = animatorList.get(i);
        }
        animatorSet.playTogether(animators);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE keeps the 1 px leftover row from showing. Marking the holder non-recyclable
                // stops this holder, with its altered height, alpha and scale, from being reused.
                itemView.setVisibility(View.GONE);
                viewHolder.setIsRecyclable(false);
                notifyItemDeleted(position);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The sound starts together with the animation, not after it.
                GlobalDeletingAudio.playDeletingSound(recyclerView.getContext());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Dismisses several positions at once. When isSelectAll is set, or when no selected row is on
     * screen, the whole list is reported at once with no animation. Otherwise each visible
     * selected row gets its own animator, and the report waits for the row at the last visible
     * selected position to end. deletePos is sorted in place, so the caller's list is reordered.
     */
    public void animateDismissBatch(final List<Integer> deletePos, boolean isSelectAll, int animType) {
        // A one-element array lets the anonymous listeners share and clear the flag, so the sound
        // plays once per batch, for the first row whose animation starts.
        final boolean[] shouldPlaySound = new boolean[]{true};

        if (getRecyclerView() == null || getRecyclerView().getInnerRecycleView() == null) {
            EmailLog.i("DeleteConversationAnimator", "animateDismiss error ,recycleView or inner view null");
            return;
        }
        if (isSelectAll) {
            notifyItemsDeleted(deletePos);
            return;
        }
        // The inner list must use a LinearLayoutManager, as the cast requires. The visible range
        // it returns includes both ends.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView()
                .getInnerRecycleView().getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // After sorting, the first and last elements are the smallest and largest selected
        // positions.
        Collections.sort(deletePos);
        int firstSelectItemPos = -1;
        int lastSelectItemPos = -1;
        int lastVisibleSelectItemPos = -1;
        if (deletePos != null && deletePos.size() > 0) {
            firstSelectItemPos = deletePos.get(0);
            lastSelectItemPos = deletePos.get(deletePos.size() - 1);
        }

        // Finds the largest selected position inside the visible range, or -1 when none is
        // visible. For example, visible 5..12 with deletePos [3, 7, 9, 20] gives 9.
        for (int i = 0; i < deletePos.size(); i++) {
            int position = deletePos.get(i);
            if (firstVisibleItemPosition <= position
                    && position <= lastVisibleItemPosition) {
                if (position > lastVisibleSelectItemPos) {
                    lastVisibleSelectItemPos = position;
                }
            }
        }

        // Animation goes ahead when the whole selection lies inside the visible range or at least
        // one selected row is visible. For example, visible 5..12 with deletePos [20, 25] is
        // reported at once.
        if (!((firstSelectItemPos >= firstVisibleItemPosition
                && lastSelectItemPos <= lastVisibleItemPosition) || lastVisibleSelectItemPos != -1)) {
            notifyItemsDeleted(deletePos);
            return;
        }
        // Positions outside the visible range get no animation; the batch report includes them all
        // the same.
        for (int i = 0; i < deletePos.size(); i++) {
            final int position = deletePos.get(i);
            if (!(firstVisibleItemPosition <= position
                    && position <= lastVisibleItemPosition)) {
                continue;
            }
            RecyclerView.ViewHolder viewHolder = getRecyclerView().getInnerRecycleView().findViewHolderForAdapterPosition(position);
            final View itemView = viewHolder != null ? viewHolder.itemView : null;
            if (itemView == null) {
                // A visible position without a holder is skipped; if it is the last visible
                // selected row, it reports the whole list right away, and the remaining rows
                // still animate.
                if (position == lastVisibleSelectItemPos) {
                    notifyItemsDeleted(deletePos);
                }
                continue;
            }
            List<Animator> animatorList = new ArrayList<>();
            animatorList.add(createAnimator(itemView, animType));
            AnimatorSet animatorSet = new AnimatorSet();
            Animator[] animators = new Animator[animatorList.size()];
            for (int index = 0; index < animators.length; index++) {
                animators[index] = animatorList.get(index);
            }
            animatorSet.playTogether(animators);
            // The value is copied to a final local so the listener can compare against it. Only
            // the row at this position sends the batch report; other rows only hide themselves.
            final int finalLastVisibleSelectItemPos = lastVisibleSelectItemPos;
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    itemView.setVisibility(View.GONE);
                    viewHolder.setIsRecyclable(false);
                    if (position == finalLastVisibleSelectItemPos) {
                        notifyItemsDeleted(deletePos);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (shouldPlaySound[0]) {
                        shouldPlaySound[0] = false;
                        GlobalDeletingAudio.playDeletingSound(recyclerView.getContext());
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.start();
        }
    }
}
