/*
 * Builds HTML for the current user's email signature from a template asset. The asset is chosen by
 * locale direction and night mode. readSignatureTemplate supplies the raw text and Jsoup parses
 * it. Elements carrying a vivo_name attribute are then filled through lookupUserProperty, which
 * relies on getAvatarUri to turn the avatar into an http link or a base64 data URI.
 * buildCurrentSignature extracts only the block matching the user's signature index and wraps it
 * in a themed body. listSignatures returns the whole template with every block filled, the current
 * block's first vivo_select shown, and corner radii applied. Both read User.currentUser, night
 * mode and the fillet level at call time.
 */
@file:JvmName("Signatures")

package com.vivo.email.app

import android.net.Uri
import com.android.email.EmailApplication
import com.android.email.utils.EmailOsProperties
import com.android.emailcommon.provider.User
import com.vivo.email.util.OsProperties
import com.vivo.email.utils.FollowSystemUtils
import com.vivo.email.utils.ImageUtils
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import java.util.Locale

/**
 * Returns "" when there is no current user, the template fails to parse, or no block matches the
 * user's signIndex. withFrame adds padding, border and radius styles; forceDayMode forces the day-mode template and
 * colours; compact selects the compact transparent variant.
 */
@JvmOverloads
fun buildCurrentSignature(withFrame: Boolean, forceDayMode: Boolean, compact: Boolean = false): String {
    var str: String
    // str2 stays "" and is what every early exit returns; str is only assigned once the block has
    // been found and rewritten.
    var str2 = ""
    val signatureUser = User.currentUser
    if (signatureUser != null) {
        // The index picks the block by id, so a signature of 2 selects the element whose id is
        // "vivo_2", compared ignoring case.
        val signIndex = signatureUser.signature
        val templateForSignature = readSignatureTemplate(forceDayMode)
        // A parse failure becomes null, so the function returns "" instead of throwing.
        val safeRun = try {
            Jsoup.parse(templateForSignature)
        } catch (e: Throwable) {
            null
        }
        if (safeRun != null) {
            // The template holds one "vivo_sign" block per signature, matched by its id
            val view: Element = safeRun.getElementsByClass("vivo_sign")?.firstOrNull {
                "vivo_$signIndex".equals(it.attr("id")?.trim(), true)
            } ?: return str2
            // The extracted block drops its vivo_select elements, whereas listSignatures makes the
            // first one visible.
            val elementsByClass = view.getElementsByClass("vivo_select")
            if (elementsByClass != null) {
                for (next in elementsByClass) {
                    next.remove()
                }
            }
            // The avatar value can mean base64-encoding a bitmap, so lazy computes it at most once
            // for any number of avatar elements, and not at all when there are none.
            val userProperty = lazy {
                lookupUserProperty(
                    signatureUser,
                    "avatar"
                )
            }
            val nameElements = view.getElementsByAttribute("vivo_name")
            if (nameElements != null && !nameElements.isEmpty()) {
                for (next2 in nameElements) {
                    val nullable2: String? =
                        next2.attr("vivo_name").takeIf { !it.isNullOrBlank() }
                    val currentUserProperty: String
                    if (nullable2 != null) {
                        val trim = nullable2.trim()
                        // The "avatar" and "name" checks are case-sensitive, while
                        // lookupUserProperty lowercases its key. Any key it does not know throws
                        // IllegalArgumentException out of this function.
                        currentUserProperty = if (trim.equals(
                                "avatar",
                                false
                            )
                        ) userProperty.value else lookupUserProperty(signatureUser, trim)
                        if (trim.equals("avatar", false)) {
                            // A blank avatar leaves the template's own src in place.
                            if (currentUserProperty.isNotBlank())
                                next2.attr("src", currentUserProperty)
                        } else {
                            if (trim.equals("name", false)) {
                                // The name is written even when empty, so its row is kept.
                                next2.text(currentUserProperty)
                            } else {
                                // For other fields a blank value removes the enclosing parent. The
                                // text is still set afterwards, but on an element that is now
                                // detached, so it has no effect on the output.
                                if (currentUserProperty.isBlank())
                                    next2.parent()?.remove()
                                next2.text(currentUserProperty)
                            }

                        }
                    }
                }
            }
            if (withFrame) {
                val leftElements = view.getElementsByClass("vivo_left")
                if (leftElements != null && !leftElements.isEmpty()) {
                    // Only the first vivo_left's style is read. Elements.attr writes to every
                    // match, so all of them get that style plus the padding.
                    val leftStyle = leftElements[0].attr("style")
                    leftElements.attr(
                        "style",
                        "$leftStyle${if (ViewEx.isDefaultLocaleRtl()) "padding-right:" else "padding-left:"}${if (compact) 14 else 16}px;}"
                    )
                }

                // Jsoup's class search includes the element it starts from, so view itself is
                // matched here.
                val signElements = view.getElementsByClass("vivo_sign")

                if (signElements != null && !signElements.isEmpty()) {
                    val signStyle = signElements[0].attr("style")
                    // Compact drops the border and keeps the fill transparent. Otherwise a 2px
                    // border is coloured for the night or day theme, with a 24px margin.
                    val str3 = if (compact) "margin:0; padding:0; background-color:transparent;" else {
                        val mColor =
                            if (EmailOsProperties.isNightModeUsed() && !forceDayMode) "rgba(255,255,255,0.14)" else "#F5F5F5"
                        "border:2px solid $mColor;margin:24px 24px;"
                    }
                    val mDef = if (compact) 12 else 17
                    // The system fillet level maps 0 to 7, 1 to the default, 2 to 23 and 3 to 30.
                    // Before OS13 the level is 0.
                    val mLevel = if (OsProperties.isOs13OrLater()) {
                        when (FollowSystemUtils.systemFilletLevel) {
                            0 -> 7
                            1 -> mDef
                            2 -> 23
                            3 -> 30
                            else -> 0
                        }
                    } else 0
                    // A zero level (pre-OS13, or an unknown fillet setting) falls back to the
                    // default: with compact true and level 1 the radius is 12px, with compact false it is
                    // 17px.
                    val mRaduis = if (mLevel > 0) "${mLevel}px" else "${mDef}px"
                    // The radius is appended after str3, so it follows any frame styles in the
                    // attribute.
                    signElements.attr("style", signStyle + str3 + "border-radius : " + mRaduis)
                }
            }
            // outerHtml includes the vivo_sign element itself, not just its children.
            val str4 = view.outerHtml()
            // Only these exact strings are rewritten; a variant with spaces, such as "margin-top:
            // 24px;", is left unchanged.
            val replace = str4.replace("margin-top:24px;", "margin-top:0px;")
                .replace("margin-top:12px;", "margin-top:0px;")

            // The block is wrapped in a body whose background matches the night or day theme,
            // unless compact asks for a transparent one.
            str = "<body style='margin:0 0;padding:0 0;${
                if (compact) "background-color:transparent;" else {
                    val mNightMode =
                        if (EmailOsProperties.isNightModeUsed() && !forceDayMode) "#000000" else "#FFFFFFFF"
                    "background-color:${mNightMode};"
                }
            }'>" + replace + "</body>"

        } else {
            return str2

        }
    } else {
        return str2

    }
    return str
}

