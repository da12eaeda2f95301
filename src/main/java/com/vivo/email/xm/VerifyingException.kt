/*
 * Exception carrying a numeric severity code next to its message. Each companion helper throws it
 * with a fixed code: 1 info, 2 warning, 4 error, 3 fatal.
 */
package com.vivo.email.xm

class VerifyingException(val code: Int, mMessage: String) : Exception(mMessage) {

    val errorMessage: String = mMessage

    companion object {
        fun throwInfo(message: String) {
            throwWithCode(1, message)
        }

        fun throwWarning(message: String) {
            throwWithCode(2, message)
        }

        fun throwError(message: String) {
            throwWithCode(4, message)
        }

        fun throwFatal(message: String) {
            throwWithCode(3, message)
        }

        fun throwWithCode(code: Int, message: String) {
            throw VerifyingException(code, message)
        }
    }
}
