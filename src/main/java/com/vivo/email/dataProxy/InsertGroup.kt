/*
 * Saves a group through the application context and returns the URI from save.
 */
package com.vivo.email.dataProxy

import android.net.Uri
import com.android.email.EmailApplication
import com.android.emailcommon.provider.ContactGroup

suspend fun ContactsDatabase.insertGroup(group: ContactGroup): Uri = group.save(EmailApplication.getAppContext())