/**
 * Returns the full parsed template, including head and body, with every block rendered. With no
 * current user the template comes back as parsed and unfilled; a parse failure returns "". isSans
 * gives a transparent body, a 12px default radius and a solid fill in place of the border.
 */
fun listSignatures(isSans: Boolean): String {
    // Passing false means the night template is used whenever night mode is on.
    val readSignatureTemplate = readSignatureTemplate(false)
    val safeRun = try { Jsoup.parse(readSignatureTemplate) } catch (th: Throwable) { null }
    if (safeRun != null) {
        val signatureUser = User.currentUser
        if (signatureUser != null) {
            // This is an exact id lookup. When no block matches, no vivo_select is revealed, but
            // filling and styling below still run.
            val element = safeRun.getElementById("vivo_${signatureUser.signature}")
            val selectElements = element?.getElementsByClass("vivo_select")
            if (!selectElements.isNullOrEmpty()) {
                val firstOrNull = selectElements.firstOrNull()

                if (firstOrNull != null) {
                    val attr = firstOrNull.attr("style")
                    if (attr != null) {
                        // Only the first vivo_select of the current block is shown, by a literal
                        // swap of "display:none" for "display:block".
                        firstOrNull.attr("style", attr.replace("display:none", "display:block"))
                    }
                }
            }

            val lazy = lazy { lookupUserProperty(signatureUser, "avatar") }
            // getAllElements spans every block, so all signatures are filled with the same user's
            // data, not just the current one.
            val allElements = safeRun.getAllElements()
            if (allElements != null && allElements.isNotEmpty()) {
                val iterator = allElements.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next() as Element
                    val vivoName = next.attr("vivo_name").takeIf { !it.isNullOrBlank() }
                    if (vivoName != null) {
                        val trim = vivoName.trim()
                        val avatar =
                            if (trim.equals("avatar", false)) lazy.value else lookupUserProperty(
                                signatureUser,
                                trim
                            )

                        if (trim.equals("avatar", false)) {
                            if (avatar.isNotBlank()) next.attr("src", avatar)
                        } else if (avatar.isNotBlank()) {
                            next.text(avatar)
                            // In night mode the name gets a brighter colour than the other fields;
                            // both use !important to override template styles.
                            if (EmailOsProperties.isNightModeUsed()) {
                                val attr2 = next.attr("style")
                                var smallSign =
                                    if (trim.equals("name", false)) " color:rgba(255,255,255,0.80)!important;" else " color:#878787 !important;"
                                next.attr("style", "$attr2$smallSign")
                            }
                        } else {
                            val firstOrNull2 = next.parent()
                            firstOrNull2?.attr("style", "display:none")
                        }
                    }
                }
            }

            if (isSans) {
                val instance2 = safeRun.body()
                instance2.attr("style", instance2.attr("style") + " background-color:transparent;")
            }
            // Radius and frame apply to every vivo_sign block, not only the current one.
            val allElements3 = safeRun.getElementsByClass("vivo_sign")
            if (!allElements3.isNullOrEmpty()) {
                val iterator3 = allElements3.iterator()
                while (iterator3.hasNext()) {
                    val next3 = iterator3.next() as Element

                    val style = next3.attr("style")
                    // For example, fillet level 3 gives 30px. Level 1, or any level before OS13,
                    // gives the default: 12px with isSans and 17px without.
                    val mDef = if (isSans) 12 else 17
                    val mLevel = if (OsProperties.isOs13OrLater()) {
                        when (FollowSystemUtils.systemFilletLevel) {
                            0 -> 7
                            1 -> mDef
                            2 -> 23
                            3 -> 30
                            else -> 0
                        }
                    } else 0
                    val mRaduis = if (mLevel > 0) "${mLevel}px" else "${mDef}px"
                    val smallSign = if (isSans) {
                        "margin:0px 20px 16px 20px; padding: 0; background-color:${if (EmailOsProperties.isNightModeUsed()) "rgba(32, 32, 32, 1)" else "#ffffff"};"
                    } else
                        "border:2px solid ${if (EmailOsProperties.isNightModeUsed()) "rgba(255,255,255,0.14)!important" else "#F5F5F5"};"

                    next3.attr("style", style + smallSign + "border-radius : ${mRaduis}")
                }
            }

        }
        return safeRun.toString()
    } else {
        return ""
    }
}

