/*
 * Abstract base for a device link that queues outgoing messages and reassembles incoming bytes.
 * sendData only puts a DataWrapper on an unbounded deque. A loop on a dedicated HandlerThread,
 * started by the constructor, takes each item, packs it, cuts it into pieces and passes them one
 * by one to the subclass's sendDataImp, reporting the outcome through the message's listener.
 * Incoming bytes go to onReceiveData, which feeds the shared ProtocolAssembler. Each assembled
 * packet is unpacked and either sets a cached device's function code (type 10) or goes to
 * ChannelCore. Connect and disconnect events go to the LinkCallback set by registerCallback.
 */
package com.vivo.vsync.sdk.device.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.vsync.sdk.ChannelDebugControl;
import com.vivo.vsync.sdk.Config;
import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ChannelCore;
import com.vivo.vsync.sdk.channel.ChannelType;
import com.vivo.vsync.sdk.channel.OpCallback;
import com.vivo.vsync.sdk.channel.ProcessData;
import com.vivo.vsync.sdk.channel.ProcessFile;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.channel.protocol.PieceData;
import com.vivo.vsync.sdk.channel.protocol.ProtocolAssembler;
import com.vivo.vsync.sdk.data.IMessageSendListener;
import com.vivo.vsync.sdk.device.ConnAction;
import com.vivo.vsync.sdk.device.ConnState;
import com.vivo.vsync.sdk.device.DataWrapper;
import com.vivo.vsync.sdk.device.DeviceCache;
import com.vivo.vsync.sdk.device.FrameType;
import com.vivo.vsync.sdk.device.IDataHandler;
import com.vivo.vsync.sdk.device.IDevice;
import com.vivo.vsync.sdk.device.LinkCallback;
import com.vivo.vsync.sdk.device.LocalDeviceManager;
import com.vivo.vsync.sdk.util.ExecutorCache;
import com.vivo.vsync.sdk.util.Util;
import com.vivo.vsync.sdk.util.UtilCrc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class BaseProxy implements IDataHandler {

    private static final String TAG = "BaseProxy";
    /**
     * Size passed to PieceData.getByteList when packAndSendData splits a packed message into the
     * chunks it sends, one chunk per sendDataImp call.
     */
    private static final int PIECE_SIZE = 2 * 1000;
    public final Object statusLock = new Object();
    public final String NAME_WRITE_HANDLER = "Pipe_Write_Handler";
    public static int RAW_DATA_THRESHOLD = 50;
    public ConcurrentHashMap<Long, ProcessFile> taskFileMap;
    public FrameType frameType;
    public ConnState connState;
    public ConnState wifiConnState;
    public boolean isInit;
    public CopyOnWriteArrayList<OpCallback> openChannelCallbackList =
            new CopyOnWriteArrayList<>();
    public Handler mWriteHandler;
    public HandlerThread mWriteHandlerThread;
    public BlockingDeque<DataWrapper> mBlockingDeque;
    /**
     * True means no write loop is running. It starts true so the first startWriteLoop can enter,
     * the loop sets it false while it runs, and release sets it true again to stop it.
     */
    public boolean mIsWriteLoopExit = true;
    public static final int MSG_WRITE_INIT = 1;
    public long connectedTime;
    public LinkCallback linkCallback;
    public Config config;
    public LocalDeviceManager localDeviceManager;
    public String myDeviceId = null;

    /**
     * One assembler per proxy, fed by onReceiveData and reset by onDisconnect.
     */
    public ProtocolAssembler protocolAssembler = new ProtocolAssembler();

    public BaseProxy(LocalDeviceManager localDeviceManager, Config config) {
        this.wifiConnState = ConnState.DISCONNECTED;
        this.connState = ConnState.DISCONNECTED;
        this.isInit = false;
        this.taskFileMap = new ConcurrentHashMap<>();
        this.config = config;
        this.localDeviceManager = localDeviceManager;
        // Must exist before initWriteHandler, because the write thread starts taking from this
        // deque as soon as it handles MSG_WRITE_INIT. With no capacity given, put does not block
        // for space.
        mBlockingDeque = new LinkedBlockingDeque();

        initWriteHandler();
        LinkLogger.w(TAG, "initWriteHandler after");
        // This callback runs for each packet the assembler completes from bytes passed to
        // onReceiveData.
        protocolAssembler.setCallback(new ProtocolAssembler.Callback() {
            @Override
            public void onReceiveData(RemoteInfo remoteInfo, PieceData pieceData) {
                LinkLogger.d(TAG, "protocolAssembler onReceiveData:" + remoteInfo);
                ProcessData data = new ProcessData();
                data.unpackData(pieceData.data);
                // type 10 carries a function code exchange
                if (data.type == 10) {
                    handleFunctionCode(remoteInfo, data);
                } else {
                    ChannelCore.getInstance().onReceiveData(data);
                }
            }
        });
        LinkLogger.w(TAG, "protocolAssembler.setCallback after");
    }

    /**
     * Blocks until a message is queued. If the write thread is interrupted, as release does, it
     * logs the interruption and returns null instead.
     */
    private DataWrapper getSendPipePack() {
        DataWrapper dataWrapper = null;
        try {
            dataWrapper = mBlockingDeque.take();
        } catch (InterruptedException e) {
            LinkLogger.w(TAG, "getSendPipePack(), getSendPipePack fail : ", e);
        }

        return dataWrapper;
    }

    private void initWriteHandler() {
        LinkLogger.d(TAG, "initWriteHandler");
        mWriteHandlerThread = new HandlerThread(NAME_WRITE_HANDLER);
        mWriteHandlerThread.start();
        mWriteHandler = new Handler(mWriteHandlerThread.getLooper(), new WriteCallback());
        // Handling this message runs startWriteLoop on the write thread, where it stays until the
        // loop ends, so this looper handles no later message in the meantime.
        mWriteHandler.sendEmptyMessage(MSG_WRITE_INIT);
    }

    /**
     * 发送数据消息消费方
     */
    private void startWriteLoop() {
        LinkLogger.d(TAG, "startWriteLoop");
        // A second MSG_WRITE_INIT that arrives while the loop runs returns at once instead of
        // starting a nested loop.
        if (!mIsWriteLoopExit) {
            LinkLogger.w(TAG, "startWriteLoop true return");
            return;
        }
        mIsWriteLoopExit = false;
        // Only release sets the flag to true, so otherwise the loop runs for the life of the
        // thread.
        while (!mIsWriteLoopExit) {

            DataWrapper packetData = getSendPipePack();
            if (packetData == null) {
                LinkLogger.w(TAG, "startWriteLoop() DataWrapper=null continue");
                // A null item comes from an interrupted take. Continuing goes back to the flag
                // check, so after release the loop ends here.
                continue;
            }
            // The returned ErrorCode is not checked here, because the message's listener already
            // hears of any failure. A RuntimeException is caught so one bad message does not end
            // the loop.
            try {
                packAndSendData(packetData.remoteInfo, packetData.processData);
            } catch (RuntimeException e) {
                LinkLogger.e(TAG, "startWriteLoop packAndSendData exception", e);
            }
        }
        LinkLogger.w(TAG, "startWriteLoop() mIsWriteLoopExit true break");
        LinkLogger.e(TAG, "startWriteLoop out of loop");
        mIsWriteLoopExit = true;
    }

    @Override
    public ConnState connectSync(IDevice device, String serverId) {
        LinkLogger.w(TAG, "connectSync not imp in server, and ignore this message.");
        return ConnState.DISCONNECTED;
    }

    @Override
    public void disconnectDevice(IDevice device) {
        LinkLogger.i(TAG, "disconnectDevice:" + device);
    }


    /**
     * Runs on the callback executor. Each waiting OpCallback gets onFail with ChannelType.File,
     * and null entries are logged and skipped. The list is then cleared, so a later dispatch does
     * not notify the same callbacks again.
     */
    public void dispatchWifiConnectFail(final ErrorCode error) {
        ExecutorCache.getInstance().getCallbackExecutor().submit(new Runnable() {
            @Override
            public void run() {
                synchronized (openChannelCallbackList) {
                    Iterator<OpCallback> iterator = openChannelCallbackList.iterator();
                    while (iterator.hasNext()) {
                        OpCallback callback = iterator.next();
                        if (callback != null) {
                            callback.onFail(error, ChannelType.File);
                        } else {
                            LinkLogger.w(TAG, "dispatchWifiConnectFail opCallback=null");
                        }
                    }
                    openChannelCallbackList.clear();
                }
            }
        });
    }

    /**
     * Same pattern as dispatchWifiConnectFail, except each waiting OpCallback gets onSuccess with
     * the given channel type before the list is cleared.
     */
    public void dispatchWifiConnectSuccess(final ChannelType channelType) {
        ExecutorCache.getInstance().getCallbackExecutor().submit(new Runnable() {
            @Override
            public void run() {
                synchronized (openChannelCallbackList) {
                    Iterator<OpCallback> iterator = openChannelCallbackList.iterator();
                    while (iterator.hasNext()) {
                        OpCallback callback = iterator.next();
                        if (callback != null) {
                            callback.onSuccess(channelType);
                        } else {
                            LinkLogger.w(TAG, "dispatchWifiConnectSuccess opCallback=null");
                        }
                    }
                    openChannelCallbackList.clear();
                }
            }
        });
    }

    @Override
    public String getBaseServiceId() {
        return localDeviceManager.getBaseServiceId();
    }

    public Context getContext() {
        return DeviceLinkManager.getInstance().getApplication();
    }

    public IDevice getDeviceById(String remoteDeviceId) {
        return DeviceCache.getInstance().getDeviceById(remoteDeviceId);
    }

    @Override
    public String getMyDeviceId() {
        LinkLogger.i(TAG, "getMyDeviceId");
        return "temp";
    }

    /**
     * Applies a function code received in a type 10 packet. dataParams must be a JSON object, and
     * its funCode (0 when the key is absent) is stored on the cached device with remoteInfo's
     * device id. For example {"funCode":1110}, as sendFunctionCode sends, sets 1110 on that
     * device. An empty string, an unknown device, or a parse or type error changes no device.
     */
    public void handleFunctionCode(RemoteInfo remoteInfo, ProcessData data) {
        String switchData = data.dataParams;
        LinkLogger.i(TAG,
                "handleFunctionCode:" + switchData + ",remoteInfo:" + remoteInfo);
        if (TextUtils.isEmpty(switchData)) {
            LinkLogger.e(TAG, "handleFunctionCode switchData null");
            return;
        }
        try {
            int functionCode = 0;
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(switchData).getAsJsonObject();
            if (object.has("funCode")) {
                functionCode = object.get("funCode").getAsInt();
            }

            String remoteDeviceId = remoteInfo.getDeviceId();
            final IDevice device = DeviceCache.getInstance().getDeviceById(remoteDeviceId);
            if (device == null) {
                LinkLogger.e(TAG, "handleFunctionCode device == null");
                return;
            }

            device.setFunctionCode(functionCode);
        } catch (Exception e) {
            LinkLogger.e(TAG, "handleFunctionCode exception", e);
        }
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    public void onDisconnect(IDevice device, ErrorCode errorCode, ConnAction connAction) {
        // Resets the shared assembler before the callback, so whatever it holds from this link
        // does not carry over to data that arrives afterwards.
        protocolAssembler.reset();
        if (linkCallback != null) {
            linkCallback.onDeviceDisConnected(device, errorCode, connAction);
        } else {
            LinkLogger.e(TAG, "setConnectSuccess setDisconnect = null!!!");
        }
    }

    /**
     * Clears the init flag first, then asks the LocalDeviceManager to reset using this proxy's
     * frameType field as it is currently set.
     */
    public void onLocalDisconnect(ErrorCode errorCode, ConnAction connAction) {
        setInit(false);
        localDeviceManager.resetWithFrameType(frameType, errorCode, connAction);
    }

    @Override
    public void onReceiveData(RemoteInfo remoteInfo, byte[] data) {
        // The CRC16 and the hex dump serve only the log line. data must not be null, because its
        // length is read here.
        int crc = (int) UtilCrc.crc16ccitt_XModel(data);
        LinkLogger.d(TAG,
                "onReceiveDataL:" + remoteInfo.getDeviceId() + "[" + data.length + "] (" + crc
                        + ") " + Util.toHexString(Util.split(data)));
        protocolAssembler.readData(remoteInfo, data);
    }

    @Override
    public void openFileChannel(IDevice device, OpCallback callback) {
        LinkLogger.e(TAG, "openFileChannel not support");
    }

    /**
     * Runs on the write thread for each queued message. It calls onSendStart, then looks up the
     * device and returns DEVICE_DISCONNECT if the device is unknown or, for any type other than
     * 10, not CONNECTED. Otherwise it packs the message and sends each piece in order through
     * sendDataImp. The first result other than SUCCESS goes to onSendFail and is returned. If
     * every piece succeeds, onSendSuccess gets the elapsed time: a start at 1000 ms and an end at
     * 1035 ms give 35.
     */
    public ErrorCode packAndSendData(RemoteInfo remoteInfo, ProcessData processData) {
        LinkLogger.d(TAG, "packAndSendData");
        IMessageSendListener listener = processData.messageSendListener;
        if (listener != null) {
            listener.onSendStart();
        }

        final IDevice device = DeviceLinkManager.getInstance()
                .getDeviceById(remoteInfo.getDeviceId());
        if (device == null) {
            LinkLogger.e("packAndSendData error with device not exist");
            if (listener != null) {
                listener.onSendFail(ErrorCode.DEVICE_DISCONNECT);
            }
            return ErrorCode.DEVICE_DISCONNECT;
        }
        final ConnState connState = device.getConnState();

        // Type 10 function code messages skip this state check, so they can go out before the
        // device reaches CONNECTED.
        if (processData.type != 10
                && connState != ConnState.CONNECTED) {
            LinkLogger.e(TAG, "packAndSendData error with state is disconnected");
            ChannelDebugControl.getInstance().addDebugMsg(100, "连接失败！！");
            if (listener != null) {
                listener.onSendFail(ErrorCode.DEVICE_DISCONNECT);
            }
            return ErrorCode.DEVICE_DISCONNECT;
        }

        // Timing starts after the checks, so the reported duration covers packing and sending
        // only.
        long startTime = System.currentTimeMillis();

        byte[] data = processData.packData();
        PieceData pieceData = new PieceData();
        pieceData.setData(data);

        // Pieces go out in order, one after another, on the write thread. A piece that is not sent
        // stops the packet.
        List<byte[]> bytesList = pieceData.getByteList(PIECE_SIZE);

        for (byte[] bytes : bytesList) {
            ErrorCode result = sendDataImp(remoteInfo, bytes);
            if (result != ErrorCode.SUCCESS) {
                LinkLogger.e(TAG, "packAndSendData sendDataImp error:" + result);
                if (listener != null) {
                    listener.onSendFail(result);
                }
                return result;
            }
        }
        long endTime = System.currentTimeMillis();
        listener = processData.messageSendListener;
        if (listener != null) {
            listener.onSendSuccess(endTime - startTime);
        }

        return ErrorCode.SUCCESS;
    }

    @Override
    public void registerCallback(LinkCallback linkCallback) {
        this.linkCallback = linkCallback;
    }

    /**
     * Sets the exit flag, then interrupts the write thread so a blocked take returns null and the
     * loop sees the flag; quitSafely then ends the looper once handleMessage returns. Returns
     * DEVICE_NOT_INIT whether or not these steps succeed.
     */
    @Override
    public ErrorCode release() {
        LinkLogger.e(TAG, "release but no nothing!");
        try {
            mIsWriteLoopExit = true;
            mWriteHandlerThread.interrupt();
            mWriteHandlerThread.quitSafely();
        } catch (Exception e) {
            LinkLogger.e(TAG, "release quitSafely", e);
        }
        return ErrorCode.DEVICE_NOT_INIT;
    }

    /**
     * 单纯将数据加入队列不做处理直接返回
     */
    @Override
    public ErrorCode sendData(RemoteInfo remoteInfo, ProcessData processData) {
        LinkLogger.d(TAG, "sendData");
        try {
            // The deque has no capacity bound, so this normally queues at once. An exception is
            // only logged and SUCCESS is still returned; the real outcome of the send reaches the
            // message's listener later, from the write thread.
            mBlockingDeque.put(new DataWrapper(remoteInfo, processData));
        } catch (Exception e) {
            LinkLogger.w(TAG, "saveResponseCallback exception", e);
        }
        return ErrorCode.SUCCESS;

    }

    /**
     * This base does not handle file sending; it returns NO_ACTION_OP without sending anything.
     */
    @Override
    public ErrorCode sendFile(RemoteInfo remoteInfo, ProcessFile processFile) {
        return ErrorCode.NO_ACTION_OP;
    }

    /**
     * Queues a type 10 message, addressed to the given device and the local base service id, whose
     * dataParams is the JSON {"funCode":1110}. A proxy that receives it passes it to
     * handleFunctionCode, which stores 1110 on the sender's cached device. It goes through the
     * same queue as other data and, being type 10, is sent even if the device is not yet
     * CONNECTED.
     */
    public void sendFunctionCode(String remoteDeviceId) {
        ProcessData processData = new ProcessData();
        processData.code = 0;
        processData.type = 10;
        Map<String, Integer> params = new HashMap<String, Integer>();
        params.put("funCode", 1110);
        Gson gson = new Gson();
        String dataParam = gson.toJson(params);
        processData.dataParams = dataParam;
        LinkLogger.i(TAG,
                "sendFunctionCode:" + processData.dataParams);
        RemoteInfo remoteInfo = new RemoteInfo();
        remoteInfo.setDeviceId(remoteDeviceId);

        remoteInfo.setServiceId(localDeviceManager.getBaseServiceId());
        sendData(remoteInfo, processData);
    }

    /**
     * Subclass hook that writes one piece to the remote device. packAndSendData calls it on the
     * write thread, once per piece and in order, and stops at the first result other than SUCCESS.
     */
    public abstract ErrorCode sendDataImp(RemoteInfo remoteInfo, byte[] data);

    public void setConnectSuccess(IDevice device, ConnAction connAction) {
        if (linkCallback != null) {
            linkCallback.onDeviceConnected(device, connAction);
        } else {
            LinkLogger.e(TAG, "setConnectSuccess linkCallback = null!!!");
        }
    }

    @Override
    public void setInit(boolean init) {
        this.isInit = init;
    }

    @Override
    public void unregisterCallback() {
        linkCallback = null;
    }

    /**
     * Handler callback for the write looper. Only MSG_WRITE_INIT triggers any action, and
     * returning true marks every message as handled.
     */
    public class WriteCallback implements Handler.Callback {
        private WriteCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_WRITE_INIT:
                        startWriteLoop();
                        break;
                }
            } catch (Exception e) {
                LinkLogger
                        .e(TAG, "WriteCallback, exception : " + e + ", stopConnect()");
            }
            return true;
        }
    }
}
