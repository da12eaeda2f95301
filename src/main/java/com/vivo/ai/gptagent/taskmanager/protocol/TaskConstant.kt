/*
 * Holds the string keys, operation names, enum states and numeric status codes shared across the
 * task manager; it contains no logic, only const vals, enums and nested objects. Platform keys and
 * Head.Head_ModerationType are the header names that TaskEventUtil writes into a request's
 * extendHeadParams. StatusCode attaches an Int to each outcome, grouped by component into numeric
 * blocks. Every const val is inlined into its callers at compile time, so a changed value only
 * reaches code that is recompiled against it.
 */
package com.vivo.ai.gptagent.taskmanager.protocol

object TaskConstant {

    /**
     * Nine component kinds. Their entry names match the capitalised TaskFrom/TaskTo strings for
     * Skill, Proxy, Context, Intent, Copilot, Task, Net and Broadcast, while LLM has no string
     * counterpart.
     */
    enum class ComponentTypes {
        Skill,
        Proxy,
        Context,
        Intent,
        Copilot,
        Task,
        Net,
        Broadcast,
        LLM
    }

    /**
     * Eleven component names as strings. Auth, Media and DataCenter appear here but not in
     * ComponentTypes.
     */
    object TaskFrom {
        const val TASK = "Task"
        const val SKILL = "Skill"
        const val NET = "Net"
        const val AUTH = "Auth"
        const val PROXY = "Proxy"
        const val COPILOT = "Copilot"
        const val INTENT = "Intent"
        const val CONTEXT = "Context"
        const val MEDIA = "Media"
        const val BROADCAST = "Broadcast"
        const val DATACENTER = "DataCenter"
    }

    /**
     * Same values as TaskFrom plus VECTOR, which has no TaskFrom counterpart.
     */
    object TaskTo {
        const val TASK = "Task"
        const val SKILL = "Skill"
        const val NET = "Net"
        const val AUTH = "Auth"
        const val PROXY = "Proxy"
        const val COPILOT = "Copilot"
        const val INTENT = "Intent"
        const val CONTEXT = "Context"
        const val VECTOR = "Vector"
        const val MEDIA = "Media"
        const val BROADCAST = "Broadcast"
        const val DATACENTER = "DataCenter"
    }

    /**
     * Operation names follow three spellings: slash paths for memory, vector and media, hyphenated
     * names for WebSocket and local-model ops, and an auth_ prefix before hyphenated auth ops. The
     * two intent ops are bare words.
     */
    object TaskOp {
        const val Memory_Get_Memory = "memory/get_memory"
        const val Memory_Post_Memory = "memory/post_memory"
        const val Intent_Op_Recall = "recall"
        const val Intent_Op_ExtractSlots = "extractSlots"
        //相似度计算
        const val Vector_Init = "vector/init"
        const val Vector_Release = "vector/release"
        const val Vector_Query = "vector/query"
        const val Media_Create_Index = "media/create_index"
        const val Media_Get_Index = "media/get_index"
        //语音合成
        const val Media_tts = "media/tts"
        //语音识别
        const val Media_asr = "media/asr"
        const val Media_Audio = "media/audio"

        //WebSocketKit 注册
        const val WebSocket_Register = "websocket-register"
        //WebSocketKit 取消
        const val WebSocket_Cancel = "websocket-cancel"
        //WebSocketKit unRegister
        const val WebSocket_unRegister = "websocket-unregister"
        //WebSocketKit 重置
        const val WebSocket_Reset = "websocket-reset"

        //WebSocketKit 发送数据
        const val WebSocket_Send = "websocket-send"

        // 本地模型: 注册
        const val LocalLM_Register = "locallm-register"

        // 本地模型: 可用性检查
        const val LocalLM_AvailabilityCheck = "locallm-avacheck"

        // 本地模型: 推理
        const val LocalLM_Send = "locallm-send"

        // 本地模型: 取消
        const val LocalLM_Cancel = "locallm-cancel"

        // 本地模型: 反注册
        const val LocalLM_Unregister = "locallm-unregister"

        // 本地模型: 后台
        const val LocalLM_Inactive = "locallm-inactive"