/**
 * Returns "" when the user has no avatar or it cannot be encoded.
 */
private fun getAvatarUri(user: User): String {
    var str = ""
    val str2 = user.avatar
    if (str2.isNullOrBlank()) {
        return str
    }
    val uri = Uri.parse(str2)
    val scheme = uri.getScheme()
    // Only http(s) avatars are linked directly; anything else is embedded as base64
    val obj: Uri? = if (!scheme.isNullOrBlank() && scheme.startsWith("http")) uri else null
    val uri2 = obj?.toString()
    if (uri2 == null) {
        // A null or blank encoding leaves str as "". Otherwise the data URI is labelled image/png
        // whatever the source format.
        val encodeBitmapToBase642 = ImageUtils.encodeBitmapToBase64(str2)
        if (encodeBitmapToBase642 != null) {
            val trim = encodeBitmapToBase642.trim().toString()
            if (trim != "") {
                str = "data:image/png;base64,$trim"
            }
        }
        return str
    }
    return uri2
}

/**
 * Maps a template field name to the user's value, with a null value giving "". Any other name
 * throws IllegalArgumentException, which both builders let propagate.
 */
private fun lookupUserProperty(user: User, str: String): String {
    // Lowercasing with Locale.ROOT keeps the match independent of the device locale, so "NAME"
    // always reaches "name".
    val lowerCase = str.lowercase(Locale.ROOT)
    when (lowerCase) {
        "address" -> return user.address ?: ""
        "job" -> return user.job ?: ""
        "name" -> return user.name ?: ""
        "note" -> return user.note ?: ""
        "email" -> return user.email ?: ""
        "phone" -> return user.phone ?: ""
        "company" -> return user.company ?: ""
        "avatar" -> return getAvatarUri(user)
        else -> throw IllegalArgumentException("Unsupported property name <$str>.")
    }
}

/**
 * The RTL or LTR template is chosen to match the locale, and the night template only when night
 * mode is on and forceDayMode is false. Returns "" when there is no app context or reading fails.
 */
private fun readSignatureTemplate(forceDayMode: Boolean): String {
    val str: String
    val appContext = EmailApplication.appContext
    if (appContext != null) {
        val assetManager = appContext.getAssets()
        // Four assets are possible: left or right, each in a day and a night version.
        if (EmailOsProperties.isNightModeUsed() && !forceDayMode) {
            str = if (ViewEx.isDefaultLocaleRtl()) "sign_right_night.html" else "sign_left_night.html"
        } else {
            str = if (ViewEx.isDefaultLocaleRtl()) "sign_right.html" else "sign_left.html"
        }
        val open = assetManager.open(str)
        val safeRun = try {
            // use closes the reader after reading, even when readText throws, and the failure
            // becomes "".
            open.bufferedReader().use { it.readText() }
        } catch (th: Throwable) {
            null
        }
        return safeRun ?: ""
    }
    return ""
}
