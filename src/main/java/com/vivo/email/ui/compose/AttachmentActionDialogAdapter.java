/*
 * A RecyclerView adapter that shows a list of attachment actions, each as an icon with a label,
 * and runs the action's own listener on a click. The adapter keeps the list reference it is given,
 * so the count and the bindings follow that list. Each holder fades its container's alpha while it
 * is pressed and restores it on release. Detaching a holder from the window cancels those fades.
 */
package com.vivo.email.ui.compose;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.AttachmentActionLayoutItemBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.EmailOsProperties;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.AttachmentActionDialogItem;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.ScreenZoomManager;
import com.vivo.email.utils.TalkBackManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 附件操作界面RecyclerView适配器
 */
public class AttachmentActionDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This one curve is shared by the press and release animators of every holder this adapter
     * creates.
     */
    private PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1);
    private final Context context;
    private final ArrayList<AttachmentActionDialogItem> items;

    public AttachmentActionDialogAdapter(Context context, ArrayList<AttachmentActionDialogItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A null list and an empty list are treated alike: the count is zero, binding does nothing,
     * and clicks are ignored.
     */
    private boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (isListEmpty(items)) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (isListEmpty(items)) {
            return;
        }
        // onCreateViewHolder creates only this holder type, so every bound holder matches the
        // cast.
        AttachmentActionDialogViewHolder holder = (AttachmentActionDialogViewHolder) viewHolder;
        AttachmentActionDialogItem item = items.get(i);
        holder.icon.setImageDrawable(item.drawable);
        holder.title.setText(item.name);
        // The label text doubles as the accessibility description, so a screen reader announces
        // the action name.
        holder.title.setContentDescription(item.name);
        TalkBackManager.getInstance().setButtonAccessibility(holder.title, null, false);
        Rom13FontWeightManager.getInstance().applyFontWeight(holder.title,
                context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        AttachmentActionLayoutItemBinding binding = AttachmentActionLayoutItemBinding.inflate(
                LayoutInflater.from(context), viewGroup, false);
        return new AttachmentActionDialogViewHolder(binding);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof AttachmentActionDialogViewHolder) {
            AttachmentActionDialogViewHolder vh = (AttachmentActionDialogViewHolder) holder;
            vh.cancelAnimations();
        }
        super.onViewDetachedFromWindow(holder);
    }

    class AttachmentActionDialogViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView icon;
        private View container;
        private ObjectAnimator pressAnimator;
        private ObjectAnimator releaseAnimator;

        AttachmentActionDialogViewHolder(AttachmentActionLayoutItemBinding binding) {
            super(binding.getRoot());

            View root = binding.getRoot();
            // The width comes from a scaled dimension, and the minimum height is set to the same
            // value, so each cell is at least square.
            ViewGroup.LayoutParams params = root.getLayoutParams();
            params.width = ScreenZoomManager.getInstance().getDimensionPixelSize(R.dimen.console_att_item_width);
            root.setMinimumHeight(params.width);
            root.setLayoutParams(params);

            icon = binding.attachmentIcon;
            title = binding.attachmentText;
            container = binding.container;

            // Pressing fades the container from 1.0 to 0.3 alpha over 200 ms. Releasing brings it
            // back from 0.3 to 1.0 over 250 ms.
            pressAnimator = ObjectAnimator.ofFloat(container, "alpha", 1.0f, 0.3f);
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(interpolator);
            releaseAnimator = ObjectAnimator.ofFloat(container, "alpha", 0.3f, 1.0f);
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(interpolator);

            binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttachmentActionDialogViewHolder.this.onClick(v);
                }
            });

            binding.container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each start cancels the opposite animator first, so the two never drive the
                    // same alpha property at once.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        releaseAnimator.cancel();
                        pressAnimator.start();
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                            || event.getAction() == MotionEvent.ACTION_UP) {
                        pressAnimator.cancel();
                        releaseAnimator.start();
                    }
                    // Returning false leaves the touch unconsumed, so the click listener still
                    // receives the gesture.
                    return false;
                }
            });

            // The icon's night-mode handling is reset only when EmailOsProperties reports the new
            // OS version.
            if (EmailOsProperties.isNewOsVersion()) {
                ViewProperties.resetNightMode(icon);
            }
        }


        private void onClick(View v) {
            if (isListEmpty(items)) {
                return;
            }
            // While the list is changing, the holder can have no adapter position; such clicks are
            // dropped instead of reading a wrong index.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            AttachmentActionDialogItem item = items.get(position);
            item.onClickListener.onClick(v);
        }

        /**
         * Each animator is cancelled wherever it may be in its run, and the container's view
         * animation is cleared as well.
         */
        public void cancelAnimations() {
            if (container != null) {
                container.clearAnimation();
            }
            if (releaseAnimator != null) {
                releaseAnimator.cancel();
            }
            if (pressAnimator != null) {
                pressAnimator.cancel();
            }
        }
    }
}
