/*
 * A singleton that links app screens to the GPTKit chat kit. Its request methods build recommend,
 * pre-recommend, doc-summary or plain chat requests, add the rich-text flag, the experience
 * setting and an optional session id, and send them over the kit's websocket when one is present.
 * Replies come back through chatListener, which parses each result, builds up the streamed text in
 * resultBuilder and passes start, partial result, recommend, end and error events to one weakly
 * held AiChatListener, mostly by posting to the main thread. startAiEntranceChat,
 * onAIRecommendClick, doPreRecommendChat and doDocSummaryChat replace that listener.
 * startAiEntranceChat and doRecommendChat arm a 15-second main-thread timeout, which each streamed
 * chunk re-arms and which, when it fires, cancels the chat and reports code 80004.
 */
package com.vivo.aiwriter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.ai.gpt.kit.core.GPTKit;
import com.vivo.ai.gpt.kit.core.IChatListener;
import com.vivo.ai.gpt.kit.core.utils.GsonUtils;
import com.vivo.ai.gpt.kit.upload.IFileUpload;
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback;
import com.vivo.ai.gpt.kit.upload.http.chunk.ChunkUploadRequest;
import com.vivo.ai.gpt.kit.websocket.bean.BaseRequestParams;
import com.vivo.ai.gpt.kit.websocket.bean.BaseResultParams;
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams;
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents;
import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant;
import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendRequest;
import com.vivo.ai.gpt.kit.websocket.bean.recommend.pre.PreRecFileElement;
import com.vivo.ai.gpt.kit.websocket.bean.recommend.pre.PreRecTextElement;
import com.vivo.ai.gpt.kit.websocket.bean.recommend.pre.PreRecommendRequest;
import com.vivo.aiwriter.bean.ConfigBean;
import com.vivo.aiwriter.bean.RequestExtraData;

import app.log.Settings;
import app.log.StringBuilderUtil;
import app.draritia.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import vivo.util.VLog;

public final class GPTKitManager {

    /** 主线程handler */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 上下文
     */
    public Context context;

    /** 拼接查询结果 */
    public final StringBuilder resultBuilder = new StringBuilder();

    /**
     * Request and callback of the latest uploadFile call that found an uploader;
     * continueUploadFile reuses the stored callback to resume a chunked upload.
     */
    public ChunkUploadRequest uploadRequest;
    public UploadFileCallback uploadCallback;
    /**
     * Held weakly so this singleton does not keep a screen alive; the caller must keep its own
     * strong reference, or getAiListener returns null and every event is dropped with only an
     * error log.
     */
    public WeakReference<AiChatListener> listenerRef;

    /** 查询状态 */
    public volatile boolean isChatting = false;
    /**
     * One Gson instance, shared by the chat callbacks to parse results and to re-serialise their
     * data.
     */
    public final Gson gson = new Gson();
    /** 查询超时处理 */
    public final Runnable overTimeRunnable = () -> handleOverTime();

    /**
     * Runs on the main thread after handleOverTime and reports timeout code 80004 with whatever
     * text had streamed in so far, so the screen can keep the partial answer.
     */
    private void onOverTime() {
        final AiChatListener listener = getAiListener("overTimeRunnable");
        if (listener == null) return;
        listener.onError(resultBuilder.toString(), 80004,
                "over time");
    }

    /**
     * Body of overTimeRunnable, which mainHandler runs on the main thread 15 seconds after the
     * latest arm; cancelChat stops the kit only while isChatting is set, and the error then goes
     * out as a separate main-thread message.
     */
    private void handleOverTime() {
        Logger.info("GPTKitManager", "<overTimeRunnable> cancel chat");
        cancelChat();
        mainHandler.post(() -> onOverTime());
    }

