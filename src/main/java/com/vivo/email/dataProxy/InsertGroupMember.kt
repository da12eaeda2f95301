/*
 * Saves one group member through the application context and returns the URI from save.
 */
package com.vivo.email.dataProxy

import android.net.Uri
import com.android.email.EmailApplication
import com.android.emailcommon.provider.ContactGroupMember

suspend fun ContactsDatabase.insertGroupMember(groupMember: ContactGroupMember): Uri = groupMember.save(EmailApplication.getAppContext())
