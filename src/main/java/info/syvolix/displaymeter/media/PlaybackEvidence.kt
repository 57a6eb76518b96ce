/*
 * Holds what one playback of an asset showed; runtimeConfirmed folds it into a single pass flag.
 */
package info.syvolix.displaymeter.media

data class PlaybackEvidence(
    val assetId: String,
    val decoderName: String?,
    val mime: String?,
    val firstFrameRendered: Boolean,
    val exactTrack: Boolean,
    val fallback: Boolean,
    val hdrSdrRatio: Float?,
) {
    /**
     * Needs a rendered frame, an exact track, no fallback and a non-blank decoder name; mime and
     * hdrSdrRatio play no part.
     */
    val runtimeConfirmed: Boolean
        get() = firstFrameRendered &&
            exactTrack &&
            !fallback &&
            !decoderName.isNullOrBlank()
}
