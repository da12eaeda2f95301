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

fun String.parseFileName(): FileName = toFileName()

/**
 * A string wrapped for display and logging. keep is how many leading characters limit() leaves
 * before the ellipsis when the text is too long; 0 keeps as many as fit.
 */
class StringEx(private val source: String?, private val keep: Int = 0) {
    companion object {
        @JvmStatic
        fun of(source: String?) = StringEx(source)

        @JvmStatic
        fun of(source: String?, keep: Int) = StringEx(source, keep)

        @JvmStatic
        fun nullIfEmpty(s: String?) = s.nullIfEmpty()

        @JvmStatic
        fun emptyToNull(s: String?) = s.nullIfEmpty()

        @JvmStatic
        fun toEmailName(s: String) = s.toEmailName()

        @JvmStatic
        fun parseEmailName(s: String?) = (s ?: "").toEmailName()

        @JvmStatic
        @JvmOverloads
        fun toFileName(s: String, priority: Int = 0) = s.toFileName(priority)

        /** A class or entry name as a map key; a blank name gives no key. */
        @JvmStatic
        fun toKey(s: String?) = s?.trim()?.nullIfEmpty()

        @JvmStatic
        fun isNumeric(s: String) = s.isNumeric()

        @JvmStatic
        fun isDigits(s: String) = s.isDigitsOnly()
    }

    fun value() = source ?: ""

    /** The domain of an email address, or the text itself when it has no '@'. */
    fun getDomain() = value().substringAfterLast('@')

    /** For logs: the user part of an address (or the text) keeps only its first and last character. */
    fun masked(): String {
        val s = value()
        val at = s.lastIndexOf('@')
        val user = if (at >= 0) s.substring(0, at) else s
        val masked = if (user.length <= 2) "*".repeat(user.length)
        else user.first() + "*".repeat(user.length - 2) + user.last()
        return masked + if (at >= 0) s.substring(at) else ""
    }

    fun limit(maxLength: Int): String {
        val s = value()
        if (s.length <= maxLength) return s
        val n = if (keep in 1 until maxLength) keep else maxLength - 1
        return s.take(maxOf(n, 0)) + "…"
    }

    override fun toString() = value()
}
