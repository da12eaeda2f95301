/*
 * Wraps one child future with its index among size siblings and a start delay.
 */
package vivo.support.vrxkt.android.future

class ChildFutureInstance<V>(
    private val size: Int,
    private val resultDelegate: KFutureBase.ResultDelegate,
    val index: Int,
    internal val future: KFutureBase<V>,
    internal val delay: Long
) {
    /**
     * Delegated: each read asks resultDelegate, so the list tracks its current contents.
     */
    val results: List<V> by resultDelegate

    override fun toString(): String {
        return "child:[index:${index}," +
                "size:${size}," +
                "results:${results}]"
    }
}
