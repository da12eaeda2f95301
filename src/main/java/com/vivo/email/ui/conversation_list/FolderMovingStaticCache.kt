/*
 * Top-level LRU cache holding at most three named conversation collections; storing an empty
 * collection removes that name instead.
 */
package com.vivo.email.ui.conversation_list

import androidx.collection.LruCache
import com.android.email.mail.providers.Conversation

val cache = LruCache<String, Collection<Conversation>>(3)

fun updateConversations(name: String, static: Collection<Conversation>) {
  if (static.isNotEmpty()) {
    cache.put(name, static)
  } else {
    cache.remove(name)
  }
}

fun evictConversations(name: String) {
  cache.remove(name)
}
