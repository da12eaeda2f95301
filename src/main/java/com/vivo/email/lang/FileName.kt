/*
 * Wraps a file name and lazily splits it by regex into a simple name and the suffix after its last
 * dot, capping the suffix at maxSuffixLength characters when that is positive. One
 * illegal-character regex serves both isValid and filteredFileName.
 */
package com.vivo.email.lang

// 如 abc.txt
data class FileName(val fileName: String, private val maxSuffixLength: Int) :
    AbstractName(fileName) {
    companion object {
        private val regexFilenameValidate by lazy { // 匹配非法文件名字符
            Regex("[\\\\/:*?\"<>|\n]|[\u2B55\u2B50\uFE0F]|[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]")
        }

        @JvmStatic
        fun of(name: String) = create(name)
        fun create(name: String, maxSuffixLength: Int = 0) =
            FileName(name, maxSuffixLength)
    }

    private val lengthQuantifier = if (maxSuffixLength <= 0) {
        "+"
    } else {
        "{1,$maxSuffixLength}"
    }

    private val regexSplits by lazy { // 最多元素:5
        // For a.b.txt the groups are a.b, a, .b and txt; a name with no dot, like .bashrc, or with
        // an over-long suffix fails to match and falls back to an empty suffix.
        Regex("^(\\.*([^.]+)(\\.[^.]*)*)\\.([^.]$lengthQuantifier)$")
    }

    // 最多元素:5
    // 0:文件名 abc.txt
    // 1:简单文件名 abc
    // 2:首段名称 abc
    // 3:中间带点部分 如 a.b.txt 中的 .b
    // 4:后缀名 txt
    private val splits by lazy { split(fileName) }

    val simpleName by lazy { splits[1] } // 如：abc
    val suffixName by lazy { splits[4] } // 如：txt
    val baseName get() = simpleName
    val extension get() = suffixName
    val filteredFileName: FileName by lazy { create(regexFilenameValidate.replace(fileName, "").trim()) }

    fun truncate(maxLength: Int): String {
        return when {
            fileName.length <= maxLength -> {
                fileName
            }
            (maxLength - suffixName.length - 1) >= 0 -> {
                fileName.replaceRange(
                    maxLength - suffixName.length - 1,
                    fileName.length - suffixName.length,
                    "…"
                )
            }
            else -> {
                // The suffix does not fit, so only the head plus … remains, keeping at least one
                // character.
                fileName.replaceRange(
                    maxOf(1, maxLength - 1),
                    fileName.length,
                    "…"
                )
            }
        }
    }

    fun isValid(): Boolean {
        return fileName.isNotBlank() && !regexFilenameValidate.containsMatchIn(fileName)
    }

    private fun split(s: String): Array<String> {
        return regexSplits.find(s)?.groupValues.takeIf { s.isNotEmpty() }?.toTypedArray()
            ?: arrayOf(s, s, "", "", "")
    }
}
