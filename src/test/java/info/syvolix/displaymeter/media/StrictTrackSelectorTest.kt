/*
 * Checks that StrictTrackSelector accepts a track only when its MIME type and profile are the
 * exact pair for the requested kind on a primary decoder, and that PlaybackEvidence confirms
 * runtime only for a rendered exact track on a named decoder.
 */
package info.syvolix.displaymeter.media

import info.syvolix.displaymeter.capability.HdrKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StrictTrackSelectorTest {
    private val selector = StrictTrackSelector()

    @Test
    fun acceptsOnlyTheExactTrackOfTheRequestedKindOnThePrimaryDecoder() {
        // One accepted track per kind.
        val exact = mapOf(
            HdrKind.SDR to TrackDescriptor("video/avc", "avc.high", true),
            HdrKind.HDR10 to TrackDescriptor("video/hevc", "hevc.main10.hdr10", true),
            HdrKind.HDR10_PLUS to TrackDescriptor("video/hevc", "hevc.main10.HDR10PLUS", true),
            HdrKind.DOLBY_VISION to TrackDescriptor("video/dolby-vision", "DVHE.08.06", true),
            HdrKind.HLG10 to TrackDescriptor("video/hevc", "hevc.main10.hlg", true),
        )
        exact.forEach { (kind, track) -> assertEquals(TrackDecision(true, null), selector.accept(kind, track)) }
        // An exact SDR track still fails without a primary decoder, with its own reason.
        assertEquals(
            TrackDecision(false, "Primary decoder unavailable"),
            selector.accept(HdrKind.SDR, exact.getValue(HdrKind.SDR).copy(primaryDecoder = false)),
        )
        // The reason names the requested kind; the HDR10 PLUS track does not pass as HDR10 even
        // though it shares the MIME type.
        assertEquals(
            TrackDecision(false, "Exact HDR10 track unavailable"),
            selector.accept(HdrKind.HDR10, exact.getValue(HdrKind.HDR10_PLUS)),
        )
        assertEquals(
            TrackDecision(false, "Exact DOLBY_VISION track unavailable"),
            selector.accept(HdrKind.DOLBY_VISION, TrackDescriptor("video/dolby-vision", "dvhe.05.06", true)),
        )
        assertFalse(selector.accept(HdrKind.HLG10, exact.getValue(HdrKind.SDR)).accepted)
    }

    @Test
    fun runtimeIsConfirmedOnlyByARenderedExactTrackOnANamedDecoder() {
        // The positional fields are asset id, decoder name, MIME type, first frame rendered, exact
        // track, fallback and ratio.
        val rendered = PlaybackEvidence("sdr_001", "c2.avc.decoder", "video/avc", true, true, false, null)
        assertTrue(rendered.runtimeConfirmed)
        assertFalse(rendered.copy(firstFrameRendered = false).runtimeConfirmed)
        assertFalse(rendered.copy(exactTrack = false).runtimeConfirmed)
        assertFalse(rendered.copy(fallback = true).runtimeConfirmed)
        // A decoder name of only whitespace does not count as named.
        assertFalse(rendered.copy(decoderName = " ").runtimeConfirmed)
    }
}
