/*
 * Runs the launcher activity under Robolectric against a faked display and codec list, and checks
 * the main screen, a measurement run from start to stop, and what the capability inspector
 * reports. Each test calls launch first, because the display's HDR types and any decoder have to
 * be set before the activity is built. startAndRender registers media info for a raw pattern,
 * presses start, then fires surfaceCreated on the fake holder and advances the clock so the
 * rendering-start event reaches the player. The binding helper rebinds to the laid-out views so
 * tests can read them.
 */
package info.syvolix.displaymeter

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.media.MediaPlayer
import android.os.Looper
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import info.syvolix.displaymeter.capability.HdrCapabilityInspector
import info.syvolix.displaymeter.capability.HdrKind
import info.syvolix.displaymeter.capability.StaticHdrCapability
import info.syvolix.displaymeter.databinding.ActivityMainBinding
import info.syvolix.displaymeter.media.PatternCatalog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Holds the shadow of the most recently created MediaPlayer, filled in by the create listener;
     * it stays null until the activity creates a player, which is why tests that expect one use
     * !!.
     */
    private var playback: ShadowMediaPlayer? = null

    /** Sets up the device as it would report itself, then starts the app's launcher activity. */
    private fun launch(vararg hdrTypes: Int, decoder: MediaCodecInfo? = null): MainActivity {
        // The default display reports luminance values of 1000, 400 and 0.05 plus only the given
        // HDR types; with none given, the first test shows every HDR kind as not supported.
        shadowOf(ShadowDisplay.getDefaultDisplay())
            .setDisplayHdrCapabilities(Display.DEFAULT_DISPLAY, 1000f, 400f, 0.05f, *hdrTypes)
        // A decoder is added only when one is passed, so launch() alone leaves the codec list
        // without it, as sdrWithoutAnyDecoderIsBlocked needs.
        decoder?.let(ShadowMediaCodecList::addCodec)
        // Registered before the activity is built so that any player created during the test is
        // captured.
        ShadowMediaPlayer.setCreateListener { _, shadow -> playback = shadow }
        // setup() drives the activity through creation and resume, so its views and safety dialog
        // exist when it is returned.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Builds a 3840x2160 decoder for one MIME type, giving each listed profile level 1 shl 16;
     * with no profiles, as for the AVC decoder, it lists none.
     */
    private fun decoder(name: String, mime: String, vararg profiles: Int) = MediaCodecInfoBuilder.newBuilder()
        .setName(name)
        .setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(mime, 3840, 2160))
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                .setProfileLevels(profiles.map { CodecProfileLevel().apply { profile = it; level = 1 shl 16 } }.toTypedArray())
                .build(),
        )
        .build()

    /** Starts the chosen mode at the first area, lets the surface appear and the pattern reach its first frame. */
    private fun MainActivity.startAndRender(mode: Int, resId: Int) {
        // Media info is keyed by the data source made from this resource's file descriptor: 1000
        // ms long, with a rendering-start event scheduled 10 ms into playback.
        val afd = resources.openRawResourceFd(resId)
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(afd),
            ShadowMediaPlayer.MediaInfo(1000, 0).apply { scheduleInfoAtOffset(10, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0) },
        )
        val binding = binding()
        // The spinner index picks the mode; index 0 is the first mode shown, SDR.
        binding.modeSpinner.setSelection(mode)
        binding.startButton.performClick()
        // Runs the work posted by the click before the panel and window state are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, binding.controls.visibility)
        assertEquals(View.VISIBLE, binding.measurementPanel.visibility)
        // Before the surface exists and a frame is shown, the status reads verifying in yellow.
        assertEquals(getString(R.string.verifying_hdr_path), binding.runtimeStatus.text.toString())
        assertEquals(Color.YELLOW, binding.runtimeStatus.currentTextColor)
        // A run forces full brightness and HDR colour mode; the SDR test checks both are reset on
        // stop.
        assertEquals(1f, window.attributes.screenBrightness)
        assertEquals(ActivityInfo.COLOR_MODE_HDR, window.attributes.colorMode)
        val holder = Shadow.extract<ShadowSurfaceView>(binding.surface).fakeSurfaceHolder
        // The callbacks are copied into a list first because PatternPlayer's callback removes
        // itself inside surfaceCreated, which would change the live collection during iteration.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        // Advancing 100 ms covers the asynchronous prepare and the 10 ms offset, so the
        // first-frame event has fired by the time the method returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * The activity's layout root is the first child of the content view.
     */
    private fun MainActivity.binding() = ActivityMainBinding.bind(findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))

    @Test
    fun mainScreenListsCapabilitiesAndBlocksModesTheDisplayCannotShow() {
        // No HDR types and no decoder: only SDR can be ready.
        val activity = launch()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.safety_title), shadowOf(dialog).title.toString())
        val binding = activity.binding()
        // Each kind gets one line, in the order SDR, HDR10, HDR10 PLUS, DOLBY VISION, HLG10, and
        // the spinner's count of 5 matches it.
        assertEquals(
            listOf("SDR — Ready to verify", "HDR10 — Not supported", "HDR10 PLUS — Not supported",
                "DOLBY VISION — Not supported", "HLG10 — Not supported"),
            binding.capabilityText.text.lines(),
        )
        assertEquals(5, binding.modeSpinner.adapter.count)
        assertEquals(
            listOf("1%", "2%", "5%", "8%", "10%", "25%", "50%", "75%", "100%"),
            (0 until binding.areaSpinner.adapter.count).map { binding.areaSpinner.adapter.getItem(it).toString() },
        )
        // Index 1 is HDR10, which this display cannot show, so start only shows a toast and the
        // controls stay visible.
        binding.modeSpinner.setSelection(1)
        binding.startButton.performClick()
        assertEquals(activity.getString(R.string.mode_blocked), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, binding.controls.visibility)
    }

    @Test
    fun sdrPatternIsConfirmedAfterItsFirstFrameAndStops() {
        // A named AVC decoder with no profiles is enough for SDR.
        val activity = launch(decoder = decoder("c2.test.avc.decoder", MediaFormat.MIMETYPE_VIDEO_AVC))
        activity.startAndRender(0, R.raw.pattern_sdr_001)
        val binding = activity.binding()
        // Once the first frame is rendered the status turns green and names the decoder.
        assertEquals(Color.GREEN, binding.runtimeStatus.currentTextColor)
        assertTrue(binding.runtimeStatus.text.contains("c2.test.avc.decoder"))
        assertTrue(playback!!.isReallyPlaying)
        binding.stopButton.performClick()
        assertEquals(View.VISIBLE, binding.controls.visibility)
        assertEquals(View.GONE, binding.measurementPanel.visibility)
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.window.attributes.screenBrightness)
        assertEquals(ActivityInfo.COLOR_MODE_DEFAULT, activity.window.attributes.colorMode)
        // END is the shadow's state after release(), which stop() calls.
        assertEquals(ShadowMediaPlayer.State.END, playback!!.state)
    }

    @Test
    fun hdr10WithoutHeadroomStaysVerifying() {
        // The display reports HDR10 and the HEVC decoder lists both Main10 and Main10HDR10
        // profiles.
        val activity = launch(
            Display.HdrCapabilities.HDR_TYPE_HDR10,
            decoder = decoder("c2.test.hevc.decoder", MediaFormat.MIMETYPE_VIDEO_HEVC,
                CodecProfileLevel.HEVCProfileMain10, CodecProfileLevel.HEVCProfileMain10HDR10),
        )
        activity.startAndRender(1, R.raw.pattern_hdr10_001)
        assertTrue(playback!!.isReallyPlaying)
        val binding = activity.binding()
        // The pattern plays, yet the status stays yellow; HdrEvidenceTest shows that a missing
        // headroom ratio alone gives VERIFYING rather than BLOCKED.
        assertEquals(Color.YELLOW, binding.runtimeStatus.currentTextColor)
        assertEquals(activity.getString(R.string.verifying_hdr_path), binding.runtimeStatus.text.toString())
    }

    @Test
    fun sdrWithoutAnyDecoderIsBlocked() {
        val activity = launch()
        val binding = activity.binding()
        // The mode is left at index 0, SDR, and with no decoder the start ends in the red blocked
        // status.
        binding.startButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Color.RED, binding.runtimeStatus.currentTextColor)
        assertEquals(activity.getString(R.string.mode_blocked), binding.runtimeStatus.text.toString())
    }

    @Test
    fun everyKindOffersTheSdrAreasAsRawPatterns() {
        val activity = launch()
        // Reads the real manifest from the app's assets, so this checks the shipped pattern list.
        val catalog = PatternCatalog.parse(activity.assets.open("patterns/manifest.json").bufferedReader().use { it.readText() })
        val areas = catalog.assets(HdrKind.SDR).map { it.areaPercent }
        assertEquals(listOf(1.0, 2.0, 5.0, 8.0, 10.0, 25.0, 50.0, 75.0, 100.0), areas)
        // Each kind must offer exactly the SDR areas, and every asset's resourceName must resolve
        // to a raw resource, since getIdentifier returns 0 for a missing name.
        HdrKind.entries.flatMap { kind ->
            assertEquals(areas, catalog.assets(kind).map { it.areaPercent })
            catalog.assets(kind)
        }.forEach { assertNotEquals(0, activity.resources.getIdentifier(it.resourceName, "raw", activity.packageName)) }
    }

    @Test
    fun inspectorPairsDisplayTypesWithDecodersOfTheExactProfile() {
        val activity = launch(
            Display.HdrCapabilities.HDR_TYPE_HDR10,
            decoder = decoder("c2.test.hevc.decoder", MediaFormat.MIMETYPE_VIDEO_HEVC, CodecProfileLevel.HEVCProfileMain10HDR10),
        )
        val capabilities = HdrCapabilityInspector().inspect(activity.display!!)
        // SDR comes first and passes all three checks with an empty decoder list.
        assertEquals(StaticHdrCapability(HdrKind.SDR, true, true, true, emptyList()), capabilities.first())
        assertEquals(
            StaticHdrCapability(HdrKind.HDR10, true, true, true, listOf("c2.test.hevc.decoder")),
            capabilities.first { it.kind == HdrKind.HDR10 },
        )
        // Dolby Vision fails every check, since the display lacks the type and no matching decoder
        // exists.
        assertEquals(
            StaticHdrCapability(HdrKind.DOLBY_VISION, false, false, false, emptyList()),
            capabilities.first { it.kind == HdrKind.DOLBY_VISION },
        )
        // The result has one entry per kind, in enum order.
        assertEquals(HdrKind.entries, capabilities.map { it.kind })
    }
}
