package com.vivo.ai.gptagent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.ai.gpt.server.LoopbackGptServer;
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback;
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver;
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the phone system's AI agent service (package com.vivo.ai.gptagent), which the gpt kit
 * binds through AIDL. Observers are kept by request id; a "websocket-send" request is answered
 * through its observer with the same streamed "data" frames the loopback model server sends; a
 * request sent with a callback gets one answer with code 200 and an empty json body.
 */
public class GptAgentService extends Service {
    private static final int SUCCESS = 200;

    private final ConcurrentHashMap<String, ITaskManagerObserver> observers = new ConcurrentHashMap<>();

    private final ITaskManagerService.Stub binder = new ITaskManagerService.Stub() {
        @Override
        public void sendRequest(TaskRequest request, ITaskManagerCallback callback) {
            try {
                callback.onReceive(response(request, SUCCESS, "{}"));
            } catch (RemoteException e) {
                // The caller died; nobody left to answer.
            }
        }

        @Override
        public void registerObserver(TaskRequest request, ITaskManagerObserver observer) {
            observers.put(request.getUniqueID(), observer);
        }

        @Override
        public void unregisterObserver(TaskRequest request) {
            observers.remove(request.getUniqueID());
        }

        @Override
        public void publish(TaskRequest request) {
            send(request);
        }

        @Override
        public void send(TaskRequest request) {
            ITaskManagerObserver observer = observers.get(request.getUniqueID());
            if (observer == null || !"websocket-send".equals(request.getOp())) return;
            try {
                for (String frame : LoopbackGptServer.answerFrames(new JSONObject(request.getBody()))) {
                    observer.onReceive(response(request, SUCCESS, frame));
                }
            } catch (JSONException | RemoteException e) {
                // A body that is not json, or an observer that died, gets no answer.
            }
        }
    };

    private static TaskResponse response(TaskRequest request, int code, String body) {
        return new TaskResponse.Builder().uniqueID(request.getUniqueID()).from(request.getTo())
                .op(request.getOp()).code(code).body(body).build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
