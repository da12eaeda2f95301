/*
 * Gives a view a position expressed as a fraction of its own width or height, with get and set
 * pairs for each axis. Before layout that size is zero, so the parent's size stands in.
 * setXFraction also drives a FragmentMaskView found under the content_layout grandparent. As the
 * view slides, the mask fades and trails it, and it is hidden at the ends. When the view reaches x
 * 0, the OnFocusChangeCallBack stored in the view's tag is notified.
 */
package com.vivo.rxui.view.Fraction;

import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.view.splitview.api.OnFocusChangeCallBack;
import com.vivo.rxui.view.splitview.impl.FragmentMaskView;

public interface IFraction {
    String TAG = "IFraction";
    View getView();

   /**
    * Returns x divided by width; for example, a view 1080 wide at x 270 gives 0.25.
    */
   default float getXFraction() {
       View view = getView();
       if (view == null)
           return 0F;
       int width = view.getWidth();
       // Before layout the width is 0, so the parent's width is used. If that is also 0, the
       // result is 0 rather than a division by zero.
       if (width == 0) {
           ViewParent parent = view.getParent();
           if (parent instanceof View) {
               width = ((View) parent).getWidth();
           }
       }
       return width == 0 ? 0F : (view.getX() / width);
   }

    default float getYFraction() {
       View view = getView();
       if (view == null)
           return 0F;
       int height = view.getHeight();
       if (height == 0) {
           ViewParent parent = view.getParent();
           if (parent instanceof View) {
               height = ((View) parent).getHeight();
           }
       }
       return height == 0 ? 0F : (view.getY() / height);
  }

   /**
    * Inverse of getXFraction: x is fraction times width, so 0.5 on a 1080-wide view moves it to
    * 540. With no usable width the view goes to 0.
    */
   default void setXFraction(float fraction) {
       View view = getView();
       if (view == null)
           return;
       int width = view.getWidth();
       if (width == 0) {
           ViewParent parent = view.getParent();
           if (parent instanceof View) {
               width = ((View) parent).getWidth();
           }
       }
       float x = (width > 0 ? (fraction * width) : 0F);
       // A hidden view is made visible as soon as part of it lies within the width, that is, when
       // 0 < |x| < width.
       if (width > 0 && Math.abs(x) > 0 && Math.abs(x) < width && getView().getVisibility() != View.VISIBLE) {
           // Show the view again while it is partly on screen
           LogUtils.i(TAG, "setXFraction width : " + width + " , x : " + x + " , getX : " + view.getX() + " , view.getVisibility() : " + view.getVisibility() + " , view:" + view.hashCode());
           getView().setVisibility(View.VISIBLE);
       }
       try {
           // Comparing the new x with the current one gives the direction: this branch handles
           // movement toward 0, the next handles movement to the right.
           if (x >= 0 && x < width && x < view.getX()) {
               if (fraction >= 0 && fraction <= 1 && view.getParent() instanceof FrameLayout) {
                   FrameLayout frameLayout = (FrameLayout) view.getParent();
                   if (frameLayout.getParent() instanceof RelativeLayout) {
                       RelativeLayout parent = (RelativeLayout) frameLayout.getParent();
                       // The mask is touched only when the view sits in a FrameLayout whose parent
                       // is the RelativeLayout with id content_layout; in other hierarchies the
                       // view just moves.
                       if (parent.getId() == R.id.content_layout) {
                           FragmentMaskView fragmentMaskView = (FragmentMaskView) parent.findViewById(R.id.tag_rxui_fragment_mask_view);
                           if (fragmentMaskView != null && fragmentMaskView.isReset() && fragmentMaskView.isVisibility()) {
                               // The mask trails the view by one width and fades as the view comes
                               // in. At fraction 0.25 on width 1080, x is 270 and the mask sits at
                               // -810 with alpha 0.75.
                               fragmentMaskView.setAlpha(1- fraction);
                               fragmentMaskView.setX(x - width);
                               // Reaching exactly 0 ends the slide, so the mask is hidden and the
                               // tagged callback, if any, is told the focus change has finished.
                               if (x == 0) {
                                   LogUtils.i(TAG, "setXFraction width : " + width + " , x : " + x + " gone fragmentMask , view:" + view);
                                   fragmentMaskView.setVisibility(View.GONE);
                                   Object tag = view.getTag(R.id.tag_rxui_view_fragment_object);
                                   if (tag instanceof OnFocusChangeCallBack) {
                                       ((OnFocusChangeCallBack) tag).onFocusChangeEnd();
                                   }
                               }
                           }
                       }
                   }
               }
           } else if (x > 0 && x < width && x > view.getX() && fraction >= 0 && fraction <= 1) {
               if (view.getParent() instanceof FrameLayout) {
                   FrameLayout frameLayout = (FrameLayout) view.getParent();
                   if (frameLayout.getParent() instanceof RelativeLayout) {
                       RelativeLayout parent = (RelativeLayout) frameLayout.getParent();
                       if (parent.getId() == R.id.content_layout) {
                           FragmentMaskView fragmentMaskView = (FragmentMaskView) parent.findViewById(R.id.tag_rxui_fragment_mask_view);
                           if (fragmentMaskView != null && fragmentMaskView.isReset()) {
                               float _x = x - width;
                               // Moving right, the mask is hidden once it is within 50 pixels of
                               // fully off screen. For width 1080, fraction 0.96 gives x 1036.8
                               // and _x -43.2, so the mask goes away.
                               if (Math.abs(_x) < 50) {
                                   if (fragmentMaskView.isVisibility()) {
                                       LogUtils.i(TAG, "setXFraction width : " + width + " , x : " + x + " gone fragmentMask , view:" + view);
                                       fragmentMaskView.setAlpha(0);
                                       fragmentMaskView.setX(0);
                                       fragmentMaskView.setVisibility(View.GONE);
                                   }
                               }else {
                                   if (!fragmentMaskView.isVisibility()) {
                                       LogUtils.i(TAG, "setXFraction width : " + width + " , x : " + x + " visible fragmentMask , view:" + view);
                                       fragmentMaskView.setVisibility(View.VISIBLE);
                                   }

                                   fragmentMaskView.setAlpha(1- fraction);
                                   fragmentMaskView.setX(_x);
                               }
                           }
                       }
                   }
               }
           }
       } catch (Throwable e) {
           // Mask updates are best effort; the view is still moved below
       }
       view.setX(x);
    }

   default void setYFraction(float fraction) {
       View view = getView();
       if (view == null)
           return;
       int height = view.getHeight();
       if (height == 0) {
           ViewParent parent = view.getParent();
           if (parent instanceof View) {
               height = ((View) parent).getHeight();
           }
       }
       // Only the position changes on this axis; visibility and the mask are left alone, and with
       // no usable height the view goes to y 0.
       float y = (height > 0 ? (fraction * height) : 0F);
       view.setY(y);
  }

}
