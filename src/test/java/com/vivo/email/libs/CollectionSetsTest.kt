/*
 * Checks that subOf with equal start and end bounds on a linked set yields no elements.
 */
package com.vivo.email.libs

import org.junit.Assert.assertEquals
import org.junit.Test

/** Sub-collections taken with subOf. */
class CollectionSetsTest {
    @Test
    fun noneTakenFromTheStartOfASetIsEmpty() {
        assertEquals(emptyList<String>(), linkedSetOf("a", "b", "c").subOf(0, 0).toList())
    }
}
