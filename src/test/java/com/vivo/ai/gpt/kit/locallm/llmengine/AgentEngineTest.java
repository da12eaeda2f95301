/*
 * Starts AgentEngine against a stub agent service bound through Robolectric and watches which
 * calls the engine makes on it. Start should lead to registering an observer, release to
 * unregistering it, and a handled result-timeout message to a send with a cancel op. The stub
 * records only register, unregister and send calls, in a thread-safe list. waitFor alternates
 * main-looper idling with short sleeps until the expected entry appears.
 */
package com.vivo.ai.gpt.kit.locallm.llmengine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.vivo.ai.gpt.kit.core.KitConfig;
import com.vivo.ai.gpt.kit.core.KitContext;
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerCallback;
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerObserver;
import com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The local model engine against the system's AI agent service, which answers through an observer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AgentEngineTest {
    /**
     * CopyOnWriteArrayList, because the stub may be called on another thread while waitFor reads
     * the list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * sendRequest and publish do nothing and are not recorded. send records its op, so the cancel
     * can be matched by text.
     */
    private final ITaskManagerService.Stub agent = new ITaskManagerService.Stub() {
        @Override
        public void sendRequest(TaskRequest request, ITaskManagerCallback callback) {
        }

        @Override
        public void registerObserver(TaskRequest request, ITaskManagerObserver observer) {
            calls.add("register");
        }

        @Override
        public void unregisterObserver(TaskRequest request) {
            calls.add("unregister");
        }

        @Override
        public void publish(TaskRequest request) {
        }

        @Override
        public void send(TaskRequest request) {
            calls.add("send " + request.getOp());
        }
    };

    private ILMEngine start() {
        Application app = RuntimeEnvironment.getApplication();
        // A bindService to this component connects to the stub, so the engine's binding succeeds
        // without a running agent service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.vivo.ai.gptagent", "com.vivo.ai.gptagent.GptAgentService"), agent);
        // The context and params are set on the kit's singletons before start, and the same map is
        // passed to start with null as the second argument.
        KitContext.instance.setAppContext(app);
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "local-app");
        params.put("appKey", "local-key");
        KitConfig.Companion.getInstance().setParams(params);
        return new AgentEngine().start(params, null);
    }

    /** Runs the main looper, where the service connection is reported, until the agent service sees the call. */
    private void waitFor(String call) throws InterruptedException {
        // At most 250 rounds of idle plus a 20 ms sleep, about 5 seconds, before the assertion
        // gives up.
        for (int i = 0; i < 250 && !calls.contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The failure message lists every recorded call, showing what the engine did instead.
        assertTrue(calls + " holds " + call, calls.contains(call));
    }

    @Test
    public void startRegistersTheEngineForTheAgentsAnswers() throws Exception {
        start();
        waitFor("register");
    }

    @Test
    public void releaseUnregistersTheEngine() throws Exception {
        ILMEngine engine = start();
        waitFor("register");
        // release is called only after register has been seen, so the unregister follows a
        // completed registration.
        engine.release();
        waitFor("unregister");
    }

    @Test
    public void aResultTimeoutCancelsTheRequestWithTheAgent() throws Exception {
        AgentEngine engine = (AgentEngine) start();
        waitFor("register");
        // The message has what set to -3000 and carries requestId and sessionId in its data. It
        // goes to a LLMResultTimeoutHandler built on this engine, and the test then waits for the
        // agent to receive a send with op locallm-cancel.
        Message timeout = Message.obtain();
        timeout.what = -3000;
        Bundle ids = new Bundle();
        ids.putString("requestId", "r1");
        ids.putString("sessionId", "s1");
        timeout.setData(ids);
        new AgentEngine.LLMResultTimeoutHandler(engine).sendMessage(timeout);
        waitFor("send locallm-cancel");
    }
}
