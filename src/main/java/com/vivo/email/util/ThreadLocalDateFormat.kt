/*
 * Hands out per-thread SimpleDateFormat instances, each built from a fixed pattern and read in
 * GMT, so no formatter is shared between threads. The companion keeps lazy singletons for a
 * compact and a dashed pattern family and picks among them by the length of the text to parse.
 * Callers then call parse, which fetches this thread's instance.
 */
package com.vivo.email.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

class ThreadLocalDateFormat(private val src: String) : ThreadLocal<SimpleDateFormat>() {

    companion object {
        private val fullLazy = lazy { ThreadLocalDateFormat("yyyyMMdd'T'HHmmss'Z'") }
        private val abbrevLazy = lazy { ThreadLocalDateFormat("yyyyMMdd") }

        val abbrevParse: ThreadLocalDateFormat
            get() = abbrevLazy.value

        val fullParse: ThreadLocalDateFormat
            get() = fullLazy.value

        /**
         * Length 8 or less matches the 8-character yyyyMMdd form; anything longer gets the
         * 16-character date-time form.
         */
        fun pickShortParser(dateTimeLength: Int): ThreadLocalDateFormat {
            return if (dateTimeLength <= 8) abbrevParse else fullParse
        }

        private val uiFullLazy = lazy { ThreadLocalDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") }
        private val uiAbbrevLazy = lazy { ThreadLocalDateFormat("yyyy-MM-dd") }
        private val uiFullExLazy = lazy { ThreadLocalDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") }

        val uiAbbrevParse: ThreadLocalDateFormat
            get() = uiAbbrevLazy.value
        val uiFullExParse: ThreadLocalDateFormat
            get() = uiFullExLazy.value
        val uiFullParse : ThreadLocalDateFormat
            get() = uiFullLazy.value
        /**
         * Picks by text length: 10 characters fit yyyy-MM-dd, 20 fit the seconds form with its
         * trailing Z, and 24 (with milliseconds) fall to the last branch.
         */
        fun pickParser(dateTimeLength: Int): ThreadLocalDateFormat = when {
            dateTimeLength <=10 -> uiAbbrevParse
            dateTimeLength <= 20 -> uiFullParse
            else -> uiFullExParse
        }

        /** The dashed pattern for a date-time text of this length, as pickParser chooses it. */
        operator fun get(dateTimeLength: Int): ThreadLocalDateFormat = pickParser(dateTimeLength)

        /** The basic GMT pattern (no dashes) for a date-time text of this length. */
        fun gmtFormat(dateTimeLength: Int): ThreadLocalDateFormat = pickShortParser(dateTimeLength)

    }

    override fun initialValue(): SimpleDateFormat {
        val dateFormat = SimpleDateFormat(src, AppCompatUtil.getFormatLocale())
        // The GMT calendar makes the literal Z text read as UTC instead of in the device time
        // zone.
        dateFormat.calendar = GregorianCalendar(TimeZone.getTimeZone("GMT"))
        return dateFormat
    }

    fun parse(dateString: String): Date
            = this.get()?.parse(dateString) ?:
                throw ParseException("formatter is missing.", -1)

}
