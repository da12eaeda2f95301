/*
 * Builds the new-mail notification settings screen: a push switch, a ringtone row, a vibrate
 * switch and an alert time window with begin and end rows. Every switch and picker writes straight
 * to VivoPreferences, and initView reads those values back to set the initial switch states, row
 * visibility and card styles. The ringtone row opens the system notification settings when
 * Android.SYSTEM_NOTIFICATION_SETTINGS_SUPPORTED is set and that system activity resolves.
 * Otherwise it starts RingtoneActivity for a result with request code 1, and onActivityResult then
 * refreshes the ringtone summary. Scrolling drives the toolbar and navigation bar blur through the
 * OnScrollCalculatedListener callbacks.
 */
package com.vivo.email.ui.main.home;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.email.EmailNotificationController;
import com.android.email.databinding.FragmentHomeSetNotifyBinding;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.mail.utils.EmailLog;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VScrollViewScrollBlur;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.timepicker.VTimePicker;
import com.torviria.widget.timepicker.VTimePickerDialog;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.base.annotation.MSplitFragment;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.os.Android;
import com.vivo.email.util.OsProperties;

import java.util.List;
import java.util.function.Function;
import android.view.LayoutInflater;

/**
 * 主页接收提示相关设置页面
 */

@MSplitFragment(launchMode = 1)
public class SetNotifyFragment extends EmailBaseFragment<FragmentHomeSetNotifyBinding> implements
        OnScrollCalculatedListener {

    private static final String TAG = "SetActivity";
    /**
     * Source and sink of every setting shown on this screen.
     */
    VivoPreferences preferences;
    private EmailNotificationController notificationController;
    /**
     * Cached from getBindingOrThrow in initView; the toggle and time callbacks check viewReady and
     * isDetached before touching it.
     */
    private FragmentHomeSetNotifyBinding notifyBinding;
    /**
     * Kept as a field because onDestroy reads its final checked state.
     */
    private VLoadingMoveBoolButton vibrateSwitch;

    public SetNotifyFragment() {
        super((Function<LayoutInflater, FragmentHomeSetNotifyBinding>) FragmentHomeSetNotifyBinding::inflate);
    }

    /**
     * 处理消息推送开关的切换
     *
     * @param view      开关控件
     * @param isChecked 是否选中
     */
    private void onPushToggled(VMoveBoolButton view, boolean isChecked) {
        // 视图可用且不在分离状态时更新铃声区域
        if (viewReady && !isDetached()) {
            // The preference below is saved even when the view is not ready, so the choice
            // persists while only the layout update is skipped.
            updateRingtoneVisibility(isChecked);
        }
        // 保存选择状态
        preferences.setNotifyOpen(isChecked);
    }

    /**
     * 处理开关切换并更新通知
     *
     * @param view      开关控件
     * @param isChecked 是否选中
     */
    private void onSyncToggled(VMoveBoolButton view, boolean isChecked) {
        // 保存开关状态并更新通知
        preferences.setVibrate(isChecked);
        // Called after the preference is written, so the refresh reads the new vibrate value.
        notificationController.refreshNotificationSettings(getContext());
    }

    /**
     * 处理时间段开关的切换
     *
     * @param view      开关控件
     * @param isChecked 是否选中
     */
    private void onVibrateToggled(VMoveBoolButton view, boolean isChecked) {
        // 保存开关状态
        preferences.setNewMailAlertTimeEnabled(isChecked);
        // 视图可用且不在分离状态时更新时间段区域
        if (viewReady && !isDetached()) {
            // 根据系统版本设置卡片样式
            if (OsProperties.isOs15OrLater()) {
                // Card style 4 goes with the window rows shown and 3 with them hidden, matching
                // the choice initView makes for the same flag.
                CardHelper.setListCardStyle(isChecked ? 4 : 3, notifyBinding.disturbItem);
            }
            // 根据开关状态显示/隐藏时间段区域
            notifyBinding.beginItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // The begin and end rows always share one visibility, both following the time window
            // flag.
            notifyBinding.endItem.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 处理滚动内容的回调
     *
     * @param blur       模糊效果控制器
     * @param scrollView 滚动视图
     * @param scrollX    X轴滚动距离
     * @param scrollY    Y轴滚动距离
     * @param oldScrollX 原始X轴滚动距离
     * @param oldScrollY 原始Y轴滚动距离
     */
    private void onContentScrolled(VScrollViewScrollBlur blur,
                                   View scrollView,
                                   int scrollX, int scrollY,
                                   int oldScrollX, int oldScrollY) {
        // 控制Toolbar分割线的显示
        vToolbar.setTitleDividerVisibility(Math.abs(scrollY) > 10);
        // 计算模糊效果
        blur.calculateBlurForScrollView(
                notifyBinding.scrollView,
                vToolbar,
                getBindingOrThrow().navigationBar.getRoot(),
                this
        );
    }

    /**
     * 设置滚动模糊效果
     */
    private void setupScrollBlur() {
        // Brought to front so the toolbar draws over the content scrolling beneath it. One blur
        // controller is created here and captured by the scroll listener, which recalculates on
        // every scroll and reports alpha values back to onScrollTopCalculated and
        // onScrollBottomCalculated, since this fragment is passed as the listener. The toolbar
        // divider shows once scrollY is more than 10 pixels from zero.
        vToolbar.bringToFront();
        // 创建模糊效果控制器
        VScrollViewScrollBlur blur = new VScrollViewScrollBlur();
        // 应用适配方案
        SpaceSystemHelper.INSTANCE.applyScrollViewPadding(notifyBinding.scrollView);
        // 使用Lambda设置滚动回调，自动捕获外层对象
        notifyBinding.scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onContentScrolled(blur, v, scrollX, scrollY, oldScrollX, oldScrollY)
        );
    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    @Override
    protected void onPreCreate() {
        preferences = VivoPreferences.getInstance(getContext());
        notificationController = EmailNotificationController.getInstance(getContext());
    }

    @Override
    protected void initView(View view) {
        // Cached before any other step because every later line and the switch callbacks read
        // notifyBinding.
        notifyBinding = getBindingOrThrow();

        // 设置主页标题
        vToolbar.setTitleWithBack(getString(R.string.home_set_recommend),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击返回按钮时关闭当前页面
                        finish();
                    }
                });

        // 根据分屏类型设置返回键可见性
        vToolbar.setNavigationVisible(!isSplitShow());

        // 初始化消息推送开关
        VLoadingMoveBoolButton switchView = (VLoadingMoveBoolButton) notifyBinding.notifyItem.getSwitchView();
        // The ringtone area's visibility is set from the stored push flag before the listener is
        // attached, so the initial setChecked does not run onPushToggled.
        if (switchView != null) {
            // 设置开关初始状态
            switchView.setChecked(preferences.isNotifyOpen());
            // 控制铃声区域的显示/隐藏
            updateRingtoneVisibility(preferences.isNotifyOpen());
            // 设置开关切换监听器
            switchView.setOnBBKCheckedChangeListener((VMoveBoolButton.OnCheckedChangeListener) this::onPushToggled);
        }

        // 判断是否使用系统通知设置界面
        if (Android.SYSTEM_NOTIFICATION_SETTINGS_SUPPORTED && hasNotificationSettings()) {
            // 清空铃声摘要
            notifyBinding.ringItem.setSummary("");
            // 隐藏相关设置项
            notifyBinding.shakeItem.setVisibility(View.GONE);
        } else {
            // 显示相关设置项
            notifyBinding.shakeItem.setVisibility(View.VISIBLE);
            notifyBinding.shakeItem.refresh();
            // The same local is reused for the vibrate switch, which exists only on this path;
            // under system notification settings the vibrate row is hidden and gets no listener.
            switchView = (VLoadingMoveBoolButton) notifyBinding.shakeItem.getSwitchView();
            if (switchView != null) {
                // 设置开关初始状态
                switchView.setChecked(preferences.isVibrate());
                // 设置开关切换监听器
                switchView.setOnBBKCheckedChangeListener((VMoveBoolButton.OnCheckedChangeListener) this::onSyncToggled);
            }
        }

        // 初始化时间段开关
        boolean vibrationEnabled = preferences.isNewMailAlertTimeEnabled();
        vibrateSwitch = (VLoadingMoveBoolButton) notifyBinding.disturbItem.getSwitchView();
        // The begin and end rows start visible only when the stored time window flag is on.
        notifyBinding.beginItem.setVisibility(vibrationEnabled ? View.VISIBLE : View.GONE);
        notifyBinding.endItem.setVisibility(vibrationEnabled ? View.VISIBLE : View.GONE);
        // On OS 15 or later the 4 dp tint level swaps between two views: with the window on, the
        // end row gets it and the switch gets 0; with it off, the reverse.
        if (OsProperties.isOs15OrLater()) {
            // 根据开关状态调整卡片样式
            if (vibrationEnabled) {
                CardHelper.setViewTintLevel(VPixelUtils.dp2Px(4f), notifyBinding.endItem);
                CardHelper.setViewTintLevel(0, vibrateSwitch);
            } else {
                CardHelper.setViewTintLevel(VPixelUtils.dp2Px(4f), vibrateSwitch);
                CardHelper.setViewTintLevel(0, notifyBinding.endItem);
            }
            // The end row always takes style 3, and the time window row takes 4 or 3 by the flag,
            // the same mapping onVibrateToggled applies later.
            CardHelper.setListCardStyle(3, notifyBinding.endItem);
            CardHelper.setListCardStyle(vibrationEnabled ? 4 : 3, notifyBinding.disturbItem);
        }
        // 设置时间段开关
        if (vibrateSwitch != null) {
            // The checked state is set before the listener is attached, so loading does not write
            // the preference back.
            vibrateSwitch.setChecked(vibrationEnabled);
            vibrateSwitch.setOnBBKCheckedChangeListener((VMoveBoolButton.OnCheckedChangeListener) this::onVibrateToggled);
        }

        // The summaries show the stored strings unchanged, in the zero-padded form that the
        // pickers write.
        notifyBinding.beginItem.setSummary(preferences.getNewMailAlertBeginTime());
        notifyBinding.endItem.setSummary(preferences.getNewMailAlertEndTime());

        // 设置铃声摘要
        if (!Android.SYSTEM_NOTIFICATION_SETTINGS_SUPPORTED || !hasNotificationSettings()) {
            notifyBinding.ringItem.setSummary(getRingtoneTitle());
        }

        // 设置铃声项点击事件
        notifyBinding.ringItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击铃声项时打开铃声设置
                openRingtoneSetting();
            }
        });

        // 设置开始时间项点击事件
        notifyBinding.beginItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击开始时间项时显示时间选择器
                showStartTimePicker();
            }
        });

        // 设置结束时间项点击事件
        notifyBinding.endItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击结束时间项时显示时间选择器
                showEndTimePicker();
            }
        });


        // 设置效果
        notifyBinding.beginItem.refresh();
        notifyBinding.endItem.refresh();
        // 设置滚动模糊效果
        setupScrollBlur();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openRingtoneSetting passes to startFragmentForResult, so the
        // summary is re-read from preferences after the picker closes, whatever the result code
        // is.
        if (requestCode == 1) {
            // 从铃声设置页面返回时，更新铃声标题
            notifyBinding.ringItem.setSummary(getRingtoneTitle());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 配置变化时重新设置滚动视图的内边距
        SpaceSystemHelper.INSTANCE.applyScrollViewPadding(notifyBinding.scrollView);
    }

    @Override
    public void onDestroy() {
        if (vibrateSwitch != null) {
            // Passes 1 or 0, from the time window switch's final checked state, to
            // LocaleRequest.s00011_018 before the fragment is torn down.
            LocaleRequest.getInstance(getContext()).s00011_018(vibrateSwitch.isChecked() ? 1 : 0);
        }
        super.onDestroy();
    }

    /**
     * 获取铃声标题
     *
     * @return 铃声标题
     */
    private String getRingtoneTitle() {
        // 获取保存的铃声URI
        String ringtoneUri = preferences.getRingtoneUri();
        // 如果为空，返回跟随系统的默认标题
        return !StringCompat.isEmpty(ringtoneUri) ?
                ("system_uri".equals(ringtoneUri) ? getString(R.string.home_set_recommend_follow_system) :
                        ("silent_uri".equals(ringtoneUri) ? getString(R.string.silent_ringtone) :
                                getToneTitle(ringtoneUri))) :
                getResources().getString(R.string.home_set_recommend_follow_system);
    }

    /**
     * Resolves the display title of a stored content URI; when RingtoneManager returns no
     * Ringtone, the follow-system label is shown instead.
     */
    private String getToneTitle(String ringtoneUri) {
        Ringtone ringtone = RingtoneManager.getRingtone(getContext(), Uri.parse(ringtoneUri));
        return ringtone != null ? ringtone.getTitle(getContext())
                : getString(R.string.home_set_recommend_follow_system);
    }

    /**
     * 检查是否有通知设置界面
     *
     * @return 是否有通知设置界面
     */
    private boolean hasNotificationSettings() {
        // 获取包管理器
        PackageManager pm = getContext().getPackageManager();
        // Each call queries PackageManager for activities that handle the action string with
        // MATCH_DEFAULT_ONLY. initView asks twice and openRingtoneSetting asks again on every tap,
        // so the result is never cached.
        if (pm != null) {
            // 创建通知设置界面的Intent
            Intent intent = new Intent("com.android.systemui.settings.NotificationSettings");
            // 查询是否有能处理该Intent的组件
            List<ResolveInfo> res = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Any match, one or more, counts as support.
            if (res.size() > 0) {
                // 存在通知设置界面
                return true;
            }
        }
        // 不存在通知设置界面
        return false;
    }

    /**
     * 打开通知设置界面
     */
    private void openNotificationSettings() {
        // 获取通知管理器
        NotificationManager nm = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // The pkg, uid and label extras identify this app to the settings activity. Any
            // exception while building or starting the intent is logged and shown as a short toast
            // instead of propagating.
            try {
                // 获取应用名称
                String appLabel = getResources().getString(R.string.app_name);
                // 创建通知设置界面的Intent
                Intent intent = new Intent("com.android.systemui.settings.NotificationSettings");
                // 添加包名参数
                intent.putExtra("pkg", getContext().getPackageName());
                // 添加用户ID参数
                intent.putExtra("uid", getContext().getApplicationInfo().uid);
                // 添加应用名称参数
                intent.putExtra("label", appLabel);
                // 启动通知设置界面
                startActivityWithSplit(intent, true);
            } catch (Exception e) {
                // 处理异常
                EmailLog.i(TAG, "onSetRing: " + "intent fail = " + e.getMessage());
                // 显示错误提示
                Toast.makeText(getContext(), getString(R.string.home_set_recommend_ring_shake_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Picker callback for the start time; when the view is gone, neither the summary nor the
     * preference changes.
     */
    private void onStartTimeSet(VTimePicker view, int hour, int minute) {
        // 检查视图状态
        if (viewReady && !isDetached()) {
            // 构建时间字符串
            String hourStr = String.valueOf(hour);
            String minuteStr = String.valueOf(minute);
            // Single-digit parts are padded with a zero: hour 7 and minute 5 give 07:05, and 13
            // and 30 give 13:30. This is the form the pickers later split on the colon.
            String timeStr = (hour < 10 ? "0" + hour : hourStr) + ":" + (minute < 10 ? "0" + minute : minuteStr);
            // 更新视图显示
            notifyBinding.beginItem.setSummary(timeStr);
            // 保存用户设置
            preferences.setNewMailAlertBeginTime(timeStr);
        }
    }

    /**
     * Mirrors onStartTimeSet for the end of the window, writing the end row and the end
     * preference.
     */
    private void onEndTimeSet(VTimePicker view, int hour, int minute) {
        // 检查视图状态
        if (viewReady && !isDetached()) {
            // 构建时间字符串
            String hourStr = String.valueOf(hour);
            String minuteStr = String.valueOf(minute);
            String timeStr = (hour < 10 ? "0" + hour : hourStr) + ":" + (minute < 10 ? "0" + minute : minuteStr);
            // 更新视图显示
            notifyBinding.endItem.setSummary(timeStr);
            // 保存用户设置
            preferences.setNewMailAlertEndTime(timeStr);
        }
    }

    /**
     * 显示开始时间选择器
     */
    public void showStartTimePicker() {
        //根据时间文本获取时和分
        String startTime = preferences.getNewMailAlertBeginTime();
        // The stored string must hold two integers around a colon: "22:00" splits into "22" and
        // "00", which parse to hour 22 and minute 0. A value without a colon, or with non-digits,
        // throws here.
        String[] hour = startTime.split(":");
        Dialog dialog = new VTimePickerDialog(getContext(),
                this::onStartTimeSet,
                /*hourOfDay*/Integer.parseInt(hour[0]),
                /*minute*/Integer.parseInt(hour[1]), false);
        // With cancelable off, the back key and touches outside the dialog do not dismiss it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 显示结束时间选择器
     */
    public void showEndTimePicker() {
        //根据时间文本获取时和分
        String endTime = preferences.getNewMailAlertEndTime();
        // Same parsing as the start picker, applied to the stored end time.
        String[] hour = endTime.split(":");
        Dialog dialog = new VTimePickerDialog(getContext(),
                this::onEndTimeSet,
                /*hourOfDay*/Integer.parseInt(hour[0]),
                /*minute*/Integer.parseInt(hour[1]), false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 打开铃声设置界面
     */
    public void openRingtoneSetting() {
        // 判断是否使用系统通知设置界面
        if (Android.SYSTEM_NOTIFICATION_SETTINGS_SUPPORTED && hasNotificationSettings()) {
            // 打开通知设置界面
            openNotificationSettings();
        } else {
            // 创建自定义铃声设置界面的Intent
            Intent ringIntent = new Intent();
            // Started through startFragmentForResult with request code 1, which onActivityResult
            // matches to refresh the summary.
            ringIntent.setClass(getContext(), RingtoneActivity.class);
            // 启动铃声设置界面并请求结果
            startFragmentForResult(ringIntent, 1, true);
        }
    }

    /**
     * A visible split pane hides the back arrow, the same rule initView applies through
     * isSplitShow; a null event is ignored.
     */
    public void onSplitVisibilityChanged(SplitVisibilityChangeEvent event) {
        if (event != null) {
            // 更新导航栏可见性
            updateNavigationVisibility(event.isVisible());
        }
    }

    /**
     * 更新导航栏可见性
     *
     * @param visible 是否可见
     */
    private void updateNavigationVisibility(boolean visible) {
        vToolbar.setNavigationVisible(!visible);
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
        // The bottom alpha from the blur calculation goes to the navigation bar, and
        // onScrollTopCalculated sends the top alpha to the toolbar.
        getBindingOrThrow().navigationBar.getRoot().setViewBlurAlpha(alpha);
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        vToolbar.setVToolBarAlpha(alpha);
    }

    @Override
    protected void setupRootView(View view, FragmentHomeSetNotifyBinding binding) {
        super.setupRootView(view, binding);
        // Applies the default card margins to the five setting rows, then gives their container
        // margins of 20, 12, 20 and 0 dp and a rounded card style.
        CardHelper.setListCardMarginDefault(
                binding.notifyItem,
                binding.ringItem,
                binding.disturbItem,
                binding.beginItem,
                binding.endItem
        );
        // 设置卡片边距和样式
        CardHelper.setMarginsDp(getContext(), 20, 12, 20, 0, binding.contentLayout);
        CardHelper.setRoundCardStyle(binding.contentLayout);
        CardHelper.setViewElevation(VPixelUtils.dp2Px(4f), binding.notifyItem);
        CardHelper.applyCardStyle(getContext(), vToolbar, notifyBinding.navigationBar.getRoot());
    }

    /**
     * 更新铃声区域的可见性和卡片样式
     *
     * @param isEnabled 是否启用铃声
     */
    public void updateRingtoneVisibility(boolean isEnabled) {
        // 根据开关状态显示/隐藏铃声区域，并设置卡片样式
        if (isEnabled) {
            // openLayout is shown only while push notifications are on; on OS 15 or later the push
            // card takes style 2 when it is shown and 1 when it is hidden.
            notifyBinding.openLayout.setVisibility(View.VISIBLE);
            // 根据系统版本设置卡片样式
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setListCardStyle(2, notifyBinding.notifyItem);
            }
        } else {
            notifyBinding.openLayout.setVisibility(View.GONE);
            // 根据系统版本设置卡片样式
            if (OsProperties.isOs15OrLater()) {
                CardHelper.setListCardStyle(1, notifyBinding.notifyItem);
            }
        }
    }
}
