package com.quavitia.tools.locallan.models

/** A device that answered the scan: its address and the NetBIOS names it gave. */
data class LanDevice(val ip: String, val name: String, val netBiosName: String = "") : LanItem
