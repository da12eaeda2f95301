/*
 * Base for readers that produce a result of type R from read.
 */
package com.vivo.email.lang

abstract class ParcelRead<V, out R> {
    abstract fun read(): R
}
