/*
 * A member-less singleton, usable as a distinct marker value.
 */
package com.vivo.email.lang

object NoValue
