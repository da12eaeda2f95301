/*
 * Holds the EML provider's base content Uri, parsed only on first access.
 */
package com.vivo.email.eml

import android.net.Uri

object EMLUri {
  
  private val baseLazy = lazy { Uri.parse("content://com.vivo.email.eml.provider/eml") }
  
  val base: Uri
    get() = baseLazy.value
  
}
