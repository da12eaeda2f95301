/*
 * Tracks the system setting sdk_game_scene and mirrors it into
 * SystemGlobalConfig.gameSceneEnabled. A lazily created singleton keeps the Application passed to
 * init(). init() registers a content observer on that setting and runs it once, so the flag
 * reflects the current value. On each change the observer reads the string, treats a trailing 1 as
 * game mode, updates the flag and notifies an optional callback with the inverted value.
 */
package com.vivo.email.config.manager;

import android.app.Application;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.android.mail.utils.EmailLog;
import com.vivo.email.config.SystemGlobalConfig;

public class GameSceneMonitorManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile GameSceneMonitorManager instance;

    private Application application;

    private GameModeContentObserver gameModeObserver;
    private GameSceneEnableCallback callback;

    private GameSceneMonitorManager() {
    }

    public static GameSceneMonitorManager getInstance() {
        if (instance == null) {
            synchronized (GameSceneMonitorManager.class) {
                if (instance == null) {
                    instance = new GameSceneMonitorManager();
                }
            }
        }
        return instance;
    }

    /**
     * The stored application is also what the observer uses to query Settings, so init must come
     * before any change can be read.
     */
    public void init(Application application) {
        this.application = application;
        //监听游戏模式变化
        watchGameMode();
    }

    private void watchGameMode() {
        try {
            if (application != null) {
                EmailLog.d("Email-Config-GameSceneMonitorManager", "watching game mode");
                // A null Handler means onChange is dispatched on a binder thread rather than a
                // looper thread.
                gameModeObserver = new GameModeContentObserver(null);
                application.getContentResolver()
                        .registerContentObserver(Settings.System.getUriFor("sdk_game_scene"),
                                true, gameModeObserver);
                // This manual call seeds the flag from the current value, since the observer only
                // fires on later changes.
                gameModeObserver.onChange(false);
            }
        } catch (Exception e) {
            // A registration failure is only logged, and the flag keeps its default of false.
            EmailLog.d("Email-Config-GameSceneMonitorManager", "err: " + e.getMessage());
        }
    }

    /**
     * A callback set after init receives only later changes; it is read on the observer's thread
     * without locking.
     */
    public void setCallback(GameSceneEnableCallback callback) {
        this.callback = callback;
    }

    private class GameModeContentObserver extends ContentObserver {

        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public GameModeContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            String changeValue = Settings.System.getString(application.getContentResolver(), "sdk_game_scene");
            EmailLog.d("Email-Config-GameSceneMonitorManager", "game mode -- " + changeValue);
            try {
                // A null setting throws NullPointerException here; it is caught below, leaving the
                // flag and callback untouched. Example: a value ending in 1 sets enable true, and
                // the callback gets false.
                boolean enable = changeValue.endsWith("1");
                EmailLog.d("Email-Config-GameSceneMonitorManager", "Game Scene Enable = " + enable);
                SystemGlobalConfig.gameSceneEnabled = enable;
                if (callback != null) {
                    // Passes the negation, so true means not in a game scene, as the interface
                    // comment states.
                    callback.onGameSceneChanged(!enable);
                }
            } catch (Exception e) {
                EmailLog.d("Email-Config-GameSceneMonitorManager", "err - " + e.getMessage());
            }
        }
    }

    public interface GameSceneEnableCallback {
        //onEnable 为 true 表示当前不在游戏场景
        void onGameSceneChanged(boolean onEnable);
    }


}
