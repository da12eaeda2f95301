package com.vivo.email.password

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * True for no array or an empty one, as the password helpers test cipher output; false also tells
 * the compiler the array is there.
 */
@OptIn(ExperimentalContracts::class)
fun ByteArray?.isNullOrEmpty(): Boolean {
    contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || isEmpty()
}