        // 本地模型: 前台
        const val LocalLM_Active = "locallm-active"

        // 本地模型: 查询是否被管控
        const val LocalLM_IsBan = "locallm-isban"

        //AuthKit 首次权限检查
        const val Auth_First_Check_Permission = "auth_first-check-permission"

        //AuthKit 权限检查结果
        const val Auth_Check_Permission_Result = "auth_check-permission-result"

        //AuthKit 二次权限检查
        const val Auth_Second_Check_Permission = "auth_second-check-permission"

        //AuthKit 应用管控开关关闭通知
        const val Auth_Notify_Agent_Switch_Disabled = "auth_notify-agent-switch-disabled"

        //AuthKit App权限通知
        const val Auth_Notify_App_Permission = "auth_notify-app-permission"
    }

    /**
     * Most entries are hyphenated header names. The last four constants (Media, server, client,
     * broadcast) are single words instead.
     */
    object Head {
        const val Head_DesControl = "Des-Control"

        //资源控制
        const val ResControl = "Res-Control"

        const val Head_TaskControl = "Task-Control"

        //能力控制
        const val Head_SkillControl = "Skill-Control"

        //端云
        const val Head_NetControl = "Net-Control"

        //权限
        const val Head_PermissionControl = "Permission-Control"

        //意图
        const val Head_IntentControl = "Intent-Control"

        //上下文组件
        const val Head_ContextControl = "Context-Control"

        //审核类别
        const val Head_ModerationType = "Moderation-Type"

        //重定向
        const val Head_RedirectControl = "Redirect-To"

        /**
         * Base name for the *-Interceptor constants below, each of which joins a component name to
         * it with a hyphen, e.g. Net-Interceptor.
         */
        const val Interceptor = "Interceptor"

        const val Interceptor_Net = "Net-Interceptor"

        //意图
        const val Interceptor_Intent = "Intent-Interceptor"

        const val Interceptor_Skill = "Skill-Interceptor"

        const val Interceptor_Moderation = "Moderation-Interceptor"

        const val Interceptor_Context = "Context-Interceptor"

        const val Interceptor_Task = "Task-Interceptor"

        const val Interceptor_VivoAccount = "VivoAccount-Interceptor"

        const val Interceptor_GlobalSwitch = "GlobalSwitch-Interceptor"

        //媒体
        const val ResControl_Media = "Media";

        const val ResControl_Server = "server";

        const val ResControl_Client = "client";

        const val ResControl_Broadcast = "broadcast";

    }

    /**
     * Five states whose ordinals run from 0 for Start to 4 for Stop, so reordering the entries
     * changes ordinal and compareTo results.
     */
    enum class TaskStatus {
        //开始
        Start,

        //暂停
        Pause,

        //结束
        End,

        //取消
        Cancel,

        //停止
        Stop
    }

    /**
     * Every entry is a String key, except logLevel (an Int) and debugMode (a Boolean), which are
     * fixed values rather than keys.
     */
    object Platform {
        const val vaid = "vaid"
        const val model = "model"
        const val sysVer = "sysVer"
        const val product = "product"
        const val anVer = "anVer"
        const val appId = "appId"
        const val pkg = "pkg"
        const val apiKey = "apiKey"

        const val Key_GptParams = "gptparams"

        const val Key_AuthPermissionParams = "auth_permission_params"

        //平台
        const val platform = "hw_platform"

        /**
         * kitName and kitVer are filled from caller arguments in TaskEventUtil, unlike the device
         * fields it caches.
         */
        const val kitName = "kitName"

        //版本名称
        const val version = "version"

        //sdk 版本
        const val kitVer = "kitVer"

        //应用版本号
        const val appVer = "appVer"

        //日志等级
        const val logLevel = 0

        //系统 rom
        const val romsize = "rom_size"

        //系统 ram
        const val ramsize = "ram_size"

        /**
         * Being const, this value is inlined into each caller at compile time.
         */
        const val debugMode = false
    }

