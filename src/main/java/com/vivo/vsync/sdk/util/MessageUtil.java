/*
 * Converts between Message and ProcessData, the channel's form. transferToProcessData handles
 * outgoing messages; each transferTo method for received data builds its own message type and then
 * runs the shared fill step. The response helpers answer a received message. subData is packed by
 * PackUtil and rebuilt by UnpackUtil from the class name carried in objType.
 */
package com.vivo.vsync.sdk.util;

import android.text.TextUtils;

import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ProcessData;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.channel.task.AssembleRcvdTask;
import com.vivo.vsync.sdk.channel.task.PackUtil;
import com.vivo.vsync.sdk.channel.task.UnpackUtil;
import com.vivo.vsync.sdk.data.IParcelData;
import com.vivo.vsync.sdk.data.Message;
import com.vivo.vsync.sdk.data.Notification;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;

/**
 * Turns messages into channel data and back. On the wire origin is the sender and target the
 * receiver; a received message keeps the sender as both its remoteInfo and originInfo, so an answer
 * goes back where the message came from.
 */
public class MessageUtil {
    private static final String TAG = "MessageUtil";

    public static ProcessData transferToProcessData(Message message) {
        ProcessData data = new ProcessData();
        data.version = message.getModelVersion();
        data.type = message.getType();
        // One code field serves all types: a Response sends its int code, a Notification its
        // ErrorCode's number, and anything else, or a Notification without an ErrorCode, sends 0.
        data.code = message instanceof Response ? ((Response) message).getCode()
                : message instanceof Notification && ((Notification) message).getCode() != null
                ? ((Notification) message).getCode().getCode() : 0;
        data.action = message.getAction();
        RemoteInfo origin = message.getOriginInfo();
        // When only the target is set, the origin is derived from it by Util.getLocalRemoteInfo;
        // with neither set, the origin goes out as null.
        if (origin == null && message.getRemoteInfo() != null) {
            origin = Util.getLocalRemoteInfo(message.getRemoteInfo());
        }
        data.origin = origin == null ? null : origin.getRemoteInfoString();
        data.target = message.getRemoteInfo() == null ? null : message.getRemoteInfo().getRemoteInfoString();
        data.seqId = message.getSeqId();
        data.dataParams = message.getDataParams();
        IParcelData subData = message.getSubData();
        if (subData != null) {
            PackUtil packUtil = new PackUtil(message);
            // If packing fails, objType and subData stay unset and the message is sent without its
            // sub data.
            if (packUtil.packData(subData) == ErrorCode.SUCCESS) {
                // The full class name is what fill loads on the receiving side to rebuild the
                // object.
                data.objType = subData.getClass().getName();
                data.subData = packUtil.getData();
            }
        }
        data.messageSendListener = message.getMessageSendListener();
        return data;
    }

    public static Request transferToRequest(ProcessData data) {
        Request request = new Request.Builder().seqId(data.seqId).build();
        fill(request, data);
        return request;
    }

    public static Response transferToResponse(ProcessData data) {
        Response response = new Response.Builder().code(data.code).build();
        fill(response, data);
        return response;
    }

    public static Notification transferToNotification(ProcessData data) {
        // ErrorCode.getCode turns the int back into the enum, reversing what transferToProcessData
        // did on send.
        Notification notification = new Notification.Builder().errorCode(ErrorCode.getCode(data.code)).build();
        fill(notification, data);
        return notification;
    }

    public static Message transferToMessage(ProcessData data) {
        Message message = new Message();
        message.setType(data.type);
        fill(message, data);
        return message;
    }

    private static void fill(Message message, ProcessData data) {
        message.setSeqId(data.seqId);
        message.setAction(data.action);
        message.setModelVersion(data.version);
        message.setDataParams(data.dataParams);
        // The sender becomes both remoteInfo and originInfo. With no origin, both stay null, and
        // an answer made by builder has no address either.
        if (!TextUtils.isEmpty(data.origin)) {
            RemoteInfo origin = RemoteInfo.createRemoteInfo(data.origin);
            message.setRemoteInfo(origin);
            message.setOriginInfo(origin);
        }
        if (!TextUtils.isEmpty(data.objType) && data.subData != null) {
            Class<?> cls = AssembleRcvdTask.tryGetClass(data.objType);
            // Only a loadable class that implements IParcelData is rebuilt; otherwise subData
            // stays null and the rest of the message is still delivered.
            if (cls != null && IParcelData.class.isAssignableFrom(cls)) {
                try {
                    message.setSubData((IParcelData) new UnpackUtil().unPack(data.subData, cls));
                } catch (Exception e) {
                    // An unpack failure is logged and leaves subData null instead of dropping the
                    // message.
                    LinkLogger.w(TAG, "unpack subData", e);
                }
            }
        }
    }

    /** An answer to the request carrying only the error code. */
    public static Response responseError(Message request, ErrorCode errorCode) {
        return responseData(request, errorCode);
    }

    public static Response responseData(Message request, ErrorCode errorCode) {
        return builder(request).code(errorCode.getCode()).build();
    }

    /** A successful answer whose text goes in dataParams. */
    public static Response responseData(Message request, String dataParams) {
        return builder(request).code(ErrorCode.SUCCESS.getCode()).dataParams(dataParams).build();
    }

    private static Response.Builder builder(Message request) {
        // The answer keeps the request's seqId, action and model version so the sender can match
        // it, and goes to the request's remoteInfo. For example, a request received from device B
        // has remoteInfo B, so the response targets B with this side's address for B as origin.
        return new Response.Builder()
                .seqId(request.getSeqId())
                .action(request.getAction())
                .modelVersion(request.getModelVersion())
                .remoteInfo(request.getRemoteInfo())
                .originRemoteInfo(request.getRemoteInfo() == null ? null : Util.getLocalRemoteInfo(request.getRemoteInfo()));
    }
}
