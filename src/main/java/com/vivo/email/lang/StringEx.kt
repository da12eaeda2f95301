@file:JvmName("StringEx")

package com.vivo.email.lang

private val _dePrivacyEmailAddressRegex: Regex by lazy {
    Regex("[a-zA-Z0-9._%+#-]{1,256}@")
}

/**
 * 跟网络耦合的公共异常日志 中的 异常信息只传递邮箱的域名信息
 * 去除邮箱名的信息
 */
fun dePrivacyEmailAddress(src: String): String = _dePrivacyEmailAddressRegex.replace(src, "EmailDomain:")

fun String.isNumeric(): Boolean {
    // Blank strings are rejected here, while isDigitsOnly returns true for "".
    if (isBlank()) return false
    for (index in indices) {
        // isDigit accepts any Unicode digit, not just ASCII 0-9.
        if (!get(index).isDigit()) {
            return false
        }
    }
    return true
}

fun String.isDigitsOnly(): Boolean {
    for (it in this) {
        // Only ASCII digits pass.
        if (it !in '0'..'9') {
            return false
        }
    }
    return true
}

fun String?.nullIfEmpty(): String? {
    return if (this == null || this.isEmpty()) null else this
}

/**
 * 创建EmailName对象
 */
fun String.toEmailName(): EmailName {
    return EmailName.of(this)
}

/**
 * 创建FileName对象
 */
@JvmOverloads
fun String.toFileName(priority: Int = 0): FileName {
    return FileName.create(this, priority)
}

/**
 * 创建ServerName对象
 */
fun String.toServerName(): ServerName {
    return ServerName.create(this)
}
