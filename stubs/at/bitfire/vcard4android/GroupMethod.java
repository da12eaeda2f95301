/*
 * Stand-in for vcard4android's GroupMethod (bitfire's vCard library, not served by a registry): how contact
 * groups are stored on a CardDAV server, by name as listed in settings_contact_group_method_values.
 */
package at.bitfire.vcard4android;

public enum GroupMethod {
    /** Each group is its own vCard with KIND:group and MEMBER entries. */
    GROUP_VCARDS,
    /** Groups are CATEGORIES entries of the member vCards. */
    CATEGORIES
}
