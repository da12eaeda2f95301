/*
 * Declares a closeable parser contract that maps each parsed XML element to a value of type T
 * through a caller-supplied function, with optional callbacks for start, end with the collected
 * results, SAX errors and a final step. Element carries an element's qualified and local names,
 * its attributes and its text, and compares by the two names only.
 */
package com.vivo.library.coroutinex.xml

import org.xml.sax.SAXParseException

interface Parser<T> : AutoCloseable {

    /**
     * Returns a Parser so calls can be chained; every callback except handleElement defaults to a
     * no-op.
     */
    fun parse(
        onStart: () -> Unit = {},
        onEnd: (List<T>) -> Unit = {},
        onError: (SAXParseException) -> Unit = {},
        onFinally: (Parser<T>) -> Unit = {},
        handleElement: (Element) -> T
    ): Parser<T>

    class Element(private val qName: String, val lName: String) {

        // Created lazily as a LinkedHashMap, so getAttribute scans entries in insertion order.
        val attributes: Map<AttributeName, String> by lazy {
            linkedMapOf<AttributeName, String>()
        }

        var text: String = ""

        // Matches on simpleName only, so if two prefixed attributes share a local name, the first
        // inserted wins; with no match, defaultValue is returned.
        fun getAttribute(name: String, defaultValue: String = ""): String {
            var value = defaultValue
            for ((k, v) in attributes.entries) {
                if (k.simpleName == name) {
                    value = v
                    break
                }
            }
            return value
        }

        @Throws(SAXParseException::class)
        fun checkNames(name: String, simpleName: String) {
            // Both names must match; qName "a:item" with lName "item" fails checkNames("item",
            // "item").
            if (qName != name || lName != simpleName) {
                throw SAXParseException("Element <$name>/<$simpleName> miss matched.", null)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Element) return false

            if (qName != other.qName) return false
            if (lName != other.lName) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses the same two names as equals, so equal elements hash alike; attributes and text
            // are ignored.
            return 31 * qName.hashCode() + lName.hashCode()
        }

        override fun toString(): String {
            return "Element(qName=$qName, lName=$lName)"
        }

        data class AttributeName(val name: String, val simpleName: String)

    }

    class CancelledException(msg: String) : Exception(msg)

}
