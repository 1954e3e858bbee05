/*
 * Orders SmbEntry objects by name, ignoring case by lowercasing both names first.
 */
package com.quavitia.tools.locallan

import com.quavitia.tools.locallan.models.SmbEntry

class NameComparator<T> : Comparator<SmbEntry> {
    override fun compare(o1: SmbEntry, o2: SmbEntry): Int {
        return compareValues(o1.name.lowercase(), o2.name.lowercase())
    }

}