    /**
     * Receives the kit's callbacks on whatever thread the kit uses; flags are set directly, while
     * text building and listener calls are posted to mainHandler so resultBuilder is appended and
     * cleared on the main thread.
     */
    public final IChatListener chatListener = new IChatListener() {
        @Override
        public void onReceiveEvent(final EventConstant.ServerToClient serverToClient, final String s) {
            // Raw server events are only logged here; nothing is passed to the listener.
            Logger.info("GPTKitManager", "onReceiveEvent s = " + s);
        }

        @Override
        public void onStart() {
            Logger.info("GPTKitManager", "onStart");
            // Set right away rather than posted, so a cancelChat issued just after start already
            // sees the chat as running.
            isChatting = true;
            mainHandler.post(() -> {
                // Clearing inside the posted task keeps the reset in order after any text still
                // queued from an earlier chat and ahead of chunks posted later.
                resultBuilder.setLength(0);
                notifyStart();
            });
        }

        @Override
        public void onChatResult(final String result) {
            Logger.info("GPTKitManager",
                    StringBuilderUtil.newBuilder("onChatResult s = [").append(result.replaceAll("\n", "[LF]")
                            ).append("], len=").append(result.length()).toString());
            final BaseResultParams baseResultParams;
            try {
                // A parse failure or exception while dispatching on this thread lands in the catch
                // below and is only logged; the posted runnable runs later, outside this try.
                baseResultParams = gson.fromJson(result, BaseResultParams.class);
                // Fetched once and captured strongly by the posted task, so the listener stays
                // alive until that task runs.
                final AiChatListener listener = getAiListener("onChatResult");
                if (listener == null) return;
                // Recommend results skip the main handler and the timeout: the listener is called
                // on the kit's callback thread, with the data given as JSON.
                if ("recommend".equalsIgnoreCase(baseResultParams.getSubsType())) {
                    listener.onRecommend(gson.toJson(baseResultParams.getData()), baseResultParams);
                } else {
                    // The data makes a round trip through JSON so it can be read as
                    // BaseMessageExtents, whose text and user status the error and result branches
                    // use.
                    final String content = gson.toJson(baseResultParams.getData());
                    final BaseMessageExtents extents = gson.fromJson(content, BaseMessageExtents.class);
                    // Each streamed non-recommend result re-arms the 15-second timeout, so it
                    // measures silence since the latest chunk rather than the total chat length;
                    // after the last chunk it stays armed until onEnd or onChatError removes it.
                    mainHandler.removeCallbacks(overTimeRunnable);
                    mainHandler.postDelayed(overTimeRunnable, 15 * 1000L);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Failures disarm the timeout and report with the text gathered so
                            // far; code 2006 sends an empty message, and the other codes send the
                            // extents text.
                            if (!baseResultParams.isSuccessful()) {
                                mainHandler.removeCallbacks(overTimeRunnable);
                                if (baseResultParams.getCode() == 2006) {
                                    listener.onError(resultBuilder.toString(), 2006, "");
                                } else if (baseResultParams.getCode() == 1007) {
                                    if(baseResultParams.isLast()) {
                                        if(baseResultParams.getClearHistory()) {
                                            listener.onError(resultBuilder.toString(), 80005, extents.getText());
                                        } else {
                                            listener.onError(resultBuilder.toString(), baseResultParams.getCode(), extents.getText());
                                        }
                                    } else {
                                        if(extents.getUserStatus() == 1) {
                                            listener.onError(resultBuilder.toString(), 1, extents.getText());
                                        } else if(extents.getUserStatus() == 2) {
                                            listener.onError(resultBuilder.toString(), 2, extents.getText());
                                        } else {
                                            listener.onError(resultBuilder.toString(), baseResultParams.getCode(), extents.getText());
                                        }
                                    }
                                } else {
                                    listener.onError(resultBuilder.toString(), baseResultParams.getCode(), extents.getText());
                                }
                            } else {
                                // Example: non-last chunks "Hel" and "lo" give onResult("Hel",
                                // "Hel") and then onResult("lo", "Hello"); the last result only
                                // logs its trace id and its text is not appended, so onEnd later
                                // delivers "Hello".
                                if (!baseResultParams.isLast()) {
                                    resultBuilder.append(extents.getText());
                                    listener.onResult(extents.getText(), resultBuilder.toString(),
                                            baseResultParams);
                                } else {
                                    VLog.i(Logger.buildTag("DrariTiaSdk-", "GPTKitManager"),
                                            "onChatResult trace_id : " + baseResultParams.getTraceId());
                                }
                            }
                        }
                    });
                }

            } catch (Exception e) {
                Logger.warn("GPTKitManager", "onChatResult e = " + e);
            }
        }

        @Override
        public void onChatError(final int errorCode, final String traceId, final String errorMsg) {
            Logger.info("GPTKitManager", "onChatError code = " + errorCode + " requestID = " + traceId);
            // The flag and the timeout are cleared before posting, so a late timeout cannot cancel
            // a chat that has already failed.
            isChatting = false;
            mainHandler.removeCallbacks(overTimeRunnable);
            mainHandler.post(() -> notifyError(errorCode, errorMsg));
        }

        @Override
        public void onEnd() {
            Logger.info("GPTKitManager",
                    StringBuilderUtil.newBuilder("onEnd result =[").append(resultBuilder.toString(
                    ).replaceAll("\n", "[LF]")).append("], len=").append(resultBuilder.length()
                    ).toString());
            // Besides onChatError, this is the only place the timeout armed by the last chunk is
            // removed; the listener gets the full built-up text.
            isChatting = false;
            mainHandler.removeCallbacks(overTimeRunnable);
            mainHandler.post(() -> notifyEnd());
        }

        // Runs on the main thread, after resultBuilder has been cleared for the new chat.
        private void notifyStart() {
            final AiChatListener listener = getAiListener("onStart");
            if (listener == null) return;
            listener.onStart();
        }

        private void notifyEnd() {
            final AiChatListener listener = getAiListener("onEnd");
            if (listener == null) return;
            listener.onEnd(resultBuilder.toString());
        }

        private void notifyError(final int errorCode, final String errorMsg) {
            final AiChatListener listener = getAiListener("onChatError");
            if (listener == null) return;
            // Code -3 ends the chat without reporting an error
            if (errorCode == -3) {
                listener.onEnd(resultBuilder.toString());
            } else {
                listener.onError(resultBuilder.toString(), errorCode, errorMsg);
            }
        }
    };

    public GPTKitManager() {
    }

    /**
     * Holder singleton: INSTANCE is built when Holder is first used, but the public constructor
     * still allows separate instances, each with its own listener, builder and timeout.
     */
    public static class Holder {
        public static final GPTKitManager INSTANCE = new GPTKitManager();
    }

    /**
     * The listener is replaced even when the websocket is absent; in that case nothing is sent and
     * the listener gets no event. The prompt comes from getRealPrompt with the title and content.
     */
    public void startAiEntranceChat(final ConfigBean configBean, final String title, final String content,
            final String sid, final AiChatListener listener) {
        listenerRef = new WeakReference<>(listener);
        if (GPTKit.instance.getWebSocketImpl() != null) {
            final BaseRecommendRequest request = new BaseRecommendRequest();
            request.setFirstIntention(configBean.getFirstIntention());
            request.setSecondIntention(configBean.getSecondIntention());
            request.setThirdIntention(configBean.getThirdIntention());
            final String prompt = configBean.getRealPrompt(title, content);
            request.setText(prompt);
            Logger.info("GPTKitManager",
                    "<doAiEntranceChat> fist:" + request.getFirstIntention() + "; second:" + request.getSecondIntention() +
                            "; third:" + request.getThirdIntention());
            sendRecommend(request, sid);
            // removeCallbacks before postDelayed keeps only one timeout pending, so a new request
            // restarts the 15-second window instead of stacking runnables.
            mainHandler.removeCallbacks(overTimeRunnable);
            mainHandler.postDelayed(overTimeRunnable, 15 * 1000L);
        } else {
            Logger.warn("GPTKitManager", "doRecommend GPTKit.INSTANCE.getWs() is null !");
        }
    }

    /**
     * listenerRef is left as it is, so results go to the listener set by an earlier call. The
     * request is tagged final_chat, with extraInfo as the second intention and the prompt as its
     * text.
     */
    public void doRecommendChat(final String extraInfo, final String inputPrompt, final String sid) {
        if (GPTKit.instance.getWebSocketImpl() != null) {
            Logger.info("GPTKitManager", "<doRecommendChat> ");
            final BaseRecommendRequest recommendRequest = new BaseRecommendRequest();
            recommendRequest.setFirstIntention("final_chat");
            recommendRequest.setSecondIntention(extraInfo);
            recommendRequest.setText(inputPrompt);
            sendRecommend(recommendRequest, sid);
            mainHandler.removeCallbacks(overTimeRunnable);
            mainHandler.postDelayed(overTimeRunnable, 15 * 1000L);
        } else {
            Logger.warn("GPTKitManager", "doRecommend GPTKit.INSTANCE.getWs() is null !");
        }
    }

    /**
     * Replaces the listener, then sends the caller's three intentions and text unchanged through
     * sendRecommend.
     */
    public void onAIRecommendClick(String firstIntention,
            String secondIntention, String thirdIntention, String text, final String sid, AiChatListener listener) {
        listenerRef = new WeakReference<>(listener);
        if (GPTKit.instance.getWebSocketImpl() != null) {
            final BaseRecommendRequest request = new BaseRecommendRequest();
            request.setFirstIntention(firstIntention);
            request.setSecondIntention(secondIntention);
            request.setThirdIntention(thirdIntention);
            request.setText(text);
            sendRecommend(request, sid);
        } else {
            Logger.warn("GPTKitManager", "onAIRecommendClick GPTKit.INSTANCE.getWs() is null !");
        }
    }

    /**
     * Input_text wraps data in a single "text" map, doc_file passes data as the file element's
     * content, and any other value adds no element. The request is sent through
     * requestPreRecommend, so the rich-text extra data is not attached.
     */
    public void doPreRecommendChat(final String scene, final String pkgName, final String page,
            final String request, final String data, final String source, final String sid,
            AiChatListener listener) {
        listenerRef = new WeakReference<>(listener);
        if (GPTKit.instance.getWebSocketImpl() != null) {
            Logger.info("GPTKitManager", "<doPreRecommendChat> ");
            final PreRecommendRequest preRecommendRequest = new PreRecommendRequest();
            preRecommendRequest.setScene(scene);

            final PreRecommendRequest.RequestParam requestParam = new PreRecommendRequest.RequestParam();
            requestParam.setPkg(pkgName);
            requestParam.setPage(page);

            if (TextUtils.equals(request, "input_text")) {
                final PreRecTextElement textElement = new PreRecTextElement();
                final HashMap<String, String> elementContentMap = new HashMap<>();
                elementContentMap.put("text", data);
                textElement.getElementContent().add(elementContentMap);
                textElement.setElementType(request);
                textElement.setSource(source);
                requestParam.getElements().add(textElement);
            } else if (TextUtils.equals(request, "doc_file")) {
                final PreRecFileElement fileElement = new PreRecFileElement();
                fileElement.setElementContent(data);
                fileElement.setElementType(request);
                fileElement.setSource(source);
                requestParam.getElements().add(fileElement);
            }

            preRecommendRequest.setParams(requestParam);
            final BaseGptParams baseRequestParams = new BaseRequestParams();
            baseRequestParams.setExperience(Settings.Holder.INSTANCE.experience);
            if (!TextUtils.isEmpty(sid)) {
                baseRequestParams.setSid(sid);
            }
            GPTKit.instance.getWebSocketImpl().requestPreRecommend(preRecommendRequest, baseRequestParams);
        }
    }

    /**
     * Sends the doc/doc_summary intention as a cmd/intention chat message with the rich-text flag
     * in its extra data; the listener is replaced only when the websocket is present.
     */
    public void doDocSummaryChat(final String sid, AiChatListener listener) {
        if (GPTKit.instance.getWebSocketImpl() != null) {
            Logger.info("GPTKitManager", "<doDocSummaryChat> sid = " + sid);
            listenerRef = new WeakReference<>(listener);
            final BaseRecommendRequest baseRecommendRequest = new BaseRecommendRequest();
            baseRecommendRequest.setFirstIntention("doc");
            baseRecommendRequest.setSecondIntention("doc_summary");

            final RequestExtraData requestExtraData = new RequestExtraData();
            requestExtraData.setEnableRichText(Settings.Holder.INSTANCE.enableRichText);
            baseRecommendRequest.setExtraData(GsonUtils.toJson(requestExtraData));

            final BaseRequestParams baseRequestParams = new BaseRequestParams();
            baseRequestParams.setMainType("cmd");
            baseRequestParams.setSubsType("intention");
            baseRequestParams.setData(baseRecommendRequest);
            if (!TextUtils.isEmpty(sid)) {
                baseRequestParams.setSid(sid);
            }
            baseRequestParams.setExperience(Settings.Holder.INSTANCE.experience);
            GPTKit.instance.getWebSocketImpl().sendChat(baseRequestParams);
        } else {
            Logger.warn("GPTKitManager", "<doDocSummaryChat> GPTKit.INSTANCE.getWs() is null !");
        }
    }

    /**
     * Unlike sendRecommend, this sends through sendChat with no main or sub type set on the
     * params. The caller must make sure getWs() is non-null, because it is not checked here.
     */
    public final void sendChat(final BaseRecommendRequest baseRecommendRequest, final String sid) {
        final RequestExtraData requestExtraData = new RequestExtraData();
        requestExtraData.setEnableRichText(Settings.Holder.INSTANCE.enableRichText);
        baseRecommendRequest.setExtraData(GsonUtils.toJson(requestExtraData));

        final BaseRequestParams baseRequestParams = new BaseRequestParams();
        baseRequestParams.setData(baseRecommendRequest);
        baseRequestParams.setExperience(Settings.Holder.INSTANCE.experience);
        if (!TextUtils.isEmpty(sid)) {
            baseRequestParams.setSid(sid);
        }
        GPTKit.instance.getWebSocketImpl().sendChat(baseRequestParams);
    }

    /**
     * The common send path for recommend requests, whose callers check getWs first. The rich-text
     * flag goes in the request's extra data as JSON, while the experience setting and a non-empty
     * sid go in the separate params object.
     */
    public final void sendRecommend(final BaseRecommendRequest baseRecommendRequest, final String sid) {
        final RequestExtraData requestExtraData = new RequestExtraData();
        requestExtraData.setEnableRichText(Settings.Holder.INSTANCE.enableRichText);
        baseRecommendRequest.setExtraData(GsonUtils.toJson(requestExtraData));

        final BaseGptParams baseGptParams = new BaseRequestParams();
        baseGptParams.setExperience(Settings.Holder.INSTANCE.experience);
        if (!TextUtils.isEmpty(sid)) {
            baseGptParams.setSid(sid);
        }
        GPTKit.instance.getWebSocketImpl().sendRecommend(baseRecommendRequest, baseGptParams);
    }

    /**
     * Request and callback are stored as soon as an uploader exists, before the path is checked;
     * an empty path or a missing file returns without calling the callback.
     */
    public void uploadFile(final ChunkUploadRequest request, final UploadFileCallback call) {
        if (request == null || call == null) {
            Logger.warn("GPTKitManager", "uploadFile: request = " + request + " call = " + call);
            return;
        }
        Logger.info("GPTKitManager", "uploadFile request = " + request);
        final IFileUpload iFileUpload = GPTKit.instance.getFileUpload();
        if (iFileUpload != null) {
            uploadCallback = call;
            uploadRequest = request;
            final String filePath = request.getFilePath();
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            final File uploadFile = new File(filePath);
            if (!uploadFile.exists()) {
                return;
            }

            // 6 * 1024 * 1024 is 6,291,456 bytes: a file of exactly that size goes through plain
            // uploadFile, while one byte more switches to the chunked upload that
            // continueUploadFile can resume.
            if (uploadFile.length() > 6 * 1024 * 1024) {
                iFileUpload.uploadFileWithChunk(request, call);
            } else {
                iFileUpload.uploadFile(request, call);
            }
        }
    }

    /**
     * Resumes only through the stored callback; it does nothing if no earlier uploadFile reached
     * an uploader, or if the kit now has none.
     */
    public void continueUploadFile() {
        if (uploadCallback == null) {
            Logger.warn("GPTKitManager", "continueUploadFile: mUploadFileCallback null");
            return;
        }
        final IFileUpload iFileUpload = GPTKit.instance.getFileUpload();
        if (iFileUpload != null) {
            iFileUpload.resumeChunkUploadFile(uploadCallback);
        }
    }

    /**
     * Delegates to the kit's resetChat; the local listener, builder and timeout are left as they
     * are.
     */
    public void resetChat() {
        if (GPTKit.instance.getWebSocketImpl() != null) {
            GPTKit.instance.getWebSocketImpl().resetChat();
        } else {
            Logger.warn("GPTKitManager", "resetChat GPTKit.INSTANCE.getWs() is null !");
        }
    }

    /**
     * The timeout is always disarmed first. The kit is asked to cancel only while a chat is
     * running, and clearing the flag afterwards means a repeated call only removes the timeout and
     * logs.
     */
    public void cancelChat() {
        Logger.info("GPTKitManager", "<cancelChat> ");
        mainHandler.removeCallbacks(overTimeRunnable);
        if (GPTKit.instance.getWebSocketImpl() != null && isChatting) {
            GPTKit.instance.getWebSocketImpl().cancelChat();
            isChatting = false;
        } else {
            Logger.warn("GPTKitManager", "cancelChat GPTKit.INSTANCE.getWs() is null !");
        }
    }

    /**
     * Returns null when no listener was set or it has been garbage-collected, logging the caller's
     * tag; every caller then drops its event.
     */
    public final AiChatListener getAiListener(String tag) {
        if (listenerRef == null || listenerRef.get() == null) {
            Logger.error("GPTKitManager", tag + "checkAiListenerNotNull aiChatListener is null!");
            return null;
        } else {
            return listenerRef.get();
        }
    }
}
