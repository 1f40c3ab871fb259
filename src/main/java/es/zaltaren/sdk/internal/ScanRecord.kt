package es.zaltaren.sdk.internal

/**
 * A beacon scan kept in the cat_scan_entries table until it is uploaded; [email] is the account it
 * belongs to and [id] is given by the database.
 */
data class ScanRecord(
    @JvmField val id: Long = 0,
    @JvmField val email: String,
    @JvmField val timestamp: Long,
    @JvmField val deviceModel: Long,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val xCoordinate: Double?,
    @JvmField val yCoordinate: Double?,
    @JvmField val buildingIdentifier: String,
    @JvmField val floorIdentifier: String,
    @JvmField val uuid: String,
    @JvmField val major: String,
    @JvmField val minor: String,
    @JvmField val power: Int
)
