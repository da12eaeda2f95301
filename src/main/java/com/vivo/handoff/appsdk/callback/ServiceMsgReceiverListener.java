/*
 * Receives messages and raw bytes for the app from the handoff service and routes them by message
 * type. Type 202 goes to a typed handler chosen by the inner HandoffMsg type, with the JSON body
 * decoded by Gson. Type 200 and byte payloads go to the device's SmallDataIoControl. Type 205
 * becomes a dock status code passed to HandOffAppSdk. Handlers are built once in the constructor
 * and kept in a concurrent map, and exceptions are caught so none reaches the caller.
 */
package com.vivo.handoff.appsdk.callback;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.core.logger.EasyLog;
import com.vivo.easy.logger.L;
import com.vivo.handoff.IMsgRecvListener;
import com.vivo.handoff.appsdk.HandOffAppSdk;
import com.vivo.handoff.appsdk.datacontrol.SmallDataIoControl;
import com.vivo.handoff.appsdk.device.io.HandOffAppManager;
import com.vivo.handoff.appsdk.device.io.IDataIoControl;
import com.vivo.handoff.appsdk.entity.ReadResult;
import com.vivo.handoff.appsdk.reader.DataReadCallback;
import com.vivo.handoff.appsdk.tools.ClassTools;
import com.vivo.handoff.service.aidl.HandoffMsg;
import com.vivo.handoff.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceMsgReceiverListener extends IMsgRecvListener.Stub {
    /**
     * Values of the code field in a dock message, converted in handleDockStatus.
     */
    public final static String DOCK_FEEDBACK_TYPE = "605";
    public final String TAG = "ServiceMsgReceiverListener";
    public final static String DOCK_UN_FEEDBACK_TYPE = "200";

    // 按消息类型索引的数据读取回调
    public final Map<Integer, DataReadCallback<?>> msgTypeHandlers = new ConcurrentHashMap<>();

    public ServiceMsgReceiverListener() {
        registerHandlers();
    }

    /**
     * Handlers are keyed by getCallbackType, which dispatchAppMessage matches against
     * HandoffMsg.type rather than the outer message type.
     */
    public final void registerHandlers() {
        // 通过反射实例化消息处理器，并按其回调类型登记
        List<Class<? extends DataReadCallback<?>>> handlerClasses = new ArrayList<>();

        // Each class needs an accessible no-argument constructor; one that fails is printed and
        // skipped, and a later handler with the same callback type replaces an earlier one.
        for (Class<? extends DataReadCallback<?>> clazz : handlerClasses) {
            try {
                DataReadCallback<?> handler = clazz.newInstance();
                msgTypeHandlers.put(handler.getCallbackType(), handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void dispatchAppMessage(String appId, String dd, int msgType, String msgObject, HandoffMsg handoffMsg) {
        if (msgType == 202 && handoffMsg != null) {
            try {
                // When no handler is registered for this type, the message is dropped without
                // logging.
                DataReadCallback handler = msgTypeHandlers.get(handoffMsg.type);
                if (handler != null) {
                    // The class ClassTools.getInterfaceT returns for the handler is the Gson
                    // target for msgStr; an empty msgStr skips decoding and passes null data.
                    Class<?> mClass = ClassTools.getInterfaceT(handler, 0);
                    ReadResult readResult = new ReadResult(dd, appId, 0);
                    String msgStr = handoffMsg.msgStr;
                    if (!TextUtils.isEmpty(msgStr)) {
                        handler.onRead(readResult, GsonUtil.gson.fromJson(msgStr, mClass), handoffMsg);
                    } else {
                        handler.onRead(readResult, null, handoffMsg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBytesReceive(String appId, String dd, byte[] msgBytes) {
        // Raw bytes are treated as type 200 with no text or HandoffMsg, so they take the same path
        // as data messages.
        log("IOCONTRL HandOffAppSdk onBytesReceive appId:%s dd:%s msgBytes:%s", appId, dd,
                (msgBytes == null ? "null" : msgBytes.length));
        forwardDataMessage(appId, dd, 200, null, null, msgBytes);
    }

    @Override
    public void onMsgReceive(String appId, String dd, int msgType, String msg, HandoffMsg handoffMsg) {
        log("IOCONTRL HandOffAppSdk onMsgReceive appId:%s dd:%s msgType:%s msg:%s handoffMsg:%s",
                appId, dd, msgType, msg, handoffMsg);
        // 202 and 205 need a HandoffMsg but 200 does not; any other type is logged and ignored.
        if (msgType == 202 && handoffMsg != null) {
            dispatchAppMessage(appId, dd, msgType, msg, handoffMsg);
        } else if (msgType == 200) {
            forwardDataMessage(appId, dd, msgType, msg, handoffMsg, null);
        } else if (msgType == 205 && handoffMsg != null) {
            handleDockStatus(appId, dd, msgType, msg, handoffMsg);
        }
    }

    public final void handleDockStatus(String appId, String dd, int msgType, String msg, HandoffMsg handoffMsg) {
        if (msgType == 205 && HandOffAppManager.isInited() && handoffMsg != null) {
            try {
                int type = handoffMsg.type;
                String msgStr = handoffMsg.msgStr;

                // Stays null when msgStr is not a JSON object or has no code member, since the
                // exception from reading a missing member is caught and logged.
                String dockFeedbackType = null;
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonElement jsonElement = jsonParser.parse(msgStr);
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    dockFeedbackType = jsonObject.get("code").getAsString();
                } catch (Exception e) {
                    EasyLog.error(TAG, "onDockStatusListener exception:", e);
                }
                // 将服务端反馈的 code 转换为对接状态码
                int code = 30107;
                if (!TextUtils.isEmpty(dockFeedbackType)) {
                    switch (dockFeedbackType) {
                        case DOCK_UN_FEEDBACK_TYPE:
                            code = 30100;
                            break;

                        case DOCK_FEEDBACK_TYPE:
                            code = 30106;
                            break;

                        default:
                            code = 30107;
                            break;
                    }
                }

                ((HandOffAppSdk) HandOffAppSdk.getInstance()).dispatchDockStatus(dd, type, code, msgStr);
            } catch (Exception e) {
                EasyLog.error(TAG, "onDockFeedbackMsg exception:", e);
            }
        }
    }

    public final void forwardDataMessage(String appId, String dd, int msgType, String msg, HandoffMsg handoffMsg, byte[] msgBytes) {
        if (msgType == 200 && HandOffAppManager.isInited()) {
            try {
                // Only a SmallDataIoControl registered for device dd receives the data; no
                // control, or a control of another kind, drops it.
                final IDataIoControl control = HandOffAppManager.getInstance()
                        .getHandOffAppIoControlByDeviceId(dd);
                if (control != null && control instanceof SmallDataIoControl) {
                    ((SmallDataIoControl) control).onReadMessage(appId, dd, msgType, msg, handoffMsg, msgBytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void log(String msg, Object... objs) {
        String log = String.format(msg, objs);
        L.log(TAG, log);
    }
}
