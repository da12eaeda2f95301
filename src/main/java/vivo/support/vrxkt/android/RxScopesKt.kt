/*
 * Adapts coroutine scopes for Java callers, builds asynchronous Handlers for Looper dispatch, and
 * offers keyed executor and looper scopes backed by Library caches. Scopes from
 * dispatchExecutorScope and dispatchLooperScope are shared per key through these caches.
 */
package vivo.support.vrxkt.android

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import vivo.support.vrxkt.android.jvm.JRxScope
import vivo.support.vrxkt.android.utils.KResult

/*Java拓展协程作用域，用于包装抽象实现*/
/** The scope [scope] for Java callers. */
@JvmName("javaScope")
fun Java(scope: CoroutineScope): JRxScope = scope.Java()

fun CoroutineScope.Java(): JRxScope {
    return JRxScope(this)
}

//----------Android协程作用域----------

/**
 * 在Android上实现Handler转换，用于服务协程上下文
 */
fun Looper.asHandler(async: Boolean): Handler {
    // Messages on an asynchronous Handler are not held back by sync barriers. With async false, a
    // plain Handler is returned directly.
    if (!async) return Handler(this)
    //开始获取异步Handler
    //起异步的Handler，创建过程存在反射行为，需要捕捉异常
    val error = KResult.catch {
        /*
            API28及以上通过createAsync方法反射创建，
            否则反射调用异步构造函数创建
         */
        val handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the static Handler.createAsync is looked up by reflection. Older levels
            // use the hidden constructor that takes a Looper, a Callback and an async flag.
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            //通过createAsync创建一个异步Handler
            method.invoke(null, this) as Handler
        } else {
            //通过reflex创建
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.java
            )
            //通过async设置创建为异步Handler，参数1 Looper, 2 callback, 3 async
            constructor.newInstance(this, null, true)
        }
        handler
    }
    // Any reflection failure, such as a missing method or an access error, yields an ordinary
    // synchronous Handler instead of an exception.
    return if (error.exceptionOrNull() == null) {
        //正常获取到直接传回
        error.value as Handler
    } else {
        //出现异常直接创建一个同步Handler
        Handler(this)
    }
}


//----------Dispatchers扩展区域----------

/**
 * 尝试获取一个Executor作用域或创建一个
 *
 * @param key 执行器名称
 * @param type 执行器类型
 */
fun dispatchExecutorScope(
    key: Any,
    type: ExecutorType
): CoroutineScope = ExecutorScope.cachedOrNewExecutorScope(key, type)

/**
 * 手动关闭一个Executor对应作用域
 *
 * 当一个用新名称的执行器无用或已释放时，可以手动
 * 关闭一个生效的Executor作用域
 *
 * @param key 执行器名称
 */
fun closeExecutorScope(key: Any) {
    //需要移除使用的操作对象
    Library.DISPATCHED_EXECUTOR_CACHE.remove(key)
}

/**
 * 尝试获取一个Looper作用域或创建一个
 *
 * @param key 作用域名称
 */
fun dispatchLooperScope(
    key: Any
): CoroutineScope = LooperScope.cachedOrNewLooperScope(key)
