/*
 * Narrows JobExecutorTaskBase to Int progress and hands the first progress value, or 0 when values
 * is null, to onProgress.
 */
package com.vivo.library.coroutinex

@Suppress("EXPERIMENTAL_API_USAGE")
abstract class JobExecutorTask<Params, Return>
:   JobExecutorTaskBase<Params, Int, Return>()
{
    companion object
    {
        
    }
    
    protected final override fun onPostUpdate(values: Array<Int>?)
    {
        onProgress(values?.get(0) ?: 0)
    }
    
    
    protected open fun onProgress(progress: Int)
    {
    }
}
