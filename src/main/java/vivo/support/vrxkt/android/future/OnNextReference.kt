/*
 * Wraps a future's onNext as a one-argument function object that carries Kotlin reflection
 * metadata. Invoking it casts the receiver and argument to their Any? forms and calls onNext.
 */
package vivo.support.vrxkt.android.future

import vivo.support.vrxkt.android.AcceptorInterface
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OnNextReference(receiver: KFuture<*>) : FunctionReference(1, receiver), Function1<AcceptorInterface<*>, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: AcceptorInterface<*>) {
        (this.receiver as KFuture<Any?>).onNext(p1 as AcceptorInterface<Any?>)
    }

    override val name: String
        get() = "onNext"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(KFuture::class.java)

    /**
     * This JVM descriptor means onNext takes one AcceptorInterface and returns void.
     */
    override fun getSignature(): String = "onNext(Lvivo/support/vrxkt/android/AcceptorInterface;)V"
}
