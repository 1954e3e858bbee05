/*
 * Orders SmbEntry objects by their sortKey in natural order.
 */
package com.quavitia.tools.locallan

import model.SmbEntry

class ValueComparator<T> : Comparator<SmbEntry> {
    override fun compare(o1: SmbEntry, o2: SmbEntry): Int {
        return compareValues(o1.sortKey, o2.sortKey)
    }

}
