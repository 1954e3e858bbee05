package com.quavitia.tools.locallan.models

/** A row of the LAN screen's list: a section header, a saved server or a scanned device. */
interface LanItem

/** Header of the saved servers; name holds the count shown beside the title, as "(3)". */
class ConnectedHeader(var name: String = "", var expanded: Boolean = false) : LanItem

/** Header of the devices found by the scan. */
class DeviceHeader(var name: String = "", var expanded: Boolean = false) : LanItem
