package info.syvolix.displaymeter.measurement

import info.syvolix.displaymeter.capability.HdrKind
import kotlinx.serialization.Serializable

/**
 * A recorded measurement session.
 */
@Serializable
data class MeasurementSession(
    val id: String,
    val timestampUtcMs: Long,
    val device: String,
    val hdrKind: HdrKind,
    val areaPercent: Double,
    val targetNits: Int?,
    /** Measured luminance in nits; null if none was recorded. */
    val measuredNits: Double?,
    val note: String,
    /** HDR/SDR ratio at the start and end of the session; null if unknown. */
    val startHdrSdrRatio: Float?,
    val endHdrSdrRatio: Float?,
)
