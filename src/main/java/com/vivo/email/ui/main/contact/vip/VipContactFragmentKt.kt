package com.vivo.email.ui.main.contact.vip

/**
 * Top-level log tag for the VIP contact list fragment.
 */
val TAG = "TAG_VipContactList_Fragment"

/** Tag of the search result fragment added to the search container. */
val SEARCH_FRAGMENT_TAG = "TAG_VipContactList_Search_Fragment"
