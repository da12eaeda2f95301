/*
 * Starts both system-state monitors for the application in one call and forwards a game-scene
 * listener to the game monitor.
 */
package com.vivo.email.config.manager;

import android.app.Application;

public class ConfigManager {

    public static void init(Application application) {
        //VLOG动态开关初始化
        VLogEnableMonitorManager.getInstance().init(application);
        //监听游戏模式变化
        GameSceneMonitorManager.getInstance().init(application);
    }

    //设置游戏场景监听
    public static void setGameSceneCallback(GameSceneMonitorManager.GameSceneEnableCallback callback) {
        GameSceneMonitorManager.getInstance().setCallback(callback);
    }

}
