/*
 * Checks how HdrEvidence.failureReasons and ModePresentation.state judge evidence for each kind.
 * passing sets every flag true with a ratio of 2.5, and each case copies it so only the named
 * fields differ.
 */
package info.syvolix.displaymeter.capability

import info.syvolix.displaymeter.ui.ModePresentation
import info.syvolix.displaymeter.ui.ModeState
import org.junit.Assert.assertEquals
import org.junit.Test

class HdrEvidenceTest {
    private val passing = HdrEvidence(
        display = true, decoder = true, exactProfile = true, asset = true, playback = true,
        primaryDecoder = true, headroomRatio = 2.5f,
    )

    @Test
    fun sdrIsJudgedOnAssetAndPlaybackOnly() {
        // With every static field failing, SDR still has no failures and is confirmed, while HDR10
        // gets one failure per field.
        val staticFailures = passing.copy(display = false, decoder = false, exactProfile = false, primaryDecoder = false, headroomRatio = null)
        assertEquals(emptySet<HdrFailure>(), staticFailures.failureReasons(HdrKind.SDR))
        assertEquals(ModeState.CONFIRMED, ModePresentation.state(HdrKind.SDR, staticFailures))
        assertEquals(
            setOf(HdrFailure.DISPLAY, HdrFailure.DECODER, HdrFailure.EXACT_PROFILE, HdrFailure.PRIMARY_DECODER, HdrFailure.HDR_HEADROOM),
            staticFailures.failureReasons(HdrKind.HDR10),
        )
        // A missing asset blocks even SDR.
        assertEquals(ModeState.BLOCKED, ModePresentation.state(HdrKind.SDR, passing.copy(asset = false)))
    }

    @Test
    fun headroomMustBePresentAndAboveOne() {
        // A ratio of exactly 1.0 fails like null does; 1.01 is enough.
        assertEquals(setOf(HdrFailure.HDR_HEADROOM), passing.copy(headroomRatio = 1.0f).failureReasons(HdrKind.HLG10))
        assertEquals(setOf(HdrFailure.HDR_HEADROOM), passing.copy(headroomRatio = null).failureReasons(HdrKind.HLG10))
        assertEquals(ModeState.CONFIRMED, ModePresentation.state(HdrKind.HLG10, passing.copy(headroomRatio = 1.01f)))
    }

    @Test
    fun runtimeFailuresVerifyAndAnyOtherBlocks() {
        // Failures only in playback, primary decoder and headroom give VERIFYING.
        val runtimeFailures = passing.copy(playback = false, primaryDecoder = false, headroomRatio = null)
        assertEquals(ModeState.VERIFYING, ModePresentation.state(HdrKind.HDR10, runtimeFailures))
        // Adding one static failure, here the exact profile, turns VERIFYING into BLOCKED.
        assertEquals(ModeState.BLOCKED, ModePresentation.state(HdrKind.HDR10, runtimeFailures.copy(exactProfile = false)))
        assertEquals(ModeState.BLOCKED, ModePresentation.state(HdrKind.DOLBY_VISION, passing.copy(display = false)))
        assertEquals(ModeState.CONFIRMED, ModePresentation.state(HdrKind.DOLBY_VISION, passing))
    }
}
