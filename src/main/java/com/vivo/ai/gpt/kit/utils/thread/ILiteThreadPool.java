/*
 * Declares the callback that receives the name of a thread being quit.
 */
package com.vivo.ai.gpt.kit.utils.thread;

public interface ILiteThreadPool {


    interface ThreadQuitCallBack {
        void onThreadQuit(String name);
    }
}
