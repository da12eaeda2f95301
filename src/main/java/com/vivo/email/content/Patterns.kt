package com.vivo.email.content

import java.util.regex.Pattern

object Patterns {

    /**
     * A pattern for validating content provider URIs
     */
    val pattern: Pattern =
        Pattern.compile("^content://[0-9a-zA-Z]+(\\.[0-9a-zA-Z]+)+(/[0-9a-zA-Z]+(\\.[0-9a-zA-Z]+)*)+(/[#*])?/?$")

}
