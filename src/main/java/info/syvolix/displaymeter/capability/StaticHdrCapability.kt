/*
 * Display and decoder support for one HDR kind, plus matching decoder names.
 */
package info.syvolix.displaymeter.capability

data class StaticHdrCapability(
    val kind: HdrKind,
    val displaySupported: Boolean,
    val decoderSupported: Boolean,
    val exactProfileSupported: Boolean,
    val matchingDecoders: List<String>,
)
