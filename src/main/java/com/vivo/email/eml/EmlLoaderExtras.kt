/*
 * Loader ids for the normal and search EML lists, taken from string identity hashes.
 */
package com.vivo.email.eml

object EmlLoaderExtras {
  
  val normalLoaderId = System.identityHashCode("EML-Loader")
  val searchLoaderId = System.identityHashCode("EML-Loader\u2014Search")
  
}
