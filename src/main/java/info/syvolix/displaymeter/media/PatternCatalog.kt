package info.syvolix.displaymeter.media

import info.syvolix.displaymeter.capability.HdrKind
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** One measurement pattern: a raw video resource of one HDR kind covering [areaPercent] of the screen. */
@Serializable
data class PatternAsset(
    val id: String,
    val kind: HdrKind,
    val areaPercent: Double,
    /** Name of the raw resource that holds the video. */
    val resourceName: String,
    val mime: String,
    /** Matched by [StrictTrackSelector] against the kind. */
    val profile: String,
)

/** The patterns listed in `assets/patterns/manifest.json`. */
class PatternCatalog(private val patterns: List<PatternAsset>) {
    /** The kind's patterns in area order. */
    fun assets(kind: HdrKind): List<PatternAsset> =
        patterns.filter { it.kind == kind }.sortedBy { it.areaPercent }

    companion object {
        /**
         * The text must be a JSON array of pattern objects with every field present; the default
         * Json configuration rejects unknown keys, so one entry with an extra field fails the
         * whole parse.
         */
        fun parse(text: String): PatternCatalog = PatternCatalog(Json.decodeFromString(text))
    }
}
