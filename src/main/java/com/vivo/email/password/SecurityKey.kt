/*
 * Builds a key string at run time from the binary-digit fragments in keyParts. getKeyIndexes turns
 * a fixed binary literal into a string of digit characters. Each digit picks one fragment
 * (1-based), and the picked fragments are joined in order. The joined binary then goes through
 * binaryToHex and hexToText to give the final string.
 */
package com.vivo.email.password

private val keyParts = arrayOf(
        "00110111010110100100100001100010",
        "01000010011000010101100101011010",
        "01001111010101000100100101100010",
        "01001111011110010100101101010011",
        "011011010111vivo0101100000110100",
        "01101000010000010011110100111101"
)

/**
 * Turns each pair of hex digits into one character, high digit first. For example "41" gives (4
 * shl 4) or 1 = 65, which is 'A'.
 */
private fun hexToText(keyIndexes: String): String {
    val builder = StringBuilder(keyIndexes.length / 2)
    keyIndexes.toCharArray().let { chars ->
        val length = chars.size
        for (startIndex in 0 until length step 2) {
            if (startIndex + 1 > length) {
                break
            }
            val item1 = chars[startIndex].toString().toInt(16)
            val item2 = chars[startIndex + 1].toString().toInt(16)
            val result = (item1.shl(4) or item2).toChar()
            builder.append(result)
        }
    }
    return builder.toString()
}

/**
 * Maps each 4-character group to one hex digit, for example "1010" becomes 'a'. A short final
 * group is read as it stands, and a group equal to the literal in the check becomes '0'.
 */
private fun binaryToHex(binary: String): String {
    val builder = StringBuilder(binary.length / 4)
    val length = binary.length
    for (startIndex in 0 until length step 4) {
        val endIndex = if ((startIndex + 4) > length) length else startIndex + 4
        val v = binary.substring(startIndex, endIndex)
        val result: Char
        if (v == "vivo") {
            result = '0'
        } else {
            result = v.toInt(2).toString(16)[0]
        }
        builder.append(result)
    }
    return builder.toString()
}

private fun getKeyIndexes(): String {
    val base2 = "001100110011001000110101001101000011000100110110"
    val base16 = binaryToHex(base2)
    return hexToText(base16)
}

fun getSecretKey(): String {
    val indexes = getKeyIndexes()
    val builder = StringBuilder(192)
    val length = indexes.length
    for (startIndex in 0 until length) {
        // Each index character is read as a decimal digit and shifted to 0-based, so '1' selects
        // keyParts[0]. Any digit outside 1 to 6 is out of range for keyParts and throws.
        val index = indexes[startIndex].toString().toInt() - 1
        builder.append(keyParts[index])
    }
    val binary = builder.toString()
    val hex = binaryToHex(binary)
    return hexToText(hex)
}
