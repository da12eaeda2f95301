/*
 * Each call returns a new, empty, mutable set of strings.
 */
package com.vivo.email.dataProxy

internal object VipAddressCacheFactory : () -> HashSet<String> {
    override fun invoke() = HashSet<String>()
}
