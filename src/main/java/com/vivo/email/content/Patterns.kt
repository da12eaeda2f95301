package com.vivo.email.content

import java.util.regex.Pattern

object Patterns {

    /**
     * A pattern for validating content provider URIs
     */
    val pattern: Pattern =
        Pattern.compile("^content://[0-9a-zA-Z]+(\\.[0-9a-zA-Z]+)+(/[0-9a-zA-Z]+(\\.[0-9a-zA-Z]+)*)+(/[#*])?/?$")

    /**
     * A uri with a numeric path segment, such as content://authority/attachment/17/RAW.
     */
    val uriWithId: Pattern = Pattern.compile("^[a-zA-Z][\\w+.-]*://[^/]*(/[^/?#]*)*/\\d+(/[^/?#]*)*([?#].*)?$")
}
