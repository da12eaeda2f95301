package com.vivo.ai.gpt.kit.websocket.bean.constant

/**
 * Events outside the chat stream, named by the side that sends them.
 */
class EventConstant {
    enum class ServerToClient {
        // The agent asks the app to show its permission request; the data is the permission params json.
        NOTIFY_APP_AUTH_Permission
    }

    enum class ClientToServer {
        // The app answers the permission request with the user's choice.
        NOTIFY_AGENT_AUTH_CHECK_PERMISSION
    }
}
