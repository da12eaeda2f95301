/*
 * Callback that receives a task once it has finished, whatever its outcome.
 */
package com.vivo.connect.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
