package com.quavitia.tools.locallan.models

/** A segment of the path bar: type 0 a folder name, 1 the LAN entry, 2 the root list. */
data class SmbItem(val name: String, val type: Int = 0)
