/*
 * Connection-change reasons, each pairing an int code with a readable description; codes group by
 * hundreds: 0 default, 100 to 104 failures and disconnects, 200 success, 300 remote request, 400
 * LOCAL_HANDLEOFF_DOCK.
 */
package com.vivo.vsync.sdk.device;

/**
 * 连接状态变化的详细信息
 */
public enum ConnAction {
    DEFAULT(0, "默认ACTION"),
    CONNECT_FAIL(100, "连接失败"),
    DISCONNECT(101, "连接断开"),
    USER_DISCONNECT(102, "用户断开连接"),
    SWITCH_OFF(103, "关闭功能开关"),
    SERVICE_DISCONNECT(104, "服务断开"),
    DO_CONNECT_SUCCESS(200, "操作连接成功"),
    REMOTE_DO_CONNECT_REQUEST(300, "远端请求连接"),
    LOCAL_HANDLEOFF_DOCK(400, "点击胶囊操作");

    private int action;
    private String name;

    ConnAction(int action, String name) {
        this.action = action;
        this.name = name;
    }

    public int getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    /**
     * Shows the description string, not the constant name.
     */
    @Override
    public String toString() {
        return "ConnAction:" + name;
    }

}
