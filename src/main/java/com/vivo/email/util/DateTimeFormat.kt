package com.vivo.email.util

import java.text.ParseException
import java.util.GregorianCalendar
import java.util.TimeZone

object DateTimeFormat {
    /**
     * Parses the date string to a calendar of time zone GMT.
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseToCalendar(dateString: String): GregorianCalendar {
        // The parsed instant is stored in a GMT calendar, so field reads reflect GMT, not the
        // device zone.
        val calendar = GregorianCalendar(TimeZone.getTimeZone("GMT"))

        // The formatter is chosen by the string's length, so input of an unexpected length gets a
        // formatter that may not match it.
        calendar.time = ThreadLocalDateFormat[dateString.length]
            .parse(dateString)

        return calendar
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun parseToMillis(dateString: String): Long {
        return parseToCalendar(dateString).timeInMillis
    }

    /**
     * Parses the date string with the GMT format chosen by its length, in milliseconds.
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseGmtMillis(dateString: String): Long {
        val calendar = GregorianCalendar(TimeZone.getTimeZone("GMT"))

        // Same as parseToCalendar except the GMT formatter variant is chosen by length and only
        // the millis are returned.
        calendar.time = ThreadLocalDateFormat.gmtFormat(dateString.length)
            .parse(dateString)
        return calendar.timeInMillis
    }
}
