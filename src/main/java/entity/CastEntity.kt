package entity

/** The cast history's row under the name the database declares. */
typealias CastEntity = CastDeviceHistory
