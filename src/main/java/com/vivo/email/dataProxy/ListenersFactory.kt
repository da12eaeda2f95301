/*
 * Each call supplies a new, empty, synchronized hash set for contact-change listeners.
 */
package com.vivo.email.dataProxy

import java.util.Collections
import java.util.HashSet

object ListenersFactory : () -> Set<ContactsDatabase.ContactChangedListener> {
    override fun invoke() = Collections.synchronizedSet(HashSet<ContactsDatabase.ContactChangedListener>())
}
