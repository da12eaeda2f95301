/*
 * Event carrying a list of contact selection results, filterable by receiver class.
 */
package com.vivo.email.data.events

import com.vivo.email.data.bean.content.ContactSelectResult

data class ContactSelectResultEvent(val results: List<ContactSelectResult>) : EventTarget()
