/*
 * Parses XML from either an InputStream, through a SAX parser, or an Android XmlResourceParser, by
 * replaying its pull events into the same SAX handler, and turns each closed element into a result
 * through a caller callback. Both paths feed SAXHandler, which keeps a stack of open elements,
 * gathers their attributes and text, and collects every non-null callback result. parse drives a
 * run and reports through onStart, then onEnd or onError, then onFinally. cancel sets a volatile
 * flag that is checked during parsing, so another thread can stop a run; close also releases the
 * sources.
 */
package com.vivo.library.coroutinex.xml

import android.content.res.XmlResourceParser
import java.io.InputStream
import java.util.Stack
import javax.xml.parsers.SAXParserFactory
import kotlin.io.use
import org.xml.sax.Attributes
import org.xml.sax.SAXParseException
import org.xml.sax.helpers.DefaultHandler
import org.xmlpull.v1.XmlPullParser.END_DOCUMENT
import org.xmlpull.v1.XmlPullParser.END_TAG
import org.xmlpull.v1.XmlPullParser.START_DOCUMENT
import org.xmlpull.v1.XmlPullParser.START_TAG
import org.xmlpull.v1.XmlPullParser.TEXT

/**
 * The private primary constructor leaves the source unset, so instances come from secondary
 * constructors that assign a source before setSourceType validates it.
 */
class XmlParser<T> private constructor() : Parser<T> {

    /**
     * Whether this [XmlParser] has been cancelled.
     */
    @Volatile
    private var cancelled = false

    /**
     * Indicates the type of parsing source:
     * 1. [XmlParser.Companion.STREAM]: Use [inputStream] as parsing source
     * 2. [XmlParser.Companion.RESOURCE_PARSER]: Use [xmlResourceParser] as parsing source
     */
    private var sourceType: Int = 0

    private lateinit var inputStream: InputStream
    private lateinit var xmlResourceParser: XmlResourceParser

    /**
     * Construct the [XmlParser] with [XmlResourceParser] as parsing source
     */
    @Throws(IllegalArgumentException::class)
    constructor(parser: XmlResourceParser) : this() {
        // The assignment must come before setSourceType, which checks isInitialized and throws
        // IllegalStateException otherwise.
        xmlResourceParser = parser
        setSourceType(RESOURCE_PARSER)
    }

    @Throws(IllegalArgumentException::class)
    private fun setSourceType(type: Int) {
        sourceType = type
        when (type) {
            STREAM -> {
                if (!this::inputStream.isInitialized) {
                    throw IllegalStateException("InputStream has NOT been initialized.")
                }
            }
            RESOURCE_PARSER -> {
                if (!this::xmlResourceParser.isInitialized) {
                    throw IllegalStateException("XmlResourceParser has NOT been initialized.")
                }
            }
            else -> {
                throw IllegalArgumentException("Unknown type value: $type")
            }
        }
    }

    @Suppress("INACCESSIBLE_TYPE")
    override fun parse(
        onStart: () -> Unit,
        onEnd: (List<T>) -> Unit,
        onError: (SAXParseException) -> Unit,
        onFinally: (Parser<T>) -> Unit,
        handleElement: (Parser.Element) -> T
    ): XmlParser<T> = this.also {
        onStart()
        // Every Throwable from parsing is caught here, including the cancellation thrown from the
        // handler callbacks.
        val result = runCatching {
            when (sourceType) {
                STREAM -> parseStream(handleElement)
                RESOURCE_PARSER -> parseResourceParser(handleElement)
                else -> throw IllegalArgumentException("Unexpected parsing source type: $sourceType")
            }
        }
        // A non-Exception throwable is wrapped so it can be reported. Cancellation hands onEnd an
        // empty list instead of calling onError.
        result.exceptionOrNull()?.let { thrown ->
            val translated = if (thrown is Exception) thrown else Exception(thrown)
            //Parsing was cancelled, no exception
            if (translated is Parser.CancelledException) {
                onEnd(ArrayList())
            } else {
                // The locator is null, so the reported exception carries no line or column.
                val exception = SAXParseException(translated.message, null, translated)
                onError(exception)
            }
        }
        // Only a successful run reaches here, so each run calls at most one of onEnd or onError.
        result.getOrNull()?.let {
            onEnd(it)
        }
        onFinally(it)
    }

