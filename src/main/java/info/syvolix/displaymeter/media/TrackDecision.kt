/*
 * Outcome of StrictTrackSelector.accept, where reason is null only when accepted.
 */
package info.syvolix.displaymeter.media

data class TrackDecision(
    val accepted: Boolean,
    val reason: String?,
)
