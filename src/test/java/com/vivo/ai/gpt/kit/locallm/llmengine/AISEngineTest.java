/*
 * Calls AISEngine.initAis with an empty parameter map and records what its listener is told,
 * expecting exactly one success and no error. The application context is set on KitContext first.
 * Nothing is idled or awaited, so the listener must be called before initAis returns.
 */
package com.vivo.ai.gpt.kit.locallm.llmengine;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.ai.gpt.kit.core.KitContext;
import com.vivo.ai.gpt.kit.core.init.InitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The local model engine on the phone's AI SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AISEngineTest {

    @Test
    public void initTellsTheListenerItSucceeded() {
        KitContext.instance.setAppContext(RuntimeEnvironment.getApplication());
        List<String> told = new ArrayList<>();
        new AISEngine().initAis(new HashMap<>(), new InitListener() {
            @Override
            public void onSuccess() {
                told.add("success");
            }

            @Override
            public void onError(int code, String msg) {
                told.add("error " + code);
            }
        });
        // Comparing the list's string form checks both that success was reported once and that no
        // error entry was added.
        assertEquals("[success]", told.toString());
    }
}
