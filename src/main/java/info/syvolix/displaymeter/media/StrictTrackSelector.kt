/*
 * Decides whether a described track exactly matches a requested HDR kind. It checks the
 * primary-decoder flag first, then the MIME type plus case-insensitive profile text.
 */
package info.syvolix.displaymeter.media

import android.media.MediaFormat
import info.syvolix.displaymeter.capability.HdrKind

class StrictTrackSelector {
    fun accept(
        requested: HdrKind,
        track: TrackDescriptor,
    ): TrackDecision {
        // The decoder check runs first, so a missing primary decoder is reported even when the
        // MIME type and profile match.
        if (!track.primaryDecoder) {
            return TrackDecision(false, "Primary decoder unavailable")
        }
        val exact = when (requested) {
            HdrKind.SDR ->
                track.mime == MediaFormat.MIMETYPE_VIDEO_AVC
            HdrKind.HDR10 ->
                track.mime == MediaFormat.MIMETYPE_VIDEO_HEVC &&
                    track.profile.contains("hdr10", true) &&
                    !track.profile.contains("plus", true)
            HdrKind.HDR10_PLUS ->
                track.mime == MediaFormat.MIMETYPE_VIDEO_HEVC &&
                    track.profile.contains("hdr10plus", true)
            HdrKind.DOLBY_VISION ->
                track.mime == MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION &&
                    track.profile.startsWith("dvhe.08", true)
            HdrKind.HLG10 ->
                track.mime == MediaFormat.MIMETYPE_VIDEO_HEVC &&
                    track.profile.contains("hlg", true)
        }
        // The rejection reason names the enum constant, e.g. "Exact HDR10 track unavailable".
        return if (exact) {
            TrackDecision(true, null)
        } else {
            TrackDecision(false, "Exact ${requested.name} track unavailable")
        }
    }
}
