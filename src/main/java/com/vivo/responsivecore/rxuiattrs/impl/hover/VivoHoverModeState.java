/*
 * Derives hover state from a system sensor read through SensorManager. Its lifecycle listener,
 * attached via addLifecycleFragment, builds the sensor listener in onCreate, registers it for
 * sensor type 36 in onStart and unregisters it in onStop, so onCreate must come before onStart.
 * Each event is copied into latestState, checked by isHoverStateError, then merged into
 * hoverState. Listeners get notifyHoverState when the hover flag changes and notifyHoverStateAngle
 * when the angle or the flag changes.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.responsivecore.rxuiattrs.api.hover.LifecycleListener;
import com.vivo.rxui.util.LogUtils;

public class VivoHoverModeState extends BaseHoverModeState {

    private SensorManager sensorManager;
    private SensorEventListener sensorEventListener;
    /**
     * State last reported to listeners. It is cleared in onStop, so the first event after the next
     * start reports both flag and angle.
     */
    private HoverState hoverState;
    /**
     * Scratch state reused for every event, so the new reading can be compared with hoverState
     * before being merged.
     */
    private HoverState latestState = new HoverState();
    private LifecycleListener lifecycleListener;

    public VivoHoverModeState(Context context) {
        this.context = context;
        initHoverMode();
    }

    @Override
    public void initHoverMode() {
        super.initHoverMode();
        lifecycleListener = new LifecycleListener() {
            @Override
            public void onCreate() {
                LogUtils.i("VivoHoverModeState", "onCreate sensorEventListener : " + sensorEventListener);
                // The listener is built once and kept across stops, so a later start registers the
                // same object again.
                if (sensorEventListener == null) {
                    sensorEventListener = new SensorEventListener() {
                        @Override
                        public void onSensorChanged(SensorEvent sensorEvent) {
                            if (sensorEvent != null) {
                                // A third value equal to 1 means hover, and the first value is
                                // taken as the angle.
                                latestState.setHover(sensorEvent.values[2] == 1);
                                latestState.setAngle(sensorEvent.values[0]);
                                if (hoverState == null) {
                                    // The first event after a start is reported through both
                                    // notifications at once.
                                    hoverState = new HoverState().setHover(sensorEvent.values[2] == 1).setAngle(sensorEvent.values[0]);
                                    notifyHoverState(hoverState);
                                    notifyHoverStateAngle(hoverState);
                                } else {
                                    if (isHoverStateError(latestState)) {
                                        return;
                                    }
                                    // Both changes are measured before hoverState is overwritten;
                                    // going from {true, 90} to {true, 95} sends only the angle
                                    // notification.
                                    boolean hoverChanged = hoverState.isHoverChanged(latestState);
                                    boolean angleChanged = hoverState.isChanged(latestState);
                                    hoverState.setHover(latestState.isHover());
                                    hoverState.setAngle(latestState.getAngle());
                                    if (hoverChanged) {
                                        notifyHoverState(hoverState);
                                    }
                                    if (angleChanged) {
                                        notifyHoverStateAngle(hoverState);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAccuracyChanged(Sensor sensor, int i) {
                        }
                    };
                }
            }

            @Override
            public void onStart() {
                LogUtils.i("VivoHoverModeState", "onStart sensorManager : " + sensorManager);
                // The SensorManager is looked up once and reused on later starts.
                if (sensorManager == null) {
                    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                }
                if (sensorManager != null) {
                    Sensor defaultSensor = sensorManager.getDefaultSensor(36);
                    sensorManager.registerListener(sensorEventListener, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }

            @Override
            public void onStop() {
                LogUtils.i("VivoHoverModeState", "onStop sensorManager : " + sensorManager);
                if (sensorManager != null) {
                    sensorManager.unregisterListener(sensorEventListener);
                }
                hoverState = null;
            }
        };
        addLifecycleFragment(context, lifecycleListener);
    }

    @Override
    public HoverState getHoverState() {
        return hoverState;
    }

    /**
     * A reading that claims hover while the angle is above 175 is rejected. {hover=true,
     * angle=178} is dropped, while {hover=false, angle=178} or {hover=true, angle=120} passes.
     */
    public boolean isHoverStateError(HoverState newHoverState) {
        boolean isHoverStateError = newHoverState != null && newHoverState.isHover() && newHoverState.getAngle() > 175;
        if (isHoverStateError) {
            LogUtils.i("VivoHoverModeState", "checkHoverStateError ! ! ! " + newHoverState);
        }
        return isHoverStateError;
    }
}
