package info.syvolix.displaymeter.capability

/**
 * HdrEvidence separates static capability (display / decoder support)
 * from runtime evidence (the asset and its actual playback).
 */
data class HdrEvidence(
    /** Display supports this HDR kind */
    val display: Boolean,
    /** A decoder on the device supports this HDR kind */
    val decoder: Boolean,
    /** The exact profile for this HDR kind is supported */
    val exactProfile: Boolean,
    /** The selected asset matches this HDR kind */
    val asset: Boolean,
    /** Playback succeeded */
    val playback: Boolean,
    /** The primary decoder was used */
    val primaryDecoder: Boolean,
    /** HDR headroom; must be present and above 1.0 for HDR kinds */
    val headroomRatio: Float?,
) {
    /**
     * True only when failureReasons returns an empty set.
     */
    fun confirmed(kind: HdrKind): Boolean = failureReasons(kind).isEmpty()

    /**
     * Collects every failing check instead of stopping at the first.
     */
    fun failureReasons(kind: HdrKind): Set<HdrFailure> = buildSet {
        if (!asset) add(HdrFailure.ASSET)
        if (!playback) add(HdrFailure.PLAYBACK)
        // SDR is judged only on asset and playback; the display, decoder, profile and headroom
        // checks are skipped.
        if (kind == HdrKind.SDR) return@buildSet
        if (!display) add(HdrFailure.DISPLAY)
        if (!decoder) add(HdrFailure.DECODER)
        if (!exactProfile) add(HdrFailure.EXACT_PROFILE)
        if (!primaryDecoder) add(HdrFailure.PRIMARY_DECODER)
        // A null ratio fails, and so does exactly 1.0, because the ratio must be above 1.0.
        if (headroomRatio == null || headroomRatio <= 1.0f) add(HdrFailure.HDR_HEADROOM)
    }
}
