/*
 * Adapts an XmlResourceParser's current tag to the SAX Attributes interface. Lookups by index read
 * the parser directly, while lookups by name scan every index for a match, so each costs time in
 * proportion to the number of attributes.
 */
package com.vivo.library.coroutinex.xml

import android.content.res.XmlResourceParser
import org.xml.sax.Attributes

/**
 * The attributes of the tag an [XmlResourceParser] stands on, as SAX [Attributes], so a compiled
 * XML resource feeds the same handler as a stream.
 */
internal class XmlResourceParserAttributes private constructor(private val parser: XmlResourceParser) : Attributes {
    companion object {
        fun build(parser: XmlResourceParser): Attributes = XmlResourceParserAttributes(parser)
    }

    override fun getLength(): Int = parser.attributeCount

    /**
     * A missing namespace reads as the empty string. getIndex(uri, localName) turns a null uri
     * into the same empty string, so the two match.
     */
    override fun getURI(index: Int): String = parser.getAttributeNamespace(index) ?: ""

    override fun getLocalName(index: Int): String = parser.getAttributeName(index)

    /**
     * With prefix "android" and name "id" the qualified name is "android:id"; a null or blank
     * prefix gives just the local name.
     */
    override fun getQName(index: Int): String =
        parser.getAttributePrefix(index)?.takeIf { it.isNotBlank() }?.let { "$it:${getLocalName(index)}" } ?: getLocalName(index)

    /**
     * Every attribute is reported as CDATA, the SAX type for attributes with no declared type.
     */
    override fun getType(index: Int): String = "CDATA"

    override fun getValue(index: Int): String? = parser.getAttributeValue(index)

    override fun getIndex(uri: String?, localName: String?): Int =
        (0 until length).firstOrNull { getURI(it) == (uri ?: "") && getLocalName(it) == localName } ?: -1

    override fun getIndex(qName: String?): Int = (0 until length).firstOrNull { getQName(it) == qName } ?: -1

    /**
     * These lookups by name answer null when getIndex finds no match and gives -1.
     */
    override fun getType(uri: String?, localName: String?): String? = if (getIndex(uri, localName) < 0) null else "CDATA"

    override fun getType(qName: String?): String? = if (getIndex(qName) < 0) null else "CDATA"

    override fun getValue(uri: String?, localName: String?): String? = getIndex(uri, localName).takeIf { it >= 0 }?.let { getValue(it) }

    override fun getValue(qName: String?): String? = getIndex(qName).takeIf { it >= 0 }?.let { getValue(it) }
}