    inner private class SAXHandler(private val handleElement: (Parser.Element) -> T?) :
        DefaultHandler() {

        private val elementStack by lazy { Stack<Parser.Element>() }
        private val results by lazy { ArrayList<T>() }

        fun getResults(): List<T> = results

        override fun startElement(
            uri: String?,
            localName: String?,
            qName: String?,
            attributes: Attributes?
        ) {
            throwIfCancelled()

            val element = Parser.Element(qName ?: "", localName ?: "").also { element ->
                attributes?.apply {
                    for (i in 0 until length) {
                        (element.attributes as MutableMap)[Parser.Element.AttributeName(
                            getQName(i),
                            getLocalName(i)
                        )] = getValue(i)
                    }
                }
            }
            // The element stays on the stack until its end tag, so its text and children arrive
            // while it is open.
            elementStack.push(element)
        }

        override fun endElement(uri: String?, localName: String?, qName: String?) {
            // With proper nesting the popped element is the one this end tag closes.
            val element = elementStack.pop()
            element.checkNames(qName ?: "", localName ?: "")
            // Children close before their parents, so <a><b/></a> yields b's result, then a's.
            handleElement(element)?.let {
                results.add(it)
            }
        }

        override fun characters(cs: CharArray?, start: Int, length: Int) {
            // Text is appended to the innermost open element. Text arriving while no element is open
            // makes peek throw EmptyStackException, which ends the parse through onError.
            elementStack.peek()?.let { element ->
                val chunk = String(cs ?: CharArray(start + length), start, length)
                // SAX may split one text run across several calls, so chunks are joined: "ab" then
                // "c" gives "abc".
                element.text = "${element.text ?: ""}$chunk"
            }
        }

    }

    /**
     * Adapts the pull parser to push events into a DefaultHandler, forwarding every
     * XmlResourceParser member to parser.
     */
    inner private class XmlResourceParserDelegate(private val parser: XmlResourceParser) :
        XmlResourceParser by parser {

        /**
         * Built once from this delegate and passed to every startElement call.
         */
        private val attributes = XmlResourceParserAttributes.build(this)

        /**
         * Gives prefix:name when a non-blank prefix exists, so prefix "android" with name "id"
         * gives "android:id". If reading the prefix fails, the plain name is used.
         */
        private fun getQualifiedName(parser: XmlResourceParser) =
            parser.runCatching { prefix }.getOrNull()?.takeIf { it.isNotBlank() }
                ?.let { prefix -> "$prefix:${parser.name}" } ?: parser.name

        fun parseDocument(handler: DefaultHandler) {
            // The current event is dispatched before next() advances, and the loop ends only after
            // END_DOCUMENT has been dispatched. Other event types are skipped.
            while (true) {
                throwIfCancelled()
                when (eventType) {
                    START_DOCUMENT -> handler.startDocument()
                    END_DOCUMENT -> handler.endDocument()
                    START_TAG -> {
                        handler.startElement(
                            namespace,
                            name,
                            getQualifiedName(this),
                            attributes
                        )
                    }
                    END_TAG -> {
                        handler.endElement(namespace, name, getQualifiedName(this))
                    }
                    TEXT -> {
                        // Pull text comes whole, so it is sent in one characters call.
                        handler.characters(text.toCharArray(), 0, text.length)
                    }
                }

                if (eventType == END_DOCUMENT) break

                next()
            }
        }
    }

    /**
     * Close this [XmlParser].
     */
    override fun close() {
        // Cancelling first makes a running parse stop at its next check instead of continuing on
        // closed sources.
        cancel()
        closeResources()
    }

    private fun closeResources() {
        if (this::inputStream.isInitialized) {
            // Close failures are swallowed so the second source is still closed.
            runCatching { inputStream.use { } }
        }
        if (this::xmlResourceParser.isInitialized) {
            runCatching { xmlResourceParser.use { } }
        }
    }

    /**
     * Cancel this [XmlParser] from parsing, will be checked while parsing each element.
     */
    fun cancel() {
        cancelled = true
    }

    private fun parseStream(handleElement: (Parser.Element) -> T?): List<T> =
        SAXHandler(handleElement).run {
            // use closes the stream even when the SAX parse throws.
            inputStream.use { SAXParserFactory.newInstance().newSAXParser().parse(it, this) }
            getResults()
        }

    private fun parseResourceParser(handleElement: (Parser.Element) -> T?): List<T> =
        SAXHandler(handleElement).run {
            // Closing the delegate forwards close to the wrapped resource parser.
            XmlResourceParserDelegate(xmlResourceParser).use { it.parseDocument(this) }
            getResults()
        }

    @Throws(Parser.CancelledException::class)
    private fun throwIfCancelled() {
        // The exception passes out through the SAX callbacks to parse, which turns it into an
        // empty onEnd.
        if (cancelled) {
            throw Parser.CancelledException("Xml parsing discarded.")
        }
    }

    companion object {

        private const val STREAM = 1
        private const val RESOURCE_PARSER = 2
    }

}
