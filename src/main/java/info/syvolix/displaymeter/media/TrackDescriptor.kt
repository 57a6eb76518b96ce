/*
 * Describes a candidate track; StrictTrackSelector matches profile as case-insensitive text.
 */
package info.syvolix.displaymeter.media

data class TrackDescriptor(
    val mime: String,
    val profile: String,
    val primaryDecoder: Boolean,
)
