/*
 * Groups shared constants by topic into nested interfaces: display units, pre-recommend element
 * and scene strings, recommend scenario and subtype numbers, accepted upload extensions, and error
 * codes from the upload and AI flows. Interface fields are implicitly public, static and final, so
 * each value is a compile-time constant read as Constants.X or Constants.Group.X.
 */
package com.vivo.draritia;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 公共常量
 */
public interface Constants {
    /**
     * Fixed absolute path to a .docx file under the device's shared storage; it is never resolved
     * at runtime and only points at a file where one exists there.
     */
    String DEBUG_FILE_PATH = "/storage/emulated/0/Alarms/aa1.docx";

    /**
     * Distinct int selectors for pixel, density-independent and scale-independent sizes; callers
     * compare against these exact values, so each must stay unique.
     */
    int UNIT_PX = 0;
    int UNIT_DP = 1;
    int UNIT_SP = 2;
    /**
     * Ai无返回中断时间
     */
    public static final int AI_NO_RESPONSE_OVERTIME = 15000;

    /**
     * 预推荐元素类型值
     */
    public interface PreRecommendElementType {
        // 输入文本
        String INPUT_TEXT = "input_text";
        // 外部文档
        String DOC_FILE = "doc_file";
        String NONE = "none";
    }

    /**
     * 预推荐场景类型值
     */
    public interface PreRecommendSceneType {
        /**
         * Scene strings are compared as exact text, so changing a spelling changes which scene a
         * stored or received value matches.
         */
        String DESKTOP = "desktop";
        String SEARCH = "search";
        String TUTORIAL = "tutorial";
        String FILES = "files";
        String SOCIAL = "social";
        //ai 预推荐用
        String OFFICIAL = "official";
        String GENERAL = "general";

        // 兜底场景
        String FALLBACK = "fallback";

        // 分屏场景
        String SPLIT_SCREEN = "split_screen";
    }

    /**
     * 推荐场景类型
     */
    public interface RecommendScenario {
        // 本地场景对应类型
        int CATEGORY_LOCAL_SCENARIO_BASE = 0;
        /**
         * Local scenarios run 1 to 11 above base 0, while the AI values start at 100, which keeps
         * the two ranges apart and leaves room for more local values below 100.
         */
        int CATEGORY_LOCAL_SCENARIO_1 = 1;
        int CATEGORY_LOCAL_SCENARIO_2 = 2;
        int CATEGORY_LOCAL_SCENARIO_3 = 3;
        int CATEGORY_LOCAL_SCENARIO_4 = 4;
        int CATEGORY_LOCAL_SCENARIO_5 = 5;
        int CATEGORY_LOCAL_SCENARIO_6 = 6;
        int CATEGORY_LOCAL_SCENARIO_7 = 7;
        int CATEGORY_LOCAL_SCENARIO_8 = 8;
        int CATEGORY_LOCAL_SCENARIO_9 = 9;
        int CATEGORY_LOCAL_SCENARIO_10 = 10;
        int CATEGORY_LOCAL_SCENARIO_11 = 11;

        // ai能力前基础类型
        int CATEGORY_AI_SCENARIO_BASE = 100;
        int CATEGORY_AI_FORWARD = 101;
        int CATEGORY_AI_BACKWARD = 102;
    }

    /**
     * 推荐子类型
     */
    public interface RecommendSubType {
        int SUBTYPE_LOCAL_BASE = 0;
        int SUBTYPE_LOCAL_1 = 1;
        int SUBTYPE_LOCAL_2 = 2;
        int SUBTYPE_LOCAL_3 = 3;
        int SUBTYPE_LOCAL_4 = 4;
        int SUBTYPE_LOCAL_5 = 5;
        int SUBTYPE_LOCAL_6 = 6;
        int SUBTYPE_LOCAL_7 = 7;
        int SUBTYPE_LOCAL_8 = 8;
        int SUBTYPE_LOCAL_9 = 9;
        int SUBTYPE_LOCAL_10 = 10;
        int SUBTYPE_LOCAL_11 = 11;
        /**
         * Equals the highest local subtype because numbering starts at 1 and SUBTYPE_LOCAL_BASE
         * (0) is not counted: values 1 through 11 give 11, so adding a local subtype means raising
         * this too.
         */
        int SUBTYPE_LOCAL_COUNT = 11; // 本地场景数量

        int SUBTYPE_AI_BASE = 100;
        int SUBTYPE_AI_FORWARD = 101;
        int SUBTYPE_AI_BACKWARD = 102;
    }

    /**
     * A class nested in an interface is implicitly public and static; its static block fills TYPES
     * once, on class load, with lower-case, dot-free extensions in the order pdf, doc, docx, jpg,
     * txt, so a contains check on it is case-sensitive.
     */
    class GptKitFileType {
        public static final String TYPE_PDF = "pdf";
        public static final String TYPE_DOC = "doc";
        public static final String TYPE_DOCX = "docx";
        public static final String TYPE_JPG = "jpg";
        public static final String TYPE_TXT = "txt";
        public static final List<String> TYPES = new ArrayList<>();
        static {
            TYPES.add(TYPE_PDF);
            TYPES.add(TYPE_DOC);
            TYPES.add(TYPE_DOCX);
            TYPES.add(TYPE_JPG);
            TYPES.add(TYPE_TXT);
        }
    }

    public interface GptKitErrorCode{
        /**--------------SDK提供的code-------------*/
        // 推荐设置上传文件的请求，其中一个参数非法
        int UPLOAD_ERROR_PARAM = -100;
        // 网络不好
        int UPLOAD_ERROR_NET = -300;
        // 无法解析uri
        int UPLOAD_ERROR_PARSE = -400;
        // 推荐会话形成未上传完成，此时点击推荐，获取无Path/id/URL的文件
        int RECOMMEND_GET_FILE_UPLOAD_ERROR = -5;
        // 开始生成时AI网络不好无结果
        int AI_BEGIN_GENERATE_NO_NET_RESULT = -2;
        // 开始生成后取消AI会话成功结果
        int AI_CANCEL_RESULT = -3;
        // 生成时网络不好无结果
        int AI_GENERATING_NO_NET_RESULT = -4;

        /**-----------------是否是错误码------------------*/
        /**
         * GPT Socket连接失败
         */
        int AI_SOCKET_DISCONNECT = -100;

        /**-----------------SDK明确定义------------------*/
        int NO_INTERNET = 80001;
        int AI_SERVICE_NOT_ENABLE = 80002;
        int AI_IS_RUNNING = 80003;
        /**
         * 15s无返回
         */
        int AI_OVERTIME_NO_RESULT = 80004;
        int AI_CLEAR_HISTORY = 80005;

        /**
         * 80000 sits just below the SDK block of 80001 to 80005, so these SDK account and service
         * codes all share the 8000x range.
         */
        int ACCOUNT_NOT_LOGIN = 80000;

        /**-----------------云端定义------------------*/
        /**
         * 审核未通过
         */
        int HIT_REVIEW_CODE_1 = 1007;

        /**
         * 审核未通过
         */
        int HIT_REVIEW_CODE_2 = 10012;

        int ACCOUNT_EXPIRED = 10018;

        /**
         * 不支持的意图
         */
        int NOT_SUPPORT_INTENTION_CODE = 2006;

        // 用户罚停状态
        int HIT_REVIEW_USER_PENALTY_STATUS = 1;

        // 用户敏感词体验
        int HIT_REVIEW_USER_SENSITIVE_WORDS = 2;
    }
}
