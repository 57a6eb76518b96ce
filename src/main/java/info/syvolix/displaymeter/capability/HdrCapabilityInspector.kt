/*
 * Reports, for each HDR kind, whether the display advertises it and which installed decoders
 * accept a matching video format. For every non-SDR kind, inspect builds a 1920x1080 format with
 * that kind's MIME type, codec profile, BT.2020 colour, transfer curve and limited range. It then
 * asks each regular decoder whether it supports that format.
 */
package info.syvolix.displaymeter.capability

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.view.Display

class HdrCapabilityInspector {
    fun inspect(display: Display): List<StaticHdrCapability> {
        val displayTypes = display.hdrCapabilities.supportedHdrTypes.toSet()
        // Yields one result per HdrKind, in the enum's declared order; SDR is reported supported
        // everywhere, with no decoder names.
        return HdrKind.entries.map { kind ->
            if (kind == HdrKind.SDR) {
                StaticHdrCapability(kind, true, true, true, emptyList())
            } else {
                // Only reached for non-SDR kinds, since formatFor and codecProfile raise an error
                // for SDR.
                val matches = matchingDecoders(formatFor(kind))
                StaticHdrCapability(
                    kind = kind,
                    displaySupported = kind.displayHdrType() in displayTypes,
                    decoderSupported = matches.isNotEmpty(),
                    exactProfileSupported = matches.isNotEmpty(),
                    matchingDecoders = matches,
                )
            }
        }
    }

    /**
     * Names each non-encoder in the regular codec list whose capabilities for the format's MIME
     * type accept the whole format, including the profile and colour keys; the list is empty when
     * none match.
     */
    private fun matchingDecoders(format: MediaFormat): List<String> =
        MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.asSequence()
            .filterNot(MediaCodecInfo::isEncoder)
            .filter { info ->
                runCatching {
                    // getCapabilitiesForType throws for a codec that does not handle this MIME
                    // type; runCatching turns that, or any other failure, into false.
                    info.getCapabilitiesForType(format.getString(MediaFormat.KEY_MIME)!!)
                        .isFormatSupported(format)
                }.getOrDefault(false)
            }
            .map(MediaCodecInfo::getName)
            .toList()

    /**
     * The MIME key is always set here, which the non-null assertion in matchingDecoders relies on.
     */
    private fun formatFor(kind: HdrKind): MediaFormat =
        MediaFormat.createVideoFormat(
            when (kind) {
                HdrKind.DOLBY_VISION -> "video/dolby-vision"
                HdrKind.HDR10, HdrKind.HDR10_PLUS, HdrKind.HLG10 -> MediaFormat.MIMETYPE_VIDEO_HEVC
                HdrKind.SDR -> error("SDR does not require HDR codec inspection")
            },
            1920,
            1080,
        ).apply {
            setInteger(MediaFormat.KEY_PROFILE, kind.codecProfile())
            setInteger(MediaFormat.KEY_COLOR_STANDARD, MediaFormat.COLOR_STANDARD_BT2020)
            setInteger(
                MediaFormat.KEY_COLOR_TRANSFER,
                if (kind == HdrKind.HLG10) {
                    MediaFormat.COLOR_TRANSFER_HLG
                } else {
                    MediaFormat.COLOR_TRANSFER_ST2084
                },
            )
            setInteger(MediaFormat.KEY_COLOR_RANGE, MediaFormat.COLOR_RANGE_LIMITED)
        }
}

private fun HdrKind.codecProfile(): Int = when (this) {
    HdrKind.HDR10 -> MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10
    HdrKind.HDR10_PLUS -> MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10Plus
    HdrKind.DOLBY_VISION -> MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvheSt
    HdrKind.HLG10 -> MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10
    HdrKind.SDR -> error("SDR has no HDR profile")
}

/** Display HDR type for this kind; SDR maps to HDR_TYPE_INVALID, which no display reports. */
private fun HdrKind.displayHdrType(): Int = when (this) {
    HdrKind.DOLBY_VISION -> Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION
    HdrKind.HDR10 -> Display.HdrCapabilities.HDR_TYPE_HDR10
    HdrKind.HDR10_PLUS -> Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS
    HdrKind.HLG10 -> Display.HdrCapabilities.HDR_TYPE_HLG
    HdrKind.SDR -> Display.HdrCapabilities.HDR_TYPE_INVALID
}
