/*
 * Holds precompiled regular expressions for validating content URIs with dotted authorities.
 */
package com.vivo.email.libs

import java.util.regex.Pattern

object Patterns {

    /** 带路径段的正常 content URI */
    val NormalUriHavingSegments: Pattern = Pattern.compile(
        "^content://[0-9a-zA-Z]+(\\.[0-9a-zA-Z]+)+(/[0-9a-zA-Z]+(\\.[0-9a-zA-Z]+)*)+(/[#*])?/?$"
    )

}
