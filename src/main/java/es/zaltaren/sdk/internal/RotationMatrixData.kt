/*
 * Holds a timestamped rotation matrix and rotation vector, with equality decided by array contents
 * rather than array identity.
 */
package es.zaltaren.sdk.internal

internal data class RotationMatrixData(
    val time: Long,
    val rotationMatrix: FloatArray,
    val rotationVector: FloatArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RotationMatrixData

        if (time != other.time) return false
        if (!rotationMatrix.contentEquals(other.rotationMatrix)) return false
        if (!rotationVector.contentEquals(other.rotationVector)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = time.hashCode()
        // Content hashes keep hashCode consistent with the content-based equals, so equal
        // instances hash alike in sets and maps.
        result = 31 * result + rotationMatrix.contentHashCode()
        result = 31 * result + rotationVector.contentHashCode()
        return result
    }
}
