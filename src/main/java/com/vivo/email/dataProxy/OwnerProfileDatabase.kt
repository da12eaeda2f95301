/*
 * Declares an empty class with no members, state or behavior.
 */
package com.vivo.email.dataProxy

class OwnerProfileDatabase
