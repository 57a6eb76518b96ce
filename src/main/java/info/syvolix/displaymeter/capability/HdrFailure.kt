/*
 * Reasons HdrEvidence can report for an HDR kind not being confirmed.
 */
package info.syvolix.displaymeter.capability

enum class HdrFailure { DISPLAY, DECODER, EXACT_PROFILE, ASSET, PLAYBACK, PRIMARY_DECODER, HDR_HEADROOM }
