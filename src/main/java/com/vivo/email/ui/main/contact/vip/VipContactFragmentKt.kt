package com.vivo.email.ui.main.contact.vip

/**
 * Top-level log tag for the VIP contact list fragment.
 */
val TAG = "TAG_VipContactList_Fragment"
