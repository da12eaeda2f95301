/*
 * Routes incoming channel packets to registered receivers and passes outgoing messages and files
 * to a linked device. onReceiveData hands each packet to a cached thread pool, so delivery runs
 * off the caller's thread. The worker sends the two inner actions to the inner receiver unchanged.
 * Other packets are converted by type into a Request, Response or notification for the data or
 * response receiver. The register methods replace the stored receiver, and a missing receiver only
 * produces a warning. sendFile and sendMsgData look up the device by id through DeviceLinkManager
 * and return DEVICE_DISCONNECT when the device or its data handler is absent.
 */
package com.vivo.vsync.sdk.channel;

import android.content.Context;

import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.IDataReceiver;
import com.vivo.vsync.sdk.IResponseReceiver;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;
import com.vivo.vsync.sdk.device.IDevice;
import com.vivo.vsync.sdk.util.MessageUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelCore implements IProcessReceiver {
    private static final String TAG = "ChannelCore";
    public static ChannelCore channelManager;
    /**
     * A cached pool creates threads on demand and reuses idle ones, so a burst of packets can be
     * dispatched in parallel and receivers may see them out of arrival order.
     */
    private ExecutorService mRcvdExecutor;

    private ChannelCore() {
        mRcvdExecutor = Executors.newCachedThreadPool();
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the single ChannelCore, on the
     * first getInstance call, using the JVM's thread-safe class initialization.
     */
    public static class SingletonInstance {
        private static ChannelCore channelManager = new ChannelCore();

        private SingletonInstance() {}
    }

    public static ChannelCore getInstance() {
        return SingletonInstance.channelManager;
    }

    private Context context;
    private IDataReceiver dataReceiver;
    /**
     * Each receiver stays null until its register method is called; the dispatch worker checks for
     * null and logs a warning instead of delivering.
     */
    private IProcessReceiver innerReceiver;
    private IResponseReceiver responseReceiver;

    public void init(Context context) {
        LinkLogger.d("ChannelManager init:" + context);
        this.context = context;
    }

    @Override
    public void onReceiveData(final ProcessData data) {
        LinkLogger.d(TAG, "onReceiveData data:" + data);
        // The task captures the data reference and reads it later on a pool thread, so the packet
        // is examined after onReceiveData has already returned.
        mRcvdExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The action is tested before the type, so inner request and inner disconnect
                // packets reach innerReceiver unconverted whatever their type value.
                if (data.action.equals("ACTION_DEVICE_INNER_REQUEST")) {
                    if (innerReceiver != null) {
                        innerReceiver.onReceiveData(data);
                    } else {
                        LinkLogger.w("ChannelCore innerReceiver receiver = null");
                    }
                } else if(data.action.equals("ACTION_DEVICE_INNER_DISCONNECT")) {
                    if (innerReceiver != null) {
                        innerReceiver.onReceiveData(data);
                    } else {
                        LinkLogger.w("ChannelCore innerReceiver receiver = null");
                    }
                } else {
                    // type: 0 = request, 1 = response, 2 = notification
                    if (data.type == 0) {
                        Request request = MessageUtil.transferToRequest(data);
                        if (dataReceiver != null) {
                            dataReceiver.onReceiveRequest(request);
                        } else {
                            LinkLogger.w("ChannelCore dataReceiver receiver = null");
                        }
                    } else if (data.type == 1) {
                        Response response = MessageUtil.transferToResponse(data);
                        if (responseReceiver != null) {
                            responseReceiver.onReceiveData(response);
                        } else {
                            LinkLogger.w("ChannelCore responseReceiver receiver = null");
                        }
                    } else if (data.type == 2) {
                        // Notifications go to the same dataReceiver as requests, through its
                        // onReceiveNotification method.
                        if (dataReceiver != null) {
                            dataReceiver.onReceiveNotification(MessageUtil.transferToNotification(data));
                        } else {
                            LinkLogger.w("ChannelCore responseReceiver receiver = null");
                        }
                    }
                }
            }
        });
    }

    public void registerDataReceiver(IDataReceiver receiver) {
        this.dataReceiver = receiver;
    }

    public void registerInnerDataReceiver(IProcessReceiver processReceiver) {
        this.innerReceiver = processReceiver;
    }

    public void registerResponseReceiver(IResponseReceiver receiver) {
        this.responseReceiver = receiver;
    }

    /**
     * Resolves the device from the info's device id at call time, so a device that has dropped
     * since the info was built yields DEVICE_DISCONNECT. Otherwise the handler's own ErrorCode is
     * returned as is.
     */
    public ErrorCode sendFile(RemoteInfo info, ProcessFile file) {
        IDevice iDevice = DeviceLinkManager.getInstance().getDeviceById(info.getDeviceId());
        LinkLogger.i(TAG, "sendFile");
        if (iDevice == null) {
            LinkLogger.e(TAG, "sendFile device=null");
            return ErrorCode.DEVICE_DISCONNECT;
        }
        if (iDevice.getDataHandler() == null) {
            LinkLogger.e(TAG, "sendFile getDataHandler=null");
            return ErrorCode.DEVICE_DISCONNECT;
        }
        return iDevice.getDataHandler().sendFile(info, file);
    }

    /**
     * Uses the same lookup and the same two null checks as sendFile, and calls sendData only when
     * both pass.
     */
    public ErrorCode sendMsgData(RemoteInfo info, ProcessData data) {
        IDevice device = DeviceLinkManager.getInstance().getDeviceById(info.getDeviceId());
        if (device == null) {
            LinkLogger.e(TAG, "sendMsgData device = null");
            return ErrorCode.DEVICE_DISCONNECT;
        }
        if (device.getDataHandler() == null) {
            LinkLogger.e(TAG, "sendMsgData getDataHandler = null");
            return ErrorCode.DEVICE_DISCONNECT;
        }
        ErrorCode errorCode = device.getDataHandler().sendData(info, data);
        return errorCode;
    }
}
