/*
 * Signals failed authentication, keeping both a message and an optional underlying cause.
 */
package com.android.emailcommon.mail

class AuthenticationFailedException2(override val message: String, override val cause: Throwable?) : MessagingException(message)
