/*
 * Builds a reply page: the title and the new body (targetHtml) go into a fixed HTML template. The
 * old message HTML is placed after it inside a quote blockquote. A null argument counts as an
 * empty string.
 */
package com.vivo.email.upfromv3patch

object HtmlContentUtil {
    fun buildQuotedHtml(oldHtml: String?, title: String?, targetHtml: String?) =
            """<!DOCTYPE html>
<html>
    <head>
        <meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
        <meta name="viewport" content="width=device-width, initial-scale=1" />
        <title>%s</title>
        <style>
        </style>
    </head>
    <body>
        <div id="vivoContainer" >
            <div id="vivoBody">%s</div>
            <div id="vivoSign" style="margin-top: 4em;"></div>
        </div>
    </body>
</html>""".format(title ?: "", targetHtml ?: "").let {
                // Removes the first DOCTYPE (matched without regard to case), the first "<html>"
                // and the last "</html>" from the old HTML. Head and body tags in it are left in
                // place.
                StringBuilder(oldHtml ?: "").let { sb ->
                    sb.indexOf("<!DOCTYPE html>", 0, true).let { start ->
                        if (start >= 0) sb.delete(start, start + "<!DOCTYPE html>".length)
                    }
                    sb.indexOf("<html>").let { start ->
                        if (start >= 0) sb.delete(start, start + "<html>".length)
                    }
                    sb.lastIndexOf("</html>").let { start ->
                        if (start >= 0) sb.delete(start, start + "</html>".length)
                    }
                    // Wraps what remains of the old HTML in a quote div with a left-bordered
                    // blockquote.
                    sb.insert(0, "<div class=\"quote\"><br type='attribution'><blockquote class=\"quote\" " +
                            "style=\"margin:0 0 0 .8ex;border-left:1px #ccc solid;padding-left:1ex\">")
                    sb.append("</blockquote></div>")
                    // Putting the filled template in front gives the result: template first, then
                    // the quote block.
                    sb.insert(0, it)
                    sb.toString()
                }
            }
}
