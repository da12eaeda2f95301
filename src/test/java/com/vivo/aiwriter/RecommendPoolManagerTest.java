/*
 * Tests the shared RecommendPoolManager instance in two ways. The first test loads a local
 * recommendation pool, caches one model recommendation for a session, and checks how many entries
 * come back before and after the pool is emptied. The second test runs the pre-recommend request
 * for a temporary file while no summary panel is set. It passes only if that call returns without
 * throwing.
 */
package com.vivo.aiwriter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.ai.gpt.kit.websocket.bean.BaseResultParams;
import com.vivo.aiwriter.bean.BackwardRecommendBean;
import com.vivo.aiwriter.panel.PanelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The recommendations shown after an answer: the model's, with the local ones of the scenario after them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RecommendPoolManagerTest {
    @Test
    public void backwardRecommendsReadAgainAreTheSame() {
        // getInstance returns one shared manager, so the later poolInit and cache calls below act
        // on the same object as this one.
        RecommendPoolManager pool = RecommendPoolManager.getInstance();
        pool.poolInit(DrariTiaUtils.parseLocalRecommendConfigs("{\"localRecommendConfigsList\":[{\"recommendCategory\":6,"
                + "\"recommendationList\":[{\"name\":\"Shorter\"}]}]}"));
        pool.setTargetLocalRecommendScenario(5);
        pool.cacheAIBackwardRecommends("s1", Collections.singletonList(new BackwardRecommendBean()));
        // One cached model recommendation plus the single local "Shorter" entry gives 2. The same
        // count on the next call shows that reading does not use up or double the cache.
        assertEquals(2, pool.getAIRecommends("s1", 102).size());
        assertEquals(2, pool.getAIRecommends("s1", 102).size());
        // without a local pool the model's own are shown
        pool.poolInit(new ArrayList<>());
        pool.cacheAIBackwardRecommends("s1", Collections.singletonList(new BackwardRecommendBean()));
        assertEquals(1, pool.getAIRecommends("s1", 102).size());
    }

    @Test
    public void fileRecommendWithoutASummaryPanelEndsWithoutACrash() throws Exception {
        // Clearing the holder's summary panel drives the request down the path with no panel to
        // report to.
        PanelManager.SingletonHolder.INSTANCE.summaryPanel = null;
        File mail = File.createTempFile("mail", ".txt");
        // The listener is a do-nothing stub: no selected text, document ids always reported
        // invalid, and errors not handled (false).
        RecommendPoolManager.getInstance().doRequestPreRecommend(mail, "txt", "", false, true, new WriteListener() {
            public void onStart() {}
            public String getDocPath() { return mail.getPath(); }
            public String getSelectedText() { return ""; }
            public boolean isDocSidValid(String docId, String fileId) { return false; }
            public void onResult(BaseResultParams baseResultParams, String content) {}
            public void onEnd(String traceId) {}
            public boolean onError(int code, String errorType) { return false; }
        });
    }
}
