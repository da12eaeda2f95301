/*
 * Provides a FrameLayout that recomputes the host activity's DeviceInfo when it is attached and on
 * each configuration change, then fans it out. The info goes first to DisplayManager's cache and
 * listeners, then to the bound ResponseDispatcher, then to the host activity and every fragment in
 * its tree that implements OnDisplayListener, and last to dispatchResponse with this layout.
 * bindHost must run before the layout is attached, because onAttachedToWindow passes hostActivity
 * to the manager.
 */
package com.vivo.responsivecore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vivo.responsivecore.rxuiattrs.impl.ResponseDispatcher;
import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverState;
import com.vivo.rxui.util.LogUtils;

import java.util.List;

class ResponsiveLayout extends FrameLayout{

    private ResponseDispatcher responseDispatcher;
    private Activity hostActivity;
    /**
     * Hover state from the last handled DeviceInfo; onConfigurationChanged copies it onto the
     * recomputed info so it carries over.
     */
    private HoverState hoverState;

    public ResponsiveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResponsiveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Order: publish to DisplayManager (no effect if equal to its cache), notify the dispatcher,
     * then run handleDisplayChanged with cfChange true.
     */
    private void dispatchDisplayChanged(DeviceInfo deviceInfo) {
        DisplayManager.getInstance().updateDeviceInfo(deviceInfo);
       if(responseDispatcher != null){
            responseDispatcher.onDisplayChanged(deviceInfo);
       }
       onDisplayChanged(deviceInfo);
    }

    public void onDisplayChanged(DeviceInfo deviceInfo){
        handleDisplayChanged(deviceInfo, true);
    }

    /**
     * The fragment itself is notified even when not added, but its children are walked only for
     * added fragments, since getChildFragmentManager is reached only after that check.
     */
    private void dispatchToFragment(Fragment fragment, DeviceInfo info){
        //注意递归死循环，
        if(fragment instanceof OnDisplayListener){
            ((OnDisplayListener)fragment).onDisplayChanged(info);
        }
        if(!fragment.isAdded()){
            return;
        }

        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        if(fragmentManager != null){
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment fragment2 : fragmentList) {
                    dispatchToFragment(fragment2,info);
                }
            }
        }


    }


    /**
     * Same walk as dispatchToFragment, for platform fragments.
     */
    private void dispatchToLegacyFragment(android.app.Fragment fragment, DeviceInfo info){
        //注意递归死循环，
        if(fragment instanceof OnDisplayListener){
            ((OnDisplayListener)fragment).onDisplayChanged(info);
        }
        if(!fragment.isAdded()){
            return;
        }

        android.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
        if(fragmentManager != null){
           List<android.app.Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (android.app.Fragment fragment2 : fragmentList) {
                    dispatchToLegacyFragment(fragment2,info);
                }
            }
        }


    }


    /**
     * With cfChange false the activity and fragments are still notified but dispatchResponse is
     * skipped; a null info is logged and ignored.
     */
    public void handleDisplayChanged(DeviceInfo deviceInfo, boolean cfChange){
        if(deviceInfo == null){
            LogUtils.w("ResponsiveLayout","onDisplayChanged deviceInfo is null!");
            return;
        }
        if(hoverState != deviceInfo.getHoverState()){
            hoverState = deviceInfo.getHoverState();
            LogUtils.i("ResponsiveLayout","onDisplayChanged hoverState : " + hoverState);
        }
        if(hostActivity != null){
            if(hostActivity instanceof OnDisplayListener){
                ((OnDisplayListener)hostActivity).onDisplayChanged(deviceInfo);
            }
            // supportChild is set before the support manager is read, so an error in the support
            // path is logged and does not fall back to platform fragments; only hosts that are not
            // a FragmentActivity reach the legacy walk.
            boolean supportChild = false;
            try{
                if(hostActivity instanceof FragmentActivity){
                    supportChild = true;
                    FragmentManager fragmentManager = ((FragmentActivity)hostActivity).getSupportFragmentManager();
                    if(fragmentManager != null){
                        List<Fragment> fragmentList = fragmentManager.getFragments();
                        if (fragmentList != null && fragmentList.size() > 0) {
                            for (Fragment fragment : fragmentList) {
                                if (fragment == null) {
                                    continue;
                                }
                                dispatchToFragment(fragment, deviceInfo);
                            }
                        }
                    }
                }

            }catch (Throwable e){
                LogUtils.d("ResponsiveLayout","onDisplayChanged e : " + e);
            }finally {
                // This runs outside the catch, so a Throwable from the platform fragment walk
                // reaches the caller.
                if((!supportChild)){
                    android.app.FragmentManager manager =  hostActivity.getFragmentManager();
                    if(manager != null){
                        List<android.app.Fragment> fragmentList = manager.getFragments();
                        if (fragmentList != null && fragmentList.size() > 0) {
                            for (android.app.Fragment fragment : fragmentList) {
                                if (fragment == null) {
                                    continue;
                                }
                                dispatchToLegacyFragment(fragment, deviceInfo);
                            }
                        }
                    }
                }
            }

        }
        if(responseDispatcher != null && cfChange){
            //通知view 响应信息已经变化
            responseDispatcher.dispatchResponse(this,deviceInfo);
        }
    }

    /**
     * Stores the host and dispatcher used by every later change; call it before the layout is
     * attached.
     */
    public void bindHost(Activity activity, ResponseDispatcher responseDispatcher){
        hostActivity = activity;
        this.responseDispatcher = responseDispatcher;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i("ResponsiveLayout","onAttachedToWindow ");
        // The host must be non-null, since building the info asks the activity for its window
        // service.
        DeviceInfo deviceInfo = DisplayManager.getInstance().refreshDeviceInfo(hostActivity);
        dispatchDisplayChanged(deviceInfo);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DeviceInfo deviceInfo = DisplayManager.getInstance().refreshDeviceInfo(hostActivity);
        // The recomputed info takes the hover state from the previous dispatch before it is
        // published.
        deviceInfo.setHoverState(hoverState);

        dispatchDisplayChanged(deviceInfo);
    }
}