    /**
     * Each value equals its own constant name. TaskEventUtil copies a caller-given moderation
     * string under Head_ModerationType without checking it against these four.
     */
    object ModerationType {
        const val NO_MODERATION = "NO_MODERATION"
        const val INPUT_MODERATION = "INPUT_MODERATION"
        const val OUTPUT_MODERATION = "OUTPUT_MODERATION"
        const val ALL_MODERATION = "ALL_MODERATION"
    }

    /**
     * status carries the numeric code. 200 to 600 are generic codes, most components use their own
     * ten-thousands block, and GptKit codes are negative, so they cannot overlap any positive
     * code.
     */
    enum class StatusCode(val status: Int) {
        Success(200),
        Failed(400),
        Error(500),
        Server_Die(600),

        //TaskMangager 错误码
        Task_Success(10000),
        /**
         * Failure codes are the success code plus one, e.g. Task 10000/10001 and Skill
         * 20000/20001.
         */
        Task_Faile(10001),
        Task_TimeOut(10002),
        Task_Switch_Check_Failed(10003),

        //SkillKit 错误码
        Skill_Success(20000),
        Skill_Faile(20001),

        //ContextKit 错误码
        Context_Success(30000),
        Context_Faile(30001),

        //IntentKit 错误码
        Intent_Success(40000),
        Intent_Faile(40001),

        //Shortcut 错误码
        //成功
        Shortcut_Success(50000),
        //添加错误
        Shortcut_Add_Fail(50001),
        //添加重复
        Shortcut_Duplicate_Fail(50002),
        //功能总开关关
        Shortcut_Aie_Close(50003),
        //删除错误
        Shortcut_Delete_Fail(50100),
        //更新错误
        Shortcut_Update_Fail(50200),
        //查询错误
        Shortcut_Query_Fail(50300),
        //执行错误
        Shortcut_Exe_Fail(50400),
        /**
         * Shortcut errors step by hundreds per operation: add 500xx, delete 501xx, update 502xx,
         * query 503xx and execute 504xx, which this code shares with Shortcut_Exe_Fail.
         */
        Shortcut_UNKOWN_Fail(50401),

        //DataCenterKit 错误码
        //intent 数据错误
        DataCenterIntentError(60004),
        DataCenterTooShort(60100),

        //ModerationKit 错误码
        ModerationServiceError(70006),
        ModerationInputError(70007),
        ModerationOutputError(70008),
        ModerationPunishError(701000),
        ModerationPunishHourTimesError(701001),
        ModerationPunishDayTimesError(701002),
        ModerationPunishTimesError(701003),
        ModerationPunishBlackListBError(701004),
        ModerationPunishBlackListAError(701005),

        //本地LLMKit 错误码
        LLMError(80000),
        LLMError_service_died(80001),
        /**
         * Local LLM codes split into sub-blocks: 80xxx general, 81000 client, 82xxx server with
         * 82001 to 82014 detailed, and 83xxx algorithm.
         */
        LLMClientError(81000),
        LLMServerError(82000),
        LLMServerError_unsupport(82001),
        LLMServerError_unexist(82002),
        LLMServerError_disabled(82003),
        LLMServerError_temperature_limit_low(82004),
        LLMServerError_temperature_limit_high(82005),
        LLMServerError_memory_limit(82006),
        LLMServerError_power_limit(82007),
        LLMServerError_npu_occupy(82008),
        LLMServerError_request_resched(82009),
        LLMServerError_request_cancel(82010),
        LLMServerError_timeout(82011),
        LLMServerError_performance(82012),
        LLMServerError_frequency_limit(82013),
        LLMServerError_busy(82014),
        LLMAlgoError(83000),
        LLMAlgoError_init(83001),
        LLMAlgoError_forward(83002),
        LLMAlgoError_release(83003),

        //GptKit 错误码 负数
        GptKit_Agent_Error(-1000),
        /**
         * GptKit codes group by thousands: -1000 agent, -2xxx init, and -3xxx result and callback
         * timeouts.
         */
        GptKit_Init_Error(-2000),
        GptKit_Init_TimeOut(-2001),
        GptKit_Result_TimeOut(-3000),
        GptKit_Callback_TimeOut(-3001),
    }
}
