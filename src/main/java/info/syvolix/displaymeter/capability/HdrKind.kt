/*
 * Dynamic-range formats checked for display and decoder support.
 */
package info.syvolix.displaymeter.capability

enum class HdrKind {
    SDR,
    HDR10,
    HDR10_PLUS,
    DOLBY_VISION,
    HLG10,
}
