/*
 * Groups the redirect and config-page lists; each list is created on first access and the same
 * instance is returned afterwards.
 */
package com.vivo.email.viewModels

class GuidingTranData {
    private val redirectDataLazy = lazy { ArrayList<GuidingTranRedirectData>() }
    private val configPageDataLazy = lazy { ArrayList<GuidingTranConfigPageData>() }
    val redirectData: ArrayList<GuidingTranRedirectData>
        get() = redirectDataLazy.value
    val configPageData: ArrayList<GuidingTranConfigPageData>
        get() = configPageDataLazy.value
}
