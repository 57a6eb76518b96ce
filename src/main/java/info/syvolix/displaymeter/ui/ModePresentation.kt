/*
 * Maps HDR evidence for one kind to a UI state. Confirmed wins; otherwise only playback,
 * primary-decoder or headroom failures leave the kind verifying.
 */
package info.syvolix.displaymeter.ui

import info.syvolix.displaymeter.capability.HdrEvidence
import info.syvolix.displaymeter.capability.HdrFailure
import info.syvolix.displaymeter.capability.HdrKind

object ModePresentation {
    fun state(
        kind: HdrKind,
        evidence: HdrEvidence,
    ): ModeState = when {
        evidence.confirmed(kind) -> ModeState.CONFIRMED
        // An empty failure list also gives VERIFYING, because all on an empty collection is true.
        evidence.failureReasons(kind).all { failure ->
            failure in setOf(
                HdrFailure.PLAYBACK,
                HdrFailure.PRIMARY_DECODER,
                HdrFailure.HDR_HEADROOM,
            )
        } -> ModeState.VERIFYING
        else -> ModeState.BLOCKED
    }
}
